/*
 * Owns one Netty channel to a game server: connect opens it with a given Bootstrap and blocks
 * until the attempt is done, send writes text on it, and disconnect closes and drops it. The
 * channel field is the shared state every method checks.
 */
package com.ixvavel.sixninexiu.lib.netty;

import android.util.Log;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOutboundInvoker;

public class GameClient implements com.ixvavel.sixninexiu.lib.netty.connection.Connector {
    public static final int MSG_READ = 90000;
    public static final int MSG_CONNECTED = 90001;
    Channel channel;
    ChannelFuture future;
    private String TAG = "GameClient";


    /**
     * 连接服务器
     */
    @Override
    public void connect(Bootstrap bootstrap, String host, int port) {
        try {
            future = bootstrap.connect(host, port);
            if(future != null){
                // get blocks until the connect attempt finishes and throws if it failed; the catch
                // then only prints the error, leaving channel unchanged.
                future.get();
                future.awaitUninterruptibly();
                channel = future.channel();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 断开连接
     */
    public void disconnect() {
        Log.v("ChatClient", "ChatClient disconnect...");
        try {
            ChannelOutboundInvoker invoker = channel;
            if (invoker != null) {
                invoker.disconnect();
                // 关闭通道释放资源
                channel.close();
                // Clearing the field makes isConnected and send report false until the next
                // connect.
                channel = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 返回链接状态
     * @return boolean
     */
    public boolean isConnected() {
        return channel != null && channel.isActive();
    }

    /**
     * 发送消息到服务器
     * @param msg
     * @return boolean是否发送成功
     */
    public boolean send(String msg) {
        if(channel == null){
            Log.i(TAG, "12游戏通道为空");
            return false;
        }
        // True means the string was handed to the channel for writing, not that the server
        // received it.
        if (channel != null && channel.isActive() && channel.isWritable()) {
            channel.writeAndFlush(msg);
            return true;
        }
        if(!channel.isActive()){
            Log.i(TAG,"12游戏通道未连接");
        }else{
            if(!channel.isWritable()){
                Log.i(TAG,"12游戏通道连接，但不可写");
            }
        }
        return false;
    }
}
