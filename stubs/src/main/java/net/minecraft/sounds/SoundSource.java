// Stand-in for Minecraft's SoundSource: the sound categories dorvanex uses.
package net.minecraft.sounds;

public enum SoundSource {
    HOSTILE, NEUTRAL, PLAYERS, RECORDS
}
