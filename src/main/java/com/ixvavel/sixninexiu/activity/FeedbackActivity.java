/*
 * Runs a network diagnosis over a list of hosts, then lets the user submit or copy a feedback
 * report that includes its output. onCreate builds the host list and starts the first NetPing
 * task. Each task resolves, pings and traceroutes one host, appending to the shared stringBuffer,
 * and its onPostExecute starts the next task by the shared index until the list runs out. initData
 * then unlocks the submit and copy buttons and, for a logged-in user, writes the report to a text
 * file, asks for an upload token and uploads the file. Every HTTP call is registered under this
 * class so onDestroy can cancel them together.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.agora.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.UploadToken;
import com.ixvavel.sixninexiu.bean.UploadTokenResult;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.NetworkManager;
import com.ixvavel.sixninexiu.common.util.ApiHttpHelper;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DeviceIdFallbacks;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.FileUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.qiniu.android.http.ResponseInfo;
import com.alnonex.lib.TraceRoute;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = FeedbackActivity.class.getSimpleName();
    private String roomId;
    private TextView title;
    private View left_btn;
    private EditText et_contactway;   //联系方式
    private LinearLayout ll_selector_1; //视频卡顿
    private LinearLayout ll_selector_2; //聊天卡顿
    private LinearLayout ll_selector_3;  //手机卡顿
    private LinearLayout ll_selector_4;  //其他
    private CheckBox problem_select_1;
    private CheckBox problem_select_2;
    private CheckBox problem_select_3;
    private CheckBox problem_select_4;
    private EditText et_problem_content; //问题描述
    private TextView tv_submit;
    private TextView tv_copy;
    private TextView tv_problem_info;
    private String fileName;
    /**
     * The task for the host being diagnosed now; each finished task replaces it with the next one.
     * onDestroy cancels it and sets it to null, and createNetworkCheckFile and getToken return
     * early when it is null.
     */
    private NetPing netPing;
    /**
     * Hosts diagnosed in list order: the fixed host first, then whatever DoMainConfigManager
     * returns. addAll does not skip duplicates, so a host already in the list can be diagnosed
     * twice.
     */
    private List<String> domainConfigList = new ArrayList<>();
    /**
     * Position of the next host to diagnose. NetPing's constructor reads the entry at this
     * position and then increments it, so while the first task runs the value is 1.
     */
    private int index = 0;
    private Dialog mDialog;
    private RelativeLayout rl_jianceNet;

    /**
     * Set only by initData after the last host is done; submit and copy do nothing but show a
     * toast until then.
     */
    private boolean isCheckComplete = false;
    /**
     * Report text shared by all tasks. Constructors append to it on the UI thread and
     * doInBackground appends on a worker thread, and the buffer is synchronized.
     */
    private StringBuffer stringBuffer = new StringBuffer();

    @Override
    protected void setContentView() {
        setContentView(com.ixvavel.sixninexiu.R.layout.feedback_layout);
    }

    @Override
    protected String getActStatisticsTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getIntent().getStringExtra("roomId");
        findViewById();
        setListener();
        // Adding the fixed host before the configured domains makes it the first one diagnosed.
        if (!domainConfigList.contains("video-cdn.streamhost.example"))
            domainConfigList.add("video-cdn.streamhost.example");

        domainConfigList.addAll(DoMainConfigManager.Companion.getInstance().getDomainList());

        // The NetPing constructor calls domainConfigList.get(index), so the list must be non-empty
        // at this point; the fixed host above guarantees that.
        netPing = new NetPing("Initial diagnosis\n");
        netPing.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the task below means its onPostExecute is skipped, because AsyncTask delivers
        // onCancelled instead. No further task is chained, and initData never runs.
        stringBuffer = null;
        if (domainConfigList != null) {
            domainConfigList.clear();
            domainConfigList = null;
        }
        if (netPing != null) {
            netPing.cancel(true);
            netPing = null;
        }
        index = 0;
        isCheckComplete = false;
        // Drops the token request and feedback submission if they are still pending, so their
        // callbacks cannot touch this destroyed screen.
        ApiHttpHelper.HttpManager.getInstance().cancelCalls(FeedbackActivity.class);
    }

    protected void findViewById() {
        title = (TextView) findViewById(R.id.title);
        title.setText("网络诊断");
        left_btn = findViewById(cn.sixninexiu.tomatojy.R.id.left_btn);
        et_contactway = (EditText) findViewById(com.ixvavel.sixninexiu.R.id.et_contactway);
        ll_selector_1 = (LinearLayout) findViewById(com.ixvavel.sixninexiu.R.id.ll_selector_1);
        ll_selector_2 = (LinearLayout) findViewById(com.ixvavel.sixninexiu.R.id.ll_selector_2);
        ll_selector_3 = (LinearLayout) findViewById(com.ixvavel.sixninexiu.R.id.ll_selector_3);
        ll_selector_4 = (LinearLayout) findViewById(com.ixvavel.sixninexiu.R.id.ll_selector_4);
        problem_select_1 = (CheckBox) findViewById(com.ixvavel.sixninexiu.R.id.problem_select_1);
        problem_select_2 = (CheckBox) findViewById(com.ixvavel.sixninexiu.R.id.problem_select_2);
        problem_select_3 = (CheckBox) findViewById(com.ixvavel.sixninexiu.R.id.problem_select_3);
        problem_select_4 = (CheckBox) findViewById(com.ixvavel.sixninexiu.R.id.problem_select_4);

        et_problem_content = (EditText) findViewById(com.ixvavel.sixninexiu.R.id.et_problem_content);
        tv_submit = (TextView) findViewById(com.ixvavel.sixninexiu.R.id.tv_submit);
        tv_copy = findViewById(com.ixvavel.sixninexiu.R.id.tv_copy);
        // Submit and copy start out disabled and are only re-enabled in initData; onClick also
        // checks isCheckComplete.
        tv_submit.setFocusable(false);
        tv_submit.setClickable(false);
        tv_copy.setFocusable(false);
        tv_copy.setClickable(false);
        tv_problem_info = (TextView) findViewById(com.ixvavel.sixninexiu.R.id.tv_problem_info);
        rl_jianceNet = (RelativeLayout) findViewById(com.ixvavel.sixninexiu.R.id.rl_jianceNet);
    }

    protected void setListener() {
        left_btn.setOnClickListener(this);
        ll_selector_1.setOnClickListener(this);
        ll_selector_2.setOnClickListener(this);
        ll_selector_3.setOnClickListener(this);
        ll_selector_4.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case cn.sixninexiu.tomatojy.R.id.left_btn:
                CommonUtils.closeActivityWithAnimation(this);
                break;
            case com.ixvavel.sixninexiu.R.id.tv_submit:
                // Submission needs a finished diagnosis and a non-empty contact field. The
                // diagnosis text is sent exactly as shown in tv_problem_info.
                if (isCheckComplete) {
                    if (TextUtils.isEmpty(et_contactway.getText().toString())) {
                        ToastUtil2.showShort("请输入联系方式");
                        return;
                    }
                    submitDataToServer(roomId, et_contactway.getText().toString(), getProblemTag(), et_problem_content.getText().toString(), tv_problem_info.getText().toString());
                } else {
                    ToastUtil2.showShort("正在进行网络检测，请稍等");
                }
                break;
            case com.ixvavel.sixninexiu.R.id.tv_copy:
                if (isCheckComplete) {
                    // The clipboard gets the same four fields that submit sends, combined into one
                    // line by getProblemInfo.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(getProblemInfo());
                    ToastUtil2.showShort("已将反馈信息复制到裁剪版");
                } else {
                    ToastUtil2.showShort("正在进行网络检测，请稍等");
                }
                break;
            case com.ixvavel.sixninexiu.R.id.ll_selector_1:
                // A tap anywhere on a row flips that row's checkbox, so the row behaves as a
                // single toggle.
                problem_select_1.setChecked(!problem_select_1.isChecked());
                break;
            case com.ixvavel.sixninexiu.R.id.ll_selector_2:
                problem_select_2.setChecked(!problem_select_2.isChecked());
                break;
            case com.ixvavel.sixninexiu.R.id.ll_selector_3:
                problem_select_3.setChecked(!problem_select_3.isChecked());
                break;
            case com.ixvavel.sixninexiu.R.id.ll_selector_4:
                problem_select_4.setChecked(!problem_select_4.isChecked());
                break;
        }
    }

    /**
     * 网络检测文件上传结果处理
     */
    private void onUploadResult(String filePath, String key, ResponseInfo info, JSONObject response) {
        try {
            // The local report file is deleted only after a successful upload; on failure it stays
            // on disk and the failure is only logged.
            if (info.isOK()) {
                FileUtils.deleteFile(filePath);//删除上传成功的文件
                LogUtil2.debugWithTag(TAG, "上传成功! " + key);
            } else {
                LogUtil2.debugWithTag(TAG, "上传失败! " + key + " info" + info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络探测完成即生成文件
     *
     * @param networkInfo 网络数据
     */
    private void createNetworkCheckFile(String networkInfo) {
        // Writes no file for a guest user, or when the screen is already destroyed, since
        // onDestroy sets netPing to null.
        if (AppGlobals.userInfo == null || netPing == null) { //未登陆不需要上传
            return;
        }
        if (TextUtils.isEmpty(networkInfo)) return;
        ZalvoTiaApplication.netType = NetworkManager.getCurrentNetType();
        String content = "File generated time-->" + AppUtils.getCurrentDateTime() + "\n\n" +
                "Sim Operator-->" + (TextUtils.isEmpty(DeviceIdFallbacks.getSimOperator()) ? "NONE" : DeviceIdFallbacks.getSimOperator()) + "\n" +
                "Network type-->" + ZalvoTiaApplication.netType + "\n\n" + networkInfo;
        // The file name is today's date text, a hyphen and the user's uid, for example
        // "<date>-12345", with a .txt extension added by writeTextFile. The name it returns is
        // kept in fileName for getToken and startUpload.
        String networkName = AppUtils.getTodayDateText() + "-" + AppGlobals.userInfo.getUid();
        fileName = CommonUtils.writeTextFile(FeedbackActivity.this, content, networkName, ".txt");
        getToken();
    }

    /**
     * 获取问题信息
     */
    private String getProblemInfo() {
        // Produces one line with four labelled fields separated by two spaces: contact, problem
        // tags, description and the diagnosis text.
        StringBuffer problemTag = new StringBuffer();
        problemTag.append("联系方式：" + et_contactway.getText().toString());
        problemTag.append("  问题类型：" + getProblemTag());
        problemTag.append("  问题描述：" + et_problem_content.getText().toString());
        problemTag.append("  用户状态详情：" + tv_problem_info.getText().toString());
        return problemTag.toString();
    }

    /**
     * Adds the label of each checked box in a fixed order, each followed by a space except the
     * last. With boxes 1 and 4 checked the result is "视频卡顿 其他"; with none checked it is an empty
     * string.
     */
    private String getProblemTag() {
        StringBuffer problemTag = new StringBuffer();
        problemTag.append(problem_select_1.isChecked() ? "视频卡顿 " : "");
        problemTag.append(problem_select_2.isChecked() ? "聊天卡顿 " : "");
        problemTag.append(problem_select_3.isChecked() ? "手机卡顿 " : "");
        problemTag.append(problem_select_4.isChecked() ? "其他" : "");
        return problemTag.toString();
    }

    /**
     * 获取上传凭证token
     */
    private void getToken() {
        // Skips the request when no file was written or the diagnosis task is gone or cancelled.
        if (TextUtils.isEmpty(fileName) || netPing == null || netPing.isCancelled()) {
            return;
        }
        String apiUrl = "https://api.liveapp.example/homepage/getLogFileUploadToken";
        NSRequestParams params = new NSRequestParams();
        // The requested storage key is the file name under the "android/network/" prefix.
        params.put("keys", "android/network/" + fileName);
        Call call = ApiHttpClient.getInstance().getWithParams(apiUrl, params, new JsonHttpResponseHandler<UploadTokenResult>() {
            @Override
            public void onFailure(int statusCode, String content) {
                LogUtil2.errorWithTag(TAG, "获取上传token出错,请重试!");
            }

            @Override
            public void onSuccess(int statusCode, String content, String jsonString, UploadTokenResult t) {
                // A missing or empty token list is treated like a request failure: it is logged
                // and nothing is uploaded.
                if (t == null || t.getData() == null || t.getData().size() == 0) {
                    LogUtil2.errorWithTag(TAG, "获取上传token出错,请重试!");
                    return;
                }
                startUpload(t.getData());
            }
        });
        // Registering the call lets onDestroy cancel it.
        ApiHttpHelper.HttpManager.getInstance().addCall(FeedbackActivity.class, call);
    }

    /**
     * 开始上传文件
     */
    private void startUpload(List<UploadToken> tokenList) {
        // Only the first token in the list is used.
        UploadToken token = tokenList.get(0);
        String fullFilePath = this.getFilesDir().getAbsolutePath() + File.separator + fileName;
        if (TextUtils.isEmpty(fullFilePath) || token == null) {
            return;
        }
        // The callback keeps the local path, so onUploadResult can delete the exact file that was
        // uploaded.
        ZalvoTiaApplication.getUploadManager().put(fullFilePath, token.getKey(), token.getToken(), (key, info, response) -> onUploadResult(fullFilePath, key, info, response), null);
    }

    /**
     * 提交数据到服务器
     *
     * @param rid              直播间id
     * @param contactway       联系方式
     * @param problemType      问题类型
     * @param problemDescribe  问题描述
     * @param userDetails      用户状态详情
     */
    private void submitDataToServer(String rid, String contactway, String problemType, String problemDescribe, String userDetails) {
        // The loading dialog is created the first time and reused for every later submission.
        if (mDialog == null) {
            mDialog = CommonUtils.createLoadingDialog2(this, "正在上传信息……", false);
        }
        mDialog.show();
        String apiUrl = "https://api.liveapp.example/api/statlog/appLog";
        ApiHttpClient apiClient = ApiHttpClient.getInstance();
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("rid", rid);
        requestParams.put("contactway", contactway);
        requestParams.put("problemType", problemType);
        requestParams.put("problemDescribe", problemDescribe);
        requestParams.put("userDetails", userDetails);
        Call call = apiClient.postWithParams(apiUrl, requestParams, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String content) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, String content, String jsonString, BaseResultInfo entity) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Only status 200 counts as success; the screen then closes. Any other status
                // shows the raw response text in the toast.
                if (statusCode == 200) {
                    ToastUtil2.showShort("上传成功");
                    finish();
                } else {
                    ToastUtil2.showShort("上传失败，请重试" + jsonString);
                }
            }
        });
        ApiHttpHelper.HttpManager.getInstance().addCall(FeedbackActivity.class, call);
    }

    /**
     * Diagnoses one host per instance. The constructor runs on the thread that creates the task,
     * which is the UI thread for onCreate and onPostExecute; it selects the host and shows a
     * header line before any background work starts.
     */
    private class NetPing extends AsyncTask<String, String, String> {
        private String mDomainUrl;

        public NetPing(String previousMsg) {
            // For the first task, entry 0 is read and index becomes 1, so the header reads
            // "Initial diagnosis\n1-->Diagnosis of domain name=…".
            mDomainUrl = domainConfigList.get(index);
            LogUtil2.debugWithTag(TAG, "NetPing start excute! " + mDomainUrl);
            index++;
            stringBuffer.append(previousMsg + index + "-->" + "Diagnosis of domain name=" + mDomainUrl + "\n");
            if (tv_problem_info != null) {
                tv_problem_info.setText(stringBuffer.toString());
                tv_problem_info.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        }

        @Override
        protected void onPreExecute() {
            // Shows the busy label and grey background again for every host, until initData
            // restores them.
            tv_submit.setText("网络检测中...");
            tv_submit.setBackgroundResource(com.ixvavel.sixninexiu.R.drawable.button_shape_grey);
        }

        @Override
        protected String doInBackground(String... params) {
            if (this.isCancelled()) return null;
            try {
                // DNS 解析、ping 与路由追踪
                String domainPath = mDomainUrl;
                // Removes the scheme so that only the host part is passed to DNS lookup and
                // traceroute.
                if (domainPath.contains("https://")) {
                    domainPath = mDomainUrl.replace("https://", "");
                } else if (domainPath.contains("http://")) {
                    domainPath = mDomainUrl.replace("http://", "");
                }
                // Lists every resolved address, then pings each one, then traces the route to the
                // host name.
                List<String> dnsList = dnsLookup(domainPath);
                for (int i = 0; i < dnsList.size(); i++) {
                    stringBuffer.append("\nDNS parsing result" + (i + 1) + "-->" + dnsList.get(i));
                }
                for (String dns : dnsList) {
                    String string = CommonUtils.pingHost(2, dns);
                    stringBuffer.append("\n" + string);
                }
                String routerInfo = TraceRoute.INSTANCE.traceRoute(domainPath, false).toString();
                stringBuffer.append("\n" + routerInfo + "\n");
            } catch (Exception e) {
                // Any failure, such as a host that cannot be resolved, is written into the report
                // and the chain still continues to the next host.
                stringBuffer.append(mDomainUrl + " error " + e.getMessage() + "\n");
            }
            // Returns the whole accumulated report, not just this host's part, so the text view
            // always shows everything so far.
            return stringBuffer.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            // Guards against a task cancelled after doInBackground has finished, so nothing is
            // chained after onDestroy.
            if (this.isCancelled()) return;
            if (tv_problem_info != null && result != null) {
                tv_problem_info.setText(result);
                tv_problem_info.setMovementMethod(ScrollingMovementMethod.getInstance());
            }

            // index was already advanced in the constructor. With three hosts, the tasks finish
            // with index 1, 2 and 3; at 3 the check fails and initData runs exactly once.
            if (index < domainConfigList.size()) {//done with this domain, add the next
                netPing = new NetPing("\n");
                netPing.execute();
            } else {
                initData();
            }
        }
    }


    /**
     * DNS解析
     */
    public List<String> dnsLookup(String domain) throws Exception {

        // Collects the text form of every address the resolver returns. If the name cannot be
        // resolved, getAllByName throws and the caller's catch records the error.
        List<String> ips = new ArrayList<>();
        InetAddress[] addresses = InetAddress.getAllByName(domain);
        for (InetAddress address : addresses) {
            ips.add(address.getHostAddress());
        }
        return ips;
    }

    /**
     * Runs once after the last host: unlocks submit and copy, hides the progress area and writes
     * the report from the displayed text.
     */
    protected void initData() {
        isCheckComplete = true;
        tv_submit.setFocusable(true);
        tv_submit.setClickable(true);
        tv_copy.setFocusable(true);
        tv_copy.setClickable(true);
        tv_submit.setText("提交");
        tv_submit.setBackgroundResource(com.ixvavel.sixninexiu.R.drawable.red_bt_01_normal);
        rl_jianceNet.setVisibility(View.GONE);
        createNetworkCheckFile(tv_problem_info.getText().toString());
    }
}
