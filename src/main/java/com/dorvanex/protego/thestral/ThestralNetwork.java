/*
 * Sends one boolean from the server to a single player over a Forge SimpleChannel. The client
 * stores the value through ThestralClientState.setCanSee, and ThestralRenderer reads it back to
 * decide whether thestrals are drawn. Both sides must report PROTOCOL "1" for the channel to
 * connect.
 */
package com.dorvanex.protego.thestral;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ThestralNetwork {
    private static final String PROTOCOL = "1";
    /**
     * Both the client and server acceptance checks require an exact match with PROTOCOL.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("dorvanex", "thestral_sight"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);
    private static boolean registered;

    private ThestralNetwork() {
    }

    /**
     * Synchronized and guarded by registered, so message id 0 is registered once even if several
     * threads or repeated sync calls reach it.
     */
    public static synchronized void init() {
        if (registered) {
            return;
        }
        registered = true;
        CHANNEL.registerMessage(0, SightSync.class, SightSync::encode, SightSync::decode, SightSync::handle);
    }

    public static void sync(ServerPlayer player, boolean canSee) {
        init();
        // Registers lazily on first use, then sends to this one player only.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SightSync(canSee));
    }

    public record SightSync(boolean canSee) {
        /**
         * Writes one boolean; decode reads it back in the same order.
         */
        static void encode(SightSync msg, FriendlyByteBuf buf) {
            buf.writeBoolean(msg.canSee);
        }

        static SightSync decode(FriendlyByteBuf buf) {
            return new SightSync(buf.readBoolean());
        }

        static void handle(SightSync msg, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context ctx = contextSupplier.get();
            // enqueueWork defers the state change to the main thread, and DistExecutor runs it
            // only on the client dist.
            ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ThestralClientState.setCanSee(msg.canSee)));
            ctx.setPacketHandled(true);
        }
    }
}
