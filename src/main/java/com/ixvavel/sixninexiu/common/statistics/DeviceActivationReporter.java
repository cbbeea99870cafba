/*
 * Sends a one-time device activation request and stores the channel the server assigns.
 * startCountdown polls once a second and calls verifyDevice, which, under lock, sends a GET with
 * device identifiers only while no channel is stored and no request has gone out, waiting for an
 * OAID at first. Either response disposes the polling subscription, and a code 200 reply stores
 * the returned channel and subchannel, which stops polling at once on later starts.
 * reportDeviceLong is a separate report whose reply is only logged.
 */
package com.ixvavel.sixninexiu.common.statistics;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.NetworkManager;
import com.ixvavel.sixninexiu.common.security.DeviceIdentityProvider;
import com.ixvavel.sixninexiu.common.util.AccountManager;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.extension.PrivacyUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceActivationReporter {
    /**
     * Log tag for every errorWithTag call in this class.
     */
    private static String TAG = "b";

    private static DeviceActivationReporter instance;
    /**
     * Polling subscription from startCountdown, kept so that the activation response can stop it
     * through disposeSubscription; a later startCountdown call overwrites it.
     */
    private Disposable disposable;

    /**
     * Set to true just before the activation request is sent and never reset, so at most one
     * request goes out per instance, even when that request fails.
     */
    private boolean verifyCalled = false;
    /**
     * Guards verifyCalled, so a tick and another verifyDevice caller cannot both pass the check
     * and send twice.
     */
    private Object lock = new Object();


    private boolean firstRun = true;

    private DeviceActivationReporter() {

    }

    /**
     * Nulls the field after disposing, so a second call from the other response callback does
     * nothing.
     */
    private void disposeSubscription(){
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Synchronized lazy singleton, so verifyCalled, lock and disposable are shared by all callers.
     */
    public synchronized  static DeviceActivationReporter getInstance() {
        if (instance == null) {
            instance = new DeviceActivationReporter();
        }
        return instance;
    }

    /**
     * Sends only the channel through NetworkManager.request; both outcomes are only logged, so a
     * failed report is not retried.
     */
    public void reportDeviceLong(String channel,boolean longtime) {
        LogUtil2.errorWithTag(TAG, "deviceLong");
        NSRequestParams params = new NSRequestParams();
        params.put("channel", channel);

        NetworkManager.getInstance().request("https://api.liveapp.example/api/deviceInfo/long", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String responseString) {
                LogUtil2.errorWithTag(TAG, "onFailure---" + statusCode);
            }

            @Override
            public void onSuccess(int statusCode, String responseString, String originResponseBaseMessage, BaseResultInfo data) {
                LogUtil2.errorWithTag(TAG, "onSuccess---"  + statusCode + "responseString ==" + responseString);
            }
        });
    }


    private int pushCount=0;
    //判断是否应该上报push
    public void pushIfNeeded(){
        if (pushCount>0){
            LogUtil2.errorWithTag(TAG,"--push--");
            reportDeviceLong(AppGlobals.channel,true);
        }
    }

    // Ticks once per second; the 20th tick stops waiting for the OAID
    public void startCountdown() {
        // The first tick is 0 and fires immediately; with no stored channel the request goes out as
        // soon as an OAID is available. The interval stops once a request has been sent or a
        // channel is stored.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    // The subscription's own Disposable, so onNext can stop this interval even
                    // after the shared field has been cleared or overwritten.
                    private Disposable self;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        self = d;
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long l) {
                        LogUtil2.logBuffered("MiitHelper    startUpDevice -----  onNext  = " + l);
                        // Same guard as in verifyDevice, checked first so that a stored channel
                        // ends polling on tick 0: on a launch after a successful activation, the
                        // interval is disposed before any request is built.
                        synchronized (lock) {
                            if (verifyCalled || !TextUtils.isEmpty(AppCnfSpHelper.getInstance().getChannel())) {
                                self.dispose();
                                return;
                            }
                        }
                        // Ticks 0..19 require a non-empty OAID. From tick 20 (about 20 s in) the
                        // request is sent regardless of OAID; an error and completion require one.
                        if (l < 20) {
                            verifyDevice(true);
                        } else {
                            verifyDevice(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.logBuffered("MiitHelper    startUpDevice -----  onError  ");
                        verifyDevice(true);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.logBuffered("MiitHelper    startUpDevice -----  onComplete  ");
                        verifyDevice(true);
                    }
                });

    }



    /**
     * Sends the activation GET at most once: it returns early once a request has gone out or when
     * AppGlobals.context is null, and otherwise sends only when no channel is stored and, if
     * isGetOaid is true, the OAID is non-empty.
     */
    public void verifyDevice(boolean isGetOaid) {
        LogUtil2.logBuffered("MiitHelper    verifyDevice ----- isGetOaid = " + isGetOaid);
        synchronized (lock) {
            LogUtil2.logBuffered("MiitHelper    verifyDevice -----   lock   isMethodCalled = " + verifyCalled);
            if (verifyCalled || AppGlobals.context == null) {
                return;
            }
            DeviceIdentityProvider mgr = new DeviceIdentityProvider();
            // Runs on every call that gets past the guard, even when no request follows, so
            // AppGlobals.tag is refreshed from the cached device code on each tick.
            AppGlobals.tag = mgr.getCachedDeviceCode(AppGlobals.context);
            String channel = AppCnfSpHelper.getInstance().getChannel();
            if (AccountManager.getInstance().deviceInfo == null) {
                AccountManager.getInstance();
            }
            // Example: isGetOaid true with an empty OAID skips the request and leaves the next
            // tick to try again; isGetOaid false sends even with an empty OAID; a stored channel
            // skips the request in both cases.
            if (TextUtils.isEmpty(channel) && (!isGetOaid || !TextUtils.isEmpty(AccountManager.getInstance().deviceInfo.getOaid()))) {
                NSRequestParams params = new NSRequestParams();
                params.put("idfa", mgr.getImeiSource(AppGlobals.context.getApplicationContext()));
                params.put("oaid", AccountManager.getInstance().deviceInfo.getOaid());
                params.put("channel", AppGlobals.channel);
                params.put("shuMeiDeviceId", AppCnfSpHelper.getInstance().getSmDeviceId());
                // subchannel is always sent empty; the server's reply supplies the value that is
                // stored below.
                params.put("subchannel", "");
                params.put("androidId", mgr.getAndroidIdOrEmpty(AppGlobals.context.getApplicationContext()));
                params.put("mac", AccountManager.getInstance().deviceInfo == null ? "" : AccountManager.getInstance().deviceInfo.getMac());

                LogUtil2.logBuffered("MiitHelper  channel ----- " + AppGlobals.channel);

                // Adds track_id from DeviceIdentityProvider only when the device's channel matches
                // this one store channel, ignoring case.
                if (AccountManager.getInstance().deviceInfo != null && PrivacyUtils.equalsIgnoreCase(AccountManager.getInstance().deviceInfo.getChannel(),"a_sc_huawei")){
                    params.put("track_id",mgr.getAppGalleryTrackId());/* 追加 华为 商店id*/
                }
                ApiHttpClient httpClient = ApiHttpClient.getInstance();
                // Set inside the lock and before the call is enqueued, so any tick or caller that
                // takes the lock afterwards returns at once, even before the response arrives.
                verifyCalled = true;
                // getWithParams resolves the domain and adds the common parameters before sending
                // these as a query string.
                httpClient.getWithParams("https://stat.liveapp.example/api/ard_activate.php", params, new JsonHttpResponseHandler<BaseResultInfo>() {

                    @Override
                    public void onFailure(int statusCode, String responseString) {
                        // Ends polling; verifyCalled stays true, so a failed activation is not
                        // retried in this process.
                        disposeSubscription();
                    }

                    @Override
                    public void onSuccess(int statusCode, String responseString, String originResponseBaseMessage, BaseResultInfo data) {
                        disposeSubscription();
                        // Set on any successful response before the body is checked, so it holds
                        // even when code is not 200 or the body fails to parse.
                        AppCnfSpHelper.getInstance().setVf(true);
                        if (!TextUtils.isEmpty(responseString)) {
                            try {
                                LogUtil2.logBuffered("responseString = " + responseString);
                                JSONObject jsonObject = new JSONObject(responseString);
                                int code = jsonObject.optInt("code");
                                // optInt yields 0 when code is missing or not a number, so only a
                                // 200 reaches the data block; getJSONObject throws when data is
                                // absent, and the catch then leaves channel and subchannel
                                // unstored.
                                if (code == 200) {
                                    JSONObject object = jsonObject.getJSONObject("data");
                                    String channel = object.optString("channel", "");
                                    String subchannel = object.optString("subchannel", "");
                                    // Kept in AppGlobals.subChannel for the sub_channel header
                                    // that ApiHttpClient adds to every request, and persisted
                                    // through setChAn.
                                    if (!TextUtils.isEmpty(subchannel)) {
                                        AppGlobals.subChannel = subchannel;
                                        AppCnfSpHelper.getInstance().setChAn(subchannel);
                                    }
                                    // Once stored, this channel makes startCountdown stop on its
                                    // first tick and makes verifyDevice skip the request on later
                                    // runs.
                                    if (!TextUtils.isEmpty(channel)) {
                                        AppCnfSpHelper.getInstance().setChannel(channel);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }
}
