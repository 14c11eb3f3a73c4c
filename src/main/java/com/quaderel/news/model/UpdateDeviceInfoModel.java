/*
 * Holds the reply's code, message and data in private fields with a getter and a setter for each.
 * The nested data holds the device settings in the reply: language, registration id, timezone and
 * an appsflyer value.
 */
package com.quaderel.news.model;

/**
 * Reply of the device-info upload.
 */
public class UpdateDeviceInfoModel {
    private int code;
    private String message;
    /**
     * Defaults to null, so getData() returns null until setData or deserialisation fills it.
     */
    private Data data;

    public UpdateDeviceInfoModel() {
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * A plain holder with a getter and a setter for each field; all four values are strings and
     * none of them is checked.
     */
    public static class Data {
        private String language;
        private String registration_id;
        private String timezone;
        private String appsflyer;

        public Data() {
        }

        public String getLanguage() {
            return language;
        }

        public String getRegistration_id() {
            return registration_id;
        }

        public String getTimezone() {
            return timezone;
        }

        public String getAppsflyer() {
            return appsflyer;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setRegistration_id(String registration_id) {
            this.registration_id = registration_id;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public void setAppsflyer(String appsflyer) {
            this.appsflyer = appsflyer;
        }
    }
}
