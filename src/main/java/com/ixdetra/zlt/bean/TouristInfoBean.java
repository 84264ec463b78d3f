/*
 * Holds one tourist record for Gson, which writes guestID, phone and gender and also accepts
 * guestId, mobilePhone and sex on input. getAbbreviation, getQuanpin and getInitial derive pinyin
 * search keys from the name with jpinyin, computing each on first use and returning the cached
 * field afterwards. setName empties the abbreviation and full-pinyin caches so they follow the new
 * name, and contains matches a search key against the name and those two caches. equals and
 * hashCode both rest on name, card type and card number, with getCardNo turning a null number into
 * an empty string first.
 */
package com.ixdetra.zlt.bean;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 游客信息类
 */
public class TouristInfoBean implements Serializable {

    /*** 游客ID{key:guestID;alternateKey:guestId} */
    @SerializedName(value = "guestID",alternate = "guestId")
    private int guestId;

    /*** 游客姓名*/
    private String name;

    /*** 证件类型*/
    private int cardType;

    /***证件类型名称*/
    private String cardTypeName;

    /*** 证件号码*/
    private String cardNo;

    /*** 手机号码{key:phone;alternateKey:mobilePhone}*/
    @SerializedName(value = "phone",alternate = "mobilePhone")
    private String mobilePhone;

    /*** 性别{key:gender;alternateKey:sex}*/
    @SerializedName(value = "gender",alternate = "sex")
    private Integer sex;

    /*** 国籍*/
    private int nationality;

    /*** 身份iid*/
    private int iid;

    /*** 修改类型*/
    private int modifyType;

    /*** 是否存在*/
    private boolean isExists;
    /*** 是否被保存*/
    private boolean isSave;

    /*** 是否成年*/
    private Boolean isAdult;

    /*** 生日*/
    private String birthday;

    /*** 是否被修改*/
    private boolean isChanged;

    /*** 按姓名、拼音缩写或全拼匹配关键字（不区分大小写）*/
    public boolean contains(String keyString) {
        // The key is matched as a substring of the name, the abbreviation or the full pinyin; a
        // null key returns false.
        boolean result = false;
        if (keyString != null) {
            // Upper-casing lets the key meet the upper-case pinyin caches, e.g. "zs" becomes "ZS"
            // and matches an abbreviation of "ZS"; the name is searched with this upper-cased key
            // as it stands.
            keyString = keyString.toUpperCase();
            // Calling the getters here fills the pinyin caches. An empty key matches every record,
            // since any string contains "" and getAbbreviation returns at least "#".
            if ((getName() != null && getName().contains(keyString))
                    || (getAbbreviation() != null && getAbbreviation().contains(keyString))
                    || (getQuanpin() != null && getQuanpin().contains(keyString))) {
                result = true;
            }
        }
        return result;
    }


    @Override
    public boolean equals(Object o) {
        // null and other types go to Object.equals, which compares identity and so gives false
        // here.
        if (o == null || !(o instanceof TouristInfoBean)) {
            return super.equals(o);
        }
        TouristInfoBean info = (TouristInfoBean) o;  //强制类型转换
        // Same card type, same name with two nulls counting as equal, and same card number;
        // getCardNo maps null to "" on both sides, so a null and an empty card number match.
        if ((getCardType() == info.getCardType()) && (getName() == null ? info.getName() == null : getName().equals(info.getName())) && (getCardNo().equals(info.getCardNo()))) {
            return true;
        }
        // When the fields differ, only the very same instance still counts as equal.
        return super.equals(o);
    }

    /*** 选中*/
    @Expose(deserialize = false, serialize = false)
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getAbbreviation() {
        // Computed from getShortPinyin(name) and cached until setName clears it. An empty name, an
        // exception or an empty result stores "#". That value counts as filled, so it is never
        // retried.
        if (Abbreviation == null || Abbreviation.length() == 0) {
            if (name != null && name.length() > 0) {
                String s = null;
                try {
                    s = PinyinHelper.getShortPinyin(name);
                } catch (Exception e) {
                    // The failure is only printed; s stays null, so the fallback below stores "#".
                    e.printStackTrace();
                }
                if (s != null && s.length() > 0) {
                    Abbreviation = s.toUpperCase().trim();
                } else {
                    Abbreviation = "#";
                }
            } else {
                Abbreviation = "#";
            }
        }
        return Abbreviation;
    }

