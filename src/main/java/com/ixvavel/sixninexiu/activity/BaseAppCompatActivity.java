package com.ixvavel.sixninexiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * Plain page that hosts one fragment: the fragment class comes in the extra "CLASSFRAMENT" and
 * the intent's extras (e.g. "actid") become its arguments.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    public static final String CLASSFRAMENT = "CLASSFRAMENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        Serializable classFragment = intent.getSerializableExtra(CLASSFRAMENT);
        if (!(classFragment instanceof Class)) {
            return;
        }
        try {
            Fragment fragment = (Fragment) ((Class<?>) classFragment).newInstance();
            fragment.setArguments(intent.getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        } catch (InstantiationException | IllegalAccessException | ClassCastException e) {
            // A class that is no Fragment, or has no public no-argument constructor, leaves the page empty.
            e.printStackTrace();
        }
    }
}
