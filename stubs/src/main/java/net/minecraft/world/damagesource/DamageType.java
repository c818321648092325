// Stand-in for Minecraft's DamageType: the data behind a kind of damage.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
