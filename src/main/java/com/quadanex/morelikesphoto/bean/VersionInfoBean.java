/*
 * Only a few nested members have getters; everything else is read straight from public fields.
 */
package com.quadanex.morelikesphoto.bean;

import java.util.List;

/**
 * The server's version reply: maintenance switch, client texts, icons and profile options.
 */
public class VersionInfoBean {
    public int status_code;
    /**
     * Declared as Object, so the value keeps whatever type it was given, and callers must check
     * that type before use.
     */
    public Object version;
    public boolean maintenance_mode;
    /**
     * A second share_content lives in ClientBean, and getShare_content there returns that one, not
     * this top-level field.
     */
    public String share_content;
    public ClientBean client;
    public MetaBean meta;

    public ClientBean getClient() {
        return client;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public static class ClientBean {
        public String description;
        public String contact_email;
        public String share_content;
        public IconsBean icons;
        public OptionsBean options;

        public String getContact_email() {
            return contact_email;
        }

        public String getShare_content() {
            return share_content;
        }

        /**
         * Each icon pairs a slug with an image URL.
         */
        public static class IconsBean {
            public List<DataBean> data;

            public static class DataBean {
                public String slug;
                public String url;
            }
        }

        public static class OptionsBean {
            public List<DataBeanX> data;

            /**
             * One profile option: a label, its icon, and a redirect type with the target URL the
             * option opens.
             */
            public static class DataBeanX {
                public String name;
                public String icon_url;
                public String redirect_type;
                public String redirect_url;
            }
        }
    }

    public static class MetaBean {
        public String term_of_service_url;
        public String privacy_policy_url;
        /**
         * A header name and its value, kept as a pair to be sent together on a request.
         */
        public String insta_auth_header_name;
        public String insta_auth_header_value;

        public String getTerm_of_service_url() {
            return term_of_service_url;
        }

        public String getPrivacy_policy_url() {
            return privacy_policy_url;
        }
    }
}
