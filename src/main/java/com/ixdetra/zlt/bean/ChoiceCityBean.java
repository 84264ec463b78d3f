/*
 * Holds one selectable city entry plus two UI flags, all with plain accessors and no validation.
 */
package com.ixdetra.zlt.bean;

public class ChoiceCityBean {

    // 城市
    String ExtensionData;   // 额外数据
    /**
     * These fields have package access, so classes in this package can bypass the accessors and
     * read or write them directly.
     */
    String Title;           // 显示值
    int Value;              // 值

    /**
     * Both flags default to false; their setters are setIsChoiceCity and setIsLocalCity, while the
     * getters drop the "Is".
     */
    boolean isChoiceCity;   // 是否已选中
    boolean isLocalCity;    // 是否定位城市


    public String getExtensionData() {
        return ExtensionData;
    }

    public String getTitle() {
        return Title;
    }

    public int getValue() {
        return Value;
    }

    public boolean isChoiceCity() {
        return isChoiceCity;
    }

    public boolean isLocalCity() {
        return isLocalCity;
    }

    public void setExtensionData(String extensionData) {
        ExtensionData = extensionData;
    }

    public void setIsChoiceCity(boolean isChoiceCity) {
        this.isChoiceCity = isChoiceCity;
    }

    public void setIsLocalCity(boolean isLocalCity) {
        this.isLocalCity = isLocalCity;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setValue(int value) {
        Value = value;
    }
}
