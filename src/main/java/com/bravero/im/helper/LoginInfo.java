/*
 * Holds the employee record that LoginHelper stores as login info; fastjson fills it from the
 * clientEmpInfo object of the token check by matching JSON keys to fields or setters by name.
 * Every value is a string except bottomLabel, a list of booleans, and toString prints all fields
 * for logging.
 */
package com.bravero.im.helper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 坐席登录成功时的登录信息
 */
public class LoginInfo {
    /**
     * Fields are public and also have getters and setters; fastjson can bind through either, and a
     * key absent from the JSON leaves its field null.
     */
    public String email;
    public String emplClass;
    public String emplNo;
    public String hrOrgId;
    /**
     * loginSuccess copies loginType straight from the raw JSON into the verification-way store, so
     * setting it on this object does not change that stored copy.
     */
    public String loginType;
    public String loginTypeName;
    public String mobile;
    public String operNo;
    public String orgFullId;
    public String orgFullName;
    /**
     * Read by LoginHelper.getNickname.
     */
    public String persName;
    public String persState;
    public String perserial;
    public String posName;
    public String sex;
    public String shortNum;
    public String telephone;
    public String userIcon;
    public String userId;
    /**
     * Kept as text, so callers compare the string value rather than a boolean.
     */
    public String setSign;
    /**
     * Stays null when the key is absent from the JSON.
     */
    public ArrayList<Boolean> bottomLabel;
    public String showAddrBook;

    /**
     * Returns the same list object, not a copy, so changes made by a caller alter this record.
     */
    public ArrayList<Boolean> getBottomLabel() {
        return bottomLabel;
    }

    public String getEmail() {
        return email;
    }

    public String getEmplClass() {
        return emplClass;
    }

    public String getEmplNo() {
        return emplNo;
    }

    public String getHrOrgId() {
        return hrOrgId;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getLoginTypeName() {
        return loginTypeName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOperNo() {
        return operNo;
    }

    public String getOrgFullId() {
        return orgFullId;
    }

    public String getOrgFullName() {
        return orgFullName;
    }

    public String getPersName() {
        return persName;
    }

    public String getPersState() {
        return persState;
    }

    public String getPerserial() {
        return perserial;
    }

    public String getPosName() {
        return posName;
    }

    public String getSetSign() {
        return setSign;
    }

    public String getSex() {
        return sex;
    }

    public String getShortNum() {
        return shortNum;
    }

    public String getShowAddrBook() {
        return showAddrBook;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public void setBottomLabel(ArrayList<Boolean> bottomLabel) {
        this.bottomLabel = bottomLabel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmplClass(String emplClass) {
        this.emplClass = emplClass;
    }

    public void setEmplNo(String emplNo) {
        this.emplNo = emplNo;
    }

    public void setHrOrgId(String hrOrgId) {
        this.hrOrgId = hrOrgId;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setLoginTypeName(String loginTypeName) {
        this.loginTypeName = loginTypeName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOperNo(String operNo) {
        this.operNo = operNo;
    }

    public void setOrgFullId(String orgFullId) {
        this.orgFullId = orgFullId;
    }

    public void setOrgFullName(String orgFullName) {
        this.orgFullName = orgFullName;
    }

    public void setPersName(String persName) {
        this.persName = persName;
    }

    public void setPersState(String persState) {
        this.persState = persState;
    }

    public void setPerserial(String perserial) {
        this.perserial = perserial;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public void setSetSign(String setSign) {
        this.setSign = setSign;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShortNum(String shortNum) {
        this.shortNum = shortNum;
    }

    public void setShowAddrBook(String showAddrBook) {
        this.showAddrBook = showAddrBook;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Plain concatenation prints absent fields as null; bottomLabel goes through
        // Arrays.toString after a null check, so a list of true and false prints as
        // bottomLabel='[true, false]'.
        return "LoginInfo{" +
                "email='" + email + '\'' +
                ", emplClass='" + emplClass + '\'' +
                ", emplNo='" + emplNo + '\'' +
                ", hrOrgId='" + hrOrgId + '\'' +
                ", loginType='" + loginType + '\'' +
                ", loginTypeName='" + loginTypeName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", operNo='" + operNo + '\'' +
                ", orgFullId='" + orgFullId + '\'' +
                ", orgFullName='" + orgFullName + '\'' +
                ", persName='" + persName + '\'' +
                ", persState='" + persState + '\'' +
                ", perserial='" + perserial + '\'' +
                ", posName='" + posName + '\'' +
                ", sex='" + sex + '\'' +
                ", shortNum='" + shortNum + '\'' +
                ", telephone='" + telephone + '\'' +
                ", userIcon='" + userIcon + '\'' +
                ", userId='" + userId + '\'' +
                ", setSign='" + setSign + '\'' +
                ", bottomLabel='" + (bottomLabel == null ? null : Arrays.toString(bottomLabel.toArray())) + '\'' +
                ", showAddrBook='" + showAddrBook + '\'' +
                '}';
    }
}
