package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.view.View;

import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;

public interface PkAnchorView extends ChatPresenter {

    void onAnchorClick(View v);

    Activity getActivity();

    void setInteractionEnabled(boolean enabled);

    void onPkEnd();

    void setMuted2(boolean isMuted2);

    void showPkInfo(PKAnchorInfo info);

    void onPkItemClick(View v, PKAnchorInfo info);

    void showPkResult(PKAnchorInfo anchorInfo, String descriptionText);

    AnchorInfo getAnchorInfo();

}