    public String getQuanpin() {
        // Same caching rule as getAbbreviation, but built from convertToPinyinString(name, "", WITHOUT_TONE).
        if (Quanpin == null || Quanpin.length() == 0) {
            if (name != null && name.length() > 0) {
                String s = null;
                try {
                    s = PinyinHelper.convertToPinyinString(name, "", PinyinFormat.WITHOUT_TONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (s != null && s.length() > 0) {
                    Quanpin = s.toUpperCase().trim();
                } else {
                    Quanpin = "#";
                }
            } else {
                Quanpin = "#";
            }
        }
        return Quanpin;
    }

    /**
     * Gives the first letter of the short pinyin, upper-cased, when it lies in A to Z, and "#" for
     * an empty name, a failed conversion or any other first character; e.g. "ls" gives "L".
     * setName leaves this cache as is, so it is only recomputed after setInitial stores null or
     * "".
     */
    public String getInitial() {
        if (Initial == null || Initial.length() == 0) {
            if (name != null && name.length() > 0) {
                String s = null;
                try {
                    s = PinyinHelper.getShortPinyin(name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (s != null && s.length() > 0) {
                    char c = s.toUpperCase().trim().charAt(0);
                    if (c >= 'A' && c <= 'Z') {
                        Initial = String.valueOf(c);
                    } else {
                        Initial = "#";
                    }
                } else {
                    Initial = "#";
                }
            } else {
                Initial = "#";
            }
        }
        return Initial;
    }

    /*** 首字母*/
    @Expose(deserialize = false, serialize = false)
    private String Initial;
    /*** 拼音缩写*/
    @Expose(deserialize = false, serialize = false)
    private String Abbreviation;
    /*** 汉字全拼音*/
    @Expose(deserialize = false, serialize = false)
    private String Quanpin;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Stores "" in place of null, so equals and hashCode can call methods on the result without a
     * null check.
     */
    public String getCardNo() {
        if (cardNo == null) {
            cardNo = "";
        }
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public int getGuestId() {
        return guestId;
    }

    public void setGuestId(int id) {
        this.guestId = id;
    }

    public int getIid() {
        return iid;
    }

    public void setIid(int iid) {
        this.iid = iid;
    }

    public int getModifyType() {
        return modifyType;
    }

    public void setModifyType(int modifyType) {
        this.modifyType = modifyType;
    }

    public int getNationality() {
        return nationality;
    }

    public void setNationality(int nationality) {
        this.nationality = nationality;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // Emptying these makes the next getAbbreviation or getQuanpin rebuild them from the new
        // name.
        Abbreviation = null;
        Quanpin = null;
    }

    public boolean isExists() {
        return isExists;
    }

    public void setExists(boolean isExists) {
        this.isExists = isExists;
    }

    public void setInitial(String initial) {
        Initial = initial;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so records equal by those fields hash alike.
        // Example: null name, card type 1 and empty card number give 0, then 29*0+1 = 1, then
        // 29*1+0 = 29.
        int result = this.getName() == null ? 0 : this.getName().hashCode();
        result = (29 * result) + this.getCardType();
        result = (29 * result) + this.getCardNo().hashCode();
        return result;
    }

    /**
     * The wrapper is null until setAdult or deserialization sets it, so unboxing it unchecked
     * throws NullPointerException.
     */
    public Boolean isAdult() {
        return isAdult;
    }

    public void setAdult(boolean adult) {
        isAdult = adult;
    }

    public boolean isSave() {
        return isSave;
    }

    public void setSave(boolean save) {
        isSave = save;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public void setChanged(boolean changed) {
        isChanged = changed;
    }
}
