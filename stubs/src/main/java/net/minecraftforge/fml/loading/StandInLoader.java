// Stand-in for Forge's mod loader entry: reads mods.toml and applies its mixins before any game or mod class loads.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class StandInLoader {
    private static String modId;
    private static String mixinConfig;
    private static final List<String> dependencies = new ArrayList<>();
    private static URL modsToml;

    private StandInLoader() {
    }

    // Game and mod types are named only from StandInHost, which loads after the mixins are in place.
    public static void main(String[] args) {
        boot();
        StandInHost.start(100);
    }

    public static synchronized void boot() {
        if (modsToml != null) {
            return;
        }
        modsToml = StandInLoader.class.getClassLoader().getResource("META-INF/mods.toml");
        if (modsToml == null) {
            throw new IllegalStateException("No META-INF/mods.toml on the class path");
        }
        readModsToml();
        StandInMixins.apply(mixinConfig);
        StandInHost.load(modId, mixinConfig, dependencies, modsToml);
    }

    // The plain TOML of mods.toml: [[mods]] modId, [[mixins]] config and the mod's [[dependencies.<modId>]].
    private static void readModsToml() {
        String table = "";
        try (InputStream in = modsToml.openStream()) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                line = line.trim();
                if (line.startsWith("[")) {
                    table = line.replaceAll("[\\[\\]]", "");
                    continue;
                }
                int eq = line.indexOf('=');
                if (eq < 0 || line.startsWith("#")) {
                    continue;
                }
                String key = line.substring(0, eq).trim();
                // This line reader leaves a trailing comment or an escape sequence inside the
                // value, unlike Forge, which reads mods.toml with a full TOML parser.
                String value = line.substring(eq + 1).trim().replaceAll("^\"|\"$", "");
                if (table.equals("mods") && key.equals("modId")) {
                    modId = value;
                } else if (table.equals("mixins") && key.equals("config")) {
                    mixinConfig = value;
                } else if (table.equals("dependencies." + modId) && key.equals("modId")) {
                    dependencies.add(value);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (modId == null || mixinConfig == null) {
            throw new IllegalStateException("mods.toml names no modId or no [[mixins]] config");
        }
    }
}
