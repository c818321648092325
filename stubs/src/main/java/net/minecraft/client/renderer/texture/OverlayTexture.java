// Stand-in for Minecraft's OverlayTexture: the packed overlay of a model drawn with no hurt or white flash.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int f_118083_ = 10 << 16;
}
