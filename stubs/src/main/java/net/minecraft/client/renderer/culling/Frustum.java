// Stand-in for Minecraft's Frustum: the camera's view volume; the stand-in's frames have no view cone, so it holds everything.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
