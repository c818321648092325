// Stand-in for Minecraft's RegistryAccess: the data-driven registries, read from data/ on the class path.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public class RegistryAccess {
    private final Map<ResourceKey<?>, MappedRegistry<?>> registries = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> Registry<T> m_175515_(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<T> registry = (Registry<T>) registries.get(key);
        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + key);
        }
        return registry;
    }

    // The game's own damage types, then every data/<namespace>/damage_type/*.json and its tags.
    public static RegistryAccess load() {
        RegistryAccess access = new RegistryAccess();
        MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.f_268580_);
        access.registries.put(Registries.f_268580_, damageTypes);
        DamageTypes.bootstrap(damageTypes);
        eachJson("damage_type", (id, json) -> damageTypes.register(id,
                new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat())));
        eachJson("tags/damage_type", (id, json) -> {
            for (JsonElement value : json.getAsJsonArray("values")) {
                damageTypes.bindTag(TagKey.m_203882_(Registries.f_268580_, id), new ResourceLocation(value.getAsString()));
            }
        });
        return access;
    }

    public static void eachJson(String folder, BiConsumer<ResourceLocation, JsonObject> action) {
        try {
            for (URL url : Collections.list(RegistryAccess.class.getClassLoader().getResources("data"))) {
                FileSystem jar = url.getProtocol().equals("jar") ? FileSystems.newFileSystem(Path.of(url.getPath().replaceFirst("^file:", "").replaceFirst("!.*$", "")), (ClassLoader) null) : null;
                Path data = jar != null ? jar.getPath("data") : Path.of(url.toURI());
                try (Stream<Path> namespaces = Files.list(data)) {
                    for (Path namespace : namespaces.toList()) {
                        Path dir = namespace.resolve(folder);
                        if (!Files.isDirectory(dir)) {
                            continue;
                        }
                        try (Stream<Path> files = Files.list(dir)) {
                            for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                                String name = file.getFileName().toString();
                                try (Reader reader = Files.newBufferedReader(file)) {
                                    action.accept(new ResourceLocation(namespace.getFileName().toString().replace("/", ""), name.substring(0, name.length() - 5)),
                                            JsonParser.parseReader(reader).getAsJsonObject());
                                }
                            }
                        }
                    }
                }
                if (jar != null) {
                    jar.close();
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
