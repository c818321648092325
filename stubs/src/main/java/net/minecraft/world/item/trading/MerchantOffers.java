// Stand-in for Minecraft's MerchantOffers: a merchant's list of offers, saved as a tag.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public class MerchantOffers extends ArrayList<MerchantOffer> {
    public MerchantOffers() {
    }

    public MerchantOffers(CompoundTag tag) {
        if (tag.m_128425_("Recipes", 9)) {
            // Each entry is cast to a compound, while Minecraft's reader skips a list of another
            // element type.
            for (Tag offer : (ListTag) tag.m_128423_("Recipes")) {
                add(new MerchantOffer((CompoundTag) offer));
            }
        }
    }

    public CompoundTag m_45388_() {
        CompoundTag tag = new CompoundTag();
        ListTag recipes = new ListTag();
        for (MerchantOffer offer : this) {
            recipes.add(offer.m_45384_());
        }
        tag.m_128365_("Recipes", recipes);
        return tag;
    }
}
