package com.quaderel.news.model;

/**
 * Reply of the push-token check; errno "0" is success, data.status "1" a valid token.
 */
public class CheckFCMModel {
    public String errno;
    public DataModel data;

    public CheckFCMModel() {
    }

    public static class DataModel {
        public String status;
        public String fcm_id;

        public DataModel() {
        }
    }
}
