/*
 * Server reply about a newer build: its version, download link and whether updating is forced.
 */
package com.quadanex.morelikesphoto.bean;

public class VersionUpdateBean {
    public int status_code;
    public String version;
    public int version_code;
    public String description;
    public String download_url;
    public boolean force_update;
}
