package com.quadanex.morelikesphoto.bean;

/**
 * The user's profile and coin balance, re-read after an action: the same record as UserInfoBean.
 */
public class RefreshUserBean extends UserInfoBean {
}
