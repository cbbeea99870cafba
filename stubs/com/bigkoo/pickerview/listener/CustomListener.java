// Stand-in for Android-PickerView / WheelView (com.bigkoo.pickerview, com.contrarywind), which no
// registry serves; written from the calls of the pickers that use it.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Wires the caller's own picker layout (its buttons, title …) once it is inflated. */
public interface CustomListener {
    void customLayout(View v);
}
