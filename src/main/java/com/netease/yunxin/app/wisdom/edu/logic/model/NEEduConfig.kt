/*
 * Wraps the room resources a class asks for when it is entered.
 */
package com.netease.yunxin.app.wisdom.edu.logic.model

data class NEEduConfig(val resource: NEEduResource)
