/*
 * Keeps one shared chat connection for a live room and turns the app's user and room data into
 * JSON messages sent over it. init stores the user, UI handler and room; connect opens a Netty
 * session to the room's gateway; sendLoginMessage logs in and starts a 30-second heartbeat; and
 * the send methods build a msghead plus a msgbody and write them as one line ending in CRLF. A
 * failed write posts message 1 to the inner MessageHandler, which fetches the gateway address and
 * token again into the shared roomInfo and reconnects. Broadcasts (msgid 3) sent by the logged-in
 * user are also echoed to the UI handler under what 80000.
 */
package com.ixvavel.sixninexiu.common.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.BadgeNewBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.SendInfoBean;
import com.ixvavel.sixninexiu.bean.TaskBadge;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.LoveTagConfig;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.lib.netty.ChatClientHandler;
import com.ixvavel.sixninexiu.lib.netty.ConnectTask;
import com.ixvavel.sixninexiu.lib.netty.MessageEncoder;
import com.ixvavel.sixninexiu.lib.netty.PacketDecoder;
import com.ixvavel.sixninexiu.lib.netty.SocketSession;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import org.jetbrains.annotations.NotNull;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送弹幕消息
 * 
 */
public class ChatMessageSender {


	/**
	 * Created on the first getInstance call and then reused, so the bootstrap, event loop group
	 * and session below belong to that one object.
	 */
	private static ChatMessageSender instance = null;
	/**
	 * When null, the sender is treated as a guest, and buildMsgHead and sendLoginMessage take the
	 * uid from roomInfo instead.
	 */
	private UserBase user;
	/**
	 * UI-side receiver for the 80000 echo and the 80002 notice; release sets it to null, and every
	 * use checks for that first.
	 */
	private Handler handler;
	/**
	 * Shared and changed in place: MessageHandler overwrites its gateway ip, port and token before
	 * reconnecting, so callers that hold this object see the new values.
	 */
	private RoomInfo roomInfo;
	/**
	 * Only changed through setActive and release; nothing in this class reads it except isActive.
	 */
	private boolean active = true;

	private Bootstrap bootstrap;
	private EventLoopGroup eventLoopGroup;

	// socket
	private SocketSession session; // 链接session

	// 心跳
	private static final int defaultPort = 8081;
	private static final int heartbeatInterval = 30 * 1000;// 30s
	private static final int connectTimeout = 30 * 1000;// 30s
	/**
	 * Replaced each time a channel is initialised, so it always refers to the pipeline of the most
	 * recent connection.
	 */
	private ChatClientHandler dispatchHandler;
	/**
	 * Subscription of the running heartbeat, or a disposed or null one when no heartbeat runs.
	 */
	private Disposable keepAliveTimer;
	/**
	 * Posts reconnect requests to the looper of the thread that first called getInstance, because
	 * the Handler is built inside the constructor.
	 */
	private MessageHandler messageHandler;

	/**
	 * Handles what 1 by refreshing the room's gateway data and reconnecting. The sender is held
	 * through a SoftReference, so a queued message does not keep it strongly reachable, and a
	 * cleared reference makes the message a no-op.
	 */
	private static class MessageHandler extends Handler{

		private final SoftReference<ChatMessageSender> ref;

		public MessageHandler(ChatMessageSender sender) {
			ref = new SoftReference<>(sender);
		}

		@Override
		public void handleMessage(@NonNull @NotNull Message msg) {
			super.handleMessage(msg);
			if(ref == null){
				return;
			}

			ChatMessageSender sender = ref.get();
			if(sender == null){
				return;
			}

			// Only what 1 is handled; sendToServer posts it when a write fails.
			switch (msg.what) {
				case 1:
				{
					// On success the three gateway fields are copied into the existing roomInfo,
					// not swapped for the result, and then connect runs with them. onFailure does
					// nothing, so no retry happens until another write fails.
					GiftEffectHelper.fetchRoomInfo(sender.roomInfo, new GiftEffectHelper.RoomInfoCallback() {
						@Override
						public void onRoomInfo(RoomInfo roomInfoRes) {
							if (roomInfoRes != null) {
								sender.roomInfo.setG_ip(roomInfoRes.getG_ip());
								sender.roomInfo.setG_port(roomInfoRes.getG_port());
								sender.roomInfo.setRoomtoken(roomInfoRes.getRoomtoken());
								sender.connect();
								LogUtil2.error("getRoomToken 成功");
							}
						}

						@Override
						public void onFailure() {

						}
					});
				}
				break;
			}
		}
	}

