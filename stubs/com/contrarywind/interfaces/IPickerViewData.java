// Stand-in for Android-PickerView / WheelView (com.bigkoo.pickerview, com.contrarywind), which no
// registry serves; written from the calls of the pickers that use it.
package com.contrarywind.interfaces;

/** An item that names the text a wheel shows for it. */
public interface IPickerViewData {
    String getPickerViewText();
}
