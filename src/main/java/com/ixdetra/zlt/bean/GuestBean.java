/*
 * Holds one traveller's details (name, phone, ID card type and number, nationality, adult flag,
 * gender, birthday, saved flag and ids) as a Serializable object, filled either through its
 * setters or copied from a TouristInfoBean.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

/**
 * 出游人信息
 */
public class GuestBean implements Serializable {

    private boolean isChanged, isSave;

    private int guestID, modifyType, iid, cardType, nationality;

    /**
     * Boxed so it can be null on a new object; isIsAdult reads null as false, and setIsAdult takes
     * a primitive, so it never stores null.
     */
    private Boolean isAdult;            // 是否成人

    private String name, phone, cardNo, birthday;

    /**
     * Boxed, so getGender returns null when neither the copy constructor nor setGender has set it.
     */
    private Integer gender;

    public GuestBean() {
    }

    /**
     * Copies eleven fields from the tourist record; isChanged and modifyType are not copied and
     * start at false and 0. A null info throws NullPointerException.
     */
    public GuestBean(TouristInfoBean info) {
        this.iid = info.getIid();
        this.name = info.getName();
        this.phone = info.getMobilePhone();
        this.nationality = info.getNationality();
        this.cardType = info.getCardType();
        this.cardNo = info.getCardNo();
        this.isAdult = info.isAdult();
        this.gender = info.getSex();
        this.birthday = info.getBirthday();
        this.isSave = info.isSave();
        this.guestID = info.getGuestId();
    }


    public String getBirthday() {
        return birthday;
    }

    public String getCardNo() {
        return cardNo;
    }

    public int getCardType() {
        return cardType;
    }

    public Integer getGender() {
        return gender;
    }

    public int getGuestID() {
        return guestID;
    }

    public int getIid() {
        return iid;
    }

    public String getName() {
        return name;
    }

    public int getNationality() {
        return nationality;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Writes false into the field when it is null, so the field is no longer null after this call;
     * a bean made by the empty constructor reports false.
     */
    public Boolean isIsAdult() {
        if (isAdult == null)
            isAdult = false;
        return isAdult;
    }

    public boolean isIsSave() {
        return isSave;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setGuestID(int guestID) {
        this.guestID = guestID;
    }

    public void setIid(int iid) {
        this.iid = iid;
    }

    public void setIsAdult(boolean adult) {
        isAdult = adult;
    }

    public void setIsSave(boolean isSave) {
        this.isSave = isSave;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNationality(int nationality) {
        this.nationality = nationality;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