	private ChatMessageSender() {
		// Builds the bootstrap and event loop group once; later calls to connect reuse them for
		// every new session.
		LogUtil2.logBuffered("init ClientManager ------- ");
		bootstrap = new Bootstrap();
		eventLoopGroup = new NioEventLoopGroup();

		bootstrap.channel(NioSocketChannel.class);
		bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
		bootstrap.option(ChannelOption.SO_BACKLOG, 10000);
		bootstrap.option(ChannelOption.SO_REUSEADDR, true);
		bootstrap.option(ChannelOption.TCP_NODELAY, true);
		bootstrap.option(ChannelOption.SO_LINGER, 0);
		bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
		bootstrap.option(ChannelOption.SO_RCVBUF, 8 * 1024);
		bootstrap.option(ChannelOption.SO_SNDBUF, 8 * 1024);
		// A connect attempt gives up after 15 s.
		bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 15000);
		bootstrap.option(ChannelOption.SO_TIMEOUT, 1000 * 8);

		bootstrap.group(eventLoopGroup);
		bootstrap.handler(new ChannelInitializer<SocketChannel>() {
			@Override
			public void initChannel(SocketChannel ch) throws Exception {

				ChannelPipeline pipeline = ch.pipeline();
				// 2字节长度头的分帧解码
				pipeline.addLast(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 2, -2, 2));
				pipeline.addLast(new PacketDecoder());
				pipeline.addLast(new MessageEncoder());

				//Handler
				dispatchHandler = new ChatClientHandler(handler);
				pipeline.addLast(dispatchHandler);

			}
		});

		// Created after the bootstrap is set up, so a failed send can ask for a reconnect from the
		// first message on.
		messageHandler = new MessageHandler(this);
	}

	/**
	 * 构造用户对象json
	 * 
	 * @return
	 */
	private JSONObject buildSelfUserJson() {
		// Builds {"user": {...}} for the logged-in user from AppGlobals.userInfo, which must be
		// non-null here. Unlike buildUserJson, it also fills credit level and head image.
		JSONObject json = new JSONObject();
		// userbase
		GsonBuilder gBuilder = new GsonBuilder();
		Gson gson = gBuilder.create();

		SendInfoBean sendBean = new SendInfoBean();
		sendBean.setWealth(AppGlobals.userInfo.getWealth());
		sendBean.setIdentity(AppGlobals.userInfo.getIdentity());
		sendBean.setManagerLevel(AppGlobals.userInfo.getManagerLevel());
		sendBean.setAccountid(AppGlobals.userInfo.getAccountid());
		sendBean.setCredit(AppGlobals.userInfo.getCredit());
		sendBean.setLoveBadge(AppGlobals.userInfo.getSrcLoveBadge());
		sendBean.setLoveTitle(AppGlobals.userInfo.getSrcLoveTitle());
		sendBean.setStar(AppGlobals.userInfo.getStar());
		sendBean.setStealthCard(AppGlobals.userInfo.getStealthState());
		sendBean.setIdentity(AppGlobals.userInfo.getIdentity());
		sendBean.setCreditlevel(ChatSender.getCreditLevelOf(AppGlobals.userInfo));
		sendBean.setHeadimage(AppGlobals.userInfo.getAvatarUrl120());

		String badgeJson = new Gson().toJson(AppGlobals.userInfo.getBadge());

		List<BadgeNewBean> badgeNewBeans = new ArrayList<>();

		// Only badges with status 2 are sent; with none, badgeNew is written as an empty array.
		if (AppGlobals.userInfo.getBadgeNew() != null){
			for (int i = 0; i <AppGlobals.userInfo.getBadgeNew().size(); i ++){
				if (AppGlobals.userInfo.getBadgeNew().get(i).getStatus() == 2){
					badgeNewBeans.add(AppGlobals.userInfo.getBadgeNew().get(i));
				}
			}
		}

		
		String badgeNewJson = new Gson().toJson(badgeNewBeans);
		

		String userJson = gson.toJson(sendBean);

		JSONObject json1 = null;
		try {
			if (!TextUtils.isEmpty(userJson) && !userJson.equals("null")) {
				json1 = new JSONObject(userJson);
			} else {
				json1 = new JSONObject("[]");
			}

			if (!TextUtils.isEmpty(badgeNewJson) && !badgeNewJson.equals("null")) {
				json1.put("badgeNew", new JSONArray(badgeNewJson));
				// The user object is attached before badge is added; because json1 is the same
				// object, the later put still lands inside "user".
				json.put("user", json1);
			} else {
				json1.put("badgeNew", new JSONObject("[]"));
				json.put("user", json1);
			}


            // Gson writes "null" for a null badge list, so in that case the badge key is left out
            // instead of being sent as null.
            if (!TextUtils.isEmpty(badgeJson)&&!badgeJson.equals("null")) {
                json1.put("badge", new JSONArray(badgeJson));
            }
		} catch (JSONException e) {
			// On a parse failure the partly built result is still returned, possibly without
			// "user".
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * 构造UserBase json
	 * 
	 * @param userbase
	 * @return
	 */
	private JSONObject buildUserJson(UserBase userbase) {

		// Same shape as buildSelfUserJson for another user, but badgeNew comes from getTaskBadge
		// and it returns null when userbase is null.
		JSONObject json = new JSONObject();
		// userbase
		GsonBuilder gBuilder = new GsonBuilder();
		Gson gson = gBuilder.create();
		if (userbase != null) {

			SendInfoBean sendBean = new SendInfoBean();
			sendBean.setWealth(userbase.getWealth());
			sendBean.setManagerLevel(userbase.getManagerLevel());
			sendBean.setAccountid(userbase.getAccountid());
			sendBean.setCredit(userbase.getCredit());
			sendBean.setLoveBadge(userbase.getSrcLoveBadge());
			sendBean.setLoveTitle(userbase.getSrcLoveTitle());
			sendBean.setStar(userbase.getStar());
			sendBean.setStealthCard(userbase.getStealthState());
			sendBean.setIdentity(userbase.getIdentity());

			List<TaskBadge> badgeNewDatas = new ArrayList<>();
			if (userbase.getTaskBadge() != null){
				for (int i = 0; i <userbase.getTaskBadge().size(); i ++){
					// As for the logged-in user, only entries with status 2 are kept.
					if (userbase.getTaskBadge().get(i).getStatus() == 2){
						badgeNewDatas.add(userbase.getTaskBadge().get(i));
					}
				}
			}


			String badgeJson = new Gson().toJson(userbase.getBadge());
			String badgeNewJson = new Gson().toJson(badgeNewDatas);

			String userJson = gson.toJson(sendBean);
			JSONObject json1 = null;
			try {
				if (!TextUtils.isEmpty(userJson) && !userJson.equals("null")) {
					json1 = new JSONObject(userJson);
				} else {
					json1 = new JSONObject("[]");
				}

				if (!TextUtils.isEmpty(badgeNewJson) && !badgeNewJson.equals("null")) {
					json1.put("badgeNew", new JSONArray(badgeNewJson));
					json.put("user", json1);
				} else {
					json1.put("badgeNew", new JSONObject("[]"));
					json.put("user", json1);
				}

                if (!TextUtils.isEmpty(badgeJson)&&!badgeJson.equals("null")) {
                    json1.put("badge", new JSONArray(badgeJson));

				}


			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			return null;
		}

		return json;
	}

	/**
	 * 构造msghead json
	 * 
	 * @param msgid
	 * @return
	 * @throws JSONException
	 */
	private JSONObject buildMsgHead(int msgid) throws JSONException {

		// Requires roomInfo; a guest uid that is not numeric makes Long.valueOf throw
		// NumberFormatException.
		long uid = 0l;
		if (user != null) {
			uid = user.getUid();
		} else {
			uid = Long.valueOf(roomInfo.getUid());
		}
		JSONObject json = new JSONObject();
		// head
		json.put("msgid", msgid);
		json.put("rid", roomInfo.getRid());
		json.put("uid", uid);
		// Example: buildMsgHead(3) gives {"msgid":3,"rid":…,"uid":…,"transmode":1}, and every
		// other msgid, including -33, gets transmode 0.
		if (msgid == 3) {// 广播
			json.put("transmode", 1);
		} else {// 单播
			json.put("transmode", 0);
		}

		return json;
	}

	// 获取类的单例对象
	public static ChatMessageSender getInstance() {
		// Lazy creation: the first call builds the Netty setup and every later call returns that
		// object.
		if (instance == null) {
			instance = new ChatMessageSender();
		}
		return instance;
	}

	/**
	 * 发给服务器，如群聊
	 * 
	 * @param jsonMessage
	 */
	private void sendToServer(JSONObject jsonMessage) {
		try {
			// Each message goes out as one JSON line ending in CRLF.
			String msg = jsonMessage.toString();
			// A false return posts what 1 so the gateway data is fetched again and the connection
			// rebuilt, then logs and records event 80001. If no session exists yet, the resulting
			// exception is only printed, and no reconnect is asked for.
			if (!session.send(msg + "\r\n")) {
				messageHandler.sendEmptyMessage(1);
				LogUtil2.error("sendMsgToServer()");
				StatisticsUtil.onEventLogged("80001");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 直接发给handler
	 * 
	 * @param jsonMessage
	 */
	private void sendToHandler(JSONObject jsonMessage) {
		// Bypasses the network and gives the JSON string to the UI handler as msg.obj under what
		// 80000; nothing happens when handler is null.
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = 80000;
			String strFromJson = jsonMessage.toString();
			msg.obj = strFromJson;
			handler.sendMessage(msg);
		}
	}

	// 链接服务器
	public void connect() {
		// Any existing session is closed first, whether it is connected or still connecting.
		if (session != null){// 如果已有连接，则关闭当前连接
			// Closed and cleared first, so at most one session exists at a time.
			session.close();
			session=null;
		}

		try {
			// Without a gateway address no new session is made.
			if (roomInfo!=null&&!TextUtils.isEmpty(roomInfo.getG_ip())) {

				// The session is assigned before the port is parsed; a non-numeric G_port throws
				// there and the catch below leaves this new session unconnected.
				session = new SocketSession();
				// 获取port
				int port = defaultPort;
				// Port 8081 is used unless the room supplies one; only in that case is 80002
				// posted to the handler.
				if (!TextUtils.isEmpty(roomInfo.getG_port())) {
					port = Integer.parseInt(roomInfo.getG_port());
					if (handler!= null){
						handler.sendEmptyMessage(80002);
					}
				}

				ConnectTask connectTask = new ConnectTask(session, bootstrap, roomInfo.getG_ip(), port);
				// The connect runs on a background executor, so this method returns before the
				// socket is open.
				BackgroundTasks.get().execute(connectTask);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 退出登录，释放资源
	 */
	public void release(){

		// Stops the heartbeat before closing the socket so no tick writes to a closed session. The
		// session is closed but kept, and connect closes it again before making a new one. The
		// bootstrap and event loop group are kept, so a later init and connect can run again.
		LogUtil2.logBuffered("exit----");

		// 取消心跳
		stopKeepAlive();
		// 关闭socket
		if (session != null)
			session.close();
		// 清空handler
		if (handler != null) {
			// Drops messages still queued for the UI so none arrive after the screen has let go of
			// this sender.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		active = true;
	}

	/**
	 * 设置参数
	 * @param user
	 * @param handler
	 * @param roomInfo
	 */
	public void init(UserBase user, Handler handler, RoomInfo roomInfo) {
		// Only stores the three values. Unlike setHandler, it does not pass the handler to an
		// existing dispatchHandler; channels built later pick it up in initChannel.
		LogUtil2.logBuffered("init == " + toString());
		this.user = user;
		this.handler = handler;
		this.roomInfo = roomInfo;
	}
	
	public boolean isActive() {
		return active;
	}

	/**
	 * 发送登录消息，并开启心跳
	 */
	public void sendLoginMessage() {

		try {
			// A logged-in user sends their own uid and nickname, or the fixed hidden name when
			// stealth state is 1. A guest sends the room's uid with a fixed prefix, so uid 123
			// becomes that prefix followed by "123".
			long uid = 0;
			String nickName = null;
			if (user != null) {
				uid = user.getUid();
				nickName = user.getNickname();
				if (user.getStealthState() == 1) {// 如果隐身
					nickName = "神秘人";
				}
			} else {
				uid = Long.valueOf(roomInfo.getUid());
				nickName = "游客" + uid;
			}

			JSONObject json = new JSONObject();
			// head
			json.put("msghead", buildMsgHead(1));

			JSONObject bodyJson = new JSONObject();
			// body
			bodyJson.put("token", roomInfo.getRoomtoken());
			bodyJson.put("uid", uid);
			bodyJson.put("msgid",1);
			bodyJson.put("nickname", nickName);
			bodyJson.put("os", 1);// 1为Android手机

			json.put("msgbody", bodyJson);
			// The heartbeat starts whether or not the login write succeeded.
			sendToServer(json);
			// 向服务器发送消息并启动每30S一次的定时器
			startKeepAlive();
		} catch (org.json.JSONException jsone) {
			jsone.printStackTrace();
			LogUtil2.error(jsone.toString());
		}
	}

	/**
	 * 调用此方法发送公聊内容
	 *
	 * @param msgId
	 * @param srcUser
	 * @param dstUser
	 * @param dstos
	 * @param content
	 */
	public void sendChatMessage(int msgId, UserBase srcUser, UserBase dstUser, int dstos, String content) throws JSONException {
		// No emoji and isFly 0; the overload below passes isFrom through as isFly.
		sendEmojiMessage(msgId, srcUser, dstUser, dstos, content, null, null, null, 0);
	}

	/**
	 * 调用此方法发送公聊内容
	 *
	 * @param msgId
	 * @param srcUser
	 * @param dstUser
	 * @param dstos
	 * @param content
	 */
	public void sendChatMessage(int msgId, UserBase srcUser, UserBase dstUser, int dstos, String content, int isFrom) throws JSONException {
		sendEmojiMessage(msgId, srcUser, dstUser, dstos, content, null, null, null, isFrom);
	}

	public void sendEmojiMessage(int msgId, UserBase srcUser, UserBase dstUser, int dstos, String content, String emojiId, String emojih, String emojiw, int isFly) throws JSONException{
		// Adds a null emotion and passes everything else on unchanged.
		sendMessageFull(msgId,srcUser, dstUser, dstos, content, emojiId, emojih, emojiw, null, isFly);
	}

	public void sendMessageFull(int msgId, UserBase srcUser, UserBase dstUser, int dstos,
								String content, String emojiId, String emojih, String emojiw, EmotionBean emotion, int isFly)
			throws JSONException {
		// Both the sender and the global user info are required; otherwise the user gets a toast
		// and nothing is sent. dstUser and roomInfo are read without null checks, so they must be
		// non-null as well.
		if (srcUser == null || AppGlobals.userInfo == null) {
			ToastUtils2.showLongToast(AppGlobals.context, "聊天发送对象为空，请重新登录");
			return;
		}

		JSONObject json;
		// head
		json = new JSONObject();
		json.put("msghead", buildMsgHead(msgId));

		JSONObject bodyJson = new JSONObject();
		bodyJson.put("srcuid", srcUser.getUid());


		// The cached name path is attached only when the logged-in user is not in stealth mode and
		// names are cached.
		if (AppGlobals.userInfo != null && AppGlobals.userInfo.getStealthState() != 1){

            if (LiveMsgHelper.INSTANCE.getCachedNames() != null){

			    String chat_path = new Gson().toJson(LiveMsgHelper.INSTANCE.getCachedNames());
			    bodyJson.put("chat_path", new JSONArray(chat_path));

            }
		}
		bodyJson.put("loveTagStyle", LoveTagConfig.INSTANCE.getLoveTagValue());
		if (AppGlobals.userInfo != null){
			bodyJson.put("noble_badge", AppGlobals.userInfo.getNoble_badge());
		}

        // body
		String srcName = srcUser.getNickname();
		if (srcUser.getStealthState() == 1) {// 如果隐身
			srcName = "神秘人";
		}

		// src is always built from the logged-in user in AppGlobals, not from srcUser.
		JSONObject srcJsonData= buildSelfUserJson();
		//src
		if(srcJsonData!=null) {
			bodyJson.put("src", srcJsonData);
		}else{
			bodyJson.put("src", 0);
		}

		bodyJson.put("srcnickname", srcName);
		bodyJson.put("srclevel", ChatSender.getDisplayLevel(AppGlobals.userInfo,roomInfo));
		bodyJson.put("srcVipId", srcUser.getVipId());
		bodyJson.put("srcGuardId", roomInfo.getGuardId());
		bodyJson.put("srcGuardLevel", roomInfo.getGuardLevel());
		// AppGlobals.userInfo is non-null at this point, so this roomInfo value is replaced by
		// put("srcLoveLevel") a few lines below.
		bodyJson.put("srcLoveLevel", roomInfo.getLoveLevel());
		bodyJson.put("srcDan", srcUser.getDan());
		bodyJson.put("srcGrade", srcUser.getGrade());
		bodyJson.put("srcGradeStar", srcUser.getSrcGradeStar());
		if (AppGlobals.userInfo != null) {
			bodyJson.put("srcLoveTitle", AppGlobals.userInfo.getSrcLoveTitle());
			bodyJson.put("srcLoveBadge", AppGlobals.userInfo.getSrcLoveBadge());
			bodyJson.put("srcLoveLevel", AppGlobals.userInfo.getSrcLoveLevel());

			String accountId = AppGlobals.userInfo.getAccountid();
			// Example: "1234567" is sent, while "12345678" or an empty id leaves accountid out.
			if (!TextUtils.isEmpty(accountId) && accountId.length() >= 1 && accountId.length() <= 7) {
				bodyJson.put("accountid", accountId);
			}
		}

		// 是否全局飘屏
		bodyJson.put("isFly", isFly);
		 bodyJson.put("srcos",1);//1为Android手机
		bodyJson.put("dstuid", dstUser.getUid());
		// A destination uid of 0 means no target: dst becomes 0 and none of the dst* fields are
		// written.
		if (dstUser.getUid() != 0){
			JSONObject dstJsonData = null;
			String dstName = dstUser.getNickname();
			if (dstUser.getStealthState() == 1) {// 如果隐身
				dstName = "神秘人";
			}
			dstJsonData = buildUserJson(dstUser);
			if(dstJsonData!=null) {
				bodyJson.put("dst", dstJsonData);
			}else{
				bodyJson.put("dst", 0);
			}
			bodyJson.put("dstnickname", dstName);
			bodyJson.put("dstlevel", dstUser.getWealthlevel());
			bodyJson.put("dstVipId", dstUser.getVipId());
			bodyJson.put("dstGuardId", dstUser.getGuardId());
			bodyJson.put("dstGuardLevel", dstUser.getGuardLevel());
			bodyJson.put("dstLoveLevel", dstUser.getLoveLevel());
			bodyJson.put("dstDan", dstUser.getDan());
			bodyJson.put("dstGrade",dstUser.getGrade());
			bodyJson.put("dstGradeStar",dstUser.getDstGradeStar());
		}else{
			bodyJson.put("dst", 0);
		}

		// -1 leaves dstos out of the body.
		if (dstos != -1) {
			bodyJson.put("dstos", dstos);
		}
		bodyJson.put("content", content);
		if (!TextUtils.isEmpty(emojiId)) {
			bodyJson.put("emojiId", emojiId);
		}
		bodyJson.put("srcPictureCard", srcUser.getPictureState());
		// The emoji size is sent only when both height and width are present.
		if (!TextUtils.isEmpty(emojih) && !TextUtils.isEmpty(emojiw)) {
			bodyJson.put("emojih", emojih);
			bodyJson.put("emojiw", emojiw);
		}

		if (emotion != null) {
			bodyJson.put("emotionId", emotion.emotionId);
			bodyJson.put("emotionType", emotion.emotionType);
			bodyJson.put("emotionResult", emotion.emotionResult);
		}

		if(msgId == 3){
			bodyJson.put("isVipSeat", srcUser.getIsVipSeat());
		}

		json.put("msgbody", bodyJson);
		// 发送数据
		sendToServer(json);

		// Runs after the server copy has already been serialised, so only the local echo carries
		// msgid -33, which gets transmode 0 from buildMsgHead.
		if (msgId == 3 && srcUser.getUid() == AppGlobals.userInfo.getUid()) { // 给自己页面发送信息
			json.put("msghead", buildMsgHead(-33));
			sendToHandler(json);
		}

		ChatLogger.log("sendMessage ----- " + json);
	}

	public void sendMessageWithExtras(
			int msgId, UserBase srcUser, UserBase dstUser, int dstos,
			String content, HashMap<String, Object> extras
	) throws JSONException{
		// Same checks and body as sendMessageFull, without emoji, emotion or isFly fields.
		if (srcUser == null || AppGlobals.userInfo == null) {
			ToastUtils2.showLongToast(AppGlobals.context, "聊天发送对象为空，请重新登录");
			return;
		}

		JSONObject json;
		// head
		json = new JSONObject();
		json.put("msghead", buildMsgHead(msgId));

		JSONObject bodyJson = new JSONObject();
		bodyJson.put("srcuid", srcUser.getUid());


		if (AppGlobals.userInfo != null && AppGlobals.userInfo.getStealthState() != 1){

			if (LiveMsgHelper.INSTANCE.getCachedNames() != null){

				String chat_path = new Gson().toJson(LiveMsgHelper.INSTANCE.getCachedNames());
				bodyJson.put("chat_path", new JSONArray(chat_path));

			}
		}
		bodyJson.put("loveTagStyle", LoveTagConfig.INSTANCE.getLoveTagValue());
		if (AppGlobals.userInfo != null){
			bodyJson.put("noble_badge", AppGlobals.userInfo.getNoble_badge());
		}

		// body
		String srcName = srcUser.getNickname();
		if (srcUser.getStealthState() == 1) {// 如果隐身
			srcName = "神秘人";
		}

		JSONObject srcJsonData= buildSelfUserJson();
		//src
		if(srcJsonData!=null) {
			bodyJson.put("src", srcJsonData);
		}else{
			bodyJson.put("src", 0);
		}

		bodyJson.put("srcnickname", srcName);
		bodyJson.put("srclevel", ChatSender.getDisplayLevel(AppGlobals.userInfo,roomInfo));
		bodyJson.put("srcVipId", srcUser.getVipId());
		bodyJson.put("srcGuardId", roomInfo.getGuardId());
		bodyJson.put("srcGuardLevel", roomInfo.getGuardLevel());
		bodyJson.put("srcLoveLevel", roomInfo.getLoveLevel());
		bodyJson.put("srcDan", srcUser.getDan());
		bodyJson.put("srcGrade", srcUser.getGrade());
		bodyJson.put("srcGradeStar", srcUser.getSrcGradeStar());
		if (AppGlobals.userInfo != null) {
			bodyJson.put("srcLoveTitle", AppGlobals.userInfo.getSrcLoveTitle());
			bodyJson.put("srcLoveBadge", AppGlobals.userInfo.getSrcLoveBadge());
			bodyJson.put("srcLoveLevel", AppGlobals.userInfo.getSrcLoveLevel());

			String accountId = AppGlobals.userInfo.getAccountid();
			if (!TextUtils.isEmpty(accountId) && accountId.length() >= 1 && accountId.length() <= 7) {
				bodyJson.put("accountid", accountId);
			}
		}
		bodyJson.put("srcos",1);//1为Android手机
		bodyJson.put("dstuid", dstUser.getUid());
		if (dstUser.getUid() != 0){
			JSONObject dstJsonData = null;
			String dstName = dstUser.getNickname();
			if (dstUser.getStealthState() == 1) {// 如果隐身
				dstName = "神秘人";
			}
			dstJsonData = buildUserJson(dstUser);
			if(dstJsonData!=null) {
				bodyJson.put("dst", dstJsonData);
			}else{
				bodyJson.put("dst", 0);
			}
			bodyJson.put("dstnickname", dstName);
			bodyJson.put("dstlevel", dstUser.getWealthlevel());
			bodyJson.put("dstVipId", dstUser.getVipId());
			bodyJson.put("dstGuardId", dstUser.getGuardId());
			bodyJson.put("dstGuardLevel", dstUser.getGuardLevel());
			bodyJson.put("dstLoveLevel", dstUser.getLoveLevel());
			bodyJson.put("dstDan", dstUser.getDan());
			bodyJson.put("dstGrade",dstUser.getGrade());
			bodyJson.put("dstGradeStar",dstUser.getDstGradeStar());
		}else{
			bodyJson.put("dst", 0);
		}

		if (dstos != -1) {
			bodyJson.put("dstos", dstos);
		}
		bodyJson.put("content", content);
		bodyJson.put("srcPictureCard", srcUser.getPictureState());

		if(msgId == 3){
			bodyJson.put("isVipSeat", srcUser.getIsVipSeat());
		}

		// Extras are added last, so a key that repeats an earlier field overwrites it. Entries
		// with a null key or value are skipped.
		if (extras != null && extras.size() > 0){
			Set<Map.Entry<String, Object>> entrySet = extras.entrySet();
			for (Map.Entry<String, Object> entry : entrySet){
				if (entry.getKey() != null && entry.getValue() != null){
					bodyJson.put(entry.getKey(), entry.getValue());
				}
			}
		}


		json.put("msgbody", bodyJson);
		// 发送数据
		sendToServer(json);

		// As in sendMessageFull, a broadcast by the logged-in user is echoed to the local handler
		// under msgid -33.
		if (msgId == 3 && srcUser.getUid() == AppGlobals.userInfo.getUid()) { // 给自己页面发送信息
			json.put("msghead", buildMsgHead(-33));
			sendToHandler(json);
		}

		ChatLogger.log("sendMessage ----- " + json);
	}

	/**
	 * 发送生成的json给后台
	 * @param msgid
	 * @throws JSONException
	 */
	public void sendSimpleMessage(int msgid) throws JSONException {
		// Sends only a head and an empty body; the heartbeat uses it with msgid 7.
		JSONObject json = new JSONObject();
		// head
		json.put("msghead", buildMsgHead(msgid));
		// body
		JSONObject bodyJson = new JSONObject();
		json.put("msgbody", bodyJson);
		sendToServer(json);
	}

	public void simulateGiftMessage() {
		// Feeds a fixed JSON with msgid 8 in its head straight to the UI handler through the same
		// what 80000 path, with no server involved.
		if(handler!=null){
			Message msg = handler.obtainMessage();
			msg.what = 80000;
			String strFromJson = "{\"msghead\":{\"msgid\":8,\"uid\":\"12007352\",\"rid\":70006479,\"transmode\":1},\"msgbody\":{\"srcnickname\":\"\\u795e\\u79d8\\u4eba\",\"srcheadimage\":\"https:\\/\\/img0.cdn.example\\/public\\/img\\/avatar\\/user_pho1.jpg\",\"srcuid\":\"12007352\",\"srcidentity\":\"2\",\"dstuid\":12006153,\"dstnickname\":\"\\u54c8\\u54c8\\u54c8\",\"dstidentity\":\"2\",\"giftname\":\"\\u7206\\u706f\",\"giftcount\":1,\"giftprice\":\"10000\",\"issvg\":1,\"gid\":\"2000607\",\"restype\":\"2\",\"srcwealth\":\"13377500\",\"srccredit\":\"215882000\",\"dstcredit\":\"2289045687\",\"dstwealth\":\"8282154394\",\"group\":0,\"isGroup\":0,\"streamerId\":0,\"streamerNum\":1,\"hotprice\":\"10000\",\"isrunway\":true,\"userdrawid\":0,\"msg\":\"\",\"srcdan\":0,\"srcgrade\":0,\"srcGradeStar\":0,\"dstdan\":3,\"dstgrade\":2,\"dstGradeStar\":3,\"srcPictureCard\":0,\"dstPictureCard\":0,\"srcVipId\":0,\"srcGuardId\":0,\"srcGuardLevel\":0,\"srcLoveBadge\":0,\"srcLoveLevel\":0,\"srcLoveTitle\":\"\",\"dstVipId\":\"800003\",\"dstGuardId\":0,\"dstGuardLevel\":0,\"dstLoveLevel\":0,\"src\":{\"user\":{\"managerlevel\":0,\"star\":0,\"accountid\":\"40051215\",\"badge\":[],\"badgeNew\":[{\"id\":\"20200618002\"}],\"stealthCard\":1}},\"dst\":{\"user\":{\"managerlevel\":2,\"star\":0,\"accountid\":\"521\",\"badge\":[],\"badgeNew\":[],\"stealthCard\":0}}}}";

			msg.obj = strFromJson;
			handler.sendMessage(msg);
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
		// Also updates the live pipeline's handler, so incoming messages reach the new receiver
		// without a reconnect.
		if(dispatchHandler!=null){
			dispatchHandler.setHandler(handler);
		}
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * 开启心跳定时器
	 */
	public void startKeepAlive() {
		// Disposes any earlier timer first, so repeated calls never leave two heartbeats running.
		stopKeepAlive();
		// The first tick comes after one full interval: started at 0 s, msgid 7 is sent at 30 s,
		// 60 s and so on, always on the main thread.
		keepAliveTimer = Observable.interval(heartbeatInterval, heartbeatInterval, TimeUnit.MILLISECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(Long aLong) {
						LogUtil2.debug("startkeepAlive timer");
						try{
							sendSimpleMessage(7);
						} catch (JSONException je) {
							je.printStackTrace();
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
						throwable.printStackTrace();
					}
				});
	}

	/**
	 * 结束心跳
	 */
	public void stopKeepAlive(){
		// The field is not cleared; the isDisposed check makes repeated calls harmless.
		if (keepAliveTimer != null && !keepAliveTimer.isDisposed()){
			keepAliveTimer.dispose();
		}
	}
}
