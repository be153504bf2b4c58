/*
 * Runs the WeChat OAuth login in three steps. sendAuthRequest asks the installed app for
 * authorization with a random state kept in authState, which WXEntryActivity compares with the
 * returned state. fetchAccessToken trades the returned code for a token and openid, saves them
 * with the expiry and refresh token in preferences, and reports through TokenCallback.
 * fetchUserInfo then fetches the nickname and union id and reports through UserInfoCallback. Both
 * requests go through HttpApi with one handler, whose requestType of 1 or 3 selects how the body
 * is parsed.
 */
package com.lanvemex.wxapi;

import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.lanvemex.UApplication;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.HttpApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.SecureRandom;

public class WeixinAuthManager {

    /**
     * Package-visible, overwritten on each send and cleared by WXEntryActivity on an OK reply. A
     * second request before the first reply replaces it, so only the latest reply can match.
     */
    static String authState;

    public static void sendAuthRequest() {
        if (UApplication.getInstance().wxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // 130 random bits written in base 32 give at most 26 characters after the fixed
            // prefix.
            authState = "lanvemex_wx_auth_" + new BigInteger(130, new SecureRandom()).toString(32);
            req.state = authState;
            UApplication.getInstance().wxApi.sendReq(req);
        } else {
            ToastUtil.showMessageRes(R.string.share_activity_wx_install_alert);
        }

    }

    /**
     * Each manager keeps the callback of its last request. The shown callers create a new manager
     * for each request.
     */
    private TokenCallback tokenCallback;
    private UserInfoCallback userInfoCallback;

    public void fetchAccessToken(String code, TokenCallback tokenCallback) {
        this.tokenCallback = tokenCallback;
        // Builds the token exchange URL from the app id, the app secret and the one-time code from
        // the login reply.
        String urlString = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID"
                + "&secret=YOUR_WX_APP_SECRET"
                + "&code=" + code
                + "&grant_type=authorization_code";
        // Type 1 tells the handler to parse a token response.
        HttpApi.fetchUrlString(urlString, new AuthResponseHandler(1));
    }

    public void fetchUserInfo(String token, String openId, UserInfoCallback userInfoCallback) {
        this.userInfoCallback = userInfoCallback;
        // The token and openid come from the preferences written by the type 1 handler.
        String urlString = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + openId;
        HttpApi.fetchUrlString(urlString, new AuthResponseHandler(3));
    }

    /**
     * A non-static inner class, so it reads the callback fields of its manager when the response
     * arrives, not when the request is made.
     */
    private class AuthResponseHandler extends CallbackListener {
        private int requestType;

        public AuthResponseHandler(int requestType) {
            this.requestType = requestType;
        }

        /**
         * Each branch starts with resultOk false and reports once to its callback if one is set.
         * errorCode stays 0 unless the server returned an error object.
         */
        public void handleResponse(String result) {
            String errorMsg = null;
            int errorCode = 0;
            boolean resultOk;
            switch (requestType) {
                case 1:
                    resultOk = false;
                    // An empty or null body fails with code 0 and a fixed message.
                    if (TextUtils.isEmpty(result)) {
                        errorMsg = "get token result is null";
                    } else {
                        // 数据结构：
                        // {"errcode":...,"errmsg":...}
                        // or
                        // {"access_token":...,"expires_in":...,"refresh_token":...,"openid":...}

                        if (result.contains("errcode")) {
                            // Any body containing the text errcode is read as an error object. If
                            // that parse fails, code 0 and the parser's message are reported.
                            try {
                                JSONObject json = new JSONObject(result);
                                errorCode = json.getInt("errcode");
                                errorMsg = json.getString("errmsg");
                            } catch (JSONException ex) {
                                errorMsg = ex.getMessage();
                            }
                        } else {
                            // All four fields are required, and a missing one becomes the error
                            // message. An empty token keeps resultOk false with a null message.
                            try {
                                JSONObject json = new JSONObject(result);
                                String token = json.getString("access_token");
                                int expires = json.getInt("expires_in");
                                String refreshToken = json.getString("refresh_token");
                                String openId = json.getString("openid");
                                if (!TextUtils.isEmpty(token)) {
                                    PreferencesUtil.setOpenIdValue(openId);
                                    PreferencesUtil.setWxToken(token);
                                    // Saved as absolute epoch milliseconds: with expires_in 7200
                                    // the stored value is now plus 7,200,000.
                                    PreferencesUtil.setWxExpire(System.currentTimeMillis() + expires * 1000);
                                    PreferencesUtil.setWxRefreshToken(refreshToken);

                                    resultOk = true;
                                }
                            } catch (Exception ex) {
                                errorMsg = ex.getMessage();
                            }
                        }
                    }

                    // With no callback set, the token is still saved but nobody is notified.
                    if (tokenCallback != null) {
                        if (resultOk) {
                            tokenCallback.onTokenSuccess();
                        } else {
                            tokenCallback.onTokenError(errorCode, errorMsg);
                        }
                    }
                    break;
                // Type 3 parses the profile. unionid and nickname are both required, and only
                // these two are saved.
                case 3:
                    resultOk = false;
                    if (!TextUtils.isEmpty(result)) {
                        if (result.contains("errcode")) {
                            try {
                                JSONObject json = new JSONObject(result);
                                errorCode = json.getInt("errcode");
                                errorMsg = json.getString("errmsg");
                            } catch (JSONException ex) {
                                errorMsg = ex.getMessage();
                            }
                        } else {
                            try {
                                JSONObject json = new JSONObject(result);
                                String unionId = json.getString("unionid");
                                String nickName = json.getString("nickname");

                                PreferencesUtil.setWxNickname(nickName);
                                PreferencesUtil.setWxUnionId(unionId);
                                resultOk = true;
                            } catch (Exception ex) {
                                errorMsg = ex.getMessage();
                            }
                        }
                    } else {
                        errorMsg = "get wx userinfo result is null";
                    }

                    if (userInfoCallback != null) {
                        if (resultOk) {
                            userInfoCallback.onUserInfoSuccess();
                        } else {
                            userInfoCallback.onUserInfoError(errorCode, errorMsg);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSuccess(Object object) {
            // The body arrives as an Object and is cast to String. A null body is handled as empty
            // by the TextUtils.isEmpty checks.
            String result = (String) object;
            handleResponse(result);
        }
    }

    /**
     * onTokenSuccess carries no data; the shown implementation reads the saved token and openid
     * from preferences.
     */
    public static interface TokenCallback {
        public void onTokenSuccess();

        public void onTokenError(int errorCode, String errorMsg);
    }

    public static interface UserInfoCallback {
        public void onUserInfoSuccess();

        public void onUserInfoError(int errorCode, String errorMsg);
    }

}
