package com.quadanex.morelikesphoto.bean;

import java.util.List;

/**
 * Reply listing the ticket categories under data, in the server's order.
 */
public class TicketTypeBean {
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String title;
        public String tips;
        /** Set on the client when the category is picked. */
        public boolean isSelect;
    }
}
