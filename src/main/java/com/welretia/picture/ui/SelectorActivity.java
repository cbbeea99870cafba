package com.welretia.picture.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.welretia.picture.PictureSelector;
import com.welretia.picture.core.SelectedPhotos;
import com.welretia.picture.core.SelectorConfig;

import java.util.ArrayList;

/**
 * The screen PictureSelector.start() opens: the album grid (SelectorFragment) with a "完成" button
 * that returns the picked items under PictureSelector.RESULT_PHOTOS.
 */
public class SelectorActivity extends AppCompatActivity {

    private SelectorFragment selectorFragment;
    private TextView doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            SelectedPhotos.clear();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        doneButton = new TextView(this);
        doneButton.setGravity(Gravity.END);
        doneButton.setPadding(32, 32, 32, 32);
        doneButton.setTextColor(Color.rgb(0xFF, 0x43, 0x5E));
        doneButton.setOnClickListener(v -> done());
        root.addView(doneButton);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        selectorFragment = SelectorFragment.newInstance();
        selectorFragment.setChangeListener(this::updateDoneButton);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), selectorFragment).commitNow();
        updateDoneButton();
    }

    private void updateDoneButton() {
        doneButton.setText("完成(" + SelectedPhotos.count() + "/" + SelectorConfig.maxCount + ")");
    }

    private void done() {
        if (SelectedPhotos.count() < SelectorConfig.minCount) {
            Toast.makeText(this, "请至少选择" + SelectorConfig.minCount + "个", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(PictureSelector.RESULT_PHOTOS, new ArrayList<>(SelectedPhotos.selectedPhotos));
        setResult(RESULT_OK, data);
        finish();
    }

    /** The preview returns here (it is started by this activity); the grid redraws its marks. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PreviewActivity.REQUEST_PREVIEW) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
            updateDoneButton();
        }
    }
}
