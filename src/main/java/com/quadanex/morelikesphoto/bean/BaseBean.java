package com.quadanex.morelikesphoto.bean;

import java.util.List;

/**
 * Plain server answer: status code and message; also the shape of error bodies.
 */
public class BaseBean {
    /**
     * status_code and message are also read from error bodies.
     */
    public int status_code;
    public String message;
    public List<String> keywords;
}
