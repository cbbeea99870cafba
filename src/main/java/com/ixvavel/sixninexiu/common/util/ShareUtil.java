/*
 * Builds and sends shares of live rooms, short videos, advertisements, images and text through the
 * share SDK's ShareAction. The two dialog methods show a bottom sheet whose grid lists target type
 * strings; a tap maps the string to a SHARE_MEDIA and calls shareRoom or shareAdvertisement. The
 * static fields shareSource, shareRoomId and shareVideoId are written by an entry point just
 * before it calls share() or open(), and ShareListener reads them later to report a room or video
 * share to the server. Because of this, room and video entry points set the source, and
 * advertisement and phone-live entry points reset it to 0. Most public entry points first check
 * ZalvoTiaApplication.pendingCount and stop with a maintenance toast when it equals 1.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.ShareGridAdapter;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.NativeVideo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.ShareAdvertise;
import com.ixvavel.sixninexiu.bean.SharePhoneLive;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.view.ShareAlerDialog;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class ShareUtil {

	/**
	 * Platforms, in display order, for the SDK's own share board opened by
	 * shareAdvertiseWithCallback; the custom dialogs in this class use string type lists instead.
	 */
	static final SHARE_MEDIA[] DISPLAY_MEDIA_LIST = new SHARE_MEDIA[] {
			SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
			SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE };
	/**
	 * Type keys held in the dialog grids' lists and sent as the shareType value of the room follow
	 * report. The click handlers compare them with equals, so a list entry whose type is not one
	 * of the five platform keys only dismisses the dialog.
	 */
	public static final String WECHAT_FRIEND_TYPE = "wx_frend";
	public static final String WECHAT_CIRCLE_TYPE = "wx_circle";
	public static final String QQ_FRIEND_TYPE = "qq_frend";
	public static final String QQ_ZONE_TYPE = "qq_zone";
	public static final String WEIBO_TYPE = "wb";
	public static final String NS_FRIEND_TYPE = "ns_friend";
	public static final String DOWN_PHOTO_TYPE = "down_photo";

	/**
	 * Shows the room share sheet for the given type list. Each grid position k is dispatched as
	 * list.get(k) to shareRoom with the matching platform, so the list order must match what
	 * ShareGridAdapter displays.
	 */
	private static void showRoomShareDialog(final Activity activity,
			final RoomInfo info, final List<String> list) {
		final AlertDialog shareDialog = new ShareAlerDialog(activity,
				R.style.share_dialog);
		shareDialog.show();
		// The width is the shorter screen side, so the sheet does not span the long edge in
		// landscape. The height is 190.5 dp converted to pixels.
		shareDialog.getWindow().setLayout(
				AppGlobals.getScreenMinSide(activity),
				AppUtils.dpToPxOrDefault(activity, 190.5f));
		// Touching outside closes the sheet without sharing.
		shareDialog.setCanceledOnTouchOutside(true);
		Window window = shareDialog.getWindow();
		// The layout is inflated without a parent and set as the window's content only after
		// show(), so the sizing, gravity and animation act on the dialog window that is already
		// shown.
		View dialogView = LayoutInflater.from(activity).inflate(
				R.layout.ns_share_dialog, null);
		window.setGravity(Gravity.BOTTOM);
		window.setContentView(dialogView);
		window.setWindowAnimations(R.style.bottomAnimation);
		GridView gvShare = (GridView) dialogView.findViewById(R.id.gv_share);
		// This text view only closes the dialog and acts as the sheet's cancel button.
		TextView cache = (TextView) dialogView.findViewById(R.id.tv_share_cache);
		gvShare.setAdapter(new ShareGridAdapter(activity, list));
		gvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (shareDialog != null) {
					shareDialog.dismiss();
				}
				// Example: with the list built by showRoomShareDialogAll, position 2 is
				// WEIBO_TYPE, which leads to shareRoom with SHARE_MEDIA.SINA.
				String shareTpye = list.get(position);
				if (WECHAT_FRIEND_TYPE.equals(shareTpye)) {
					shareRoom(activity, SHARE_MEDIA.WEIXIN, info);
				} else if (WECHAT_CIRCLE_TYPE.equals(shareTpye)) {
					shareRoom(activity, SHARE_MEDIA.WEIXIN_CIRCLE, info);
				} else if (QQ_FRIEND_TYPE.equals(shareTpye)) {
					shareRoom(activity, SHARE_MEDIA.QQ, info);
				} else if (QQ_ZONE_TYPE.equals(shareTpye)) {
					shareRoom(activity, SHARE_MEDIA.QZONE, info);
				} else if (WEIBO_TYPE.equals(shareTpye)) {
					shareRoom(activity, SHARE_MEDIA.SINA, info);
				}
			}
		});
		cache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (shareDialog != null) {
					shareDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Builds the same bottom sheet as the room dialog but dispatches to shareAdvertisement. When
	 * the list is null or empty, no adapter or listeners are attached, so the sheet is empty and
	 * can be closed only by touching outside it.
	 */
	private static void showAdvertiseShareDialog(final Activity activity,
			final ShareAdvertise advertise, final List<String> list) {
		final AlertDialog shareDialog = new ShareAlerDialog(activity,
				R.style.share_dialog);
		shareDialog.show();
		shareDialog.getWindow().setLayout(
				AppGlobals.getScreenMinSide(activity),
				AppUtils.dpToPxOrDefault(activity, 190.5f));
		shareDialog.setCanceledOnTouchOutside(true);
		Window window = shareDialog.getWindow();
		View dialogView = LayoutInflater.from(activity).inflate(
				R.layout.ns_share_dialog, null);
		window.setGravity(Gravity.BOTTOM);
		window.setContentView(dialogView);
		window.setWindowAnimations(R.style.bottomAnimation);
		GridView gvShare = (GridView) dialogView.findViewById(R.id.gv_share);
		if (list != null && list.size() > 0) {
			// With fewer than five entries, the column count equals the entry count so the items
			// fill the width; for example, the four types from shareAdvertise give four columns.
			// With five or more entries, the column count set in the layout applies.
			if (list.size() < 5) {
				gvShare.setNumColumns(list.size());
			}
			TextView cache = (TextView) dialogView
					.findViewById(R.id.tv_share_cache);
			gvShare.setAdapter(new ShareGridAdapter(activity, list));
			gvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (shareDialog != null) {
						shareDialog.dismiss();
					}
					String shareTpye = list.get(position);
					if (WECHAT_FRIEND_TYPE.equals(shareTpye)) {
						shareAdvertisement(activity, SHARE_MEDIA.WEIXIN,
								advertise);
					} else if (WECHAT_CIRCLE_TYPE.equals(shareTpye)) {
						shareAdvertisement(activity, SHARE_MEDIA.WEIXIN_CIRCLE,
								advertise);
					} else if (QQ_FRIEND_TYPE.equals(shareTpye)) {
						shareAdvertisement(activity, SHARE_MEDIA.QQ, advertise);
					} else if (QQ_ZONE_TYPE.equals(shareTpye)) {
						shareAdvertisement(activity, SHARE_MEDIA.QZONE,
								advertise);
					} else if (WEIBO_TYPE.equals(shareTpye)) {
						shareAdvertisement(activity, SHARE_MEDIA.SINA,
								advertise);
					}
				}
			});
			cache.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (shareDialog != null) {
						shareDialog.dismiss();
					}
				}
			});
		}
	}

	/**
	 * SDK callback used by shareVideo, shareAdvertiseWithCallback, shareAdvertisement, shareBitmap
	 * and the room entry points. It shows a toast, reports the share by the static shareSource,
	 * and optionally notifies a ShareCallback. The callback is held through a SoftReference, so
	 * the listener does not keep the caller strongly reachable; if the referent has been cleared,
	 * the caller is simply not notified.
	 */
	static class ShareListener implements UMShareListener {
		private SoftReference<ShareCallback> callbackRef;
		/**
		 * Set only by shareAdvertisement. It is used to detect the ceremony honour page so the
		 * year-treasure activity endpoint can be called.
		 */
		public String shareUrl;

		/**
		 * Leaves callbackRef null, so the listener only shows toasts and sends reports.
		 */
		public ShareListener() {
		}

		public ShareListener(ShareCallback callback) {
			callbackRef = new SoftReference<ShareCallback>(callback);
		}

		// 取消时同样按分享成功处理
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastUtil2.showShort("分享成功啦");
			// The honour-activity call happens only when the shared URL contains that page path
			// and a user is logged in (AppGlobals.userInfo not null).
			if(!TextUtils.isEmpty(shareUrl) && shareUrl.contains("/mActive/index.html#/ceremony/honour")){
				if (AppGlobals.userInfo != null) {
					HttpHelper.Companion.getInstance().shareYearTreasureActivity();
				}
			}
			// shareSource is static and written by whichever entry point ran last, so the report
			// follows the latest share start; a value of 0 sends no report.
			if (shareSource == SHARE_SOURCE_ROOM) {
				reportFollowShare(platform);
			} else if (shareSource == SHARE_SOURCE_VIDEO) {
				reportVideoShareDone();
			}
			// The caller gets onComplete here as well; nothing in this class calls onCancel2.
			if(callbackRef != null && callbackRef.get() != null){
				callbackRef.get().onComplete();
			}
		}
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ToastUtil2.showShort("分享失败啦，请重试");
			if(callbackRef != null && callbackRef.get() != null){
				callbackRef.get().onFailure4();
			}
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			ToastUtil2.showShort("分享成功啦");
			// Same steps as onCancel: toast, optional honour-activity call, report by source, then
			// onComplete.
			if(!TextUtils.isEmpty(shareUrl) && shareUrl.contains("/mActive/index.html#/ceremony/honour")){
				if (AppGlobals.userInfo != null) {
					HttpHelper.Companion.getInstance().shareYearTreasureActivity();
				}
			}
			if (shareSource == SHARE_SOURCE_ROOM) {
				reportFollowShare(platform);
			} else if (shareSource == SHARE_SOURCE_VIDEO) {
				reportVideoShareDone();
			}
			if(callbackRef != null && callbackRef.get() != null){
				callbackRef.get().onComplete();
			}
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}
	}
	/**
	 * Room id of the latest room share, kept as a string. reportFollowShare sends it as rid and
	 * skips the report when it is empty. Only a successful report clears it.
	 */
	public static String shareRoomId = "";

	/**
	 * Maps the platform back to its type key and reports the room share. Any platform not listed
	 * here keeps the WECHAT_FRIEND_TYPE default. Example: SHARE_MEDIA.QZONE with shareRoomId "123"
	 * sends rid=123 and shareType=qq_zone.
	 */
	private static void reportFollowShare(SHARE_MEDIA mshareMedia) {
		if (!TextUtils.isEmpty(shareRoomId)) {
			ApiHttpClient http = ApiHttpClient.getInstance();
			NSRequestParams params = new NSRequestParams();
			params.put("rid", shareRoomId);
			String shareType = WECHAT_FRIEND_TYPE;
			if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(mshareMedia)) {
				shareType = WECHAT_CIRCLE_TYPE;
			} else if (SHARE_MEDIA.WEIXIN.equals(mshareMedia)) {
				shareType = WECHAT_FRIEND_TYPE;
			}else if (SHARE_MEDIA.SINA.equals(mshareMedia)) {
				shareType = WEIBO_TYPE;
			} else if (SHARE_MEDIA.QQ.equals(mshareMedia)) {
				shareType = QQ_FRIEND_TYPE;
			} else if (SHARE_MEDIA.QZONE.equals(mshareMedia)) {
				shareType = QQ_ZONE_TYPE;
			}
			// The shareType is sent together with rid as GET parameters.
			params.put("shareType", shareType);
			http.getWithParams("https://api.liveshow.example/channel/follow/shareSock",
					params, new JsonHttpResponseHandler<BaseResultInfo>() {
						@Override
						public void onFailure(int resultCode, String resultMessage) {
						}

						@Override
						public void onSuccess(int resultCode, String rawJsonData,
								String resultMessage, BaseResultInfo resultObject) {
							LogUtil2.error("FOLLOW_SHARESOCK req onSuccess");
							// The id is cleared only on success. After a failure it stays set, so
							// a later room-source result sends it again unless a room entry point
							// overwrites it first.
							shareRoomId = "";
						}
					});
		}
	}

	/**
	 * 根据媒体类型分享视频
	 * 
	 * @param activity
	 * @param type
	 * @param video
	 */
	public static void shareVideo(Activity activity, int type,
			NativeVideo video) {
		// Maintenance gate: when pendingCount is 1, only a toast is shown and nothing is shared.
		if (ZalvoTiaApplication.pendingCount == 1) {
			ToastUtil2.showShort("分享功能维护中");// --现在维护中给予用户提示
			return;
		}
		// The source and video id are set before share() so that ShareListener reports this video
		// on result or cancel.
		shareSource = SHARE_SOURCE_VIDEO;
		shareVideoId = video.getVideoid() + "";
		// QQ is the fallback, so MEDIA_NONE, MEDIA_INVALID or any unknown code shares to QQ.
		SHARE_MEDIA smedia = SHARE_MEDIA.QQ;
		switch (type) {
		case MEDIA_QQ:
			smedia = SHARE_MEDIA.QQ;
			break;
		case MEDIA_WEIXIN:
			smedia = SHARE_MEDIA.WEIXIN;
			break;
		case MEDIA_WEIXIN_CIRCLE:
			smedia = SHARE_MEDIA.WEIXIN_CIRCLE;
			break;
		case MEDIA_QZONE:
			smedia = SHARE_MEDIA.QZONE;
			break;
		case MEDIA_SINA:
			smedia = SHARE_MEDIA.SINA;
			break;
		default:
			break;
		}
		ShareListener listener = new ShareListener();
		// The title and description come from string resources rather than the video's own fields;
		// only the URL and image come from the video.
		new ShareAction(activity).setPlatform(smedia)
				.withMedia(
						buildWebMedia(video.getUrl(),
								activity.getString(R.string.app_release_short_video),
								activity.getString(R.string.app_release_short_video3),
								new UMImage(activity, !TextUtils.isEmpty(video.getImage()) ? video.getImage() : "")))
				.setCallback(listener).share();
	}

	/** Same as shareAdvertise (the web page's share button). */
	public static void share(final Activity activity, ShareAdvertise advertise) {
		// Opens the four-platform advertisement sheet through shareAdvertise.
		shareAdvertise(activity, advertise);
	}

	public static void shareAdvertise(final Activity activity,
			ShareAdvertise advertise) {
		if (ZalvoTiaApplication.pendingCount == 1) {
			ToastUtil2.showShort("分享功能维护中");// --现在维护中给予用户提示
			return;
		}
		// Four types without Weibo, so the sheet lays them out in four columns.
		List<String> list = new ArrayList<String>();
		list.add(ShareUtil.WECHAT_FRIEND_TYPE);
		list.add(ShareUtil.WECHAT_CIRCLE_TYPE);
		list.add(ShareUtil.QQ_FRIEND_TYPE);
		list.add(ShareUtil.QQ_ZONE_TYPE);
		showAdvertiseShareDialog(activity, advertise, list);
	}

	public static void shareAdvertiseAll(Activity activity,
			ShareAdvertise advertise) {
		if (ZalvoTiaApplication.pendingCount == 1) {
			ToastUtil2.showShort("分享功能维护中");// --现在维护中给予用户提示
			return;
		}
		// Uses the SDK board with no ShareCallback.
		shareAdvertiseWithCallback(activity, advertise, null);
	}

	/**
	 * 打开分享面板分享广告，缺省的标题、内容和链接会先补全
	 */
	public static void shareAdvertiseWithCallback(Activity activity,
			ShareAdvertise advertise, ShareCallback callback) {
		// Source 0 means ShareListener sends neither a room nor a video report for this share.
		shareSource = 0;
		Bitmap defaultLogo = BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.share_logo);
		// The thumbnail is loaded from the URL when one is given, and falls back to the bundled
		// logo when the URL is empty or loading returns null.
		Bitmap thumb = !TextUtils.isEmpty(advertise.getThumbUrl())
				? loadBitmapOrDefault(activity, advertise.getThumbUrl(), defaultLogo)
				: defaultLogo;
		UMImage shareImage = new UMImage(activity, thumb);
		ShareListener listener = new ShareListener(callback);
		// The defaults are written into the caller's advertise object, so the caller sees the
		// filled title, content and URL after this call.
		if (TextUtils.isEmpty(advertise.getShareTitle())) {
			advertise.setShareTitle(activity.getString(R.string.app_name));
		}
		if (TextUtils.isEmpty(advertise.getShareContent())) {
			advertise.setShareContent("一大波美女想要跟你视频，速来直播间相见。");
		}
		if (TextUtils.isEmpty(advertise.getShareUrl())) {
			// A missing link falls back to the web URL from the server config.
			advertise.setShareUrl(ServerConfigManager.Companion.getInstance()
					.getServerConfig().getWebUrl());
		}
		// open() shows the SDK board with DISPLAY_MEDIA_LIST and lets the user pick the platform.
		// listener.shareUrl is not set on this path, so the honour-activity check never matches.
		new ShareAction(activity).setDisplayList(DISPLAY_MEDIA_LIST)
				.withMedia(
						buildWebMedia(advertise.getShareUrl(),
								advertise.getShareTitle(),
								advertise.getShareContent(), shareImage))
				.setCallback(listener).open();
	}

	/**
	 * 读取链接对应的位图，读取不到时返回默认位图
	 */
	public static Bitmap loadBitmapOrDefault(Context context, String url,
			Bitmap defaultBitmap) {
		// Returns defaultBitmap, which may itself be null, whenever BitmapUtil yields null.
		Bitmap bitmap = BitmapUtil.loadBitmap(context, url);
		return bitmap != null ? bitmap : defaultBitmap;
	}

	/**
	 * Uses the caller's listener, so no toasts or server reports come from ShareListener. The
	 * source is still reset to 0.
	 */
	public static void sharePhoneLive(Activity activity, SHARE_MEDIA smedia,
			SharePhoneLive live, UMShareListener listener) {
		if (ZalvoTiaApplication.pendingCount == 1) {
			ToastUtil2.showShort("分享功能维护中");// --现在维护中给予用户提示
			return;
		}
		shareSource = 0;
		new ShareAction(activity).setPlatform(smedia)
				.withMedia(
						buildWebMedia(live.getShareUrl(),
								live.getShareTitle(),
								live.getShareContent(),
								new UMImage(activity, live.getThumbUrl())))
				.setCallback(listener).share();
	}

	/**
	 * 根据媒体类型分享广告
	 * 
	 * @param activity
	 * @param smedia
	 * @param advertise
	 */
	public static void shareAdvertisement(Activity activity,
			SHARE_MEDIA smedia, ShareAdvertise advertise) {
		// Shares an advertisement to one chosen platform, with no maintenance gate. The title
		// falls back to the app name.
		shareSource = 0;
		String shareTitle = activity.getString(R.string.app_name);
		if (advertise != null
				&& !TextUtils.isEmpty(advertise.getShareTitle())) {
			shareTitle = advertise.getShareTitle();
		}
		String shareContent;
		// The content falls back to the ad's title, then to shareTitle. Example: empty content
		// with title "T" gives "T"; empty content and empty title give the app name.
		if (!TextUtils.isEmpty(advertise.getShareContent())) {
			shareContent = advertise.getShareContent();
		} else if (!TextUtils.isEmpty(advertise.getShareTitle())) {
			shareContent = advertise.getShareTitle();
		} else {
			shareContent = shareTitle;
		}
		ShareListener listener = new ShareListener();
		// Passing the URL lets ShareListener detect the ceremony honour page.
		listener.shareUrl = advertise.getShareUrl();
		UMImage shareImage = new UMImage(activity, BitmapFactory
				.decodeResource(activity.getResources(), R.drawable.share_logo));
		// WEIXIN_CIRCLE gets only the web media. Other platforms also get shareContent as text
		// alongside it.
		if (smedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
			new ShareAction(activity)
					.setPlatform(smedia)
					.setCallback(listener)
					.withMedia(
							buildWebMedia(advertise.getShareUrl(), shareTitle,
									shareContent, shareImage)).share();
		} else {
			new ShareAction(activity).setPlatform(smedia).setCallback(listener)
					.withText(shareContent)
					.withMedia(
							buildWebMedia(advertise.getShareUrl(), shareTitle,
									shareContent, shareImage)).share();
		}
	}

	/**
	 * 根据媒体类型分享位图
	 * 
	 * @param activity
	 * @param smedia
	 * @param bitmap
	 */
	public static void shareBitmap(Activity activity, SHARE_MEDIA smedia,
			Bitmap bitmap) {
		if (ZalvoTiaApplication.pendingCount == 1) {
			ToastUtil2.showShort("分享功能维护中");// --现在维护中给予用户提示
			return;
		}
		// A null bitmap ends with a failure toast and no share.
		if (bitmap == null) {
			ToastHelper.showLongToast(AppGlobals.context, "分享失败");
			return;
		}
		// The image is sent as PNG; after these assignments compressStyle ends as QUALITY.
		UMImage shareImage = new UMImage(activity, bitmap);
		shareImage.compressStyle = UMImage.CompressStyle.SCALE;
		shareImage.compressStyle = UMImage.CompressStyle.QUALITY;
		shareImage.compressFormat = Bitmap.CompressFormat.PNG;
		ShareListener listener = new ShareListener();
		new ShareAction(activity).setPlatform(smedia).withMedia(shareImage)
				.setCallback(listener).share();
	}

	/**
	 * 根据媒体类型分享位图，结果由调用方的监听处理
	 * 
	 * @param activity
	 * @param smedia
	 * @param bitmap
	 * @param umShareListener
	 */
	public static void shareBitmapWithListener(Activity activity,
			SHARE_MEDIA smedia, Bitmap bitmap, UMShareListener umShareListener) {
		// Same as shareBitmap, but results go to the caller's listener, so ShareListener's toasts
		// and reports do not run.
		if (ZalvoTiaApplication.pendingCount == 1) {
			ToastUtil2.showShort("分享功能维护中");// --现在维护中给予用户提示
			return;
		}
		if (bitmap == null) {
			ToastHelper.showLongToast(AppGlobals.context, "分享失败");
			return;
		}
		UMImage shareImage = new UMImage(activity, bitmap);
		shareImage.compressStyle = UMImage.CompressStyle.SCALE;
		shareImage.compressStyle = UMImage.CompressStyle.QUALITY;
		shareImage.compressFormat = Bitmap.CompressFormat.PNG;
		new ShareAction(activity).setPlatform(smedia).withMedia(shareImage)
				.setCallback(umShareListener).share();
	}

	public static void shareImageUrl(Activity activity, SHARE_MEDIA smedia,
			String url, UMShareListener umShareListener) {
		if (ZalvoTiaApplication.pendingCount == 1) {
			ToastUtil2.showShort("分享功能维护中");// --现在维护中给予用户提示
			return;
		}
		// Only null is rejected; an empty string still goes to UMImage.
		if (url == null) {
			ToastHelper.showLongToast(AppGlobals.context, "分享失败");
			return;
		}
		UMImage shareImage = new UMImage(activity, url);
		shareImage.compressStyle = UMImage.CompressStyle.SCALE;
		shareImage.compressStyle = UMImage.CompressStyle.QUALITY;
		shareImage.compressFormat = Bitmap.CompressFormat.PNG;
		new ShareAction(activity).setPlatform(smedia).withMedia(shareImage)
				.setCallback(umShareListener).share();
	}

	/**
	 * Unlike the other bitmap shares, only SCALE is set as the compress style, and the format is
	 * PNG.
	 */
	public static void shareBitmapScaled(Activity activity,
			SHARE_MEDIA shareMeida, Bitmap bitmap, UMShareListener umShareListener) {
		if (ZalvoTiaApplication.pendingCount == 1) {
			ToastUtil2.showShort("分享功能维护中");// --现在维护中给予用户提示
			return;
		}
		if (bitmap == null) {
			ToastHelper.showLongToast(AppGlobals.context, "分享失败");
			return;
		}
		UMImage shareImage = new UMImage(activity, bitmap);
		shareImage.compressStyle = UMImage.CompressStyle.SCALE;
		shareImage.compressFormat = Bitmap.CompressFormat.PNG;
		new ShareAction(activity).setPlatform(shareMeida).withMedia(shareImage)
				.setCallback(umShareListener).share();
	}

	public static void shareText(Activity activity, SHARE_MEDIA smedia,
			String text, UMShareListener umShareListener) {
		if (ZalvoTiaApplication.pendingCount == 1) {
			ToastUtil2.showShort("分享功能维护中");// --现在维护中给予用户提示
			return;
		}
		// Only null is rejected; an empty text is still shared.
		if (text == null) {
			ToastHelper.showLongToast(AppGlobals.context, "分享失败");
			return;
		}
		new ShareAction(activity).setPlatform(smedia).withText(text)
				.setCallback(umShareListener).share();
	}

	public static void showRoomShareDialogAll(RoomInfo info, Activity activity) {
		if (ZalvoTiaApplication.pendingCount == 1) {
			ToastUtil2.showShort("分享功能维护中");// --现在维护中给予用户提示
			return;
		}
		// Five types in grid order; with five entries the layout's own column count is kept.
		List<String> list = new ArrayList<String>();
		list.add(ShareUtil.WECHAT_FRIEND_TYPE);
		list.add(ShareUtil.WECHAT_CIRCLE_TYPE);
		list.add(ShareUtil.WEIBO_TYPE);
		list.add(ShareUtil.QQ_FRIEND_TYPE);
		list.add(ShareUtil.QQ_ZONE_TYPE);
		showRoomShareDialog(activity, info, list);
	}

	static void reportVideoShareDone() {
		reportVideoShare();
	}

	/**
	 * Reports the video share with videoid and the app channel. shareVideoId is cleared on both
	 * failure and success, so each share is reported at most once.
	 */
	private static void reportVideoShare() {
		ApiHttpClient http = ApiHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("videoid", shareVideoId);
		params.put("channel", AppGlobals.channel);
		http.getWithParams(
				"https://api.liveshow.example/dynamic/videoshort/statisticShare",
				params, new JsonHttpResponseHandler<BaseResultInfo>() {
					@Override
					public void onFailure(int resultCode, String resultMessage) {
						LogUtil2.error("FOLLOW_SHARESOCK req onFailure");
						shareVideoId = "";
					}

					@Override
					public void onSuccess(int resultCode, String rawJsonData, String resultMessage,
							BaseResultInfo resultObject) {
						LogUtil2.error("FOLLOW_SHARESOCK req onSuccess");
						shareVideoId = "";
					}
				});
	}

	/**
	 * Id of the latest video share as a string, set by shareVideo and shareVideoByType.
	 */
	public static String shareVideoId = "";
	/**
	 * 0 means no report, SHARE_SOURCE_ROOM means a room report and SHARE_SOURCE_VIDEO means a
	 * video report; ShareListener reads it when a result or cancel arrives.
	 */
	public static int shareSource;
	/**
	 * Integer platform codes accepted by shareVideo, shareVideoByType and shareRoomByType.
	 * MEDIA_INVALID and MEDIA_NONE have no case in those switches and take each method's default
	 * platform.
	 */
	public static final int MEDIA_INVALID = -1;
	public static final int MEDIA_NONE = 0;
	public static final int MEDIA_QQ = 1;
	public static final int MEDIA_WEIXIN = 2;
	public static final int MEDIA_WEIXIN_CIRCLE = 3;
	public static final int MEDIA_QZONE = 4;
	public static final int MEDIA_SINA = 5;
	public static final int SHARE_SOURCE_ROOM = 1;
	public static final int SHARE_SOURCE_VIDEO = 2;
	public interface UrlProvider{
		void getUrl();
	}

	/**
	 * 分享直播间
	 * @param rInfo
	 */
	public static void shareRoom(Activity activity,SHARE_MEDIA smedia,RoomInfo rInfo){
		// Shares a room to one platform with no maintenance gate. The source and room id are set
		// before any check on rInfo.getShare(), so they change even when nothing is shared.
		shareSource = SHARE_SOURCE_ROOM;
		String shareTitle = "";
		if (activity != null) {
			shareTitle = activity.getString(R.string.app_name);
		}
		// rInfo must be non-null; it is dereferenced here without a check.
		shareRoomId = rInfo.getRid() + "";
		if (rInfo.getShare() != null
				&& !TextUtils.isEmpty(rInfo.getShare().getTitle())) {
			shareTitle = rInfo.getShare().getTitle();
		}
		// The default content is the host's nickname followed by a fixed phrase; the share
		// config's content replaces it when that is non-empty.
		String shareContent = rInfo.getNickname() + "正在直播，快来看看我吧！";
		if (rInfo.getShare() != null
				&& !TextUtils.isEmpty(rInfo.getShare().getContent())) {
			shareContent = rInfo.getShare().getContent();
		}
		ShareListener listener = new ShareListener();
		// Without a share config nothing is sent.
		if(rInfo.getShare() != null){
			UMImage shareImage;
			// Image priority: the phone hall poster, then the share config image, then the host's
			// head image.
			if(!TextUtils.isEmpty(rInfo.getPhonehallposter())){
				shareImage = new UMImage(activity,rInfo.getPhonehallposter());
			}else {
				if (rInfo.getShare() != null && !TextUtils.isEmpty(rInfo.getShare().getImage())) {
					shareImage = new UMImage(activity, rInfo.getShare().getImage());
				} else {
					shareImage = new UMImage(activity, rInfo.getHeadimage());
				}
			}
			shareImage.setTitle(shareTitle);
			// When the mini-program toggle is 1 and the target is WEIXIN, a mini-program card is
			// sent instead of a web link. Its path carries the room id and the sharer's uid, which
			// is empty when logged out; for example, rid 123 and uid 456 give
			// share=1&rid=123&shareuid=456.
			int open = AppConfigStore.getInstance().getGlobalToggleShareWxMiniProgram();
			if(smedia== SHARE_MEDIA.WEIXIN && open == 1){
				String shareuid = "";
				if(AppGlobals.userInfo !=null){
					shareuid = AppGlobals.userInfo.getUid()+"";
				}
				UMMin umMin = new UMMin(rInfo.getShare().getUrl());
				//兼容低版本的网页链接
				umMin.setThumb(shareImage);
				// 小程序消息封面图片
				umMin.setTitle(shareTitle);
				// 小程序消息title
				umMin.setDescription(shareContent);
				// 小程序消息描述
				umMin.setPath("pages/live/live?share=1&rid="+shareRoomId+"&shareuid="+shareuid);
				// 小程序页面路径
				umMin.setUserName("YOUR_WX_MINI_PROGRAM_ID");
				new ShareAction(activity)
						.setPlatform(smedia)
						.withMedia(umMin)
						.setCallback(listener)
						.share();
			}else if(smedia== SHARE_MEDIA.WEIXIN_CIRCLE) {
				// On WEIXIN_CIRCLE the content is used as both title and description. The link
				// gets "_" plus the platform's lower-cased toString() appended, so each platform's
				// link is distinct.
				new ShareAction(activity)
						.setPlatform(smedia)
						.withMedia(buildWebMedia(
								rInfo.getShare().getUrl() + "_" + smedia.toString().toLowerCase(), shareContent,
								shareContent, shareImage))
						.setCallback(listener)
						.share();
			}else {
				// All other platforms, and WEIXIN when the toggle is off, get a web card with the
				// title and content, and the same suffixed link.
				new ShareAction(activity).setPlatform(smedia)
						.setCallback(listener)
						.withMedia(buildWebMedia(
								rInfo.getShare().getUrl() + "_" + smedia.toString().toLowerCase(), shareTitle,
								shareContent, shareImage))
						.share();
			}

		}
	}


	/**
	 * 根据媒体类型分享直播间
	 * 
	 * @param activity
	 * @param type
	 * @param rInfo
	 */
	public static void shareRoomByType(Activity activity,int type,RoomInfo rInfo){
		// WEIXIN_CIRCLE is the fallback here, unlike the video methods, which fall back to QQ.
		// There is no maintenance gate, because shareRoom has none.
		SHARE_MEDIA smedia = SHARE_MEDIA.WEIXIN_CIRCLE;
		switch (type) {
			case MEDIA_QQ:
				smedia = SHARE_MEDIA.QQ;
				break;
			case MEDIA_WEIXIN:
				smedia = SHARE_MEDIA.WEIXIN;
				break;
			case MEDIA_WEIXIN_CIRCLE:
				smedia = SHARE_MEDIA.WEIXIN_CIRCLE;
				break;
			case MEDIA_QZONE:
				smedia = SHARE_MEDIA.QZONE;
				break;
			case MEDIA_SINA:
				smedia = SHARE_MEDIA.SINA;
				break;
			default:
				break;
		}
		shareRoom(activity,smedia,rInfo);
	}

	/**
	 * Wraps a link as web media with a title, description and thumbnail; each share builder in
	 * this class passes its chosen texts and image through here.
	 */
	public static UMWeb buildWebMedia(String url, String title, String descripition, UMImage umImage) {
		UMWeb web = new UMWeb(url);
		web.setTitle(title);
		web.setDescription(descripition);
		web.setThumb(umImage);
		return web;
	}



	/**
	 * Room share with the maintenance gate. For QQ and QZONE it first marks the permission as
	 * granted in the Tencent SDK. Its links carry no platform suffix, unlike shareRoom.
	 */
	public static void shareRoomWithPermission(Activity activity,SHARE_MEDIA shareMedia,RoomInfo info){
		if (ZalvoTiaApplication.pendingCount == 1) {
			ToastUtil2.showShort("分享功能维护中");// --现在维护中给予用户提示
			return;
		}
		if (shareMedia == SHARE_MEDIA.QQ || shareMedia==SHARE_MEDIA.QZONE) {
			Tencent.setIsPermissionGranted(true);
		}
		shareSource = SHARE_SOURCE_ROOM;
		// The source and room id are set before the share config check, as in shareRoom.
		shareRoomId = info.getRid() + "";
		String shareTitle = "";
		if (activity != null) {
			shareTitle = activity.getString(R.string.app_name);
		}
		if (info.getShare() != null
				&& !TextUtils.isEmpty(info.getShare().getTitle())) {
			shareTitle = info.getShare().getTitle();
		}
		String shareContent = info.getNickname() + "正在直播，快来看看我吧！";
		if (info.getShare() != null
				&& !TextUtils.isEmpty(info.getShare().getContent())) {
			shareContent = info.getShare().getContent();
		}
		ShareListener listener = new ShareListener();
		if(info.getShare() != null){
			UMImage shareImage;
			if(!TextUtils.isEmpty(info.getPhonehallposter())){
				shareImage = new UMImage(activity,info.getPhonehallposter());
			}else {
				if (info.getShare() != null && !TextUtils.isEmpty(info.getShare().getImage())) {
					shareImage = new UMImage(activity, info.getShare().getImage());
				} else {
					shareImage = new UMImage(activity, info.getHeadimage());
				}
			}
			shareImage.setTitle(shareTitle);
			int open = AppConfigStore.getInstance().getGlobalToggleShareWxMiniProgram();
			// Same mini-program choice as shareRoom: WEIXIN with the toggle set to 1 sends the
			// card, and the path holds the room id and the sharer's uid.
			if(shareMedia== SHARE_MEDIA.WEIXIN && open == 1){
			String shareuid = "";
			if(AppGlobals.userInfo !=null){
				shareuid = AppGlobals.userInfo.getUid()+"";
			}
			UMMin umMin = new UMMin(info.getShare().getUrl());
//兼容低版本的网页链接
			umMin.setThumb(shareImage);
// 小程序消息封面图片
			umMin.setTitle(shareTitle);
// 小程序消息title
			umMin.setDescription(shareContent);
// 小程序消息描述
			umMin.setPath("pages/live/live?share=1&rid="+shareRoomId+"&shareuid="+shareuid);
// 小程序页面路径
			umMin.setUserName("YOUR_WX_MINI_PROGRAM_ID");
			new ShareAction(activity)
					.setPlatform(shareMedia)
					.withMedia(umMin)
					.setCallback(listener)
					.share();
		}else if(shareMedia== SHARE_MEDIA.WEIXIN_CIRCLE) {
				// WEIXIN_CIRCLE uses the content as both title and description.
				new ShareAction(activity)
						.setPlatform(shareMedia)
						.withMedia(
								buildWebMedia(info.getShare().getUrl(), shareContent,
										shareContent, shareImage)
						)
						.setCallback(listener)
						.share();
			}else {
			new ShareAction(activity).setPlatform(shareMedia)
					.withMedia(
							buildWebMedia(info.getShare().getUrl(), shareTitle,
									shareContent, shareImage)
					)
					.setCallback(listener)
					.share();
		}
	}
	}

	/**
	 * 带回调的的分享
	 * @param activity
	 * @param shareMedia
	 * @param info
	 * @param callback
	 */
	public static void shareRoomWithCallback(Activity activity,SHARE_MEDIA shareMedia,RoomInfo info,ShareCallback callback){
		// Same flow as shareRoomWithPermission without the permission step. The ShareListener
		// wraps the caller's callback, so the caller gets onComplete on result or cancel and
		// onFailure4 on error.
		if (ZalvoTiaApplication.pendingCount == 1) {
			ToastUtil2.showShort("分享功能维护中");// --现在维护中给予用户提示
			return;
		}
		shareSource = SHARE_SOURCE_ROOM;
		// The null check guards only the room id; the lines after it read info directly.
		if(info!=null)shareRoomId = info.getRid() + "";
		String shareTitle = "";
		if (activity != null) {
			shareTitle = activity.getString(R.string.app_name);
		}
		if (info.getShare() != null
				&& !TextUtils.isEmpty(info.getShare().getTitle())) {
			shareTitle = info.getShare().getTitle();
		}
		String shareContent = info.getNickname() + "正在直播，快来看看我吧！";
		if (info.getShare() != null
				&& !TextUtils.isEmpty(info.getShare().getContent())) {
			shareContent = info.getShare().getContent();
		}
		ShareListener listener = new ShareListener(callback);
		if(info.getShare() != null){
			UMImage shareImage;
			if(!TextUtils.isEmpty(info.getPhonehallposter())){
				shareImage = new UMImage(activity,info.getPhonehallposter());
			}else {
				if (info.getShare() != null && !TextUtils.isEmpty(info.getShare().getImage())) {
					shareImage = new UMImage(activity, info.getShare().getImage());
				} else {
					shareImage = new UMImage(activity, info.getHeadimage());
				}
			}
			shareImage.setTitle(shareTitle);
			int open = AppConfigStore.getInstance().getGlobalToggleShareWxMiniProgram();
			// WEIXIN with the toggle set to 1 sends the mini-program card; every other case sends
			// a web card with the unsuffixed link.
			if(shareMedia== SHARE_MEDIA.WEIXIN && open == 1){
				String shareuid = "";
				if(AppGlobals.userInfo !=null){
					shareuid = AppGlobals.userInfo.getUid()+"";
				}
				UMMin umMin = new UMMin(info.getShare().getUrl());
				//兼容低版本的网页链接
				umMin.setThumb(shareImage);
				// 小程序消息封面图片
				umMin.setTitle(shareTitle);
				// 小程序消息title
				umMin.setDescription(shareContent);
				// 小程序消息描述
				umMin.setPath("pages/live/live?share=1&rid="+shareRoomId+"&shareuid="+shareuid);
				// 小程序页面路径
				umMin.setUserName("YOUR_WX_MINI_PROGRAM_ID");
				new ShareAction(activity)
						.setPlatform(shareMedia)
						.withMedia(umMin)
						.setCallback(listener)
						.share();
			}else if(shareMedia== SHARE_MEDIA.WEIXIN_CIRCLE) {
				new ShareAction(activity)
						.setPlatform(shareMedia)
						.withMedia(buildWebMedia(info.getShare().getUrl(), shareContent,
								shareContent, shareImage))
						.setCallback(listener)
						.share();
			}else {
				new ShareAction(activity).setPlatform(shareMedia)
						.withMedia(buildWebMedia(info.getShare().getUrl(), shareTitle,
								shareContent, shareImage))
						.setCallback(listener)
						.share();
			}

		}
	}

	/**
	 * Sets the video source and id like shareVideo, but uses the video's own title, content and
	 * image. Results go to the caller's listener instead of ShareListener.
	 */
	public static void shareVideoByType(Activity activity,int type,NativeVideo video, UMShareListener umShareListener){
		if (ZalvoTiaApplication.pendingCount == 1) {
			ToastUtil2.showShort("分享功能维护中");// --现在维护中给予用户提示
			return;
		}
		shareSource = SHARE_SOURCE_VIDEO;
		shareVideoId = video.getVideoid() + "";
		// QQ is the fallback for MEDIA_NONE, MEDIA_INVALID and any unknown code.
		SHARE_MEDIA smedia = SHARE_MEDIA.QQ;
		switch (type) {
			case MEDIA_QQ:
				smedia = SHARE_MEDIA.QQ;
				break;
			case MEDIA_WEIXIN:
				smedia = SHARE_MEDIA.WEIXIN;
				break;
			case MEDIA_WEIXIN_CIRCLE:
				smedia = SHARE_MEDIA.WEIXIN_CIRCLE;
				break;
			case MEDIA_QZONE:
				smedia = SHARE_MEDIA.QZONE;
				break;
			case MEDIA_SINA:
				smedia = SHARE_MEDIA.SINA;
				break;
			default:
				break;
		}
		new ShareAction(activity).setPlatform(smedia)
				.withMedia(
						buildWebMedia(video.getUrl(), video.getTitle(),
								video.getContent(),
								new UMImage(activity, video.getImage())))
				.setCallback(umShareListener).share();
	}



	/**
	 * 分享回调接口
	 */
	public interface ShareCallback{
		void onComplete();

		void onFailure4();

		void onCancel2();
	}

}
