package com.quaderel.news.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.net.Callbacks;

/**
 * Fetches the signed-in user's share (invite) code: GET apiHost + "/v2/user/share_code", answer
 * {"share_code": "..."}. A code is stored with AppPreferences.setShareCode and handed to
 * onResult; an error or an answer without a code calls onFinish instead. Exactly one of the two
 * is called per request.
 */
public class ShareCodeHelper {
    private static final String PATH = "/v2/user/share_code";

    public static void requestShareCode(String tag, final Activity activity, final Callback callback) {
        new MvpModel(tag).httpGetStr(ApiHosts.apiHost + PATH, null, false, new Callbacks.DownloadCallback() {
            @Override
            public void onResponse(String data) {
                String code = null;
                try {
                    JSONObject object = JSON.parseObject(data);
                    code = object == null ? null : object.getString("share_code");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(code)) {
                    callback.onFinish();
                    return;
                }
                AppPreferences.setShareCode(activity, code);
                callback.onResult(code);
            }

            @Override
            public void onCache(String data) {
            }

            @Override
            public void onNotModify() {
                callback.onFinish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFinish();
            }
        });
    }
}
