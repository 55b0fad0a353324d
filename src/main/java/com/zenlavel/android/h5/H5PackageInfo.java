package com.zenlavel.android.h5;

/**
 * A package the server offers: its version, where to download it and the MD5 of the file.
 */
class H5PackageInfo {

    private String version;
    private String url;
    private String md5;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }
}
