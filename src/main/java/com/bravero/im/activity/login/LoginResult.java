/*
 * Data holder for a login reply, with public fields and get/set pairs. Its fields include the keys
 * LoginActivity reads from the reply: successed, status, userName, token and clientEmpInfo.
 */
package com.bravero.im.activity.login;

import com.bravero.im.helper.LoginInfo;

public class LoginResult {

    public boolean successed;//是否成功
    public String status;//返回结果
    public String userName;//用户名
    public String token;//token
    /**
     * Typed as LoginInfo here, whereas LoginActivity reads the same key as a raw JSONObject and
     * re-serializes it.
     */
    public LoginInfo clientEmpInfo;//请求后返回的用户信息
    public String mobile;
    public String emplno;

    public String getEmplname() {
        return emplname;
    }

    public void setEmplname(String emplname) {
        this.emplname = emplname;
    }

    public String getEmplno() {
        return emplno;
    }

    public void setEmplno(String emplno) {
        this.emplno = emplno;
    }

    public String getNodeno() {
        return nodeno;
    }

    public void setNodeno(String nodeno) {
        this.nodeno = nodeno;
    }

    /**
     * Declared after the accessors that use them, which Java permits because fields are visible
     * across the whole class body.
     */
    public String nodeno;
    public String emplname;
    /**
     * Declared as Object, so any JSON shape can be held and callers must cast.
     */
    public Object list;

    public boolean isSuccessed() {
        return successed;
    }

    public void setSuccessed(boolean successed) {
        this.successed = successed;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public LoginInfo getClientEmpInfo() {
        return clientEmpInfo;
    }

    public void setClientEmpInfo(LoginInfo clientEmpInfo) {
        this.clientEmpInfo = clientEmpInfo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Object getList() {
        return list;
    }

    public void setList(Object list) {
        this.list = list;
    }
}
