// Stand-in for Android-PickerView / WheelView (com.bigkoo.pickerview, com.contrarywind), which no
// registry serves; written from the calls of the pickers that use it.
package com.bigkoo.pickerview.listener;

/** Told the option indexes each time a wheel settles. */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
