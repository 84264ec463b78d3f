package com.ixdetra.zlt.bean;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import java.io.Serializable;

// 城市bean
public class CityBean implements Serializable{

    private int id;
    private String code;
    private String name;
    private String company;
    private int sort;

    private String Initial;         // 拼音首字母
    private String Abbreviation;    // 拼音简写
    private String Quanpin;     // 全拼

    public CityBean() {
    }

    public CityBean(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * A null query returns false. The query is upper-cased before matching, and the Abbreviation
     * and Quanpin getters called here compute and cache their values on first use.
     */
    public boolean contains(String dataString) {
        if (dataString == null) {
            return false;
        }
        dataString = dataString.toUpperCase();

        return (this.getName() != null && this.getName().contains(dataString))
                || (this.getAbbreviation() != null && this.getAbbreviation().contains(dataString))
                || (this.getQuanpin() != null && this.getQuanpin().contains(dataString));
    }

    /**
     * Computed once from the name and cached while non-empty, so a later setName does not refresh
     * it. Never returns null: a missing name, an exception, or an empty result from getShortPinyin gives "#".
     */
    public String getAbbreviation() {
        if (Abbreviation == null || Abbreviation.length() == 0) {
            // 拼音首字母设置
            if (this.getName() == null || this.getName().length() <= 0) {
                Abbreviation = "#";
            } else {
                // 转换为汉语拼音
                String pinyin = null;
                try {
                    pinyin = PinyinHelper.getShortPinyin(this.getName());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (pinyin == null || pinyin.length() <= 0) {
                    Abbreviation = "#";
                } else {
                    Abbreviation = pinyin.toUpperCase().trim();
                }
            }
        }
        return Abbreviation;
    }

    public String getCode() {
        return code;
    }

    public String getCompany() {
        return company;
    }

    public int getId() {
        return id;
    }

    /**
     * Keeps only the first character of the upper-cased, trimmed getShortPinyin result, and only when it is A
     * to Z. A result starting with "C" gives "C", and one starting with a digit gives "#". Cached
     * like Abbreviation.
     */
    public String getInitial() {

        if (Initial == null || Initial.length() == 0) {
            // 拼音首字母设置
            if (this.getName() == null || this.getName().length() <= 0) {
                Initial = "#";
            } else {
                // 转换为汉语拼音
                String pinyin = null;
                try {
                    pinyin = PinyinHelper.getShortPinyin(this.getName());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (pinyin == null || pinyin.length() <= 0) {
                    Initial = "#";
                } else {
                    Initial = pinyin.toUpperCase().trim();
                    char c = Initial.charAt(0);
                    if (c < 'A' || c > 'Z') {
                        Initial = "#";
                    } else {
                        Initial = String.valueOf(c);
                    }
                }
            }
        }
        return Initial;
    }

    public String getName() {
        return name;
    }

    public String getQuanpin() {

        if (Quanpin == null || Quanpin.length() == 0) {
            // 拼音首字母设置
            if (this.getName() == null || this.getName().length() <= 0) {
                Quanpin = "#";
            } else {
                // 转换为汉语拼音
                String pinyin = null;
                try {
                    // Unlike the other two getters, this takes the full pinyin without tones and
                    // with "" between syllables.
                    pinyin = PinyinHelper.convertToPinyinString(this.getName(), "", PinyinFormat.WITHOUT_TONE);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (pinyin == null || pinyin.length() <= 0) {
                    Quanpin = "#";
                } else {
                    Quanpin = pinyin.toUpperCase().trim();
                }
            }
        }

        return Quanpin;
    }

    public int getSort() {
        return sort;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
