/*
 * Timestamps stay as strings and nothing here parses them; the coin balance sits two levels down,
 * under account.amount.formatted, as an int.
 */
package com.quadanex.morelikesphoto.bean;

/**
 * The signed-in user's profile as the server returns it.
 */
public class UserInfoBean {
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
    public MetaBean meta;
    public AccountBean account;

    /**
     * Paging details for lists: whether another page follows, and the URL to fetch it.
     */
    public static class MetaBean {
        public boolean has_next_page;
        public String next_page_url;
    }

    /**
     * Wraps the balance one level deeper in AmountBean, so reading it takes
     * account.amount.formatted.
     */
    public static class AccountBean {
        public AmountBean amount;
    }

    public static class AmountBean {
        public int formatted;
    }
}
