/*
 * Four kinds of edit, from none to password and container edits.
 */
package com.melvotra.android.network;

public enum EditKind {
    None, GeneralEdit, PasswordEdit, EditContainer
}
