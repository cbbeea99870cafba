/*
 * Static facade for toasts. Every toast method here ends in a ToastUtil2 short, long, centered or
 * explicit-duration call, and several use AppGlobals.context as the context. showToastSafe is the
 * only method that checks for a missing context or empty text and catches exceptions.
 * getErrorMessage maps server result codes to message strings.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvavel.sixninexiu.AppGlobals;

public class ToastUtils2 {

	public static void showToast(Context activity, String text) {
		ToastUtil2.showShortWithContext(text, activity);
	}

	public static void showLongToast(Context activity, String text) {
		ToastUtil2.showLongWithContext(text, activity);
	}

	public static void showToastMessage(String text) {
		ToastUtil2.showShort(text);
	}

	public static void showToastSafe(String text) {
		try {
			if (AppGlobals.context != null && !TextUtils.isEmpty(text)) {
				// A null context or empty text shows nothing, and any exception thrown while
				// showing is printed rather than propagated.
				ToastUtil2.showCenterToast(AppGlobals.context, text, Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showMessage(Context activty, String text) {
		ToastUtil2.showShortWithContext(text, activty);
	}

	public static void showInfo(Context activty, String text) {
		// Passes 0, which is the value of Toast.LENGTH_SHORT.
		showToastWithDuration(activty, text, 0);
	}

	public static void showToastWithDuration(Context context, String text, int duration) {
		ToastUtil2.showToastWithDuration(context, text, duration);
	}

	/**
	 * 
	 * @param redId
	 *            res
	 */
	public static void showToastRes(int redId) {
		// An id of -1 shows nothing. Any other id is resolved through AppGlobals.context's
		// resources, so the context must be set and the id must exist.
		if (redId != -1)
			showToast(AppGlobals.context, AppGlobals.context.getResources().getString(redId));
	}

	// The other names callers use (ToastUtils, ToastUtil, ToastUtil3, ToastHelper and
	// ToastMessageUtil extend this class).

	public static void show(String text) {
		ToastUtil2.showShort(text);
	}

	public static void show(Context context, String text) {
		ToastUtil2.showShortWithContext(text, context);
	}

	public static void showShort(String text) {
		ToastUtil2.showShort(text);
	}

	public static void showText(String text) {
		ToastUtil2.showShort(text);
	}

	/**
	 * Unlike the two-argument showToast, this overload goes through showShort without a context.
	 */
	public static void showToast(String text) {
		ToastUtil2.showShort(text);
	}

	public static void showBrief(Context context, String text) {
		ToastUtil2.showShortWithContext(text, context);
	}

	public static void showWithContext(Context context, String text) {
		ToastUtil2.showShortWithContext(text, context);
	}

	public static void showCenterToast(Context context, String text) {
		ToastUtil2.showCenterToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showCentered(Context context, String text) {
		ToastUtil2.showCenterToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showShortToast(String text) {
		// Takes the same path as showShort, through showToastMessage.
		ToastUtils2.showToastMessage(text);
	}

	public static void showInfoToast(String text) {
		ToastUtils2.showInfo(AppGlobals.context, text);
	}


	/**
	 * Maps a server error code to a readable message.
	 */
	public static String getErrorMessage(int code) {

		// Any code not listed below, such as 0 or 200, returns this default message.
		String msg = "操作失败";

		switch (code) {
		case 600:
			msg = "您的权限不足";
			break;
		case 4230:
			msg = "喇叭或者飞屏内容不能为空";
			break;
		case 4250:
			msg = "房间编号有误";
			break;
		case 4255:
			msg = "用户余额不足";
			break;
		case 4210:
			msg = "操作人不存在";
			break;
		case 4211:
			msg = "被操作人不存在，可能为游客";
			break;
		case 4212:
			msg = "操作人不是主播";
			break;
		case 4213:
			msg = "已经是管理员";
			break;
		case 4214:
			msg = "不是管理员";
			break;
		case 4215:
			msg = "操作人和被操作人为同一个人";
			break;
		case 4216:
			msg = "用户已经被踢了";
			break;
		case 4217:
			msg = "用户已经被禁言";
			break;
		case 4218:
			msg = "用户没有被禁言";
			break;
		case 4219:
			msg = "用户为vip，不能被禁言";
			break;
		case 4220:
			msg = "用户信息不存在，非法用户";
			break;
		case 4221:
			msg = "用户为贵族守护，普通管理员不能被踢";
			break;
		case 4222:
			msg = "用户在黑名单中";
			break;
		case 4223:
			msg = "普通管理员不能踢vip用户";
			break;
		case 4224:
			msg = "低等级的贵族管理员不能踢高等级";
			break;
		case 4225:
			msg = "普通管理员不能禁言vip用户";
			break;
		case 4226:
			msg = "普通管理员不能禁言贵族用户";
			break;
		case 4227:
			msg = "低等级的贵族管理员不能禁言高等级";
			break;
		default:
			break;
		}
		return msg;
	}

}
