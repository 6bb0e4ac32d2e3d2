/*
 * Kinds of push event that a JPushMessage can report to callbacks.
 */
package com.bravero.jpush;

public enum JPushMessageType {
    registrationId,
    text,
    notificationClicked,
    notificationDeleted;

}
