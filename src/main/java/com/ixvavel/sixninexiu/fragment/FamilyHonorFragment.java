/*
 * Lets the user choose which set of member titles a family uses and edit the six custom title
 * levels. onCreateView reads a FamilyHonor from the host activity's intent, binds the views,
 * highlights the current choice and, for a modifiable record, shows the custom titles; initData
 * needs both the record and the bound views, so that order matters. A tap on one of seven preset
 * rows or the custom row highlights it and, after a confirm dialog, posts its index (1 to 8) to
 * setFamilyHonor. The edit button and custom icon open a six-field dialog whose text is shown at
 * once and posted to addFamilyHonor, with savedTitles restoring the old labels if the request
 * fails.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.FamilyHonor;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.dialogs.AppConfig;
import com.ixvavel.sixninexiu.login.LoginErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置家族成员头衔
 */
public class FamilyHonorFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Rows 1 to 7 are the preset title sets; initData for a modifiable record and a successful
     * custom save both show customTitleLayout and hide addTitleLayout.
     */
    private RelativeLayout honorLayout1, honorLayout2, honorLayout3, honorLayout4, honorLayout5, honorLayout6, honorLayout7,
            addTitleLayout, customTitleLayout;


    /**
     * customText1 to customText6 show the six custom title levels; level 1 matches getL1 and the
     * et1 field of the edit dialog.
     */
    private TextView titleText, customText6, customText5, customText4, customText3, customText2, customText1;

    private ImageView customIcon;

    private ImageButton editButton;

    /**
     * Set from the intent bundle; stays null when the bundle or its entry is missing, and initData
     * then leaves every other field at its default.
     */
    private FamilyHonor familyHonor;
    /**
     * familyId is sent as fid with every request made here; honorNow holds the index string read
     * from familyHonor.getNow().
     */
    private String familyId, honorNow;
    private boolean modifiable;
    private View rootView10;
    /**
     * The six custom labels captured just before an edit is applied, index 0 being customText1;
     * null until the first confirmed edit.
     */
    private CharSequence[] savedTitles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the root view, so later lookups search inside it;
        // loadHonorArguments must run before initData, which reads familyHonor.
        rootView10 = super.onCreateView(inflater, container, savedInstanceState);
        loadHonorArguments();
        bindViews(rootView10);
        initData();
        bindClickListeners();
        return rootView10;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 从Bundle中加载数据，便于设置
     */
    private void loadHonorArguments() {

        // Data comes from the host activity's intent, not from fragment arguments, so it has to be
        // stored there under familyHonorBundle.
        Intent it = getHostActivity().getIntent();//获取已有的intent对象
        Bundle bundle = it.getBundleExtra("familyHonorBundle");
        if (bundle != null) {
            familyHonor = (FamilyHonor) bundle.getSerializable("familyHonor");
        }

    }


    /**
     * rootview -- bindViews
     */

    private void bindViews(View rootView) {

        // The title id comes from another module's R class, unlike the other ids looked up here.
        titleText = (TextView) rootView.findViewById(com.lib.agora.R.id.title);
        titleText.setText("设置成员头衔");
        honorLayout1 = (RelativeLayout) rootView.findViewById(R.id.rl_settile);
        honorLayout2 = (RelativeLayout) rootView.findViewById(R.id.rl_settile2);
        honorLayout3 = (RelativeLayout) rootView.findViewById(R.id.rl_settile3);
        honorLayout4 = (RelativeLayout) rootView.findViewById(R.id.rl_settile4);
        honorLayout5 = (RelativeLayout) rootView.findViewById(R.id.rl_settile5);
        honorLayout6 = (RelativeLayout) rootView.findViewById(R.id.rl_settile6);
        honorLayout7 = (RelativeLayout) rootView.findViewById(R.id.rl_settile7);
        addTitleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_add_title);
        customTitleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_customtitle);
        editButton = (ImageButton) rootView.findViewById(R.id.iv_editbutton);
        customIcon = (ImageView) rootView.findViewById(R.id.iv_zidingyi);


        customText6 = (TextView) rootView.findViewById(R.id.tv_custom6);
        customText5 = (TextView) rootView.findViewById(R.id.tv_custom5);
        customText4 = (TextView) rootView.findViewById(R.id.tv_custom4);
        customText3 = (TextView) rootView.findViewById(R.id.tv_custom3);
        customText2 = (TextView) rootView.findViewById(R.id.tv_custom2);
        customText1 = (TextView) rootView.findViewById(R.id.tv_custom1);
    }

    /**
     * 弹出确认框，确认后设置头衔
     */
    private void confirmSetHonor(final int honor, final String fid) {


        // Only the confirm branch sends the request; cancel returns without undoing the row
        // highlight that onClick already applied.
        CommonUtils.showSimpleDialog(getHostActivity(), "是否设置头衔?", AppConfig.DIALOG_TYPE, new CommonUtils.ConfirmCallback() {
            @Override
            public void confirm(String str) {
                sendSetHonor(honor, fid);
            }

            @Override
            public void cancle() {

            }
        });
    }

    private void showCustomTitleDialog(final String fid) {
        LayoutInflater inflaterDl = LayoutInflater.from(getHostActivity());
        LinearLayout layout = (LinearLayout) inflaterDl.inflate(R.layout.dialog_member_title, null);
        // The dialog is shown first and then given the custom layout, and the EditTexts are looked
        // up on its window afterwards, so setContentView must stay ahead of those findViewById
        // calls.
        final AlertDialog dialog = new AlertDialog.Builder(getHostActivity(), R.style.CustomBgTransparentDialog).create();
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);  //不会影响软键盘输入
        // Asks for the keyboard to come up as soon as the dialog window takes focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.getWindow().setContentView(layout);
        final EditText et1 = (EditText) dialog.getWindow().findViewById(R.id.et_lv1);
        final EditText et2 = (EditText) dialog.getWindow().findViewById(R.id.et_lv2);
        final EditText et3 = (EditText) dialog.getWindow().findViewById(R.id.et_lv3);
        final EditText et4 = (EditText) dialog.getWindow().findViewById(R.id.et_lv4);
        final EditText et5 = (EditText) dialog.getWindow().findViewById(R.id.et_lv5);
        final EditText et6 = (EditText) dialog.getWindow().findViewById(R.id.et_lv6);
        final LinearLayout blankLayout = (LinearLayout) dialog.getWindow().findViewById(R.id.ll_blank);

        // Only the first field has this listener: Enter hides the blank spacer and the keyboard,
        // and returning false lets the key event still reach the EditText.
        et1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    blankLayout.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et1.getWindowToken(), 0);
                }
                return false;
            }
        });
        dialog.getWindow().findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // All six fields must be non-empty; if any is empty nothing changes and a toast
                // asks for titles.
                if ((!TextUtils.isEmpty(et1.getText().toString())) && (!TextUtils.isEmpty(et2.getText().toString())) &&
                        (!TextUtils.isEmpty(et3.getText().toString())) && (!TextUtils.isEmpty(et4.getText().toString())) &&
                        (!TextUtils.isEmpty(et5.getText().toString())) && !TextUtils.isEmpty(et6.getText().toString())) {
                    // The on-screen labels change and the dialog closes before the server answers.
                    // If the request fails, onFailure puts back the earlier text.
                    savedTitles = new CharSequence[]{customText1.getText(), customText2.getText(), customText3.getText(),
                            customText4.getText(), customText5.getText(), customText6.getText()};
                    customText1.setText(et1.getText().toString());
                    customText2.setText(et2.getText().toString());
                    customText3.setText(et3.getText().toString());
                    customText4.setText(et4.getText().toString());
                    customText5.setText(et5.getText().toString());
                    customText6.setText(et6.getText().toString());
                    dialog.dismiss();

                    // Levels are joined from 6 down to 1, e.g. et1 to et6 holding A to F give the
                    // content F,E,D,C,B,A.
                    String content = et6.getText().toString() + "," + et5.getText().toString() + "," + et4.getText().toString() + "," + et3.getText().toString() + "," + et2.getText().toString() + "," + et1.getText().toString();

                    addFamilyHonor(content, fid);


                } else {
                    ToastUtils2.showLongToast(getHostActivity(), "头衔不能为空！");

                }

            }
        });

        dialog.getWindow().findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts the comma-joined titles for family fid; the token goes in the query string and the
     * base URL passes through the domain manager first.
     */
    private void addFamilyHonor(String content, String fid) {

        ApiHttpClient apiHttpClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        String url = new StringBuffer(DoMainConfigManager.Companion.getInstance().resolveDoMainUrl("https://api.liveshow.example/family/familyManage/addFamilyHonor?token="))
                .append(AppGlobals.userInfo.getToken()).toString();
        params.put("fid", fid);
        params.put("content", content);
        apiHttpClient.postWithParams(url, params, new JsonHttpResponseHandler<BaseResultInfo>() {


            @Override
            public void onSuccess(int code, String rawJsonResponse, String msg, BaseResultInfo response) {

                // The body is parsed again here: code is read with optInt, giving 0 when absent,
                // while a missing message throws and is only printed, with no toast or layout
                // change.
                JSONObject honorJson = null;
                try {
                    honorJson = new JSONObject(rawJsonResponse);
                    int code2 = honorJson.optInt("code");
                    String msg2 = honorJson.getString("message");
                    if (code2 == 200) {
                        // A 200 answer switches to the custom row the same way initData does for a
                        // modifiable record; any other code goes to the shared error notice.
                        customTitleLayout.setVisibility(View.VISIBLE);
                        addTitleLayout.setVisibility(View.GONE);
                        ToastUtils2.showLongToast(getHostActivity(), "自定义头衔成功!");
                    } else {
                        LoginErrorCode.showErrorNotice(getHostActivity(), code2, msg2, null);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            // A network failure puts the earlier labels back and tells the user.
            @Override
            public void onFailure(int code, String msg) {
                // Guards the case where no snapshot of the earlier labels exists.
                if (savedTitles != null) {
                    customText1.setText(savedTitles[0]);
                    customText2.setText(savedTitles[1]);
                    customText3.setText(savedTitles[2]);
                    customText4.setText(savedTitles[3]);
                    customText5.setText(savedTitles[4]);
                    customText6.setText(savedTitles[5]);
                }
                ToastUtils2.showLongToast(getHostActivity(), TextUtils.isEmpty(msg) ? "操作异常!" : msg);
            }


        });

    }


    /**
     * Copies the six levels from familyHonor into the labels; initData calls it only for a
     * modifiable record.
     */
    private void showHonorTitles() {
        customText6.setText(familyHonor.getL6());
        customText5.setText(familyHonor.getL5());
        customText4.setText(familyHonor.getL4());
        customText3.setText(familyHonor.getL3());
        customText2.setText(familyHonor.getL2());
        customText1.setText(familyHonor.getL1());
    }

    /**
     * 根据返回头衔信息，设置选中状态
     */
    private void highlightCurrentHonor() {
        // getNow() must be non-null because equals is called on it. Values 1 to 7 pick the
        // matching preset row; any other string, such as 8, selects the custom row, which is the
        // index sent when that row is tapped.
        honorNow = familyHonor.getNow();
        if (honorNow.equals("1")) {
            selectHonorItem(honorLayout1);
        } else if (honorNow.equals("2")) {
            selectHonorItem(honorLayout2);
        } else if (honorNow.equals("3")) {
            selectHonorItem(honorLayout3);
        } else if (honorNow.equals("4")) {
            selectHonorItem(honorLayout4);
        } else if (honorNow.equals("5")) {
            selectHonorItem(honorLayout5);
        } else if (honorNow.equals("6")) {
            selectHonorItem(honorLayout6);
        } else if (honorNow.equals("7")) {
            selectHonorItem(honorLayout7);
        } else {
            selectHonorItem(customTitleLayout);
        }
    }

    /**
     * 根据头衔信息初始化控件数据
     */

    private void initData() {
        // With no record nothing is highlighted and familyId stays null, so later taps send a null
        // fid.
        if (familyHonor != null) {
            highlightCurrentHonor();
            // Only a modifiable record fills the custom labels and swaps in the custom row;
            // otherwise both rows keep the visibility set by the layout.
            modifiable = familyHonor.isModify();
            familyId = familyHonor.getFamily_id();
            if (modifiable) {
                showHonorTitles();
                customTitleLayout.setVisibility(View.VISIBLE);
                addTitleLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout params are not resolved against a
        // container here.
        return inflater.inflate(R.layout.member_title_layout, null);
    }

    /*
     * 设置家族头衔
     * 1.修改原有已存在头衔
     * 2.设置自定义头衔
     * */
    protected void sendSetHonor(int honor, final String fid) {
        // Sends the chosen index as honor for family fid; onClick passes 1 to 7 for the preset
        // rows and 8 for the custom row.
        ApiHttpClient apiHttpClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        String url = new StringBuffer(DoMainConfigManager.Companion.getInstance().resolveDoMainUrl("https://api.liveshow.example/family/familyManage/setFamilyHonor?token="))
                .append(AppGlobals.userInfo.getToken()).toString();
        params.put("fid", fid);
        params.put("honor", honor);
        apiHttpClient.postWithParams(url, params, new JsonHttpResponseHandler<BaseResultInfo>() {


            @Override
            public void onSuccess(int code, String rawJsonResponse, String msg, BaseResultInfo response) {
                // Branches on the code handed to the callback; anything but 200 shows the server
                // message or a fixed fallback.
                switch (code) {
                    case 200:
                        ToastUtils2.showLongToast(getHostActivity(), "设置头衔成功!");
                        break;
                    default:

                        ToastUtils2.showLongToast(getHostActivity(), TextUtils.isEmpty(msg) ? "操作异常!" : msg);

                        break;
                }

            }


            @Override
            public void onFailure(int code, String msg) {

            }


        });
    }

    /**
     * 选中指定view，取消其它选中
     *
     * @param layout
     */
    protected void selectHonorItem(RelativeLayout layout) {
        // All eight rows are reset to opaque white first, so after the call only the passed row
        // carries the highlight shape.
        honorLayout1.setBackgroundColor(Color.parseColor("#ffffffff"));
        honorLayout2.setBackgroundColor(Color.parseColor("#ffffffff"));
        honorLayout3.setBackgroundColor(Color.parseColor("#ffffffff"));
        honorLayout4.setBackgroundColor(Color.parseColor("#ffffffff"));
        honorLayout5.setBackgroundColor(Color.parseColor("#ffffffff"));
        honorLayout6.setBackgroundColor(Color.parseColor("#ffffffff"));
        honorLayout7.setBackgroundColor(Color.parseColor("#ffffffff"));
        customTitleLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
        layout.setBackgroundResource(R.drawable.family_honor_item_shape);


    }


    public void bindClickListeners() {

        // The seven presets, the custom row, the edit button and the custom icon all route to
        // onClick below.
        honorLayout1.setOnClickListener(this);
        honorLayout2.setOnClickListener(this);
        honorLayout3.setOnClickListener(this);
        honorLayout4.setOnClickListener(this);
        honorLayout5.setOnClickListener(this);
        honorLayout6.setOnClickListener(this);
        honorLayout7.setOnClickListener(this);
        editButton.setOnClickListener(this);
        customTitleLayout.setOnClickListener(this);
        customIcon.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Preset rows and the custom row are highlighted before the confirm dialog opens, and that
        // highlight stays whatever the answer is; the edit button and custom icon open the edit
        // dialog without changing the selection.
        switch (v.getId()) {
            case R.id.rl_settile:
                selectHonorItem(honorLayout1);
                confirmSetHonor(1, familyId);
                break;
            case R.id.rl_settile2:
                selectHonorItem(honorLayout2);
                confirmSetHonor(2, familyId);
                break;
            case R.id.rl_settile3:
                selectHonorItem(honorLayout3);
                confirmSetHonor(3, familyId);
                break;
            case R.id.rl_settile4:
                selectHonorItem(honorLayout4);
                confirmSetHonor(4, familyId);
                break;
            case R.id.rl_settile5:
                selectHonorItem(honorLayout5);
                confirmSetHonor(5, familyId);
                break;
            case R.id.rl_settile6:
                selectHonorItem(honorLayout6);
                confirmSetHonor(6, familyId);
                break;
            case R.id.rl_settile7:
                selectHonorItem(honorLayout7);
                confirmSetHonor(7, familyId);
                break;
            case R.id.iv_editbutton:
                showCustomTitleDialog(familyId);
                break;
            case R.id.iv_zidingyi:
                showCustomTitleDialog(familyId);

                break;

            case R.id.rl_customtitle:
                selectHonorItem(customTitleLayout);
                // The custom row sends 8, a value that highlightCurrentHonor maps to this row
                // through its else branch.
                confirmSetHonor(8, familyId);
                break;

            default:
                break;
        }
    }

}
