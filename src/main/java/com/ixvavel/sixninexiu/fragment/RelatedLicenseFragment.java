/*
 * Shows the licence list in a plain ListView built in code. The request starts as soon as the view
 * is created. The adapter is attached only when a good reply arrives, so the list stays empty
 * until then.
 */
package com.ixvavel.sixninexiu.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ixvavel.sixninexiu.adapter.RelatedLicenseAdapter;
import com.ixvavel.sixninexiu.bean.RelatedLicenseBean;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;

/**
 * Settings "相关证件": the list of the operator's licences; a tap opens the licence page
 * (RelatedLicenseAdapter).
 */
public class RelatedLicenseFragment extends BaseFragment {
    private ListView listView;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        listView = new ListView(inflater.getContext());
        // listView is assigned just above, so it is already set when the reply comes back.
        loadLicenses();
        return listView;
    }

    private void loadLicenses() {
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/common/getRelatedLicense", null,
                new JsonHttpResponseHandler<RelatedLicenseBean>() {
                    @Override
                    public void onSuccess(int code, String rawJsonData, String message, RelatedLicenseBean result) {
                        // A missing result, a code other than 200, or a missing host activity
                        // leaves the list without an adapter.
                        if (result == null || result.getCode() != 200 || listView == null || getHostActivity() == null) return;
                        listView.setAdapter(new RelatedLicenseAdapter(result.getData(), getHostActivity()));
                    }

                    // On failure nothing is shown or retried.
                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                    }
                });
    }
}
