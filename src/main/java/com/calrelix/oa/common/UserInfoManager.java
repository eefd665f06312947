/*
 * One eagerly created instance serves the whole process. Its user info starts null, and each
 * setUserInfo call replaces it outright, with null clearing it.
 */
package com.calrelix.oa.common;

import com.calrelix.oa.location.UserInfo;

/**
 * Holds the signed-in user's info in memory; LocationService reads the interval from it.
 */
public class UserInfoManager {
    private static final UserInfoManager INSTANCE = new UserInfoManager();
    private UserInfo userInfo;

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
