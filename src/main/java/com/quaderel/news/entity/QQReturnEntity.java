package com.quaderel.news.entity;

/**
 * What a social sign-in hands back, for binding that account to the user. Despite the name it is
 * used for every platform ("qq", "wechat", ...); expires_in is sent for qq and wechat only.
 */
public class QQReturnEntity {
    private String platform;
    private String access_token;
    private String openid;
    private String secret;
    private String expires_in;

    public QQReturnEntity() {
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }
}
