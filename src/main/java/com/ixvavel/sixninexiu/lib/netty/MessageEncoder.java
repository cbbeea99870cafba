/*
 * Frames each WriteCommand as a 2-byte big-endian length followed by its encoded bytes, emitting
 * the two as separate buffers.
 */
package com.ixvavel.sixninexiu.lib.netty;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;

import java.util.List;

@ChannelHandler.Sharable
public class MessageEncoder extends MessageToMessageEncoder<WriteCommand> {
    @Override
    protected void encode(ChannelHandlerContext ctx, WriteCommand msg, List<Object> out) throws Exception {
        ByteBuf origin = PooledByteBufAllocator.DEFAULT.directBuffer();
        msg.setBuffer(origin);
        msg.encode();
        // For a 10-byte payload the prefix is 0x000A; it is sized after encode so that it counts
        // exactly the bytes written.
        ByteBuf desc = ctx.alloc().buffer(2).writeShort(origin.readableBytes());
        out.add(desc);
        out.add(origin);
    }
}
