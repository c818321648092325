// Stand-in for Forge's RegistryObject: looks its entry up in the registry, so it is present once registered.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final ResourceKey<? extends Registry<?>> registry;

    private RegistryObject(ResourceLocation id, ResourceKey<? extends Registry<?>> registry) {
        this.id = id;
        this.registry = registry;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation id, ResourceKey<? extends Registry<T>> registry) {
        return new RegistryObject<>(id, registry);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // Looks the value up in the registry on every call, whereas Forge's RegistryObject holds a
        // reference that is refreshed after registration.
        T value = isPresent() ? (T) ForgeRegistries.get(registry).getValue(id) : null;
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return value;
    }

    public ResourceLocation getId() {
        return id;
    }

    public boolean isPresent() {
        return ForgeRegistries.get(registry) != null && ForgeRegistries.get(registry).containsKey(id);
    }
}
