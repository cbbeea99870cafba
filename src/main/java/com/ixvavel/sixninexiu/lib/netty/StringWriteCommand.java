/*
 * Writes its text as UTF-8 bytes passed through ByteCodec.encode and length-prefixed; the buffer
 * must be set first, as MessageEncoder does, and text must be non-null.
 */
package com.ixvavel.sixninexiu.lib.netty;

import com.ixvavel.sixninexiu.lib.codec.ByteCodec;

import java.nio.charset.Charset;

/**
 * Binary string writer implementation.
 *
 * @see com.ixvavel.sixninexiu.lib.netty.WriteCommand
 */
public class StringWriteCommand extends WriteCommand {

    private String text;

    public StringWriteCommand(String text) {
        this.text = text;
    }

    @Override
    public void encode() {
        byte[] bytes = text.getBytes(Charset.forName("UTF-8"));
        writeBytes(ByteCodec.encode(bytes));// writeBytes
    }
}
