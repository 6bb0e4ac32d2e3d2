/*
 * PeopleRecorder that reports a fixed user id, created as an inner object of the current
 * AppInsightCore instance.
 */
package com.melvotra.android;

public class UserPeopleRecorder extends AppInsightCore.PeopleRecorder {
    public final String userId;

    public UserPeopleRecorder(AppInsightCore.PeopleRecorder mapPeopleRecorder, String userId) {
        AppInsightCore.getInstance().super();
        this.userId = userId;
    }

    @Override
    public String getUserId() {
        return userId;
    }
}
