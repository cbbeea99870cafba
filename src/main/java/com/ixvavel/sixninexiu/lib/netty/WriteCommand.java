package com.ixvavel.sixninexiu.lib.netty;

import io.netty.buffer.ByteBuf;

import java.nio.charset.Charset;

/**
 * Base for outbound commands. MessageEncoder sets the buffer before calling encode, so the write
 * helpers are only usable inside encode.
 */
public abstract class WriteCommand {

    private ByteBuf buffer;

    /**
     * @return The content buffer.
     */
    public ByteBuf getBuffer() {
        return buffer;
    }

    public void setBuffer(ByteBuf buffer) {
        this.buffer = buffer;
    }

    /**
     * Encode the byte data into the byte buffer.
     */
    public abstract void encode();

    /**
     * Write an byte data to the buffer.
     *
     * @param b Byte data.
     */
    public void writeByte(byte b) {
        buffer.writeByte(b);
    }

    /**
     * Write a length-prefixed byte array to the buffer; an empty array is a zero prefix.
     *
     * @param bytes Byte data.
     */
    public void writeBytes(byte[] bytes) {
        // A zero-length array writes only the prefix 0, which ReadCommand.readBytes reads back as
        // an empty array. writeString of an empty string behaves the same way.
        buffer.writeShort(bytes.length);
        if(bytes.length > 0){
            buffer.writeBytes(bytes);
        }


    }

    /**
     * Write an int data to the buffer.
     *
     * @param b Int data.
     */
    public void writeInt(int b) {
        buffer.writeInt(b);
    }

    /**
     * Write an long data to the buffer.
     *
     * @param b Long data.
     */
    public void writeLong(long b) {
        buffer.writeLong(b);
    }

    /**
     * Write a short data to the buffer.
     *
     * @param b Short data.
     */
    public void writeShort(short b) {
        buffer.writeShort(b);
    }

    /**
     * Write an String data to the buffer.
     *
     * @param string String data.
     */
    public void writeString(String string) {
        this.writeBytes(string.getBytes(Charset.forName("UTF-8")));
    }
}
