package com.zenlavel.android.h5;

/**
 * One pending package update of the record: the remote package, how far it got
 * (UpdateRecord.Status) and the downloaded file.
 */
class UpdateInfo {

    private H5PackageInfo packageInfo;
    private int status = UpdateRecord.WAITING_FOR_DOWNLOAD;
    private String filePath;

    UpdateInfo(H5PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public H5PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(@UpdateRecord.Status int status) {
        this.status = status;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** Downloaded and verified, not installed yet. */
    public boolean needInstall() {
        return status == UpdateRecord.DOWNLOAD_SUCCESS && filePath != null && !filePath.isEmpty();
    }
}
