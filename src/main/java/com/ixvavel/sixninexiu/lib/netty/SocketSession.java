package com.ixvavel.sixninexiu.lib.netty;

import android.util.Log;

import com.ixvavel.sixninexiu.lib.netty.connection.Connector;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

/**
 * The room chat connection: one channel to the room gateway. Text goes out as a StringWriteCommand,
 * which MessageEncoder frames.
 */
public class SocketSession implements Connector {

    private static final String TAG = "SocketSession";
    private volatile Channel channel;
    private volatile boolean closed;

    @Override
    public void connect(Bootstrap bootstrap, String host, int port) {
        try {
            ChannelFuture future = bootstrap.connect(host, port);
            future.awaitUninterruptibly();
            if (future.isSuccess()) {
                channel = future.channel();
                // A session closed while it was still connecting drops the channel it gets.
                if (closed) close();
            } else {
                Log.e(TAG, "connect failed: " + future.cause());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isConnected() {
        Channel ch = channel;
        return ch != null && ch.isActive();
    }

    /**
     * @return whether the text was handed to an open, writable channel
     */
    public boolean send(String msg) {
        Channel ch = channel;
        if (ch == null || !ch.isActive() || !ch.isWritable()) {
            return false;
        }
        ch.writeAndFlush(new StringWriteCommand(msg));
        return true;
    }

    public void close() {
        closed = true;
        try {
            if (channel != null) {
                channel.close();
                channel = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
