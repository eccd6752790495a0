/*
 * Carries the latest version info: an outer holder wrapping one nested record with a version name,
 * description text and download address. All values are plain strings and are not checked.
 */
package com.brarera.user.bean;

/**
 * 最新版本信息
 */
public class AppUpdataBean {

    /**
     * Null until set, so callers must check it before reading the nested fields.
     */
    private AndroidVersionBean androidVersion;

    public AndroidVersionBean getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(AndroidVersionBean androidVersion) {
        this.androidVersion = androidVersion;
    }

    public static class AndroidVersionBean {

        /**
         * Kept as text, so any version comparison is left to the caller.
         */
        private String versionName;
        private String versionContent;
        private String downloadUrl;

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getVersionContent() {
            return versionContent;
        }

        public void setVersionContent(String versionContent) {
            this.versionContent = versionContent;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
