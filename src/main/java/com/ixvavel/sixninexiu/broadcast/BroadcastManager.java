/*
 * Wraps the app-wide LocalBroadcastManager so that in-process messages carry their action name and
 * an int type as intent extras, which createReceiver unpacks for a plain BroadcastListener. A
 * sender calls send, which builds the intent. A receiver is made with createReceiver, registered
 * with registerReceiver and an IntentFilter for the action, and later passed to
 * unregisterReceiver.
 */
package com.ixvavel.sixninexiu.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvavel.sixninexiu.AppGlobals;

import java.lang.ref.SoftReference;

public class BroadcastManager {

	/**
	 * Taken from AppGlobals.context in the constructor, so that context must be set before any
	 * instance is built.
	 */
	private LocalBroadcastManager localManager = null;

	/**
	 * Used when a sender gives no type, and by receivers when the "type" extra is missing.
	 */
	public final static int DEFAULT_TYPE = 1048581;

	/**
	 * 构造函数
	 */
	public BroadcastManager() {
		localManager = LocalBroadcastManager.getInstance(AppGlobals.context);
	}

	/***
	 * 创建BroadcastRecevice
	 * @param listener
	 * @return
	 */
	public BroadcastReceiver createReceiver(final BroadcastListener listener) {
		// The receiver holds the listener only softly, so once the listener is collected, incoming
		// messages are dropped without a call.
		final SoftReference listenerRef = new SoftReference(listener);
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (listenerRef != null && listenerRef.get() != null) {
					// These keys match the ones send writes.
					String action = intent.getStringExtra("action");
					int type= intent.getIntExtra("type", DEFAULT_TYPE);
					((BroadcastListener) listenerRef.get()).onReceive(action,type, intent.getExtras());
				}
			}
		};
		return receiver;
	}

	/**
	 * 注册BroadcastReceiver
	 * @param receiver
	 * @param filter
	 */
	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (localManager != null) {
			localManager.registerReceiver(receiver, filter);
		}
	}
	
	/**
	 * 发送Action
	 * @param action
	 */
	public void send(String action,int type) {
		send(action,type, null);
	}

	/**
	 * 发送Action
	 * @param action
	 */
	public void send(String action,int type, Bundle args) {
		Intent intent = new Intent();
		intent.setAction(action);
		if (args != null) {
			intent.putExtras(args);
		}
		// Written after args, so any "action" or "type" keys already in args are overwritten.
		intent.putExtra("action", action);
		intent.putExtra("type", type);
		localManager.sendBroadcast(intent);
	}
	
	/**
	 * 注销Receiver
	 * @param receiver
	 */
	public void unregisterReceiver(BroadcastReceiver receiver) {
		localManager.unregisterReceiver(receiver);
	}


	/**
	 * 消息总线
	 *
	 */
	public interface BroadcastListener {
		
		public void onReceive(String action,int type, Bundle args);
	}
}
