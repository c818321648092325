// Stand-in for Forge's RecordItem constructor: a music disc with its sound, comparator output and length.
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;

public class RecordItem extends Item {
    private final int analogOutput;
    private final Supplier<SoundEvent> sound;
    private final int lengthInTicks;

    public RecordItem(int comparatorValue, Supplier<SoundEvent> soundSupplier, Item.Properties properties, int lengthInTicks) {
        super(properties);
        this.analogOutput = comparatorValue;
        this.sound = soundSupplier;
        this.lengthInTicks = lengthInTicks;
    }

    public SoundEvent m_43051_() {
        return sound.get();
    }

    public int m_43049_() {
        return analogOutput;
    }

    public int m_43036_() {
        return lengthInTicks;
    }
}
