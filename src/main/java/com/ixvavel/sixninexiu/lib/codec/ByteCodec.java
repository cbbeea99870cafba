package com.ixvavel.sixninexiu.lib.codec;

/**
 * Body codec of the room gateway's binary frames (StringWriteCommand / StringReadCommand). The
 * gateway carries the UTF-8 text of each packet as it is, so both directions copy the bytes.
 */
public final class ByteCodec {

    private ByteCodec() {
    }

    public static byte[] encode(byte[] bytes) {
        return bytes.clone();
    }

    public static byte[] decode(byte[] bytes) {
        return bytes.clone();
    }
}
