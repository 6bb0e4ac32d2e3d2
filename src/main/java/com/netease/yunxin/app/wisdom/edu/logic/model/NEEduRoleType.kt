/*
 * Member roles; value is the string sent to and read from the server.
 */
package com.netease.yunxin.app.wisdom.edu.logic.model

enum class NEEduRoleType(val value: String) {
    HOST("host"),
    BROADCASTER("broadcaster"),
    AUDIENCE("audience")
}
