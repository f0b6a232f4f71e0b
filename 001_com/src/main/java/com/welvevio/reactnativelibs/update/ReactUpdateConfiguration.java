/*
 * Plain holder for React update settings, filled from an assets JSON file by
 * ReactUpdateManager.initReactUpdateFile through GsonTools. ReactUpdateManager.startUpdateService
 * joins url, a static version and fileName into the download address.
 */
package com.welvevio.reactnativelibs.update;

public class ReactUpdateConfiguration {

    private String reactUpdateUrl;
    /**
     * Used as a prefix with no separator added before the version. A value "base/" with version 12
     * and fileName "bundle.zip" yields "base/12/bundle.zip", so the value needs its own trailing
     * separator.
     */
    private String url;
    /**
     * Name of the archive on the server, appended after the version folder; the local copy is
     * saved under a fixed name instead.
     */
    private String fileName;
    private String reactNextActivityName;

    public String getReactUpdateUrl() {
        return reactUpdateUrl;
    }

    public void setReactUpdateUrl(String reactUpdateUrl) {
        this.reactUpdateUrl = reactUpdateUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getReactNextActivityName() {
        return reactNextActivityName;
    }

    public void setReactNextActivityName(String reactNextActivityName) {
        this.reactNextActivityName = reactNextActivityName;
    }

    public ReactUpdateConfiguration() {

    }

    /**
     * Sets all four settings at once; the no-argument constructor leaves them null until the
     * setters run.
     */
    public ReactUpdateConfiguration(String reactUpdateUrl, String url, String fileName, String reactNextActivityName) {
        this.reactUpdateUrl = reactUpdateUrl;
        this.url = url;
        this.fileName = fileName;
        this.reactNextActivityName = reactNextActivityName;
    }

    @Override
    public String toString() {
        return "ReactUpdateConfiguration{" +
                "reactUpdateUrl='" + reactUpdateUrl + '\'' +
                ", url='" + url + '\'' +
                ", fileName='" + fileName + '\'' +
                ", reactNextActivityName='" + reactNextActivityName + '\'' +
                '}';
    }

}
