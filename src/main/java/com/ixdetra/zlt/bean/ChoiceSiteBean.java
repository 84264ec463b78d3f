/*
 * Holds one selectable station entry with a title, an int value, extra data and a city code, all
 * reached through plain accessors.
 */
package com.ixdetra.zlt.bean;

public class ChoiceSiteBean {

    // 车站
    String ExtensionData;
    String Title;
    int Value;

    /**
     * CityCode is a String while Value is an int, and like the other fields here it has package
     * access.
     */
    String CityCode;            // 城市编码

    public String getCityCode() {
        return CityCode;
    }

    public String getExtensionData() {
        return ExtensionData;
    }

    public String getTitle() {
        return Title;
    }

    public int getValue() {
        return Value;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public void setExtensionData(String extensionData) {
        ExtensionData = extensionData;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setValue(int value) {
        Value = value;
    }
}
