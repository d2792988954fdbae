/*
 * Holds one amount whose formatted value is read as an int.
 */
package com.quadanex.morelikesphoto.bean;

public class ExchangeBean {
    public AmountBean amount;

    public static class AmountBean {
        public int formatted;
    }
}
