/*
 * Presenter for a chat room screen. It fetches the room state for a match and reports a chat
 * message to the server, both through a tag-scoped MvpModel, and passes the results to the
 * attached view. Every callback that touches the view checks isViewAttached first, so replies that
 * arrive after the view detaches are dropped. The cache and not-modified callbacks do nothing, so
 * only network results or errors reach the view.
 */
package com.quaderel.news.match.presenter;

import android.text.TextUtils;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.match.contract.ChatRoomContract;
import com.quaderel.news.model.ChatRoomStateModel;
import com.quaderel.news.model.MessageModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.util.AppUtils;
import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChatRoomPresenterImpl extends BasePresenter<ChatRoomContract.ChatRoomView2> implements ChatRoomContract.ChatRoomPresenter {
    /**
     * Created with the same tag as the presenter, one per instance.
     */
    private MvpModel requester;

    public ChatRoomPresenterImpl(String tag) {
        super(tag);
        requester = new MvpModel(tag);
    }

    @Override
    public void enterChatRoom(String matchId,String format) {
        // format is appended straight after matchId with no separator, so any separator it needs
        // must be part of the string itself.
        String url = ApiHosts.apiHost + "/v2/im/info/room/" + matchId + format;
        requester.httpGet(url,ChatRoomStateModel.class, new Callbacks.ResponseCallback<ChatRoomStateModel>() {
            @Override
            public void onCache(ChatRoomStateModel cacheData) {

            }

            @Override
            public void onResponse(ChatRoomStateModel response) {
                if(!isViewAttached()) return;
                getView().handResponseInfo(response);
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if(!isViewAttached()) return;
                getView().onErrorResponseInfo(error);
            }
        });
    }

    @Override
    public void sendChatMessage(MessageModel data,ChatRoomStateModel chatRoomStateModel) {
        String url = ApiHosts.apiHost+"/v2/im/report/msg";
        // Every value is turned into a string before it goes into the map: chatroom_id and
        // messageId by concatenation with "", and timestamp through String.valueOf.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("message", data.message);
        headers.put("username", data.userName);
        headers.put("roomid", chatRoomStateModel.chatroom_id + "");
        headers.put("timestamp", String.valueOf(data.timestamp));
        headers.put("messageid", data.messageId + "");
        headers.put("uuid", data.uuid);

        requester.httpPostStr(url,headers,false,new Callbacks.DownloadCallback(){

            @Override
            public void onResponse(String response) {
                if(!isViewAttached()) return;
                // msg stays empty unless the reply is JSON with a "message" key, and an empty msg
                // shows no toast, so a success reply without that key is silent.
                String msg = "";
                if (!TextUtils.isEmpty(response)) {
                    try {
                        final JSONObject resObj = NBSJSONObjectInstrumentation.init(response);
                        if (resObj.has("message")) {
                            msg = resObj.getString("message");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if(!TextUtils.isEmpty(msg)){
                    getView().showMessageToast(msg);
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if(!isViewAttached()) return;
                // The server's error message is preferred. When parseError returns null, the
                // localized chat_report_failed text is formatted with the sender's userName
                // instead.
                ErrorEntity errorEntity = AppUtils.parseError(error);
                String msg;
                if (errorEntity != null) {
                    msg = errorEntity.getMessage();
                } else {
                    msg = BaseApplication.getInstance().getString(R.string.chat_report_failed, data.userName);
                }
                getView().showMessageToast(msg);
            }

            @Override
            public void onStatus(String status) {

            }
        });
    }


}
