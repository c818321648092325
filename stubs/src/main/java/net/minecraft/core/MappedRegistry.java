// Stand-in for Minecraft's MappedRegistry (and Forge's registry view of it): ids to values, with tags.
package net.minecraft.core;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.IForgeRegistry;

public class MappedRegistry<T> implements Registry<T>, IForgeRegistry<T> {
    private final ResourceKey<Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<Registry<T>> key) {
        this.key = key;
    }

    /**
     * Registration is never refused for lateness here, where Minecraft's registry throws once it
     * is frozen after loading.
     */
    public T register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + key);
        }
        byId.put(id, new Holder.Reference<>(ResourceKey.m_135785_(key, id), value));
        ids.put(value, id);
        return value;
    }

    public void bindTag(TagKey<T> tag, ResourceLocation id) {
        Holder.Reference<T> holder = byId.get(id);
        if (holder == null) {
            throw new IllegalStateException("Tag " + tag.location() + " names unknown " + id + " in " + key);
        }
        holder.tags.add(tag);
    }

    @Override
    public Holder.Reference<T> m_246971_(ResourceKey<T> id) {
        Holder.Reference<T> holder = byId.get(id.m_135782_());
        if (holder == null) {
            throw new IllegalStateException("Missing key in " + key + ": " + id);
        }
        return holder;
    }

    @Override
    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> id) {
        return Optional.ofNullable(byId.get(id.m_135782_()));
    }

    @Override
    public T m_7745_(ResourceLocation id) {
        return getValue(id);
    }

    @Override
    public boolean m_7804_(ResourceLocation id) {
        return containsKey(id);
    }

    @Override
    public ResourceKey<Registry<T>> getRegistryKey() {
        return key;
    }

    @Override
    public T getValue(ResourceLocation id) {
        Holder.Reference<T> holder = byId.get(id);
        return holder == null ? null : holder.m_203334_();
    }

    @Override
    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public Collection<T> getValues() {
        return ids.keySet();
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return byId.keySet();
    }
}
