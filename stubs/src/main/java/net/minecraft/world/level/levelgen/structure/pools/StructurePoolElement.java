// Stand-in for Minecraft's StructurePoolElement, of the one kind the mod's pools use: a single template.
package net.minecraft.world.level.levelgen.structure.pools;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class StructurePoolElement {
    private final ResourceLocation location;

    public StructurePoolElement(ResourceLocation location) {
        this.location = location;
    }

    public ResourceLocation location() {
        return location;
    }

    // The template's box with its lowest corner at pos.
    public BoundingBox box(StructureTemplateManager templates, BlockPos pos) {
        BlockPos size = templates.size(location);
        return new BoundingBox(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                pos.m_123341_() + size.m_123341_() - 1, pos.m_123342_() + size.m_123342_() - 1, pos.m_123343_() + size.m_123343_() - 1);
    }

    @Override
    public String toString() {
        return "Single[" + location + "]";
    }
}
