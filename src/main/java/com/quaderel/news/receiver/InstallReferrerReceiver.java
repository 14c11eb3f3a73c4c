/*
 * Handles a broadcast that carries a "referrer" string extra. An empty value, or a repeat of the
 * last value seen, is dropped. Any other value is passed to AppJobService as a task and sent as an
 * "install_referrer_invite_code" tracking event.
 */
package com.quaderel.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.util.SensorsStatUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallReferrerReceiver extends BroadcastReceiver {
    /**
     * Because this is static, the duplicate check holds across receiver instances until the
     * process ends.
     */
    private static String lastReferrer;
    public InstallReferrerReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if(TextUtils.isEmpty(referrer)){
            return;
        }
        if(referrer.equals(lastReferrer)){
            return;
       }
        lastReferrer = referrer;
        AppJobService.requestExecuteTask(context, null, referrer);
        JSONObject obj = new JSONObject();
        try {
            obj.put("referrer", referrer);
            SensorsStatUtils.trackEvent(BaseApplication.getInstance(), "install_referrer_invite_code", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
