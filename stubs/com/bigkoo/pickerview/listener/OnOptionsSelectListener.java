// Stand-in for Android-PickerView / WheelView (com.bigkoo.pickerview, com.contrarywind), which no
// registry serves; written from the calls of the pickers that use it.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Told the chosen option indexes when the picker returns its data. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
