/*
 * Keeps one process-wide socket session for a room: a Netty client that exchanges
 * newline-terminated JSON strings with the room server. Callers run init with the user, UI handler
 * and room, then connect and login. login sends the join message and starts a 30-second heartbeat.
 * Every outgoing message goes through sendMessage, which reconnects when a send fails, and each
 * one shares a msghead of message id, room id, uid and transmode built by buildMsgHead.
 */
package com.ixvavel.sixninexiu.common.util;

import android.os.Handler;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.lib.netty.ConnectTask;
import com.ixvavel.sixninexiu.lib.netty.GameClient;
import com.ixvavel.sixninexiu.lib.netty.GameClientHandler;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.codec.Delimiters;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomSocketManager {

    private static RoomSocketManager instance;
    /**
     * Replaced on each connect and null until the first one.
     */
    private GameClient socketClient;
    private UserBase userInfo;
    private Handler handler;
    private RoomInfo roomInfo;
    private Bootstrap bootstrap;
    /**
     * Set by login and reused by every later message head, so messages sent before login carry uid
     * 0.
     */
    private long uid;
    private String nickname;
    private final int serverPort = 8002;
    private final int connectTimeout = 30000;
    private final int idleTimeout = 30000;
    private int bufferSize = 8192;
    //端口
    private int gamePort = -1;
    public static final int MSG_SOCKET_ERROR = 6001;
    private Timer heartbeatTimer;
    private TimerTask heartbeatTask;

    private RoomSocketManager() {
        bootstrap = new Bootstrap();
        bootstrap.channel(NioSocketChannel.class);
        bootstrap.option(ChannelOption.SO_KEEPALIVE, Boolean.TRUE).option(ChannelOption.SO_BACKLOG, 10000).option(ChannelOption.SO_REUSEADDR, Boolean.TRUE).option(ChannelOption.TCP_NODELAY, Boolean.TRUE)
                .option(ChannelOption.SO_LINGER, 0)
                .option(ChannelOption.SO_RCVBUF, bufferSize)
                .option(ChannelOption.SO_SNDBUF, bufferSize);
        bootstrap.group(new NioEventLoopGroup());
        // initChannel reads the handler field when each channel is created, so init must run
        // before connect for incoming messages to reach the UI handler.
        bootstrap.handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) throws Exception {
                // Inbound bytes are split into frames of up to 8 KB at line endings, keeping the
                // delimiter. Outgoing messages end in "\r\n" to match.
                ch.pipeline().addLast(new DelimiterBasedFrameDecoder(8 * 1024, false, Delimiters.lineDelimiter()));
                ch.pipeline().addLast(new StringEncoder());
                ch.pipeline().addLast(new StringDecoder());
                ch.pipeline().addLast(new GameClientHandler(handler));
            }
        });
    }

    public static RoomSocketManager getInstance() {
        if (instance == null) {
            instance = new RoomSocketManager();
        }
        return instance;
    }

    public void init(UserBase userInfo, Handler handler, RoomInfo roomInfo) {
        LogUtil2.log("init ------");
        this.userInfo = userInfo;
        this.handler = handler;
        this.roomInfo = roomInfo;
    }

    public void login() {
        try {
            // Requires init first, because userInfo and roomInfo are dereferenced directly.
            uid = userInfo.getUid();
            nickname = userInfo.getNickname();
            JSONObject data = new JSONObject();
            data.put("msghead", buildMsgHead(110, roomInfo.getRid() + "", uid));
            JSONObject bodyParams = new JSONObject();
            bodyParams.put("token", roomInfo.getRoomtoken());
            bodyParams.put("uid", uid);
            bodyParams.put("msgid", 110);
            bodyParams.put("nickname", nickname);
            bodyParams.put("os", 1);
            data.put("msgbody", bodyParams);
            // The join message is not queued if no client is connected; sendMessage only starts a
            // reconnect. login therefore needs a connected client to take effect.
            sendMessage(data);
            startHeartbeat();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 发送消息体为 nid、money、type 的消息
     *
     * @param msgId 消息类型
     * @param nid   消息体中的 nid
     * @param money 消息体中的 money
     * @param type  消息体中的 type
     */
    public void sendTransactionMessage(int msgId, String nid, String money, String type) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("msghead", buildMsgHead(msgId, roomInfo.getRid() + "", uid));

        JSONObject bodyParams = new JSONObject();
        bodyParams.put("nid", nid);
        bodyParams.put("money", money);
        bodyParams.put("type", type);
        data.put("msgbody", bodyParams);

        sendMessage(data);
    }

    private JSONObject buildMsgHead(int msgType, String rid, long uid) throws JSONException {
        JSONObject msgHead = new JSONObject();
        msgHead.put("msgid", msgType);
        msgHead.put("rid", rid);
        msgHead.put("uid", uid);
        // transmode is 1 only for message id 3 and 0 for every other id, including the login
        // message 110 and the heartbeat message 7.
        if (msgType == 3) {
            msgHead.put("transmode", 1);
        } else {
            msgHead.put("transmode", 0);
        }
        return msgHead;
    }

    private void sendMessage(final JSONObject data) throws JSONException {
        GameClient client = socketClient;
        // A missing client and a failed send are treated the same way.
        boolean isOk = client != null && client.send(data.toString() + "\r\n");
        if (!isOk) {
            StatisticsUtil.onEventLogged("80002");
            // The failed message is dropped; it is not resent after reconnecting.
            connect();
            // type 位于消息体中
            JSONObject body = data.optJSONObject("msgbody");
            String type = body != null ? body.optString("type") : "";
            // Only messages whose body type is "1" or "2" warn the user, so the heartbeat's empty
            // type fails silently.
            if ("1".equals(type) || "2".equals(type)) {
                ToastUtils2.showLongToast(AppGlobals.context, "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff01\uff01\uff01");
                StatisticsUtil.onEventLogged("80003");
            }
        }
    }

    public void connect() {
        // Any existing client, connected or still connecting, is dropped before the port is
        // checked, so a bad port still leaves no connection.
        if (socketClient != null) {
            socketClient.disconnect();
            socketClient = null;
        }
        try{
            // A null or non-numeric port throws NumberFormatException. This is reported to the
            // handler as MSG_SOCKET_ERROR, and no client is left.
            gamePort = Integer.parseInt(roomInfo.getGame12port());
        }catch (NumberFormatException e){
            gamePort = -1;
            handler.sendEmptyMessage(MSG_SOCKET_ERROR);
            return;
        }
        try {
            socketClient = new GameClient();
            // With an empty ip, a GameClient is created but no connection attempt is made.
            if (!TextUtils.isEmpty(roomInfo.getGame12ip())) {
                ConnectTask connectTask = new ConnectTask(socketClient, bootstrap, roomInfo.getGame12ip(), gamePort);
                BackgroundTasks.getInstance().execute(connectTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void disconnect() {
        LogUtil2.log("exit ------");
        stopHeartbeat();
        if(socketClient != null){
            socketClient.disconnect();
        }
        if (handler != null) {
            // Clearing the handler drops its pending messages. init must run again before a
            // reconnect, or new pipelines get a null handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 开始定时发送消息
     */
    public void startHeartbeat(){
        // Stopping first keeps at most one timer alive even if login runs twice.
        stopHeartbeat();
        heartbeatTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    sendTransactionMessage(7, "", "", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        heartbeatTimer = new Timer();
        // The first heartbeat is sent after 30 s and then every 30 s, on the Timer's own thread.
        heartbeatTimer.schedule(heartbeatTask,30*1000,30*1000);
    }

    /**
     * 取消定时发送消息
     */
    public void stopHeartbeat(){
        if(heartbeatTimer != null){
            heartbeatTimer.cancel();
        }
        if(heartbeatTask != null){
            heartbeatTask.cancel();
        }
        // Both fields are nulled, so a repeated stop does nothing.
        heartbeatTimer = null;
        heartbeatTask = null;
    }

}
