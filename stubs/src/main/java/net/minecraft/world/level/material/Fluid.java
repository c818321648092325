// Stand-in for Minecraft's Fluid: a kind of fluid, known here only through its tag.
package net.minecraft.world.level.material;

public class Fluid {
}
