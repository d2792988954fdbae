/*
 * Plain holder for a token reply, read through its public fields.
 */
package com.quadanex.morelikesphoto.bean;

public class TokenBean {
    public String access_token;
    public String token_type;
    public long expires_in;
}
