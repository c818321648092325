// Stand-in for Minecraft's integrated server: its levels, registries, recipes, game rules, players joining and respawning, and the tick loop.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    private final RegistryAccess registryAccess = RegistryAccess.load();
    private final GameRules gameRules = new GameRules();
    private final RecipeManager recipeManager = new RecipeManager();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<TickTask> tasks = new ArrayDeque<>();
    private ServerPlayer owner;
    private int tickCount;

    // The overworld gets a grass platform around the spawn point; the other dimensions start empty.
    public MinecraftServer() {
        for (ResourceKey<Level> key : List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) {
            levels.put(key, new ServerLevel(this, key));
        }
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                m_129783_().m_7731_(new BlockPos(x, 63, z), Blocks.f_50440_.m_49966_(), 3);
            }
        }
    }

    // The first player to join is the one playing on this machine.
    public ServerPlayer placeNewPlayer() {
        ServerPlayer player = new ServerPlayer(this, m_129783_());
        player.m_7678_(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        m_129783_().m_7967_(player);
        owner = owner == null ? player : owner;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public boolean isSingleplayerOwner(ServerPlayer player) {
        return player == owner;
    }

    // A dead player comes back as a new player at the spawn point, keeping what Forge persists.
    public ServerPlayer respawn(ServerPlayer dead) {
        ServerPlayer player = new ServerPlayer(this, m_129783_());
        player.m_7678_(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, dead.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).m_6426_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, dead));
        dead.m_142687_(Entity.RemovalReason.KILLED);
        m_129783_().m_7967_(player);
        owner = owner == dead ? player : owner;
        return player;
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        levels.values().forEach(level -> players.addAll(level.m_6907_()));
        return players;
    }

    public RegistryAccess m_206579_() {
        return registryAccess;
    }

    public RecipeManager m_129894_() {
        return recipeManager;
    }

    public GameRules m_129900_() {
        return gameRules;
    }

    // Called on the server thread outside a running task, the work is done at once.
    public void execute(Runnable task) {
        task.run();
    }

    public int m_129921_() {
        return tickCount;
    }

    // Told tasks wait for the tick they were told in to be done.
    public void m_6937_(TickTask task) {
        tasks.add(task);
    }

    // Between ticks, the tasks told in the ticks done so far run, in the order they were told.
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        levels.values().forEach(ServerLevel::tick);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        tickCount++;
        while (!tasks.isEmpty() && tasks.peek().tick < tickCount) {
            tasks.poll().run();
        }
    }
}
