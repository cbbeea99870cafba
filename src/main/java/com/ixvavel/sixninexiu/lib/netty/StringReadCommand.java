/*
 * Reads one length-prefixed byte block, runs it through ByteCodec.decode and keeps the result as
 * UTF-8 text; getText returns null until parse runs.
 */
package com.ixvavel.sixninexiu.lib.netty;

import io.netty.buffer.ByteBuf;

import com.ixvavel.sixninexiu.lib.codec.ByteCodec;

import java.nio.charset.Charset;

public class StringReadCommand extends ReadCommand {

    private String text;

    public StringReadCommand(ByteBuf buf) {
        super(buf);
    }

    public String getText() {
        return text;
    }

    @Override
    public StringReadCommand parse() {
        // readBytes consumes a 2-byte length, then that many bytes from the wrapped buffer.
        byte[] bytes = readBytes();
        byte[] bytes_event = ByteCodec.decode(bytes);
        text = new String(bytes_event, Charset.forName("UTF-8"));
        return this;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getCommandName() {
        return "BinaryReadCommand";
    }


    @Override
    public boolean isAsync() {
        return true;
    }
}
