package com.ixvavel.sixninexiu.view.photowings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Picks a picture for the picture live room (the carousel background, potoType
 * PLAY_POTOTYPE_CARSUL) with the system picker, then broadcasts it locally as ACTION_PICKED with
 * the picture's uri under EXTRA_URI and the type under "potoType", and closes.
 */
public class PhtotoWingsActivity extends Activity {

    public static final int PLAY_POTOTYPE_CARSUL = 1;
    public static final String ACTION_PICKED = "action_photo_wings_picked";
    public static final String EXTRA_URI = "photo_uri";

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            try {
                startActivityForResult(pick, REQUEST_PICK);
            } catch (android.content.ActivityNotFoundException e) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            Intent picked = new Intent(ACTION_PICKED);
            picked.putExtra(EXTRA_URI, uri.toString());
            picked.putExtra("potoType", getIntent().getIntExtra("potoType", PLAY_POTOTYPE_CARSUL));
            LocalBroadcastManager.getInstance(this).sendBroadcast(picked);
        }
        finish();
    }
}
