// Stand-in for Forge's SimpleChannel: a message sent to the single-player host crosses the network as bytes, through its encoder and decoder, to its handler in this process; other players' clients are elsewhere.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    /**
     * The index is ignored in this stub, unlike Forge, which writes it ahead of each message as
     * the discriminator that picks its decoder.
     */
    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (messages.put(type, new Message<>(encoder, decoder, handler)) != null) {
            throw new IllegalStateException("Message " + type + " registered twice");
        }
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> codec = (Message<M>) messages.get(message.getClass());
        if (codec == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass());
        }
        FriendlyByteBuf bytes = new FriendlyByteBuf();
        codec.encoder.accept(message, bytes);
        if (target.player().f_8924_.isSingleplayerOwner(target.player())) {
            NetworkEvent.Context context = new NetworkEvent.Context();
            codec.handler.accept(codec.decoder.apply(bytes.flip()), () -> context);
        }
    }
}
