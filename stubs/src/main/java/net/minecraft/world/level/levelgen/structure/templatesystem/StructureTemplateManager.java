// Stand-in for Minecraft's StructureTemplateManager: each template's size, read from data/<namespace>/structures/<path>.nbt.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Map<ResourceLocation, BlockPos> sizes = new HashMap<>();

    public BlockPos size(ResourceLocation id) {
        return sizes.computeIfAbsent(id, StructureTemplateManager::readSize);
    }

    private static BlockPos readSize(ResourceLocation id) {
        String path = "data/" + id.m_135827_() + "/structures/" + id.m_135815_() + ".nbt";
        try (InputStream file = StructureTemplateManager.class.getClassLoader().getResourceAsStream(path)) {
            // A missing template throws here, unlike the game's manager, whose get gives an empty
            // Optional.
            if (file == null) {
                throw new IllegalStateException("Missing structure template " + path);
            }
            DataInputStream in = new DataInputStream(new GZIPInputStream(file));
            // The root's type byte and name are skipped unchecked, so any root is read as a
            // compound, unlike the game's reader, which throws on a root that is not one.
            in.readByte();
            in.readUTF();
            List<?> size = (List<?>) ((Map<?, ?>) read(in, 10)).get("size");
            return new BlockPos((Integer) size.get(0), (Integer) size.get(1), (Integer) size.get(2));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // One NBT value of the given type, as plain Java values.
    private static Object read(DataInputStream in, int type) throws IOException {
        return switch (type) {
            case 1 -> in.readByte();
            case 2 -> in.readShort();
            case 3 -> in.readInt();
            case 4 -> in.readLong();
            case 5 -> in.readFloat();
            case 6 -> in.readDouble();
            case 7 -> in.readNBytes(in.readInt());
            case 8 -> in.readUTF();
            case 9, 11, 12 -> {
                int elementType = type == 9 ? in.readByte() : type == 11 ? 3 : 4;
                List<Object> list = new ArrayList<>();
                for (int i = in.readInt(); i > 0; i--) {
                    list.add(read(in, elementType));
                }
                yield list;
            }
            case 10 -> {
                Map<String, Object> compound = new HashMap<>();
                for (int child = in.readByte(); child != 0; child = in.readByte()) {
                    compound.put(in.readUTF(), read(in, child));
                }
                yield compound;
            }
            default -> throw new IOException("Bad NBT tag type " + type);
        };
    }
}
