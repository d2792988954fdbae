/*
 * Maps a list of check-in days, each with its day number, checked and fixed flags, and three
 * amount values.
 */
package com.quadanex.morelikesphoto.bean;

import java.util.List;

public class CheckInBean {
    public List<DataBean> data;

    public static class DataBean {
        public int day;
        public boolean fixed;
        public boolean checked;
        public int amount;
        public int amount_min;
        public int amount_max;
    }
}
