// Stand-in for the social sign-in SDK (see SocialSignIn): the account that a sign-in hands back.
package com.socialsignin;

public class SocialAccount {
    private final String platform;
    private final String openId;
    private final String accessToken;
    private final String secret;
    private final String expiresIn;

    SocialAccount(String platform, String openId, String accessToken, String secret, String expiresIn) {
        this.platform = platform;
        this.openId = openId;
        this.accessToken = accessToken;
        this.secret = secret;
        this.expiresIn = expiresIn;
    }

    public String getPlatform() {
        return platform;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSecret() {
        return secret;
    }

    public String getExpiresIn() {
        return expiresIn;
    }
}
