// Stand-in for Minecraft's FriendlyByteBuf: the bytes a packet is written to and read back from.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class FriendlyByteBuf {
    private final ByteBuffer bytes = ByteBuffer.allocate(32768);

    public FriendlyByteBuf writeBoolean(boolean value) {
        bytes.put((byte) (value ? 1 : 0));
        return this;
    }

    public boolean readBoolean() {
        return bytes.get() != 0;
    }

    // The written bytes, ready to be read from the start.
    public FriendlyByteBuf flip() {
        bytes.flip();
        return this;
    }
}
