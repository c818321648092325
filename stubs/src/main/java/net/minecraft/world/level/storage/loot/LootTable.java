// Stand-in for Minecraft's LootTable: data/<namespace>/loot_tables/<path>.json, read as pools that each roll item entries by weight.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class LootTable {
    // A table that no file defines drops nothing, as in the game.
    public static List<ItemStack> drops(ResourceLocation table, RandomSource random) {
        List<ItemStack> drops = new ArrayList<>();
        String path = "data/" + table.m_135827_() + "/loot_tables/" + table.m_135815_() + ".json";
        try (InputStream in = LootTable.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return drops;
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement pool : json.getAsJsonArray("pools")) {
                List<JsonObject> entries = new ArrayList<>();
                int total = 0;
                for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                    // Any entry type but a plain item throws here, unlike the game's tables, which
                    // also take tags, nested tables and alternatives.
                    if (!entry.getAsJsonObject().get("type").getAsString().equals("minecraft:item")
                            || !ForgeRegistries.ITEMS.containsKey(new ResourceLocation(entry.getAsJsonObject().get("name").getAsString()))) {
                        throw new IllegalStateException("Loot table " + table + " has an entry that is no known item");
                    }
                    entries.add(entry.getAsJsonObject());
                    total += weight(entry.getAsJsonObject());
                }
                // Rolls must be a plain number, and conditions, functions and bonus rolls are
                // never read, so each pick drops one item, unlike the game, which applies them.
                for (int roll = pool.getAsJsonObject().get("rolls").getAsInt(); roll > 0; roll--) {
                    int pick = random.m_188503_(total);
                    for (JsonObject entry : entries) {
                        pick -= weight(entry);
                        if (pick < 0) {
                            drops.add(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.get("name").getAsString()))));
                            break;
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return drops;
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }
}
