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
    private Channel channel;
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
        return channel != null && channel.isActive();
    }

    /**
     * @return whether the text was handed to an open, writable channel
     */
    public boolean send(String msg) {
        if (channel == null || !channel.isActive() || !channel.isWritable()) {
            return false;
        }
        channel.writeAndFlush(new StringWriteCommand(msg));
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
