/*
 * Declares the chat room MVP pair: the presenter joins a room for a match and sends messages, and
 * its view receives either the room state or a Volley error from the server.
 */
package com.quaderel.news.match.contract;

import com.quaderel.news.model.ChatRoomStateModel;
import com.quaderel.news.model.MessageModel;
import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;
import com.android.volley.VolleyError;

public interface ChatRoomContract {
    interface ChatRoomView2 extends MvpView {
        /**
         * 接收服务端回传的房间信息
         *
         * @param model 房间信息
         */
        void handResponseInfo(ChatRoomStateModel model);

        /**
         * 接收服务端回调的错误
         *
         * @param error 错误信息
         */
        void onErrorResponseInfo(VolleyError error);

    }

    interface ChatRoomPresenter extends Presenter<ChatRoomView2> {

        /**
         * 发送聊天消息到服务器
         *
         * @param model 消息内容
         * @param stateModel 房间信息
         */
        void sendChatMessage(MessageModel model, ChatRoomStateModel stateModel);
        /**
         * Takes the match id and a device's Android id as strings, while sendChatMessage needs a
         * ChatRoomStateModel, the same type handResponseInfo delivers to the view.
         */
        void enterChatRoom(String matchId, String androidId);

    }
}
