/*
 * Serializable record of an app version: an id, a name, a URL, a date, an int client, a list of
 * description lines, and force-upgrade and new-version flags. The getters return the stored Date
 * and List objects themselves, so changing what they return changes this record.
 */
package com.welvevio.grideasylib.core.index.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class VersionInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized identity stable across field edits; changing
     * it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String sszId;
    private String versionName;
    private String versionUrl;
    private Date versionDate;
    private int client;

    /**
     * The list is null until setVersionDesc is called; the getter does not substitute an empty
     * list.
     */
    private List<String> versionDesc;

    /**
     * Both flags default to false, so an unset record reads as neither forced nor new.
     */
    private boolean forceUpgrade;
    private boolean newVersion;

    public int getClient() {
        return client;
    }

    public void setClient(int client) {
        this.client = client;
    }

    public Date getVersionDate() {
        return versionDate;
    }

    public List<String> getVersionDesc() {
        return versionDesc;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public boolean isNewVersion() {
        return newVersion;
    }


    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public void setNewVersion(boolean newVersion) {
        this.newVersion = newVersion;
    }

    public void setVersionDate(Date versionDate) {
        this.versionDate = versionDate;
    }

    public void setVersionDesc(List<String> versionDesc) {
        this.versionDesc = versionDesc;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public String getSszId() {
        return sszId;
    }

    public void setSszId(String sszId) {
        this.sszId = sszId;
    }
}
