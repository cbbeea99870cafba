/*
 * Flattens a view tree into a list and picks out its first ImageView, so callers can find an image
 * nested anywhere below a given view.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class ViewUtils {

    /**
     * A leaf returns just itself. A ViewGroup adds itself before each child's subtree, so it
     * appears once per child and not at all when it has no children: group G with leaves A and B
     * yields [G, A, G, B].
     */
    public static ArrayList<View> getAllChildren(View v) {
        if (!(v instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            return viewArrayList;
        }

        ArrayList<View> result = new ArrayList<View>();

        ViewGroup viewGroup = (ViewGroup) v;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {

            View child = viewGroup.getChildAt(i);

            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            viewArrayList.addAll(getAllChildren(child));

            result.addAll(viewArrayList);
        }
        return result;
    }

    /**
     * Returns the first ImageView in list order, or null if there is none.
     */
    public static ImageView getImageView(ArrayList<View> viewAllList){
        for(View view : viewAllList){
            if(view instanceof ImageView){
                return (ImageView) view;
            }
        }
        return null;
    }

}
