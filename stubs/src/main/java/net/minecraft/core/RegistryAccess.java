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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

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

    // The game's own damage types, then every data/<namespace>/damage_type/*.json and its tags; the game's
    // biomes of the host's three dimensions, then the template pools, structures and structure sets in data/.
    public static RegistryAccess load() {
        RegistryAccess access = new RegistryAccess();
        MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.f_268580_);
        access.registries.put(Registries.f_268580_, damageTypes);
        DamageTypes.bootstrap(damageTypes);
        // A data file whose id is already registered throws here, where in Minecraft a later data
        // pack's file replaces the earlier one.
        eachJson("damage_type", (id, json) -> damageTypes.register(id,
                new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat())));
        eachJson("tags/damage_type", (id, json) -> {
            // Each entry must be the plain id of a registered damage type here, while Minecraft's
            // tag files also allow #tag entries, optional entries and a replace flag.
            for (JsonElement value : json.getAsJsonArray("values")) {
                damageTypes.bindTag(TagKey.m_203882_(Registries.f_268580_, id), new ResourceLocation(value.getAsString()));
            }
        });
        MappedRegistry<Biome> biomes = access.add(Registries.BIOME);
        // Only plains, nether_wastes and the_end exist here, as empty biomes, and only plains is
        // in is_overworld; Minecraft loads every biome and biome tag from its data.
        for (String biome : List.of("plains", "nether_wastes", "the_end")) {
            biomes.register(new ResourceLocation(biome), new Biome());
        }
        biomes.bindTag(TagKey.m_203882_(Registries.BIOME, new ResourceLocation("is_overworld")), new ResourceLocation("plains"));
        MappedRegistry<StructureTemplatePool> pools = access.add(Registries.TEMPLATE_POOL);
        eachJson("worldgen/template_pool", (id, json) -> pools.register(id, new StructureTemplatePool(json)));
        MappedRegistry<Structure> structures = access.add(Registries.f_256944_);
        eachJson("worldgen/structure", (id, json) -> structures.register(id, new Structure(json, pools)));
        MappedRegistry<StructureSet> sets = access.add(Registries.STRUCTURE_SET);
        eachJson("worldgen/structure_set", (id, json) -> {
            List<Holder<Structure>> entries = new ArrayList<>();
            for (JsonElement entry : json.getAsJsonArray("structures")) {
                entries.add(structures.m_246971_(ResourceKey.m_135785_(Registries.f_256944_, new ResourceLocation(entry.getAsJsonObject().get("structure").getAsString()))));
            }
            sets.register(id, new StructureSet(entries, new RandomSpreadStructurePlacement(json.getAsJsonObject("placement"))));
        });
        return access;
    }

    private <T> MappedRegistry<T> add(ResourceKey<Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        registries.put(key, registry);
        return registry;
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
                        try (Stream<Path> files = Files.walk(dir)) {
                            for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                                String name = dir.relativize(file).toString();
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
