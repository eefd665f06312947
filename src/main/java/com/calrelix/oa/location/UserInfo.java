/*
 * Holds the user data parsed from the JSON that JavaScript passes, including departments, plus an
 * interval string that startLocationService fills in and LocationService parses as milliseconds.
 */
package com.calrelix.oa.location;

import java.util.List;

public class UserInfo {
    public String token;
    public int userId;
    public String xToken;
    public String roleTimestamp;
    public String name;
    public String photo;
    public String account;
    public List<Depart> departs;
    public int modifyPwd;
    public boolean hasManagerCustomerRight;
    public String interval;

    public static class Depart{
        public int departId;
        public String departName;
        public String postName;
        public int role;
    }
}
