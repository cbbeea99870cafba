/*
 * Template for fragments whose content comes from getLayoutId(). The view is inflated once and
 * cached in rootView3, onInitView and onBindView run on every createContentView call, including
 * when the cached view is reused, and initData runs after onViewCreated. Subclasses override the
 * empty hooks.
 */
package com.ixvavel.sixninexiu.fragment.liveroom2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvavel.sixninexiu.fragment.BaseFragment;

public abstract class BaseLayoutFragment extends BaseFragment {
    public View rootView3;
    @Override
    protected View createContentView(LayoutInflater inflater) {
        if (rootView3 == null) {
            rootView3 = inflater.inflate(getLayoutId(), null);
        }
        onInitView();
        onBindView(rootView3);
        return rootView3;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view,bundle);
        initData();


    }



    public abstract int getLayoutId();


    public void onInitView() {


    }


    public void onBindView(View view) {


    }


    public void initData() {

    }

}
