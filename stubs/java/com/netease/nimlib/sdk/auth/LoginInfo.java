package com.netease.nimlib.sdk.auth;

/** Stand-in for the NetEase IM SDK automatic-login account. */
public class LoginInfo {
    public final String account;
    public final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }
}
