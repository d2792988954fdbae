package com.quadanex.morelikesphoto.bean;

/**
 * The user's profile and coin balance, re-read after an action.
 */
public class RefreshUserBean {
    public String id;
    public String fid;
    public String name;
    public String full_name;
    public String avatar;
    public String biography;
    public int followings_count;
    public int followers_count;
    public int media_count;
    public boolean is_private;
    public boolean is_verified;
    public boolean bound_email;
    public boolean name_has_changed;
    public String last_logged_at;
    public String last_actived_at;
    public String created_at;
    public String updated_at;
    public int notification_count;
    public AccountBean account;

    public static class AccountBean {
        public AmountBean amount;
    }

    public static class AmountBean {
        public int formatted;
    }
}
