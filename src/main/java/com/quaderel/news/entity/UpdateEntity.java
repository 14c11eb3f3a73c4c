/*
 * Holds the upgrade check's version answer as private fields with bean getters and setters, plus
 * one public field that is set directly. fastjson matches properties through these accessor names,
 * so the underscored names such as getVersion_display line up with the answer's keys. Renaming an
 * accessor would change which key fills its field.
 */
package com.quaderel.news.entity;

/**
 * The app-version answer of the upgrade check, parsed with fastjson. AppPreferences keeps the raw
 * JSON so MainPopupManager can parse it again later.
 */
public class UpdateEntity {
    /**
     * The text "true" when the upgrade is meant for devices without Google Play.
     */
    public String not_google_play;
    /**
     * When the answer lacks a key, primitive fields keep their defaults (0 for version, false for
     * the booleans) and string fields stay null, so readers must allow for null text.
     */
    private int version;
    private String version_display;
    private boolean update;
    private boolean alert;
    private String title;
    private String desc;
    private String url;
    private String market_url;
    private boolean market_upgrade;
    private String confirm_button;
    private String cancel_button;

    public UpdateEntity() {
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * The underscore in the accessor name is what ties this value to the version_display key.
     */
    public String getVersion_display() {
        return version_display;
    }

    public void setVersion_display(String version_display) {
        this.version_display = version_display;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMarket_url() {
        return market_url;
    }

    public void setMarket_url(String market_url) {
        this.market_url = market_url;
    }

    /**
     * A boolean getter uses the is prefix, and fastjson still maps it to the market_upgrade
     * property.
     */
    public boolean isMarket_upgrade() {
        return market_upgrade;
    }

    public void setMarket_upgrade(boolean market_upgrade) {
        this.market_upgrade = market_upgrade;
    }

    public String getConfirm_button() {
        return confirm_button;
    }

    public void setConfirm_button(String confirm_button) {
        this.confirm_button = confirm_button;
    }

    public String getCancel_button() {
        return cancel_button;
    }

    public void setCancel_button(String cancel_button) {
        this.cancel_button = cancel_button;
    }
}
