// Stand-in for Minecraft's StructureTemplatePool: its single-template elements, each as often as its weight.
package net.minecraft.world.level.levelgen.structure.pools;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.resources.ResourceLocation;

public class StructureTemplatePool {
    private final List<StructurePoolElement> elements = new ArrayList<>();

    public StructureTemplatePool(JsonObject json) {
        for (JsonElement entry : json.getAsJsonArray("elements")) {
            JsonObject element = entry.getAsJsonObject().getAsJsonObject("element");
            // Any element type but a single template throws here, unlike the game's pool, which
            // also reads list, feature and empty elements.
            if (!element.get("element_type").getAsString().equals("minecraft:single_pool_element")) {
                throw new IllegalArgumentException("Unsupported pool element " + element.get("element_type"));
            }
            StructurePoolElement single = new StructurePoolElement(new ResourceLocation(element.get("location").getAsString()));
            for (int i = 0; i < entry.getAsJsonObject().get("weight").getAsInt(); i++) {
                elements.add(single);
            }
        }
    }

    public StructurePoolElement randomElement(Random random) {
        return elements.get(random.nextInt(elements.size()));
    }
}
