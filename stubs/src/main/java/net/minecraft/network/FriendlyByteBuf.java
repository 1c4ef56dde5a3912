// Stand-in for Minecraft's FriendlyByteBuf (not the project's code): a ByteBuf over another. It is netty's
// swapped view, so both sides that write and read through it agree on the byte order.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.SwappedByteBuf;

public class FriendlyByteBuf extends SwappedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
