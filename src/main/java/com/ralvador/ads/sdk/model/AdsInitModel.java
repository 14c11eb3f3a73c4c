/*
 * Holds the SDK start-up settings: context, user agent, device ids, debug flag, screen width in
 * pixels, platform id, language and an AdsManager.InitCaller callback. The constructor is private,
 * so outside code gets an instance only through the nested Builder. Each Builder method writes
 * straight into one shared model and returns the Builder for chaining.
 */
package com.ralvador.ads.sdk.model;

import android.content.Context;

import com.ralvador.ads.sdk.AdsManager;

public class AdsInitModel {
    //传递上下文
    public Context app;
    //UA头
    public String UA;
    //UUID
    public String UUID;
    //uuidx
    public String UUIDX;
    //是否是DEBUG模式
    public boolean DEBUG = true;
    //屏幕宽度，像素
    public int screenWidth;
    //平台id
    public int appPlatform;
    //回调
    public AdsManager.InitCaller initCaller;
    public String language;
    public String languageCountry;

    /**
     * Private so that instances come only from Builder.
     */
    private AdsInitModel() {
    }

    public void setInitCaller(AdsManager.InitCaller initCaller) {
        this.initCaller = initCaller;
    }

    public void setApp(Context app) {
        this.app = app;
    }

    public void setUA(String UA) {
        this.UA = UA;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public void setUUIDX(String UUIDX) {
        this.UUIDX = UUIDX;
    }

    public void setDEBUG(boolean DEBUG) {
        this.DEBUG = DEBUG;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setAppPlatform(int appPlatform) {
        this.appPlatform = appPlatform;
    }


    public static class Builder {
        /**
         * The one model this Builder fills, created once in its constructor and handed out by
         * builder().
         */
        private AdsInitModel mAdsInitModel;

        public Builder() {
            mAdsInitModel = new AdsInitModel();
        }


        public Builder app(Context app) {
            mAdsInitModel.setApp(app);
            return this;
        }


        public Builder ua(String ua) {
            mAdsInitModel.setUA(ua);
            return this;
        }

        public Builder uuid(String uuid) {
            mAdsInitModel.setUUID(uuid);
            return this;
        }

        public Builder uuidx(String uuidx) {
            mAdsInitModel.setUUIDX(uuidx);
            return this;
        }

        /**
         * Without this call DEBUG keeps its field default of true.
         */
        public Builder debug(boolean debug) {
            mAdsInitModel.setDEBUG(debug);
            return this;
        }

        public Builder screenWidth(int screenWidth) {
            mAdsInitModel.setScreenWidth(screenWidth);
            return this;
        }

        public Builder appPlatform(int appPlatform) {
            mAdsInitModel.setAppPlatform(appPlatform);
            return this;
        }

        public Builder initCaller(AdsManager.InitCaller initCaller) {
            mAdsInitModel.setInitCaller(initCaller);
            return this;
        }

        /**
         * language and languageCountry are assigned directly because the model has no setters for
         * them.
         */
        public Builder language(String language) {
            mAdsInitModel.language = language;
            return this;
        }
        public Builder languageContry(String languageCountry) {
            mAdsInitModel.languageCountry = languageCountry;
            return this;
        }

        /**
         * Returns the very instance the Builder holds, not a copy. Builder calls made afterwards
         * still change the returned model, and calling builder() twice yields the same object.
         */
        public AdsInitModel builder() {
            return mAdsInitModel;
        }

    }
}
