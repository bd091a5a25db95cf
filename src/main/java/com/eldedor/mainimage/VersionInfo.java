/*
 * Version data parsed from the check response; needUpdate is computed by VersionParser, not read
 * from JSON.
 */
package com.eldedor.mainimage;

public class VersionInfo {
    public String name;
    public int versionId;
    public long updateTime;
    public String description;
    public String packageUrl;
    public int code;

    public boolean needUpdate;
}
