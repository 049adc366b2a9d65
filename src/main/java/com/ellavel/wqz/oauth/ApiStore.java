package com.ellavel.wqz.oauth;

/**
 * A stored sign-in of one {@link ApiType}: the account id, nickname, avatar and the token with
 * its expiry. Kept as JSON by {@link ApiHelper}.
 */
public class ApiStore {

    /**
     * Field names are the JSON keys in saved preferences; renaming one drops that value from
     * records already stored.
     */
    private ApiType apiType;
    private String apiId;
    private String nickname;
    private String avatar;
    /**
     * Kept as the service returned it; nothing here checks expiry, so isSignIn ignores it.
     */
    private String expiresIn;
    private String accessToken;

    public ApiType getApiType() {
        return apiType;
    }

    public void setApiType(ApiType apiType) {
        this.apiType = apiType;
    }

    public String getApiId() {
        return apiId;
    }

    public void setApiId(String apiId) {
        this.apiId = apiId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
