/*
 * Carries the five texts shown for a member. It extends SessionManager, so it can be passed
 * wherever a session is expected.
 */
package com.exlusoft.otoreport.library;

/**
 * The member shown in the dashboard header: its key (member id), the header's title, detail and
 * status texts, and the group that hides tiles. Every field is "" until a member is given.
 */
public class UserInfo extends SessionManager {
    private final String key, title, detail, status, group;

    public UserInfo() {
        // A blank member, with all five fields "".
        this("", "", "", "", "");
    }

    public UserInfo(String key, String title, String detail, String status, String group) {
        // Values are stored as given, null included. MainActivity passes getString results with ""
        // defaults.
        this.key = key;
        this.title = title;
        this.detail = detail;
        this.status = status;
        this.group = group;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getStatus() {
        return status;
    }

    public String getGroup() {
        return group;
    }
}
