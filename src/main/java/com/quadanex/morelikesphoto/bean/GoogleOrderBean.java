/*
 * Holds the fields of a Play purchase, with setters for just three of them.
 */
package com.quadanex.morelikesphoto.bean;

/**
 * A Play purchase's JSON, sent to the server as the receipt.
 */
public class GoogleOrderBean {
    private String orderId;
    private String packageName;
    private String productId;
    private long purchaseTime;
    private int purchaseState;
    private String purchaseToken;
    private int quantity;
    private boolean acknowledged;
    private String developerPayload;
    private String obfuscatedExternalAccountId;
    private String obfuscatedExternalProfileId;

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setObfuscatedExternalAccountId(String obfuscatedExternalAccountId) {
        this.obfuscatedExternalAccountId = obfuscatedExternalAccountId;
    }

    public void setObfuscatedExternalProfileId(String obfuscatedExternalProfileId) {
        this.obfuscatedExternalProfileId = obfuscatedExternalProfileId;
    }
}
