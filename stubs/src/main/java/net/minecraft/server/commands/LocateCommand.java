// Stand-in for Minecraft's LocateCommand: "/locate structure <id>", the game's check of the id, and its report of a find.
package net.minecraft.server.commands;

import com.mojang.datafixers.util.Pair;

import java.time.Duration;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.ResourceOrTagKeyArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;

public class LocateCommand {
    // The command line as the game's dispatcher reads it, for the one form the host knows.
    public static int perform(CommandSourceStack source, String command) {
        String[] words = command.replaceFirst("^/", "").split(" ");
        if (words.length != 3 || !words[0].equals("locate") || !words[1].equals("structure")) {
            throw new IllegalArgumentException("Unknown or incomplete command: " + command);
        }
        return m_214471_(source, new ResourceOrTagKeyArgument.Result<>(words[2]));
    }

    private static int m_214471_(CommandSourceStack source, ResourceOrTagKeyArgument.Result<Structure> structure) {
        ResourceLocation id = ResourceLocation.m_135820_(structure.m_245390_());
        Optional<Holder.Reference<Structure>> holder = id == null ? Optional.empty()
                : source.m_81372_().m_9598_().m_175515_(Registries.f_256944_).m_203636_(ResourceKey.m_135785_(Registries.f_256944_, id));
        if (holder.isEmpty()) {
            source.m_81352_(Component.m_237110_("commands.locate.structure.invalid", structure.m_245390_()));
            return 0;
        }
        // The game's own search is not rebuilt: every structure the host holds is the mod's, which its hook answers for.
        throw new UnsupportedOperationException("The stand-in has no search of its own for " + id);
    }

    public static int m_262810_(CommandSourceStack source, ResourceOrTagKeyArgument.Result<?> structure, BlockPos origin,
                                Pair<BlockPos, ? extends Holder<?>> found, String key, boolean absoluteY, Duration taken) {
        BlockPos pos = found.getFirst();
        double dx = pos.m_123341_() - origin.m_123341_();
        double dy = absoluteY ? pos.m_123342_() - origin.m_123342_() : 0.0D;
        double dz = pos.m_123343_() - origin.m_123343_();
        int distance = (int) Math.floor(Math.sqrt(dx * dx + dy * dy + dz * dz));
        String at = "[" + pos.m_123341_() + ", " + (absoluteY ? String.valueOf(pos.m_123342_()) : "~") + ", " + pos.m_123343_() + "]";
        source.sendSuccess(Component.m_237110_(key, structure.m_245390_(), at, distance));
        return distance;
    }
}
