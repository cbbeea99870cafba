/*
 * Describes one selectable label with an id, name, image URL and state flags, and supplies its
 * name to a picker wheel through IPickerViewData. Apart from getPickerViewText, every member only
 * stores and returns a value.
 */
package com.ixvavel.sixninexiu.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

public class LabelBean implements Serializable,IPickerViewData {
    private String id;
    private String name;
    private String imageurl;
    /**
     * isAdd, isSelect and isLabel all start as false, and their setters are setAdd, setSelect and
     * setLabel.
     */
    private boolean  isAdd;
    private boolean isSelect;
    /**
     * An int flag, unlike the boolean flags beside it; it defaults to 0.
     */
    private int isvideo;
    private String type;
    private boolean isLabel;
    public String getId() {
        return id;
    }
    public int getIsvideo() {
        return isvideo;
    }
    public void setIsvideo(int isvideo) {
        this.isvideo = isvideo;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isLabel() {
        return isLabel;
    }

    public void setLabel(boolean label) {
        isLabel = label;
    }
    @Override
    public String getPickerViewText() {
        return name;
    }
}
