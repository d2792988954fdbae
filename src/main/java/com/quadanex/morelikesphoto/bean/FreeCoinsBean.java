/*
 * Maps a list of tasks, each with display text, an icon, amount values and an event carrying an id
 * and options.
 */
package com.quadanex.morelikesphoto.bean;

import java.util.List;

/**
 * The free-coins tasks.
 */
public class FreeCoinsBean {
    public List<DataBean> data;

    public static class DataBean {
        public String name;
        public String icon_url;
        /**
         * MyHomeActivity keeps only entries whose type equals "download_apps" and shows those in
         * its install dialog, skipping the dialog when none match.
         */
        public String type;
        public String description;
        public String redirect_url;
        public boolean fixed;
        public int amount;
        public int amount_min;
        public int amount_max;
        public EventBean event;

        public static class EventBean {
            public String id;
            public OptionsBean options;

            public static class OptionsBean {
                public String platform;
                public String download_method;
            }
        }
    }
}
