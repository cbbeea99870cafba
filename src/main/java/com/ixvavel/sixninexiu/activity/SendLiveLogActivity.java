/*
 * Collects log files of one kind from local storage and uploads them one at a time, each with its
 * own token. The caller passes a type through startActivity. initDatas maps that type through
 * getFilePath to a folder, a file-name prefix and suffix, and a remote folder, gathers matching
 * files into pathList, and calls getToken. getToken requests tokens for all files at once, and
 * startUpload pairs pathList and uploadTokenList by index. It moves to the next file only after
 * the current one succeeds. The screen finishes on full success, on the first failure, or when no
 * files or tokens are found.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.UploadToken;
import com.ixvavel.sixninexiu.bean.UploadTokenResult;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.extension.LogPathsKt;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.normemex.zalvotia_base.utils.StorageRoot;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SendLiveLogActivity extends BaseActivity {

    /**
     * Absolute paths of the matched files; entry i is uploaded with token i from uploadTokenList,
     * so both lists must stay in the same order.
     */
    private List<String> pathList = new ArrayList<>();
    private List<UploadToken> uploadTokenList = new ArrayList<>();
    private String startFileName;
    private String endFileName;

    private int logType = 0; // 0 视频  1 语音
    private String serviceDir; //上传到Service的路径
    private Call tokenCall; //上传token请求

    /**
     * Counts successful uploads and doubles as the index of the next file, since uploads run
     * strictly one after another.
     */
    private int successNum = 0;

    private int type;
    /**
     * 获取文件日志存储路径
     *
     * @param type
     */
    private String getFilePath(int type) {
        // Sets startFileName, endFileName and serviceDir as side effects and returns the folder to
        // scan; any type other than 0, 1 or 2 leaves path null, which initDatas treats as no logs.
        String path = null;
        switch (type) {
            case 0:  // 声网
                startFileName = "agora";
                endFileName = ".log";
                // Type 0 needs a logged-in user; without one the screen is finished and null comes
                // back, so initDatas also shows its not-found toast.
                if (AppGlobals.userInfo == null) {
                    finish();
                    return path;
                }
                boolean isAnchor = AppGlobals.userInfo.getIs_anchor() == 1;
                if (isAnchor) {
                    int roomType = AppGlobals.userInfo.getRoomType();
                    // Anchors whose room type is 18 or 19 use the external files folder and the
                    // voice remote folder; other anchors scan the log folder under the storage
                    // root and upload to the video remote folder.
                    if (roomType == 18 || roomType == 19) {
                        logType = 1;
                    }
                    if (logType == 0) {
                        path = StorageRoot.getRootPath() + File.separator + getPackageName() + "/log";
                        serviceDir = "android/video/";
                    } else {
                        File file = getExternalFilesDir(null);
                        // getExternalFilesDir can return null when shared storage is unavailable;
                        // path then stays null.
                        if (file != null) {
                            path = file.getAbsolutePath();
                        }
                        serviceDir = "android/voice/";
                    }
                } else {
                    File file = getExternalFilesDir(null);
                    if (file != null) {
                        path = file.getAbsolutePath();
                    }
                    serviceDir = "android/voice/";
                }
                break;
            case 1: // 腾讯IM
                startFileName = "imsdk";
                endFileName = ".xlog";
                path = StorageRoot.getRootPath() + "/Android/data/" + this.getPackageName() + "/files/log/tencent/imsdk";
                serviceDir = "android/im/";
                break;
            case 2: // 留言
                startFileName = "UnreadMsg";
                endFileName = ".log";
                path = getFilesDir().getAbsolutePath();
                serviceDir = "android/unreadMsg/";
                LogUtil2.errorWithTag("unreadMsg", path);
                break;
        }
        return path;
    }

    /**
     * 获取上传token
     */
    private void getToken() {
        // Joins one key per file with commas and no trailing comma: two files give "key0,key1",
        // each key built from serviceDir, the local path and type.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < pathList.size(); i++) {
            if (i == pathList.size() - 1) {
                sb.append(LogPathsKt.buildTypedLogPath(serviceDir, pathList.get(i), type));
            } else {
                sb.append(LogPathsKt.buildTypedLogPath(serviceDir, pathList.get(i), type) + ",");
            }
        }
        NSRequestParams params = new NSRequestParams();
        params.put("keys", sb.toString());
        tokenCall = ApiHttpClient.getInstance().getWithParams("https://api.liveapp.example/homepage/getLogFileUploadToken", params, new JsonHttpResponseHandler<UploadTokenResult>() {
            @Override
            public void onFailure(int statusCode, String content) {
                // 获取token失败
                ToastUtil2.showShort("获取上传token出错,请重试!");
                // tokenCall is cleared in both callbacks so onDestroy does not cancel a call that
                // has already finished.
                tokenCall = null;
                finish();
            }

            @Override
            public void onSuccess(int statusCode, String responseString, String msg, UploadTokenResult bean) {
                tokenCall = null;
                // A missing or empty token list ends the screen; otherwise the first upload starts
                // at index 0.
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                    uploadTokenList.clear();
                    uploadTokenList.addAll(bean.getData());
                    startUpload(0);
                } else {
                    ToastUtil2.showShort("获取上传token出错,请重试!");
                    finish();
                }
            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_send_live_log);
    }


    @Override
    protected void initDatas() {
        super.initDatas();
        type = getIntent().getIntExtra("type", -1);
        String path = getFilePath(type);
        if (path == null || TextUtils.isEmpty(path)) {
            ToastUtil2.showShort("未找到日志文件1");
            finish();
            return;
        }
        File dir = new File(path);
        // listFiles returns null when the path is not a readable folder, so a missing folder and
        // an empty one both end here.
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            ToastUtil2.showShort("未找到日志文件2");
            finish();
            return;
        }
        // Only names with both the prefix and the suffix are kept: for type 0, agora.log and
        // agora_1.log match, but agora.txt does not.
        for (File file : files) {
            if (file.getName().startsWith(startFileName) && file.getName().endsWith(endFileName)) {
                pathList.add(file.getAbsolutePath());
                LogUtil2.errorWithTag("getAbsolutePath", "path:" + file.getAbsolutePath());
            }
        }
        // pathList is never null here; the check that matters is whether anything survived the
        // filter.
        if (pathList == null || pathList.size() == 0) {
            ToastUtil2.showShort("未找到相关日志文件");
            finish();
            return;
        }

        // 获取上传token
        getToken();

    }

    /**
     * Type must be 0, 1 or 2 for getFilePath to find a folder; any other value closes the screen
     * with a not-found toast.
     */
    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, SendLiveLogActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 开始上传文件
     *
     * @param index 文件下标
     */
    private void startUpload(int index) {
        // Returns quietly when the index passes the end of either list.
        if (index >= pathList.size() || index >= uploadTokenList.size()) {
            return;
        }
        UploadToken uploadToken = uploadTokenList.get(index);
        String filepath = pathList.get(index);
        if (filepath == null || TextUtils.isEmpty(filepath) || uploadToken == null) {
            ToastUtil2.showShort("获取token出错,请重试!");
            finish();
            return;
        }

        // The file is stored under the token's key rather than its local name; the trailing null
        // leaves upload options at their defaults.
        ZalvoTiaApplication.getUploadManager().put(filepath, uploadToken.getKey(), uploadToken.getToken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        try {
                            // With three files, the first success makes successNum 1 and starts
                            // index 1, and the second makes it 2. The third makes it 3, equal to
                            // the list size, so the success toast shows and the screen closes.
                            if (info.isOK()) {
                                //上传完成,并成功
                                successNum++;
                                if (successNum < pathList.size()) {
                                    startUpload(successNum);
                                } else if (successNum == pathList.size()) {
                                    ToastUtil2.showShort("日志上传成功");
                                    finish();
                                }
                            } else {
                                ToastUtil2.showShort("上传失败! " + key);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil2.showShort("数据异常上传文件失败");
                            finish();
                        }
                    }
                }, null);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a token request still in flight so its callbacks do not run after the screen is
        // gone.
        if (tokenCall != null) {
            tokenCall.cancel();
            tokenCall = null;
        }
    }
}
