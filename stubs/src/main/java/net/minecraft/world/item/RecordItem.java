// Stand-in for Forge's RecordItem: a music disc that a jukebox plays when the disc is used on it.
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class RecordItem extends Item {
    private final Supplier<SoundEvent> soundSupplier;

    public RecordItem(int comparatorValue, Supplier<SoundEvent> soundSupplier, Item.Properties properties, int lengthInTicks) {
        super(properties);
        this.soundSupplier = soundSupplier;
    }

    // The jukebox takes the disc and plays its sound.
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (!level.m_8055_(context.m_8083_()).m_60713_(Blocks.f_50131_)) {
            return InteractionResult.PASS;
        }
        context.m_43722_().m_41774_(1);
        level.m_5594_(null, context.m_8083_(), soundSupplier.get(), SoundSource.RECORDS, 4.0F, 1.0F);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
