// Stand-in for Minecraft's CreativeModeTab: a tab and the items built into it.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final List<ItemStack> displayItems = new ArrayList<>();

    public List<ItemStack> m_261235_() {
        return displayItems;
    }

    public interface Output {
        void m_246326_(ItemLike item);
    }
}
