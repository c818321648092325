// Stand-in for Minecraft's Registry: the lookups dorvanex calls.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    Holder.Reference<T> m_246971_(ResourceKey<T> key);

    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    T m_7745_(ResourceLocation id);

    boolean m_7804_(ResourceLocation id);
}
