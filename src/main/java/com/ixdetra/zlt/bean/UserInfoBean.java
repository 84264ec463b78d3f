/*
 * Holds a user profile as plain fields with getters and setters, mostly strings, plus three
 * password-related flags. No method transforms or checks a value; each getter returns the field
 * and each setter overwrites it. The flags isSetPayPassword and isChangePassword each have two
 * getter and setter pairs under different names that read and write the same field, so a value
 * written through one name is seen through the other.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

/**
 * 用户信息实体类
 */

public class UserInfoBean implements Serializable {

    private String userAddress; //用户地址
    /**
     * Image fields come in a plain and a Full form (userImg and userImgFull, userIDCardImg and
     * userIDCardImgFull); both are stored as given and nothing here derives one from the other.
     */
    private String userImg;  //用户头像
    private String userImgFull; //用户头像地址
    private String userQQ; //用户QQ
    private boolean userIsHead;
    private String userBirthday; //用户生日
    private String userWeChat; //用户微信
    /**
     * Gender is an int, so an unset value reads as 0; the code gives no meaning to particular
     * numbers.
     */
    private int userGender; //用户性别
    private String userStoreCode;
    private String userPhone; //用户手机号
    private String userIDCardImgFull;
    private String userCode;
    private String userIDCard;
    private String userRealName;
    private String userName;
    private String userIDCardImg;

    /**
     * isUpdatePayPwd has a getter but no setter, so it can only be filled by deserialization or
     * reflection.
     */
    private boolean isUpdatePayPwd;  //是否设置过交易密码
    private boolean isSetPayPassword; //是否设置交易密码
    private boolean isChangePassword; //是否建议修改密码

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserImgFull() {
        return userImgFull;
    }

    public void setUserImgFull(String userImgFull) {
        this.userImgFull = userImgFull;
    }

    public String getUserQQ() {
        return userQQ;
    }

    public void setUserQQ(String userQQ) {
        this.userQQ = userQQ;
    }

    public boolean isUserIsHead() {
        return userIsHead;
    }

    public void setUserIsHead(boolean userIsHead) {
        this.userIsHead = userIsHead;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    public String getUserWeChat() {
        return userWeChat;
    }

    public void setUserWeChat(String userWeChat) {
        this.userWeChat = userWeChat;
    }

    public int getUserGender() {
        return userGender;
    }

    public void setUserGender(int userGender) {
        this.userGender = userGender;
    }

    public String getUserStoreCode() {
        return userStoreCode;
    }

    public void setUserStoreCode(String userStoreCode) {
        this.userStoreCode = userStoreCode;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserIDCardImgFull() {
        return userIDCardImgFull;
    }

    public void setUserIDCardImgFull(String userIDCardImgFull) {
        this.userIDCardImgFull = userIDCardImgFull;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserIDCard() {
        return userIDCard;
    }

    public void setUserIDCard(String userIDCard) {
        this.userIDCard = userIDCard;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIDCardImg() {
        return userIDCardImg;
    }

    public void setUserIDCardImg(String userIDCardImg) {
        this.userIDCardImg = userIDCardImg;
    }

    public boolean isUpdatePayPwd() {
        return isUpdatePayPwd;
    }

    /**
     * isIsSetPayPassword and isSetPayPassword return the same field, as do setIsSetPayPassword and
     * setSetPayPassword, so either property name reaches one value.
     */
    public boolean isIsSetPayPassword() {
        return isSetPayPassword;
    }

    public boolean isSetPayPassword() {
        return isSetPayPassword;
    }

    public void setSetPayPassword(boolean setPayPassword) {
        isSetPayPassword = setPayPassword;
    }

    public void setIsSetPayPassword(boolean isSetPayPassword) {
        this.isSetPayPassword = isSetPayPassword;
    }

    /**
     * Same doubled naming as above, here for isChangePassword.
     */
    public boolean isIsChangePassword() {
        return isChangePassword;
    }

    public boolean isChangePassword() {
        return isChangePassword;
    }

    public void setChangePassword(boolean changePassword) {
        isChangePassword = changePassword;
    }

    public void setIsChangePassword(boolean isChangePassword) {
        this.isChangePassword = isChangePassword;
    }
}
