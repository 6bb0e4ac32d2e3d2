/*
 * Plain holder of a call's other party, passed in with incoming calls and read when an INVITE goes
 * out; nothing is checked or defaulted, so each field stays null until set.
 */
package com.qualenex.webrtcsdk.session;

/**
 * The other party of a call: user part, display name, domain and URI scheme.
 */
public class RemoteContact {
    /**
     * Only this field is read to address the outgoing INVITE.
     */
    public String userName;
    public String displayName;
    public String domain;
    public String scheme;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
