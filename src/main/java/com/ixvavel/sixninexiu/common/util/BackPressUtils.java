/*
 * Routes a back press through a FragmentManager: visible fragments that implement
 * BackHandlerFragment may consume it, and otherwise the manager's back stack is popped. The
 * activity and child-fragment entry points only choose which manager to use, and true means the
 * press was handled.
 */
package com.ixvavel.sixninexiu.common.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixvavel.sixninexiu.common.callback.BackHandlerFragment;

import java.util.List;


public class BackPressUtils {

    public static boolean handleChildBackPress(Fragment parentFragment) {
        return handleBackPress(parentFragment.getChildFragmentManager());
    }

    public static boolean handleActivityBackPress(FragmentActivity fragmentActivity) {
        return handleBackPress(fragmentActivity.getSupportFragmentManager());
    }

    public static boolean handleBackPress(FragmentManager fragmentManager) {
        final List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null) {
            return false;
        }
        // Topmost fragments get the first chance to consume the back press.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (isBackHandlingFragment(fragments.get(i))) {
                return true;
            }
        }
        // Reached only when no fragment consumed the press; with an empty back stack this returns
        // false, leaving the press to the caller.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    /**
     * A fragment qualifies only if it is non-null, visible, has its user-visible hint set and is a
     * BackHandlerFragment; because && stops at the first false, onBackPressed runs only after all
     * those checks pass.
     */
    public static boolean isBackHandlingFragment(Fragment fragment) {
        return fragment != null
                && fragment.isVisible()
                && fragment.getUserVisibleHint()
                && fragment instanceof BackHandlerFragment
                && ((BackHandlerFragment) fragment).onBackPressed();
    }
}
