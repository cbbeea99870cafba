/*
 * Hosts a single Fragment whose class is passed in the launching Intent, on a translucent,
 * title-less screen with a styled status bar. The start helpers put the Fragment class, plus an
 * optional argument Bundle, into the Intent. onCreate creates the Fragment by reflection and
 * places it in R.id.main. The activity forwards activity results to that Fragment and to the Umeng
 * share SDK, and reports Umeng session resume and pause. When it finishes, it cancels network
 * requests tagged with the Fragment class.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.ApiHttpHelper;
import com.ixvavel.sixninexiu.common.util.BackPressUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.view.HeadBoxDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;

public class TranslucentSubPageActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String ARGMENT_KEY = "bundle";
    public static final String CLASSFRAMENT = "CLASSFRAMENT";

    /**
     * Set only when the Intent carries a Fragment class; finish uses it as the tag for cancelling
     * requests.
     */
    Class<? extends Fragment> classFrament;

    private boolean isLight = true;

    /**
     * The instance created in changeFragment; lookHeadBox casts it, so the cast only works for a
     * Fragment that implements IHeadBox.
     */
    private Fragment fragment;

    public View getRootView() {
        return findViewById(R.id.main);
    }


    /**
     * 根据Fragment名称，修改状态栏颜色
     *
     * @param classname
     */
    private void TitileTextColor(String classname) {

        // Only ShopFragment is matched. Because this runs after setStatusBar, it replaces the
        // default dark mode with a transparent bar in light mode.
        if ("com.ixvavel.sixninexiu.fragment.ShopFragment".equals(classname)) {
            statusbar.StatusBarHelper.setTransparent(this, null);

            statusbar.StatusBarHelper.setLightMode(this);
        }


    }

    public static void start(Context context, Serializable frament) {
        start(context, false, null, frament);
    }

    public static void start(Context context, Bundle bundle, Serializable frament) {
        start(context, false, bundle, frament);
    }

    /**
     * The Bundle is stored both as a nested extra, which becomes the Fragment arguments, and
     * flattened into the Intent's own extras. When isFinishCurrent is true, the context must be an
     * Activity, or the cast fails.
     */
    public static void start(Context context, boolean isFinishCurrent, Bundle bundle, Serializable frament) {
        Intent intent = new Intent(context, TranslucentSubPageActivity.class);
        intent.putExtra(CLASSFRAMENT, frament);
        if (bundle != null) {
            intent.putExtra(ARGMENT_KEY, bundle);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        if (isFinishCurrent) {
            ((Activity) context).finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ns_sub_main_transparent);
        Intent intent = getIntent();
        isLight = intent.getBooleanExtra("statusMode", true);//判断是否状态栏黑字
        setStatusBar();
        Serializable classFra = intent.getSerializableExtra(CLASSFRAMENT);
        if (classFra != null) {
            // The extra is expected to be a Class object of a Fragment subclass; any other
            // Serializable fails this cast.
            classFrament = (Class<? extends Fragment>) intent.getSerializableExtra(CLASSFRAMENT);
            TitileTextColor(classFrament.getName());
            changeFragment(classFrament);
        }
    }


    private void changeFragment(Class<? extends Fragment> frament) {
        try {

            // newInstance needs an accessible no-argument constructor. If it fails, the stack
            // trace is printed and no Fragment is added, which leaves the container empty.
            fragment = frament.newInstance();
            LogUtil2.logBuffered("Fragment name  = " + frament.getSimpleName());
            // If start was called without a Bundle, this passes null, so the Fragment gets no
            // arguments.
            fragment.setArguments(getIntent().getBundleExtra(ARGMENT_KEY));
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.main, fragment);
            transaction.commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case cn.sixninexiu.tomatojy.R.id.left_btn:
                finish();
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.main);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        // The Fragment in the container always sees the result, but the Umeng share SDK only
        // receives results that carry a data Intent.
        if (data != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs this call paired with onPause on every screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        if (classFrament != null) {
            // Cancels pending requests for this page as soon as it is closing, using the Fragment
            // class as the tag.
            ApiHttpHelper.Companion.getInstance().cancelRequests(classFrament);
        }
    }


    public void lookHeadBox(View v) {
        IHeadBox iHeadBox = (IHeadBox) fragment;
        HeadBoxDialog dialog = new HeadBoxDialog(this, iHeadBox.getHeadFrame(), iHeadBox.getImageUrl(), iHeadBox.getUid());
        dialog.show();
    }

    /**
     * 设置状态栏样式
     */
    protected void setStatusBar() {
        statusbar.StatusBarHelper.setTransparentForView(this, null);
        statusbar.StatusBarHelper.setDarkMode(this);
    }

    @Override
    public void onBackPressed() {
        // BackPressUtils gets the first chance to handle back; the default close runs only when it
        // reports the press as not handled.
        if (!BackPressUtils.handleActivityBackPress(this)){
            super.onBackPressed();
        }
    }

    /**
     * Implemented by hosted Fragments that can show a head-box preview; it supplies the frame,
     * image URL and user id for HeadBoxDialog.
     */
    public interface IHeadBox {
        public String getHeadFrame();

        public String getImageUrl();

        public String getUid();

    }


}
