package com.ixvavel.sixninexiu.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import cn.sixninexiu.tomatojy.R;

import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.broadcast.BroadcastProvider;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.HiAnalyticsManager;
import com.ixvavel.sixninexiu.common.TouristsManager;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import statusbar.StatusBarHelper;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 基类，采用模板模式，BaseActivity整合了创建、初始化过程
 */
public abstract class BaseActivity extends AppCompatActivity implements BroadcastManager.BroadcastListener {
    private BroadcastReceiver receiver;
    /**
     * 初始化Activity的资源标识
     */
    private boolean initFlag;

    /**
     * Uses reflection to set the requested orientation in the private Activity field to -1
     * (unspecified). Returns false if the field cannot be read or written.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private BroadcastManager getDataBroadcase() {
        return BroadcastProvider.getInstance().getBroadcastManager();
    }

    /**
     * 子类实现此方法的内容为：数据初始化的代码，如果需要用ListView的adapter 该方法不是必须复写的
     */
    protected void initDatas() {
    }

    /**
     * 子类实现此方法的内容为：事件处理的代码,监听器的设置代码，该方法不是必须复写的
     */
    protected void initEvents() {
    }

    /**
     * 子类实现此方法的内容为：控件初始化的代码,View的获取代码，该方法不是必须复写的
     */
    protected void initViews() {
    }

    /**
     * 返回按钮默认关闭当前activity
     */
    public void setBackListener() {
        // Layouts without left_btn get no back listener.
        if (findViewById(R.id.left_btn) == null) {
            return;
        }
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtils.closeActivityWithAnimation(BaseActivity.this);
            }
        });
    }

    /**
     * 设置Activity的layout，该方法是必须实现的
     */
    protected abstract void setContentView();

    protected void onReVisible() {
    }

    /**
     * 首次显示界面
     */
    protected void initVisible() {
    }

    public void setBroadcastFilter(IntentFilter intentFilter) {
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle params) {
    }

    public boolean registerReceiver() {
        return false;
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // Pins fontScale to 1.0 so the system font-size setting does not resize text. On API 17+ a
        // new Resources is built from the changed configuration, and scaledDensity is set equal to
        // density, for example 3.0 * 1.0 = 3.0.
        if (resources != null && configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                resources = createConfigurationContext(configuration).getResources();
                displayMetrics.scaledDensity = displayMetrics.density
                        * configuration.fontScale;
            } else {
                resources.updateConfiguration(configuration, displayMetrics);
            }
        }
        return resources;
    }

    /**
     * 该方法控制拦截返回键中的back键事件  并设置状态拦初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // API 26: reset the requested orientation of translucent or floating activities
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            // Runs before super.onCreate. The result is only logged, and creation continues either
            // way.
            boolean result = fixOrientation();
            LogUtil2.error("onCreate fixOrientation when Oreo, result = " + result);
        }
        try {
            // Window features must be requested before any content is added, so this comes before
            // super.onCreate and setContentView. A failure is ignored.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
        }
        super.onCreate(savedInstanceState);
        ZalvoTiaApplication.getInstance().addActivity(this);
        BroadcastProvider.init();
        // onDestroy unregisters only when this returns true again, so a subclass should always
        // return the same value.
        if (registerReceiver()) {
            receiver = getDataBroadcase().createReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            // Subclasses add their actions here before registration. By default the filter stays
            // empty.
            this.setBroadcastFilter(intentFilter);
            getDataBroadcase().registerReceiver(receiver, intentFilter);
        }
        // Template order: layout first, then views, data and events, so each hook can rely on the
        // steps before it. The status bar is applied last.
        setContentView();
        initViews();
        initDatas();
        initEvents();
        if (setOnKeyDown())
            setBackListener();
        // 沉侵状态栏
        setStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the application's activity list, mirroring addActivity in
        // onCreate.
        ZalvoTiaApplication.getInstance().removeActivity(this);
        if (registerReceiver()) {
            getDataBroadcase().unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HiAnalyticsManager.Companion.getInstance().onNewIntent(intent);
    }

    /**
     * 返回false时不设置返回按钮的监听
     */
    protected boolean setOnKeyDown() {
        return true;
    }

    protected boolean isStatActivity() {
        return true;
    }

    protected String getActStatisticsTag() {
        return "";
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Statistics are recorded only after the privacy protocol is agreed. Page timing also
            // needs a non-empty tag, and the base tag is empty. Any exception is swallowed so
            // analytics cannot interrupt the lifecycle.
            Boolean protocolAgreed = AppConfigStore.getInstance().isPrivacyProtocolAgreed();
            TouristsManager.INSTANCE.dismissNotificationDialog();
            if (isStatActivity() && protocolAgreed) {
                if (!TextUtils.isEmpty(getActStatisticsTag())) {
                    StatisticsUtil.endPageForObject(this);
                }
                StatisticsUtil.onPause(this);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Boolean protocolAgreed = AppConfigStore.getInstance().isPrivacyProtocolAgreed();
            if (isStatActivity() && protocolAgreed) {
                if (!TextUtils.isEmpty(getActStatisticsTag())) {
                    StatisticsUtil.startPageForObject(this);
                }
                StatisticsUtil.onResume(this);
            }
        } catch (Exception e) {
        }
        // initVisible runs on the first onResume of this instance and onReVisible on every later
        // one.
        if (!initFlag) {
            initVisible();
            initFlag = true;
        } else {
            onReVisible();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Reads the internal Window styleable and calls the hidden
     * ActivityInfo.isTranslucentOrFloating by reflection. Any failure yields false.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        TypedArray ta = null;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
           e.printStackTrace();
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }

        return isTranslucentOrFloating;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26, orientation requests from translucent or floating activities are dropped and
        // only logged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                LogUtil2.error("avoid calling setRequestedOrientation when Oreo.");
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    protected void setStatusBar() {
        StatusBarHelper.applyTo(this);
    }
}
