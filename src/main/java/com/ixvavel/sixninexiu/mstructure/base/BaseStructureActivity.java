/*
 * Gives each screen a fixed setup order: onCreate removes the title bar, optionally registers a
 * receiver on the shared broadcast manager, sets the layout, then calls the subclass hooks for
 * presenter, values, views and listeners, and finally wires the back button. A subclass opts in to
 * broadcasts by overriding registerReceiver and filling the filter in setBroadcastFilter; the
 * receiver is created with this activity as its listener. Per-page statistics run only when a
 * subclass returns a non-empty tag, while the general pause and resume statistics calls run every
 * time. On destroy the receiver is unregistered and any presenter is released.
 */
package com.ixvavel.sixninexiu.mstructure.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.sixninexiu.tomatojy.R;

import com.ixvavel.sixninexiu.broadcast.BroadcastHub;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.mvp.holder.BaseHolder;

public abstract class BaseStructureActivity<P extends BaseHolder> extends FragmentActivity implements BroadcastManager.BroadcastListener{

	/**
	 * Stays null unless registerReceiver returned true during onCreate.
	 */
	private BroadcastReceiver receiver;
	
	/**
	 * Assigned by the subclass in initPresenter; onDestroy releases it only when it is non-null.
	 */
	protected P mPresenter;

	private long mLastTime;
	
	private BroadcastManager getDataBroadcase() {
		return BroadcastHub.getInstance().getBroadcastManager();
	}

	/**
	 * Starts the new screen first and only then finishes this one when isFinish is true.
	 */
	public void gotoActivity(Class<? extends Activity> cls, boolean isFinish) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
		if (isFinish) {
			finish();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		BroadcastHub.init();
		// onDestroy asks registerReceiver again, so an override must return the same value both
		// times or the unregister call gets a null receiver.
		if (registerReceiver()) {
			receiver = getDataBroadcase().createReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			setBroadcastFilter(intentFilter);
			getDataBroadcase().registerReceiver(receiver, intentFilter);
		}
		
		// Hooks run in this order so initValues and initViews can already use mPresenter, and
		// every hook after this line can find views in the layout.
		setContentView(getContentId());
		initPresenter();
		initValues();
		initViews();
		bindListener();
		
		// Runs last, after the layout exists, so left_btn can be found; subclasses may override it
		// to change back behavior.
		setBackListener();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(registerReceiver()) {
			getDataBroadcase().unregisterReceiver(receiver);
		}
		if (mPresenter != null) {
			mPresenter.release();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The empty default tag skips the per-page start and end calls.
		if(!TextUtils.isEmpty(getActStatisticsTag())){
            StatisticsUtil.endPageForObject(this);
        }
        StatisticsUtil.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(!TextUtils.isEmpty(getActStatisticsTag())){
            StatisticsUtil.startPageForObject(this);
        }
        StatisticsUtil.onResume(this);
	}
	
	/** 
	 * 页面布局id*/
	protected abstract int getContentId();
	
	/** 
	 * 初始化Presenter*/
	protected abstract void initPresenter();
	
	/** 
	 * 初始化参数*/
	protected abstract void initValues();
	
	/** 
	 * 初始化控件View*/
	protected abstract void initViews();
	
	/** 
	 * 绑定监听，来自广播的监听，或者其它监听*/
	protected abstract void bindListener();
	
	protected String getActStatisticsTag(){
        return "";
    }

	/**
	 * No-op by default; only reached when the subclass opted in to broadcasts.
	 */
	@Override
	public void onReceive(String action, int resultCode, Bundle params) {
		
	}
	
	/** 
	 * 是否接受广播，默认为否，如果要接受广播需重写该方法*/
	public boolean registerReceiver() {
		return false;
	}
	
	/** 
	 * 创建添加广播类型，需配合registerReceiver()使用*/
	public void setBroadcastFilter(IntentFilter filter) {}
	
	/** 
	 * 返回键监听(id为left_btn的view)*/
	public void setBackListener() {
		// Layouts without a left_btn view simply get no back handler.
		if (findViewById(R.id.left_btn) == null) {
			return;
		}

		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                CommonUtils.closeActivityWithAnimation(BaseStructureActivity.this);
			}
		});
	}
	
	private boolean isOpenMore(){
		long time = System.currentTimeMillis() - mLastTime;
		if(time > 100){
			return false;
		}else{
			mLastTime = System.currentTimeMillis();
			return true;
		}
	}
}
