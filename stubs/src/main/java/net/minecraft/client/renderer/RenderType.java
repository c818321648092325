// Stand-in for Minecraft's RenderType: a named way of drawing, bound to its texture (or none); binding reads the texture once.
package net.minecraft.client.renderer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    private static final Map<ResourceLocation, String> BOUND = new ConcurrentHashMap<>();

    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    public static RenderType m_234338_(ResourceLocation texture) {
        return new RenderType("entity_translucent_emissive", texture);
    }

    public static RenderType m_110488_(ResourceLocation texture) {
        return new RenderType("eyes", texture);
    }

    public static RenderType entitySolid(ResourceLocation texture) {
        return new RenderType("entity_solid", texture);
    }

    public static RenderType m_269166_() {
        return new RenderType("debug_quads", null);
    }

    // The texture's size as read from its PNG; an atlas is stitched from block textures at load, not read.
    public String bind() {
        return texture == null ? "" : BOUND.computeIfAbsent(texture, RenderType::read);
    }

    private static String read(ResourceLocation texture) {
        if (texture.m_135815_().startsWith("textures/atlas/")) {
            return "atlas";
        }
        try (InputStream in = RenderType.class.getClassLoader().getResourceAsStream("assets/" + texture.m_135827_() + "/" + texture.m_135815_())) {
            if (in == null) {
                throw new IllegalStateException("Missing texture " + texture);
            }
            ByteBuffer header = ByteBuffer.wrap(in.readNBytes(24));
            return header.getInt(16) + "x" + header.getInt(20);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
