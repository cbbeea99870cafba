package com.ixvavel.sixninexiu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * Full-screen page that hosts one fragment, given by class in the extra CLASSFRAMENT with its
 * arguments under ARGMENT_KEY. It works as TranslucentSubPageActivity does, under the app's opaque
 * theme.
 */
public class SubPageActivity extends TranslucentSubPageActivity {

    public static void start(Context context, Serializable frament) {
        start(context, null, frament);
    }

    public static void start(Context context, Bundle bundle, Serializable frament) {
        Intent intent = new Intent(context, SubPageActivity.class);
        intent.putExtra(CLASSFRAMENT, frament);
        if (bundle != null) {
            // As in TranslucentSubPageActivity, the bundle is both the fragment's arguments and
            // top-level extras.
            intent.putExtra(ARGMENT_KEY, bundle);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
