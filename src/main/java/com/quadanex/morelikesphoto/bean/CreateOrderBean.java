/*
 * Holds a newly created order's id and sn, both kept as strings.
 */
package com.quadanex.morelikesphoto.bean;

public class CreateOrderBean {
    public String id;
    public String sn;
}
