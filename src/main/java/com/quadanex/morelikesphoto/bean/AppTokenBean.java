package com.quadanex.morelikesphoto.bean;

/**
 * The app's own token: the same fields as TokenBean.
 */
public class AppTokenBean extends TokenBean {
}
