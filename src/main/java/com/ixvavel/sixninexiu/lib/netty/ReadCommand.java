package com.ixvavel.sixninexiu.lib.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import java.nio.charset.Charset;

/**
 * Base for inbound commands that read fields from a big-endian buffer. Each read advances the
 * reader index, so parse must read fields in the exact order the sender wrote them.
 */
public abstract class ReadCommand {

    private ByteBuf buffer;

    /**
     * Wrap the content buffer to read from.
     */
    public ReadCommand(ByteBuf buffer) {
        this.buffer = buffer;
    }

    private ChannelHandlerContext context;

    /**
     * @return Current channel context.
     */
    public ChannelHandlerContext getContext() {
        return context;
    }

    /**
     * @return Name of the concrete command.
     */
    public abstract String getCommandName();

    /**
     * @return Whether this command is silent.
     */
    public boolean isSilent() {
        return false;
    }

    /**
     * @return Whether this response string should be async.
     */
    public abstract boolean isAsync();

    /**
     * Read a byte data from the response buffer.
     *
     * @return Byte data.
     */
    public byte readByte() {
        return buffer.readByte();
    }

    /**
     * Read a byte[] data from the response buffer.
     *
     * @return Byte array.
     */
    public byte[] readBytes() {
        // The prefix is read as a signed short, so usable lengths are 0 to 32767. A zero prefix
        // yields an empty array.
        byte[] bytes = new byte[buffer.readShort()];
        buffer.readBytes(bytes);
        return bytes;
    }

    /**
     * Read a int data from the response buffer.
     *
     * @return Int data.
     */
    public int readInt() {
        return buffer.readInt();
    }

    /**
     * Read a long data from the response buffer.
     *
     * @return Long data.
     */
    public long readLong() {
        return buffer.readLong();
    }

    /**
     * Read a short data from the response buffer.
     *
     * @return Short data.
     */
    public short readShort() {
        return buffer.readShort();
    }

    /**
     * Read a String data from the response buffer.
     *
     * @return String data.
     */
    public String readString() {
        // Uses the same short length prefix as readBytes; a zero length yields an empty string.
        byte[] bytes = new byte[readShort()];
        buffer.readBytes(bytes);
        return new String(bytes, Charset.forName("UTF-8"));
    }

    /**
     * Parse the buffer content.
     *
     * @return The parsed command.
     */
    public abstract ReadCommand parse();

    /**
     * Update the internal channel context.
     *
     * @param context Channel context.
     */
    public void setContext(ChannelHandlerContext context) {
        this.context = context;
    }
}
