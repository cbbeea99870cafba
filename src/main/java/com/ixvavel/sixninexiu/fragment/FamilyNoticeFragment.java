/*
 * Shows a family notice, passed in the content argument, on a titled page, with a fixed
 * placeholder when the content fails the JSON check.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.json.JsonUtil;

/**
 * 功能描述：家族公告
 */

public class FamilyNoticeFragment extends BaseFragment {

    private static final String TAG7 = "FamilyDetailIntroduceFragment";
    private TextView noticeView;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.family_detail_introducel, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden on the host window; the host activity must already be
        // attached when onCreate runs.
        getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void bindNotice(View view, String notice) {
        TextView titleView = view.findViewById(com.lib.agora.R.id.title);
        titleView.setText(getResources().getString(R.string.family_notice));
        noticeView = view.findViewById(R.id.family_notice);
        View shadowLine = view.findViewById(R.id.line_shadow);
        shadowLine.setVisibility(View.VISIBLE);
        // The notice text is shown only when JsonUtil.isValidJson accepts it; any other content
        // shows the fixed empty-notice text.
        if (JsonUtil.isValidJson(notice)) {
            noticeView.setText(notice);
        } else {
            noticeView.setText("还没有家族公告哦~");
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Requires arguments to be set. A missing content value reaches bindNotice as null and
        // goes through the same JSON check.
        String content = getArguments().getString("content");
        bindNotice(view, content);
        return view;
    }
}
