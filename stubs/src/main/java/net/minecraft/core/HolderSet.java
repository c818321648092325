// Stand-in for Minecraft's HolderSet: the holders of one tag.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

public class HolderSet<T> {
    private final TagKey<T> tag;

    public HolderSet(TagKey<T> tag) {
        this.tag = tag;
    }

    public boolean m_203333_(Holder<T> holder) {
        return holder.m_203656_(tag);
    }
}
