package com.ixvavel.sixninexiu.lib.netty;

import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

/**
 * Turns each frame that LengthFieldBasedFrameDecoder cut out into a parsed StringReadCommand.
 */
public class PacketDecoder extends MessageToMessageDecoder<ByteBuf> {

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf msg, List<Object> out) {
        // The text is read out before the decoder releases the frame.
        StringReadCommand command = new StringReadCommand(msg);
        command.setContext(ctx);
        out.add(command.parse());
    }
}
