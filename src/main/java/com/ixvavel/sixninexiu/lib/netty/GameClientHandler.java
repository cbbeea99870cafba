/*
 * Collects game-server text into whole lines and posts each to an Android Handler as MSG_READ, and
 * posts MSG_CONNECTED once the channel goes active. The partial-line buffer is per-instance state,
 * so each channel needs its own handler instance.
 */
package com.ixvavel.sixninexiu.lib.netty;

import android.os.Handler;
import android.util.Log;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

public class GameClientHandler extends ChannelInboundHandlerAdapter {
    private String buffer = "";
    private Handler handler;
    public GameClientHandler(Handler handler) { this.handler = handler;}

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        Log.e("Game", "channelActive ---  ");

        handler.sendMessage(handler.obtainMessage(GameClient.MSG_CONNECTED, null));

    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        Log.e("Game", "channelInactive ---  ");

    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        super.channelRead(ctx, msg);

        if (null != msg) {
            // Incoming messages are cast to String, so only text may reach this handler.
            String data = (String) msg;
            // A chunk ending in CRLF flushes the buffer: "ab" then "c\r\n" posts "abc\r\n" and
            // empties it.
            if (data.endsWith("\r\n")) {
                buffer += data;

                handler.sendMessage(handler.obtainMessage(GameClient.MSG_READ, buffer));
                buffer = "";

            } else {// 未收到完整一行，先缓存
                buffer += data;
            }
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
        if (null != ctx) {
            // Any exception closes the channel, ending the connection.
            ctx.close();
        }
        Log.e("Game", cause.toString());
    }
}
