/*
 * Netty inbound handler that turns channel events into Android Handler messages: connect,
 * disconnect, a decoded text message and an exception each post their own code, with the decoded
 * text as the payload. Every event is also passed to the next handler through the super call and
 * logged. The target Handler can be swapped at any time through setHandler, including to null to
 * stop posting.
 */
package com.ixvavel.sixninexiu.lib.netty;

import android.os.Handler;
import android.util.Log;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

public class ChatClientHandler extends ChannelInboundHandlerAdapter {

    /**
     * Volatile because Netty calls the event methods on its event-loop thread while setHandler may
     * be called from another thread.
     */
    private volatile Handler handler;
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public ChatClientHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        // Read once into a local so that a concurrent setHandler(null) between the null check and
        // the send cannot cause a NullPointerException.
        Handler h = handler;
        if(h != null){
            // 已连接
            h.sendMessage(h.obtainMessage(80001, null));
        }
        Log.e("ChatClientHandler", "channelActive");
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        Log.e("ChatClientHandler", "channelInactive");
        Handler h = handler;
        if(h != null){
            // 连接断开
            h.sendMessage(h.obtainMessage(80004, null));
        }
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        super.channelRead(ctx, msg);
        Log.e("ChatClientHandler", "channelRead");

        // Only StringReadCommand objects are posted; any other message type is forwarded by super
        // but not reported.
        if(msg != null && msg instanceof StringReadCommand){
            String text = ((StringReadCommand) msg).getText();
            Handler h = handler;
            if(h != null){
                // 收到消息
                h.sendMessage(h.obtainMessage(80000,text));
            }
        }
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        super.channelReadComplete(ctx);
        Log.e("ChatClientHandler", "channelReadComplete");
            ctx.flush();
    }

    @Override
    public void channelRegistered(ChannelHandlerContext ctx) throws Exception {
        super.channelRegistered(ctx);
        Log.e("ChatClientHandler", "channelRegistered");
    }

    @Override
    public void channelUnregistered(ChannelHandlerContext ctx) throws Exception {
        super.channelUnregistered(ctx);
        Log.e("ChatClientHandler", "channelUnregistered");
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
        Handler h = handler;
        if(h != null){
            // 发生异常
            h.sendMessage(h.obtainMessage(80008, null));
        }
        Log.e("ChatClientHandler", "exceptionCaught");
    }
}
