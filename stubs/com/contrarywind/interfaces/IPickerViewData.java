// Stand-in for the Android-PickerView library's IPickerViewData: an option item that gives the text a picker wheel shows.
package com.contrarywind.interfaces;

public interface IPickerViewData {

    String getPickerViewText();
}
