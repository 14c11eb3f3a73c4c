/*
 * Runs a live match chat room: it asks the presenter to enter a room, and when the room state
 * arrives in handResponseInfo it decides whether chat is open, creates or reuses the shared IM
 * client and opens the conversation for mChatroomId. The message list is filled from the first
 * poll, from pull-to-load history that is prepended, and from live pushes that are appended.
 * Outgoing text and big emoji go through sendMessage and send, which append a local model and
 * later mark it sent or failed by its local id. Keyboard and emoji-panel visibility drive the
 * bottom padding of the list, the unread badge and the input bar, and one-shot keyboard listeners
 * put these changes in order. The unread badge counts ids of messages that arrived while the list
 * was not at its end, and an id is dropped once its row scrolls into view.
 */
package com.quaderel.news.match.fragment;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.match.adapter.MatchMessageAdapter;
import com.quaderel.news.match.contract.ChatRoomContract;
import com.quaderel.news.match.presenter.ChatRoomPresenterImpl;
import com.quaderel.news.match.view.XCPullToLoadMoreListView;
import com.quaderel.news.model.ChatRoomStateModel;
import com.quaderel.news.model.EmojiModel;
import com.quaderel.news.model.MessageModel;
import com.quaderel.news.mvp.base.fragment.BaseLazyFragment;
import com.quaderel.news.util.AnimationUtil;
import com.quaderel.news.util.AppLogger;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.EmojiManager;
import com.quaderel.news.util.EmojiManagerWrapper;
import com.quaderel.news.util.ImClientHelper;
import com.quaderel.news.util.SensorsStatUtils;
import com.quaderel.news.view.ChatRoomView;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.XLoadingHeadListView;
import com.quaderel.news.view.expression.ExpressionSelectView;
import com.quaderel.news.view.expression.SoftKeyBoardListener;
import com.quaderel.news.view.recyclerview.ScrollSpeedLinearLayoutManger;
import com.allfootballapp.news.core.event.ChatInitEvent;
import com.allfootballapp.news.core.event.NestedScrollEvent;
import com.allfootballapp.news.core.event.SendMessageEvent;
import com.allfootballapp.news.core.event.TournamentPositionEvent;
import com.allfootballapp.news.core.model.MajorTeamGsonModel;
import com.android.volley.VolleyError;
import com.ralvador.library.im.sdk.IMClient;
import com.ralvador.library.im.sdk.IMConversation;
import com.ralvador.library.im.sdk.IMConversationListener;
import com.ralvador.library.im.sdk.IMMessage;
import com.ralvador.library.im.sdk.IMMessagesCallback;
import com.ralvador.library.im.sdk.IMSendMessageCallback;
import com.ralvador.library.im.sdk.listener.IMSessionListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the MVP view for the chat room presenter, as click handler for the emoji button, the
 * input field and the back icon, and as listener for emoji picks and list refresh, so several UI
 * sources funnel into the methods below.
 */
@NBSInstrumented
public class MatchLiveChatFragment extends BaseLazyFragment<ChatRoomContract.ChatRoomView2, ChatRoomContract.ChatRoomPresenter> implements View.OnClickListener, ChatRoomContract.ChatRoomView2, XLoadingHeadListView.OnXListViewListener, ExpressionSelectView.OnExpressionClickListener {

    private static final String TAG = "MatchLiveChatFragment";
    private RecyclerView mListview;
    private LinearLayout mLayout;
    /**
     * Backs the adapter in display order: history pages are inserted at index 0 and polled,
     * received and sent messages are appended, so index 0 holds the oldest loaded message.
     */
    private final ArrayList<MessageModel> data = new ArrayList();
    /**
     * Despite its name, this holds message ids, added by notifyList and removed by the scroll
     * listener; its size is the number shown on the unread badge.
     */
    private final List<Long> unReadMessageTimestamps = new ArrayList();
    private Rect mRect = new Rect();
    private View containerView;
    private String matchId;
    private long latestTimeStamp;
    private XCPullToLoadMoreListView loadMoreListView;
    private int collapsingHeight;
    private boolean isSoftShowing;
    /**
     * Lets handResponseInfo post ChatInitEvent once, on the first room state received, and not
     * again on later refreshes.
     */
    private boolean mIsFirst = true;
    private IMClient mIMClient;
    private IMConversation mIMConversation;
    private ChatRoomView mChatRoomView;
    private ViewStub mRoomViewStub;
    private RelativeLayout mRlOnLineNumLayout;
    private TextView mTvOnlineNumber;
    private EmptyView mEmptyView;

    /** Handler that only holds the fragment weakly. */
    static class FragmentHandler extends Handler {

        /*package*/WeakReference<MatchLiveChatFragment> fragmentRef;

        /**
         * Posted runnables check that fragmentRef still resolves before touching mListview, so a
         * delayed task does not reach into the views of a collected fragment.
         */
        FragmentHandler(MatchLiveChatFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }
    }

    private ScrollSpeedLinearLayoutManger layoutManager;
    /**
     * Keyboard callbacks post through this main-looper handler, so padding and scrolling changes
     * run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FragmentHandler mNewsHandler;
    private MatchMessageAdapter mAdapter;
    private int mKeyBoardHeight;
    private ChatRoomStateModel chatStateModel;
    private int mChatroomId;
    /**
     * Post-incremented each time the session fails to connect, so the first failure is reported
     * with retry count 0, the second with 1, and so on.
     */
    private int mIMConnectFailedCount = 0;
    /**
     * Extra bottom margin for the unread badge, set to 12 dp in initView and added on top of the
     * input bar height.
     */
    private int mBottom;
    private int tournamentPosition;

    /**
     * Receives live conversation traffic once openChat has logged in with this listener.
     */
    private IMConversationListener mIMMessageCallback = new IMConversationListener() {
        @Override
        public void omMessageReceived(IMMessage imMessage) {
            if (imMessage == null) return;
            try {
                // Message content is JSON; a parse failure only prints the stack trace, and that
                // message is skipped rather than stopping later ones.
                MessageModel model = JSON.parseObject(imMessage.content, MessageModel.class);
                if (model == null) return;
                // The server id is copied onto the model because the unread tracking and the
                // history query both key on messageId.
                model.setMessageId(imMessage.msgId);
                notifyList(model);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserCountUpdate(int onlineCount) {
            // Counts of zero or less are ignored, so the last positive count stays on screen.
            if (onlineCount > 0) {
                mTvOnlineNumber.setText(String.valueOf(onlineCount));
            }
        }

        @Override
        public void onError(int errorCode) {
            AppLogger.logError(TAG, "onError");
        }
    };

    /**
     * Given to ImClientHelper only when initChat creates a new client; when a client already
     * exists, initChat opens the chat itself.
     */
    private IMSessionListener mIMSessionListener = new IMSessionListener() {
        @Override
        public void onSessionConnectSuccess(IMClient client) {
            // The conversation can only be opened once the session is connected, which is why a
            // new client starts the chat here rather than in initChat.
            openChat();
            changePadding(0);
            new SensorsStatUtils.SensorsEventBuilder().setEventName("af_init_im_client")
                    .putProperty("type", "match")
                    .putProperty("state", "success")
                    .track(BaseApplication.getInstance());
        }

        @Override
        public void onSessionConnectFailed(IMClient client, IMSessionListener.IMSessionFailedModel failedModel) {
            AppLogger.logDebug(TAG, "onSessionConnectFailed");
            // No poll has run on a failed connect, so the total is only t1 + t2, and the result
            // flag 0 marks the failed attempt in the report.
            long totalTime = t1 + t2 + 0L;
            // Restarting the clock means a later successful poll measures t3 from this failure,
            // not from initChat.
            mStart = System.currentTimeMillis();
            if (getActivity() != null) {
                AppUtils.reportImInit(getActivity(), matchId + "", chatStateModel.chatroom_id, t1, t2, 0L, totalTime, 0);
            }
            // The failure event carries the session details from failedModel and the running retry
            // counter for this fragment.
            new SensorsStatUtils.SensorsEventBuilder().setEventName("af_init_im_client_failed")
                    .putProperty("af_type", failedModel.type)
                    .putProperty("af_exception", AppUtils.formatException(failedModel.e))
                    .putProperty("af_match_id", matchId)
                    .putProperty("af_a_id", failedModel.aID)
                    .putProperty("af_host", failedModel.host)
                    .putProperty("af_port", failedModel.post)
                    .putProperty("af_user_id", String.valueOf(failedModel.uid))
                    .putProperty("af_sid", failedModel.uuid)
                    .putProperty("af_retry_count", mIMConnectFailedCount++)
                    .track(BaseApplication.getInstance());
        }

        @Override
        public void onSessionResume(IMClient client) {
            AppLogger.logDebug(TAG, "onSessionResume");
            new SensorsStatUtils.SensorsEventBuilder().setEventName("af_init_im_client")
                    .putProperty("type", "match")
                    .putProperty("state", "resume")
                    .track(BaseApplication.getInstance());
            if (!(MatchLiveChatFragment.this.isAdded())) {
                return;
            }
        }

        @Override
        public void onSessionPaused(IMClient client) {
            AppLogger.logDebug(TAG, "onSessionPaused");
            new SensorsStatUtils.SensorsEventBuilder().setEventName("af_init_im_client")
                    .putProperty("type", "match")
                    .putProperty("state", "paused")
                    .track(BaseApplication.getInstance());
            // The toast needs an attached activity and, for its string, an added fragment, so both
            // are checked before it is shown.
            if (MatchLiveChatFragment.this.getActivity() == null) {
                return;
            }
            // The toast appears only for network type 2 as returned by AppUtils.getNetworkType;
            // other types fail silently.
            if (AppUtils.getNetworkType(MatchLiveChatFragment.this.getActivity()) == 2 && MatchLiveChatFragment.this.isAdded()) {
                AppUtils.showToast(MatchLiveChatFragment.this.getActivity(), MatchLiveChatFragment.this.getString(R.string.chat_unconnected));
            }
        }

        @Override
        public void onSessionClosed(IMClient client) {
            new SensorsStatUtils.SensorsEventBuilder().setEventName("af_init_im_client")
                    .putProperty("type", "match")
                    .putProperty("state", "closed")
                    .track(BaseApplication.getInstance());
            AppLogger.logDebug(TAG, "onSessionClosed");
        }
    };

    /**
     * The only ChatInputListener, used by setSendEnable, dealChat and the unread helpers to change
     * the input bar and the badge.
     */
    private ChatInputListener listener = new ChatInputListener() {
        @Override
        public void setSendLayoutVisible(boolean visible) {
            mSendLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void setInputHint(String hint) {
            mEditText.setHint(hint);
        }

        // Disabling the input also hides the send and emoji buttons and centres the hint text;
        // enabling restores both buttons and left-aligns the text.
        @Override
        public void setInputEnabled(boolean enabled) {
            mEditText.setEnabled(enabled);
            mSend.setEnabled(enabled);
            if (enabled) {
                mSend.setVisibility(View.VISIBLE);
                mExpression.setVisibility(View.VISIBLE);
                mEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else {
                mSend.setVisibility(View.GONE);
                mExpression.setVisibility(View.GONE);
                mEditText.setGravity(Gravity.CENTER);
            }
        }

        @Override
        public void updateUnreadCount(int count) {
            // This can run from scroll or IM callbacks after the fragment is detached, and
            // getString would then fail, so it returns first.
            if (!isAdded()) {
                return;
            }
            mUnreadTextView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            // The displayed count is capped at 999; for example 1500 unread ids still pass 999.
            mUnreadTextView.setText(getString(R.string.unread_msg_count), count > 999 ? 999 : count);
            mSendLayout.setVisibility(View.VISIBLE);
        }
    };


    private RelativeLayout mSendLayout;
    private ImageView mRoomListBackImageView;
    /**
     * Tapping the badge scrolls to the newest message, and the count is then set to zero.
     */
    private View.OnClickListener onUnreadMsgCountClicked = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // smoothToBottom already clears the id list; the following call sets the badge to zero
            // again.
            smoothToBottom();
            listener.updateUnreadCount(0);
            NBSActionInstrumentation.onClickEventExit();
        }

    };
    private Button mSend;
    private EditText mEditText;
    private LocaleTextView mUnreadTextView;
    private ImageView mExpression;
    private ExpressionSelectView mEvExpression;
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME send action is handled; other actions return false so the default
            // editor handling still applies.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // A null event comes from the soft keyboard; for hardware keys only ACTION_UP is
                // taken, so one press does not send twice.
                if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                    String content = AppUtils.trimContent(mEditText.getText().toString());
                    // Returning true in these error cases still consumes the action, so the
                    // keyboard does not process it further.
                    if (!AppUtils.isNetworkAvailable(getActivity())) {
                        AppUtils.showToast(getActivity(), getString(R.string.communicating_failed));
                        return true;
                    }
                    if (TextUtils.isEmpty(content)) {
                        AppUtils.showToast(getActivity(), getString(R.string.chat_send_message_empty));
                        return true;
                    }
                    // The field is cleared before sending; send clears it again after the model is
                    // added.
                    mEditText.setText("");
                    sendMessage(content, false);
                    return true;
                }
            }
            return false;
        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (!AppUtils.isNetworkAvailable(getActivity())) {
                AppUtils.showToast(getActivity(), getString(R.string.communicating_failed));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            String content = AppUtils.trimContent(mEditText.getText().toString());
            if (TextUtils.isEmpty(content)) {
                AppUtils.showToast(getActivity(), getString(R.string.chat_send_message_empty));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Asks the list to scroll by dx 1 and dy 1000 so the newest rows move into view while
            // the message goes out.
            mListview.smoothScrollBy(1, 1000);
            mEditText.setText("");
            sendMessage(content, false);
            NBSActionInstrumentation.onClickEventExit();
        }
    };
    private FrameLayout mParentLayout;
    private int listRectTop;
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener mOnSoftKeyBoardChangeListener;
    private long mTime;
    private long mStart;
    private String mUuid;
    private long t1;
    private long t2;
    private long t3;
    private String mType;
    private UserEntity mUser;

    /**
     * Closes the shared IM client as a whole, not just this conversation; onDestroyView calls it
     * when the view goes away.
     */
    public void finish() {
        AppLogger.logError(TAG, "finish");
        IMClient.close();
    }

    private SoftKeyBoardListener softKeyBoardListener;
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN is handled: it records where the touch began and dismisses the
            // keyboard or the emoji panel before the list scrolls.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                listEventX = event.getRawX();
                listEventY = event.getRawY();
                // Hiding the keyboard and resetting padding to zero here keeps the list from
                // staying shrunk while the keyboard animates away.
                if (isSoftShowing()) {
                    hideKeyBoardAndclearFocus();
                    onShowSoft(0);
                }
                // If the panel is open it is collapsed and the icon is reset; otherwise the list
                // takes focus, which pulls focus from the input field and fires its focus-loss
                // handling.
                if (isExpressoionViewShowing()) {
                    onShowExpression(false);
                    hideExpression(null);
                    mExpression.setImageResource(R.drawable.icon_expression);
                } else {
                    if (!mListview.isFocused()) {
                        mListview.requestFocus();
                    }
                }
            }
            // Returning false leaves the event to the RecyclerView, so scrolling still works after
            // these side effects.
            return false;
        }

    };
    private float listEventX;
    private float listEventY;
    private View.OnTouchListener sendLayoutOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };
    private boolean isNestedScrollingEnabled;

    private int first;
    private int last;

    /**
     * Installed on the empty view after a failed load, so touching it retries entering the room.
     */
    private View.OnTouchListener onChatRefreshOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mEmptyView.onLoading();
                // request() removes this listener from the empty view first, so further touches
                // during the retry do not send more requests.
                request();
            }
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the onEventMainThread handlers below; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isNestedScrollingEnabled = true;
        // Arguments come from newInstance; if none are set, matchId, the room state and the
        // heights stay at their defaults.
        if (getArguments() != null) {
            matchId = getArguments().getString("matchId");
            collapsingHeight = getArguments().getInt("collapsingHeight");
            listRectTop = getArguments().getInt("listRectTop");
            // "match" is used when no type key exists; request() makes the same fallback for an
            // empty type.
            mType = getArguments().getString("type", "match");
            chatStateModel = getArguments().getParcelable("room");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Registered once in setListener and never removed; it keeps isSoftShowing and mKeyBoardHeight
     * current for changePadding and the click and touch handlers.
     */
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {
            mKeyBoardHeight = height;
            isSoftShowing = true;
        }

        @Override
        public void keyBoardHide(int height) {
            isSoftShowing = false;
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // The panel is hidden without animation, so on resume the list padding and the badge
        // margin only need to clear the input bar height.
        mEvExpression.setVisibility(View.GONE);
        changeListViewPadding(mSendLayout.getHeight());
        changeUnreadTextPadding(mSendLayout.getHeight());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Moving focus to the list takes it from the input field, whose focus-loss handler then
        // hides the keyboard.
        if (mListview != null) {
            mListview.requestFocus();
        }
        onShowExpression(false);
        hideExpression(null);
        mExpression.setImageResource(R.drawable.icon_expression);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.logError(TAG, "onDestroyView");
        finish();
    }

    @Override
    public void onDestroy() {
        // Unregistering in onDestroy rather than onDestroyView lets events still reach the
        // fragment while its view is being recreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public ChatRoomContract.ChatRoomPresenter createMvpPresenter() {
        return new ChatRoomPresenterImpl(getRequestTag());
    }

    @Override
    protected void initView(View view) {
        // Binds every view used by the other methods; setListener and onResume dereference these
        // fields, so they depend on this having run first.
        loadMoreListView = (XCPullToLoadMoreListView) view.findViewById(R.id.rootview);
        loadMoreListView.init();
        mListview = (RecyclerView) view.findViewById(R.id.listview);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        mRoomViewStub = (ViewStub) view.findViewById(R.id.view_list_chat_room_view_stub);
        mEditText = (EditText) view.findViewById(R.id.edittext);
        mSend = (Button) view.findViewById(R.id.send);
        mUnreadTextView = (LocaleTextView) view.findViewById(R.id.unread_msg_count);
        mSendLayout = (RelativeLayout) view.findViewById(R.id.send_layout);
        mExpression = (ImageView) view.findViewById(R.id.expression);
        mLayout = (LinearLayout) view.findViewById(R.id.layout);
        mEvExpression = (ExpressionSelectView) view.findViewById(R.id.expression_view);
        mRlOnLineNumLayout = (RelativeLayout) view.findViewById(R.id.online_layout);
        mTvOnlineNumber = (TextView) view.findViewById(R.id.online_count);
        mParentLayout = (FrameLayout) view.findViewById(R.id.parent);
        // This listener tracks keyboard show and hide events; both the persistent listener and the
        // one-shot listeners below are registered on it.
        softKeyBoardListener = new SoftKeyBoardListener(getActivity());
        setSendEnable(true);
        // Resends go through the presenter with the current room state, while first sends go
        // through send() on the IM conversation.
        mAdapter = new MatchMessageAdapter(getActivity(), data, 0) {
            @Override
            public void onResend(MessageModel model) {
                // A resend needs the room state, so it is dropped until handResponseInfo has
                // stored one.
                if (model == null || chatStateModel == null) {
                    return;
                }
                getMvpPresenter().sendChatMessage(model, chatStateModel);
            }

            @Override
            public void onSend(MessageModel model) {
                send(model);
            }

            @Override
            public void onRangeChanged(long localId, int position) {
            }
        };
        // Scroll speed can be switched on this manager; smoothToBottom picks slow or fast per
        // scroll.
        layoutManager = new ScrollSpeedLinearLayoutManger(getActivity(), LinearLayoutManager.VERTICAL, false);
        mListview.setLayoutManager(layoutManager);
        mListview.setAdapter(mAdapter);
        loadMoreListView.setOnRefreshListener(new XCPullToLoadMoreListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MatchLiveChatFragment.this.onRefresh();
            }
        });
        mSendLayout.setOnTouchListener(sendLayoutOnTouchListener);
        mListview.setOnTouchListener(onTouchListener);
        // The delayed task reads the list's on-screen rectangle a second after setup, once layout
        // has likely settled.
        mNewsHandler = new FragmentHandler(this);
        mNewsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mNewsHandler == null || mNewsHandler.fragmentRef == null || mNewsHandler.fragmentRef.get() == null)
                    return;
                mListview.getGlobalVisibleRect(mRect);
            }
        }, 1000);
        // isPrepared lets lazyLoad and handRoom act only after the views exist.
        isPrepared = true;
        changePadding(0);
        initExpression();
        mRoomListBackImageView = (ImageView) view.findViewById(R.id.room_list_back);
        mUser = AppUtils.getCurrentUser(getActivity());
        // 12 dp converted for this device, used as the gap between the unread badge and the input
        // bar.
        mBottom = AppUtils.dpToPx(getActivity(), 12.0F);
        mUuid = AppUtils.getDeviceId(getActivity());
        mTime = AppPreferences.getSaveTraceBegin(getActivity());
        // t1 is the stored match request time; it is later added with t2 and t3 into the total
        // reported by AppUtils.reportImInit.
        t1 = AppPreferences.getRequestMatchTime(getActivity());
        // Posted so the padding is applied after the parent has been laid out.
        mParentLayout.post(new Runnable() {
            @Override
            public void run() {
                changeParentPadding();
            }
        });
    }

    @Override
    protected void setListener() {
        mListview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reads the visible range on each scroll so that the rows now on screen stop
                // counting as unread.
                first = layoutManager.findFirstVisibleItemPosition();
                last = layoutManager.findLastVisibleItemPosition();
                AppLogger.logDebug(TAG, "last: " + last + " first:" + first + " count:" + data.size() + "");
                // The bounds check keeps data.get from failing when the layout reports -1 or a
                // position past the list, for example while items are being inserted.
                if (first >= 0 && last < data.size() && last >= 0) {
                    // Messages that became visible are no longer unread
                    for (int flag = first; flag <= last; ++flag) {
                        updateUnreadMessageCount(false, data.get(flag).messageId);
                    }
                }
            }
        });
        mUnreadTextView.setOnClickListener(onUnreadMsgCountClicked);
        mSend.setOnClickListener(onClickListener);
        mEditText.setOnEditorActionListener(onEditorActionListener);
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus gain the keyboard is about to open: the emoji panel is closed first and
                // a one-shot listener is added to adjust padding once the keyboard height is
                // known.
                if (hasFocus) {
                    // If the keyboard is already up, its padding is already applied, so no second
                    // listener is added.
                    if (isSoftShowing()) return;
                    if (isExpressoionViewShowing()) {
                        onHideExpressionWithSoftShowing();
                    }
                    mOnSoftKeyBoardChangeListener = softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                        @Override
                        public void keyBoardShow(final int height) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mExpression.setImageResource(R.drawable.icon_expression);
                                    onShowSoft(height);
                                }
                            });
                        }

                        @Override
                        public void keyBoardHide(int height) {
                            // When the keyboard closes, padding returns to the input bar height
                            // and the listener removes itself, so each focus gain adds only one
                            // active listener.
                            onShowSoft(0);
                            softKeyBoardListener.deleteListener(this);
                        }
                    });
                } else {
                    // On focus loss either the keyboard or the panel is closed, never both, and
                    // the emoji icon is reset in both cases.
                    if (isSoftShowing()) {
                        hideKeyBoardAndclearFocus();
                    } else {
                        if (isExpressoionViewShowing()) {
                            onShowExpression(false);
                            hideExpression(null);
                        }
                    }
                    mExpression.setImageResource(R.drawable.icon_expression);
                }
            }
        });
        mEvExpression.setOnExpressionClickListener(this);
        mExpression.setOnClickListener(this);
        mEditText.setOnClickListener(this);
        // Adds the persistent listener that keeps the keyboard state fields current.
        softKeyBoardListener.setListener(onSoftKeyBoardChangeListener);
        mRoomListBackImageView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_match_live_chat;
    }

    private void initChat() {
        if (getActivity() == null) {
            return;
        }
        // The client is shared between screens; a new one is only created when no instance exists,
        // and connecting it leads to openChat through mIMSessionListener.
        if (!IMClient.isInstanced()) {
            int peerId;
            if (chatStateModel == null) {
                peerId = AppUtils.getPeerId(getActivity());
            } else {
                peerId = chatStateModel.peer_id;
            }
            // A peer id of zero or less falls back to the device id as the client key; for example
            // peer_id 0 gives the device id and 57 gives "57".
            String peerKey = peerId <= 0 ? AppUtils.getDeviceId(getActivity()) : String.valueOf(peerId);
            mIMClient = ImClientHelper.createIMClient(getContext(), mIMSessionListener, peerKey);
        } else {
            // An existing client is taken to be connected, so the chat opens right away without
            // waiting for a session callback.
            mIMClient = IMClient.getInstance(getActivity());
            openChat();
            changePadding(0);
        }
        // Starts the clock for t3, the time until the first poll succeeds or fails.
        mStart = System.currentTimeMillis();
    }

    private void openChat() {
        // mChatroomId must already be set; handResponseInfo assigns it before dealChat reaches
        // initChat.
        mIMConversation = mIMClient.openConversation(mChatroomId);
        // Logging in with mIMMessageCallback sends later live messages to notifyList, while
        // startPolling delivers the first batch below.
        mIMConversation.login(mIMMessageCallback)
                .startPolling(new IMMessagesCallback() {
                    @Override
                    public void onSuccess(List<IMMessage> imMessages) {
                        for (IMMessage imMessage : imMessages) {
                            if (imMessage == null) continue;
                            try {
                                MessageModel model = JSON.parseObject(imMessage.content, MessageModel.class);
                                if (model == null) continue;
                                model.setMessageId(imMessage.msgId);
                                addData(model);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // One full refresh covers the whole batch, since each message was added
                        // with addData without its own notify.
                        mAdapter.notifyDataSetChanged();
                        mListview.post(new Runnable() {
                            @Override
                            public void run() {
                                // If the adapter reports it is at the bottom, the scroll targets
                                // data.size(), one past the last index; otherwise it targets the
                                // last message, so 30 messages give 30 or 29.
                                int position = mAdapter != null && mAdapter.isAtBottom() ? data.size() : data.size() - 1;
                                if (layoutManager != null) {
                                    layoutManager.scrollToPositionWithOffset(position, 0);
                                }
                                hideUnreadMessageCount();
                                loadMoreListView.onRefreshComplete();
                                mEmptyView.show(false);
                            }
                        });
                        // t3 is the time since mStart, and the total adds t1 and t2; the final 1
                        // marks a successful init in the report.
                        t3 = System.currentTimeMillis() - mStart;
                        long totalTime = t1 + t2 + t3;
                        if (getActivity() != null) {
                            AppUtils.reportImInit(getActivity(), matchId + "", chatStateModel.chatroom_id, t1, t2, t3, totalTime, 1);
                        }
                    }

                    @Override
                    public void onFailed() {
                        // A failed poll still ends the refresh spinner and hides the empty view,
                        // so the screen does not stay in a loading state.
                        loadMoreListView.onRefreshComplete();
                        mEmptyView.show(false);
                        t3 = System.currentTimeMillis() - mStart;
                        mStart = System.currentTimeMillis();
                    }
                }, 20);
    }

    private void queryHistory() {
        // History needs a ready client and at least one loaded message to page back from;
        // otherwise the pull-to-refresh spinner is stopped and nothing is queried.
        if ((mIMClient != null && !mIMClient.isReady()) || data.isEmpty()) {
            loadMoreListView.onRefreshComplete();
            return;
        }
        // Takes the first non-zero messageId in data, the oldest loaded one, as the anchor for the
        // next older page; locally sent models without a server id are skipped.
        int messageId = 0;
        for (MessageModel model : data) {
            if (model == null) continue;
            if (model.messageId != 0) {
                messageId = model.messageId;
                break;
            }
        }
        if (mIMConversation == null) return;
        // Asks for up to 100 messages before the anchor; results are parsed like polled messages
        // and kept in the order received.
        mIMConversation.query(new IMMessagesCallback() {
            @Override
            public void onSuccess(List<IMMessage> imMessages) {
                if (imMessages == null || imMessages.size() == 0) {
                    loadMoreListView.onRefreshComplete();
                    // An empty result turns off further loading, so pulling again does not query
                    // past the start of the history.
                    loadMoreListView.setNoMoreData(true);
                    return;
                }
                List<MessageModel> newMessages = new ArrayList<>();
                for (IMMessage imMessage : imMessages) {
                    try {
                        MessageModel model = JSON.parseObject(imMessage.content, MessageModel.class);
                        if (model == null) continue;
                        model.setMessageId(imMessage.msgId);
                        newMessages.add(setModelType(model));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.d(TAG, "onRefresh omMessageReceived:" + newMessages.size());
                if (!newMessages.isEmpty()) {
                    // Older messages go in front of the current list, which keeps data ordered
                    // oldest first.
                    data.addAll(0, newMessages);
                }
                loadMoreListView.onRefreshComplete();
                mAdapter.notifyDataSetChanged();
                if (getActivity() != null) {
                    AppUtils.dpToPx(getActivity(), 50.0F);
                }

                if (newMessages.isEmpty()) return;
            }

            @Override
            public void onFailed() {
                loadMoreListView.onRefreshComplete();
            }
        }, 100, messageId);
        AppLogger.logDebug(TAG, "first messageId:" + messageId);
    }

    private void initExpression() {
        // The emoji button is shown only if the packages load here; when text is already in the
        // field it is rerendered with the emoji images.
        boolean isIniitSyn = mEvExpression.initExpressionPackages(true);
        if (isIniitSyn) {
            mExpression.setVisibility(View.VISIBLE);
            if (!"".equals(mEditText.getText().toString())) {
                // Mode "1" rebuilds the text from msg alone, so this replaces the field with the
                // rendered version of its own text.
                setEmojiCommonCode(mEditText.getText().toString(), "1");

            }
        } else {
            mExpression.setVisibility(View.GONE);
        }
    }

    public View getExpressionView() {
        return mEvExpression;
    }

    @Override
    public void OnExpressionClick(EmojiModel data) {
        // Types above zero are big emoji sent straight as a message; other types are inserted into
        // the text as an alias.
        if (data.type > 0) {
            // Big emoji are sent only while the room is in state 1 with speech allowed; otherwise
            // the input is disabled instead.
            if ((chatStateModel != null && chatStateModel.state == 1) && chatStateModel.speech) {
                sendMessageByBigEmoji(data.alias);
            } else {
                setSendEnable(false);
            }
        } else {
            setEmojiCommonCode(data.alias, "0");
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int i = v.getId();
        // The emoji button does nothing until a room state has arrived, and it only toggles the
        // panel when the room is in state 1 with speech allowed.
        if (i == R.id.expression) {
            if (chatStateModel == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if ((chatStateModel.state == 1) && chatStateModel.speech) {
                if (isExpressoionViewShowing()) {//表情布局已显示
                    mEditText.setFocusable(true);
                    mEditText.requestFocus();
                    mExpression.setImageResource(R.drawable.icon_expression);
                    onShowExpression(false);
                    // The keyboard is shown only after the collapse animation ends, and the
                    // one-shot listener then pads for the keyboard height and removes itself on
                    // hide.
                    hideExpression(new Runnable() {
                        @Override
                        public void run() {
                            showKeyBoard();
                            mOnSoftKeyBoardChangeListener = softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                                @Override
                                public void keyBoardShow(final int height) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            onShowSoft(height);
                                        }
                                    });
                                }

                                @Override
                                public void keyBoardHide(int height) {
                                    onShowSoft(0);
                                    softKeyBoardListener.deleteListener(this);
                                }
                            });
                        }
                    });
                } else {
                    // With the keyboard up, the panel must open only after the keyboard has gone,
                    // so the listener waits for keyBoardHide, removes itself and then expands the
                    // panel.
                    if (isSoftShowing()) {
                        mOnSoftKeyBoardChangeListener = softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                            @Override
                            public void keyBoardShow(int height) {

                            }

                            @Override
                            public void keyBoardHide(int height) {
                                softKeyBoardListener.deleteListener(this);
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showExpression(new Runnable() {
                                            @Override
                                            public void run() {
                                                changeListViewPadding(mEvExpression.getHeight() + mSendLayout.getHeight());
                                                changeUnreadTextPadding(mEvExpression.getHeight() + mSendLayout.getHeight());
                                            }
                                        });
                                    }
                                });
                            }
                        });
                        // Hiding the keyboard here is what fires keyBoardHide on the listener
                        // registered just above.
                        hideKeyBoardAndclearFocus();
                        onShowSoft(0);
                    } else {
                        // With no keyboard, the panel expands at once, and both paddings grow by
                        // the panel height when the animation ends.
                        showExpression(new Runnable() {
                            @Override
                            public void run() {
                                changeListViewPadding(mEvExpression.getHeight() + mSendLayout.getHeight());
                                changeUnreadTextPadding(mEvExpression.getHeight() + mSendLayout.getHeight());
                            }
                        });
                    }
                    // The icon switches to a keyboard symbol while the panel is open; the other
                    // paths set it back.
                    mExpression.setImageResource(R.drawable.icon_keyboard);
                    MobclickAgent.onEvent(BaseApplication.getInstance(), "match_chatroom_expression_click");

                }
            }
        } else if (i == R.id.edittext) {
            // A tap on the field while the keyboard is up changes nothing; otherwise the panel is
            // closed and a one-shot listener pads for the keyboard that the tap opens.
            if (isSoftShowing()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (isExpressoionViewShowing()) {
                onHideExpressionWithSoftShowing();
            }
            // This mirrors the focus handler, which covers the first tap, while this branch covers
            // taps on a field that already has focus.
            mOnSoftKeyBoardChangeListener = softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(final int height) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onShowSoft(height);
                            mExpression.setImageResource(R.drawable.icon_expression);
                        }
                    });
                }

                @Override
                public void keyBoardHide(int height) {
                    onShowSoft(0);
                    softKeyBoardListener.deleteListener(this);
                }
            });
        } else if (i == R.id.room_list_back) {
            // Each path resets the padding to the input bar height before going back, waiting
            // either for the keyboard to hide or for the panel to collapse.
            if (isSoftShowing) {
                mOnSoftKeyBoardChangeListener = softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {

                    }

                    @Override
                    public void keyBoardHide(int height) {
                        softKeyBoardListener.deleteListener(this);
                        changeListViewPadding(mSendLayout.getHeight());
                        changeUnreadTextPadding(mSendLayout.getHeight());
                        goBackToChatRoomList();
                    }
                });
                hideKeyBoardAndclearFocus();
            } else if (mEvExpression.getVisibility() == View.VISIBLE) {
                // The collapse animation runs first, and the padding reset and navigation happen
                // in its end callback.
                hideExpression(new Runnable() {
                    @Override
                    public void run() {
                        changeListViewPadding(mSendLayout.getHeight());
                        changeUnreadTextPadding(mSendLayout.getHeight());
                        goBackToChatRoomList();
                    }
                });
            } else {
                goBackToChatRoomList();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Uses SHOW_FORCED on mEditText and needs an attached activity for the input service.
     */
    public void showKeyBoard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Hides the keyboard through mEditText's window token; the caller has to update the padding
     * itself, for example by calling onShowSoft(0).
     */
    private void hideKeyBoardAndclearFocus() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private void setEmojiCommonCode(String msg, String isEmoji) {
        String str = mEditText.getText().toString();
        // The emoji limit applies only to inserts (mode "0"); mode "1" rerenders existing text and
        // is not limited.
        if (!EmojiManager.getInstance().isBelowEmojiLimit(str) && isEmoji.equals("0")) {
            AppUtils.showToast(getContext(), getContext().getString(R.string.expression_total_max, AppGlobals.maxEmojiCount + ""));
            return;
        }
        int start = mEditText.getSelectionStart();
        // A selection start of -1, which means no cursor, is treated as position 0.
        start = start < 0 ? 0 : start;
        StringBuilder stringBuilder;
        // Mode "0" inserts msg at the cursor, so "abcd" with the cursor at 3 and msg "[x]" becomes
        // "abc[x]d"; mode "1" starts from an empty builder.
        if ("0".equals(isEmoji)) {
            stringBuilder = new StringBuilder(str);
        } else {
            stringBuilder = new StringBuilder();
        }
        // The result goes through replaceWithEmojis at the field's text size, so aliases appear as
        // images in the field.
        stringBuilder.insert(start, msg);
        mEditText.setText(EmojiManagerWrapper.getInstance().replaceWithEmojis(stringBuilder.toString(), (int) mEditText.getTextSize()));
        // The cursor goes right after the inserted text but no further than 1000, the same length
        // sendMessage truncates to; the cursor at 3 plus "[x]" puts it at 6.
        if ((msg.length() + start) > 1000)
            mEditText.setSelection(1000);
        else
            mEditText.setSelection(msg.length() + start);
    }

    @Override
    public void OnExpressionClickDelete() {
        // Backspace for the emoji panel: it removes a whole "[...]" alias ending at the cursor, or
        // else one character.
        int iCursorEnd = mEditText.getSelectionStart();
        if (iCursorEnd > 0) {
            String stContent = mEditText.getText().toString();
            if (!TextUtils.isEmpty(stContent)) {
                String regFilter = stContent.substring(0, iCursorEnd);
                int lastBracketIndexStart = regFilter.lastIndexOf("[");
                int lastBracketIndexEnd = regFilter.lastIndexOf("]");
                // With no "[" before the cursor, a single character is deleted.
                if (lastBracketIndexStart != -1) {
                    // If the last "]" is not the character just before the cursor, only one
                    // character is removed: "a[b]c" with the cursor at 5 deletes "c", while
                    // "ab[smile]" with the cursor at 9 deletes "[smile]" from index 2.
                    if (lastBracketIndexEnd < regFilter.length() - 1) {
                        mEditText.getEditableText().delete(regFilter.length() - 1, iCursorEnd);
                    } else {
                        mEditText.getEditableText().delete(lastBracketIndexStart, iCursorEnd);
                    }
                } else {
                    mEditText.getEditableText().delete(regFilter.length() - 1, iCursorEnd);
                }
            }
        }
    }

    /**
     * Returns true when the back press closed the emoji panel, so the host should not handle it
     * further; otherwise it returns false.
     */
    public boolean onBack() {
        if (isExpressoionViewShowing()) {
            hideExpression(null);
            onShowExpression(false);
            return true;
        } else {
            return false;
        }
    }

    private void sendMessageByBigEmoji(String msg) {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.showToast(getActivity(), getString(R.string.communicating_failed));
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            AppUtils.showToast(getActivity(), getString(R.string.chat_send_message_empty));
            return;
        }
        // Padding is set for the current panel state before sending, so the new row lands above
        // the panel or the input bar.
        if (mEvExpression.getVisibility() == View.VISIBLE) {
            changeListViewPadding(mSendLayout.getHeight() + mEvExpression.getHeight());
            changeUnreadTextPadding(mSendLayout.getHeight() + mEvExpression.getHeight());
        } else {
            changeListViewPadding(mSendLayout.getHeight());
            changeUnreadTextPadding(mSendLayout.getHeight());
        }
        // Same dx 1, dy 1000 nudge as the send button, then the alias is sent with the emoji flag
        // set.
        mListview.smoothScrollBy(1, 1000);
        sendMessage(msg, true);
    }

    /**
     * The bundle keys here are the ones onViewCreated reads back; the room state is stored as a
     * Parcelable under "room".
     */
    public static MatchLiveChatFragment newInstance(String matchId, int collapsingHeight, int listRectTop, @NonNull String type, ChatRoomStateModel model) {
        MatchLiveChatFragment fragment = new MatchLiveChatFragment();
        Bundle args = new Bundle();
        args.putString("matchId", matchId);
        args.putInt("collapsingHeight", collapsingHeight);
        args.putInt("listRectTop", listRectTop);
        args.putString("type", type);
        args.putParcelable("room", model);
        fragment.setArguments(args);
        return fragment;
    }

    public void scrollOut() {
        if (mListview != null) {
            mListview.requestFocus();
        }
    }

    /**
     * The padding is recomputed right away from the current keyboard and panel state; listRectTop
     * is only stored.
     */
    public void setCollapsingHeight(int collapsingHeight, int listRectTop) {
        this.collapsingHeight = collapsingHeight;
        changePadding(0);
        this.listRectTop = listRectTop;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag may have changed through NestedScrollEvent while the page was hidden, so it is
        // applied again whenever the page becomes visible.
        if (isVisibleToUser) {
            if (mListview != null)
                mListview.setNestedScrollingEnabled(isNestedScrollingEnabled);
        }
    }

    @Override
    protected void lazyLoad() {
        // Does no loading of its own; chat loading starts from handRoom and handResponseInfo.
        if (!(isVisible && isPrepared)) {
            return;
        }
    }

    @Override
    public void onRefresh() {
        // Besides paging history, a refresh updates the online-count row and reads the list's
        // visible rectangle again on the next handler turn.
        if (chatStateModel != null) {
            refreshNumLine(chatStateModel.chatroom_id);
            if (mNewsHandler != null) {
                mNewsHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mNewsHandler == null || mNewsHandler.fragmentRef == null || mNewsHandler.fragmentRef.get() == null)
                            return;
                        mListview.getGlobalVisibleRect(mRect);
                    }
                });
            }
        }
        // Runs even with no room state; queryHistory then stops the spinner itself when the client
        // is not ready or the list is empty.
        queryHistory();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * setSendEnable(true) enables the input field and both buttons; the visibility argument is
     * passed as the inverse flag.
     */
    private void setSendEnable(boolean isEnable) {
        if (listener == null) return;
        listener.setSendLayoutVisible(!isEnable);
        listener.setInputEnabled(isEnable);
    }

    /**
     * Clears the retry touch listener first, so a single touch leads to a single enter-room
     * request.
     */
    private void request() {
        mEmptyView.setOnTouchListener(null);
        // An empty mType becomes "?type=match"; for example type "program" gives "?type=program".
        String type = TextUtils.isEmpty(mType) ? "?type=match" : "?type=" + mType;
        getMvpPresenter().enterChatRoom(matchId, type);
    }

    @Override
    public void handResponseInfo(ChatRoomStateModel model) {
        // Views and getString need the activity, so late responses after detach are dropped.
        if (getActivity() == null) {
            return;
        }
        if (model != null) {
            this.chatStateModel = model;
            boolean canSpeak;
            // canSpeak is true in state 1, follows model.logs in state 2 and is false in any other
            // state; it only feeds the one-time ChatInitEvent.
            switch (model.state) {
                default:
                    canSpeak = false;
                    break;
                case 1:
                    canSpeak = true;
                    break;
                case 2:
                    canSpeak = model.logs;
                    break;
            }
            // Other screens receive ChatInitEvent only for the first state, so later refreshes do
            // not post it again.
            if (mIsFirst) {
                EventBus.getDefault().post(new ChatInitEvent(canSpeak));
                mIsFirst = false;
            }
            refreshNumLine(model.chatroom_id);
            // mChatroomId must be set before dealChat, because openChat reads it when it opens the
            // conversation.
            mChatroomId = this.chatStateModel.chatroom_id;
            if (this.chatStateModel.chatroom_id != 0) {
                // The chat connects only when the room id is non-zero and no room list came back;
                // any other case falls through to the message display below.
                if (chatStateModel.rooms == null || chatStateModel.rooms.list == null || chatStateModel.rooms.list.isEmpty()) {
                    if (getActivity() != null && mEmptyView != null) {
                        mEmptyView.onEmptyWithProgress(getString(R.string.chat_connect));
                    }
                    dealChat(this.chatStateModel);
                    return;
                }
            }
        }
        if (mEmptyView == null) return;
        // A server message is shown as is whatever the state; both branches make the same call.
        if (model != null && !TextUtils.isEmpty(model.message)) {
            if (this.chatStateModel.state != 0) {
                mEmptyView.showNothingData(0, model.message, null);
            } else {
                mEmptyView.showNothingData(0, model.message, null);
            }
        } else {
            // A null model or one without a message shows the generic failure and arms the
            // tap-to-retry listener.
            mEmptyView.showNothingData(0, getString(R.string.chat_load_failed), null);
            mEmptyView.setOnTouchListener(onChatRefreshOnTouchListener);
        }
    }

    @Override
    public void onErrorResponseInfo(VolleyError error) {
        // Network errors get a retry button that goes through onRefresh; other errors use a tap
        // anywhere on the empty view to call request() again.
        if (AppUtils.isNetworkError(error)) {
            mEmptyView.showNothingData(R.drawable.no_network, getString(R.string.network_disable), getString(R.string.refresh_retry));
            mEmptyView.setOnRefresh(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mEmptyView.show(true);
                    onRefresh();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            mEmptyView.onEmpty(getString(R.string.chat_load_failed));
            mEmptyView.setOnTouchListener(onChatRefreshOnTouchListener);
        }
        if (getActivity() != null) {
            // Reports a failed init with only t1 measured, since no room id or IM timings exist
            // yet.
            AppUtils.reportImInit(getActivity(), matchId + "", 0, t1, 0L, 0L, 0L, 0);
        }
        // The failure event uses type 4 with the error message in place of session details.
        new SensorsStatUtils.SensorsEventBuilder().setEventName("af_init_im_client_failed")
                .putProperty("af_type", 4)
                .putProperty("af_exception", error.getMessage())
                .putProperty("af_match_id", matchId)
                .track(BaseApplication.getInstance());
    }

    /**
     * Both setters check for null because they can be called before initView has bound the views.
     */
    public void setTvOnlineNumber(String mTvOnlineNumber) {
        if (this.mTvOnlineNumber != null) {
            this.mTvOnlineNumber.setText(mTvOnlineNumber);
        }
    }

    public void showRlOnLineNumLayout(int visibility) {
        if (mRlOnLineNumLayout != null) {
            mRlOnLineNumLayout.setVisibility(visibility);
        }
    }

    /**
     * The program type never shows the online row; other types show it before a room state exists
     * or in state 1, and hide it otherwise.
     */
    private void refreshNumLine(int chatRoomId) {
        if (mRlOnLineNumLayout == null) {
            return;
        }
        if (!TextUtils.isEmpty(mType) && mType.equals("program")) {
            mRlOnLineNumLayout.setVisibility(View.GONE);
        } else {
            if (chatStateModel == null || chatStateModel.state == 1) {
               mRlOnLineNumLayout.setVisibility(View.VISIBLE);
            } else {
               mRlOnLineNumLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The chat connects in state 1, or in any state when logs is set, so history can be read even
     * when speaking is off.
     */
    private void dealChat(ChatRoomStateModel model) {
        if ((model.state == 1 || model.logs)) {
            initChat();
            // State 2 shows the server message as the hint, or the chat-closed string when it is
            // empty; state 1 without speech shows the message as given.
            if (model.state == 2) {
                listener.setInputHint(TextUtils.isEmpty(model.message) ? getString(R.string.chat_close) : model.message);
            } else if (model.state == 1 && !model.speech) {
                listener.setInputHint(model.message);
            }
            // Typing is enabled only in state 1 with speech allowed.
            listener.setInputEnabled(model.speech && model.state == 1);
        } else {
            // Without state 1 or logs, no client is touched and the empty view shows the server
            // message or the default disabled text.
            if (mEmptyView != null) {
                mEmptyView.showNothingData(0, TextUtils.isEmpty(model.message) ? getResources().getString(R.string.chat_disable_now) : model.message, null);
            }
        }
    }

    /**
     * Builds a local MessageModel and hands it to send(); callers are the send button, the IME
     * action, big emoji and SendMessageEvent.
     */
    public void sendMessage(String message, boolean isEmojiType) {
        // A missing room state gives peer id "0".
        String peerId = String.valueOf(chatStateModel == null ? 0 : chatStateModel.peer_id);

        MessageModel model;
        AppLogger.logError(TAG, "onMessageSend length 1:" + message.length());
        // Messages are cut to 1000 characters, so a 1200-character text is sent as its first 1000.
        if (message.length() > 1000) message = message.substring(0, 1000);
        AppLogger.logError(TAG, "onMessageSend length 2:" + message.length());
        if (mUser != null) {
            model = new MessageModel(mUser, message, peerId, AppUtils.getDeviceId(getActivity()));
        } else {
            // Without a logged-in user the model is anonymous: user id "0", the device uuid, and
            // the name and avatar of the room's peer when known.
            model = new MessageModel();
            model.peer_id = peerId;
            model.setUuid(mUuid);
            model.setUserid("0");
            model.setMessage(message);
            if (chatStateModel != null) {
                model.setUserName(chatStateModel.peer_name);
                model.setAvatar(chatStateModel.peer_avatar);
            }
        }
        // The room's team icon is used when present, but a stored major team below overrides it.
        if (chatStateModel != null) {
            if (!TextUtils.isEmpty(chatStateModel.peer_team_icon)) {
                model.setTeam_icon(chatStateModel.peer_team_icon);
            }
            model.setPeer_color(chatStateModel.peer_color);
            model.setPeer_white(chatStateModel.peer_white);
        }
        // Every outgoing model starts as type 0 with send status 0 until a send callback sets 1
        // for success or 2 for failure.
        model.setTimestamp(System.currentTimeMillis());
        model.setType(0);
        model.setSendStatus(0);
        if (isEmojiType)
            model.setEmojiType(1);
        // A saved major team's avatar wins over the room's team icon.
        MajorTeamGsonModel teamModel = AppPreferences.getMajorTeam(getActivity());
        if (teamModel != null) {
            model.setTeam_icon(teamModel.avatar);
        }
        send(model);
        // After sending, the keyboard and the emoji panel are closed and the padding returns to
        // the input bar height.
        if (isSoftShowing()) {
            hideKeyBoardAndclearFocus();
            onShowSoft(0);
        }
        if (isExpressoionViewShowing()) {
            onShowExpression(false);
            hideExpression(null);
            mExpression.setImageResource(R.drawable.icon_expression);
        }
    }

    private MessageModel setModelType(MessageModel model) {
        // Type 0 marks messages whose uuid matches this device's id, ignoring case, and type 1
        // marks all others, including those with a null uuid.
        model.setType((model.uuid != null && mUuid != null && mUuid.equalsIgnoreCase(model.uuid)) ? 0 : 1);
        return model;
    }

    /**
     * Appends without notifying the adapter; callers send their own notify after one or more adds.
     */
    private void addData(MessageModel model) {
        if (model == null) return;
        data.add(setModelType(model));
    }

    /**
     * Adding always raises the count; removing changes it only when the id is present, so rows
     * scrolled into view without an unread id leave the badge alone.
     */
    private void updateUnreadMessageCount(boolean isAdd, long messageId) {
        if (isAdd) {
            unReadMessageTimestamps.add(messageId);
            listener.updateUnreadCount(unReadMessageTimestamps.size());
        } else {
            if (unReadMessageTimestamps.contains(messageId)) {
                unReadMessageTimestamps.remove(messageId);
                listener.updateUnreadCount(unReadMessageTimestamps.size());
            }
        }
    }

    private void smoothToBottom() {
        // Close to the end, meaning the last fully visible row is within two of the item count, it
        // scrolls slowly; from further away it scrolls fast; with 50 items, row 48 is slow and row
        // 30 fast.
        if (layoutManager.findLastCompletelyVisibleItemPosition() >= mAdapter.getItemCount() - 2) {
            layoutManager.setSpeedSlow();
        } else {
            layoutManager.setSpeedFast();
        }
        // Targets getItemCount(), one past the last index, and then clears all unread ids, since
        // the user ends up at the newest message.
        mListview.smoothScrollToPosition(mAdapter.getItemCount());
        hideUnreadMessageCount();
    }

    private void hideUnreadMessageCount() {
        unReadMessageTimestamps.clear();
        listener.updateUnreadCount(unReadMessageTimestamps.size());
    }

    /**
     * Lets other screens post text into this chat; empty messages are ignored.
     */
    public void onEventMainThread(SendMessageEvent event) {
        if (!TextUtils.isEmpty(event.message)) {
            sendMessage(event.message, false);
        }
    }

    public void onEventMainThread(TournamentPositionEvent event) {
        AppLogger.logDebug(TAG, "TournamentPositionEvent:" + event.position);
        tournamentPosition = event.position;
    }

    /**
     * Turning nested scrolling off lets the host's collapsing layout stop reacting to list
     * scrolls.
     */
    public void onEventMainThread(NestedScrollEvent event) {
        isNestedScrollingEnabled = !event.disabled;
        mListview.setNestedScrollingEnabled(isNestedScrollingEnabled);
    }

    public void changePadding(int bottom1) {
        // The bottom padding is the keyboard height if it is showing, else the panel height if the
        // panel is visible, else 0, plus the input bar; an 800 px keyboard with a 120 px bar gives
        // 920.
        int bottom = isSoftShowing ? mKeyBoardHeight : (mEvExpression.getVisibility() == View.VISIBLE ? mEvExpression.getHeight() : 0);
        bottom = bottom + mSendLayout.getHeight();
        changeListViewPadding(bottom);
        // The badge margin here covers only the input bar plus mBottom, whatever the keyboard or
        // panel state.
        if (mUnreadTextView.getLayoutParams() != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mUnreadTextView.getLayoutParams();
            params.bottomMargin = mSendLayout.getHeight() + mBottom;
            mUnreadTextView.setLayoutParams(params);
        }
    }

    /**
     * Puts the unread badge mBottom above the given height, for example 120 px of input bar plus
     * the 12 dp gap.
     */
    public void changeUnreadTextPadding(int bottom) {
        if (mUnreadTextView.getLayoutParams() != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mUnreadTextView.getLayoutParams();
            params.bottomMargin = bottom + mBottom;
            mUnreadTextView.setLayoutParams(params);
        }
    }


    public void changeSendLayoutPadding(int bottom1) {
        // Moves the input bar up by a bottom margin only on Lollipop and later, where needPadding
        // is true; older versions leave it in place.
        if (mLayout.getLayoutParams() != null && needPadding()) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLayout.getLayoutParams();
            params.bottomMargin = bottom1;
            mLayout.setLayoutParams(params);
        }
    }

    /**
     * Padding instead of resizing keeps the RecyclerView full height while its last rows stay
     * above the keyboard or panel.
     */
    public void changeListViewPadding(int bottom) {
        mListview.setPadding(0, 0, 0, bottom);
        changeParentPadding();
    }

    /**
     * Keeps the current bottom padding and sets the other three sides to zero.
     */
    public void changeParentPadding() {
        if (mParentLayout != null) {
            int bottom = mParentLayout.getPaddingBottom();
            mParentLayout.setPadding(0, 0, 0, bottom);
        }
    }

    private boolean isSoftShowing() {
        return isSoftShowing;
    }

    private boolean isExpressoionViewShowing() {
        return mEvExpression.getVisibility() == View.VISIBLE;
    }

    /**
     * Showing the panel always raises the badge by its height, but the list padding and the input
     * bar margin include it only when needPadding is true; hiding returns all three to the input
     * bar height.
     */
    private void onShowExpression(boolean isShow) {
        if (isShow) {
            int expressionHeight = mEvExpression.getHeight();
            changeUnreadTextPadding(expressionHeight + mSendLayout.getHeight());
            expressionHeight = needPadding() ? expressionHeight : 0;
            changeListViewPadding(expressionHeight + mSendLayout.getHeight());
            changeSendLayoutPadding(expressionHeight);
        } else {
            changeUnreadTextPadding(mSendLayout.getHeight());
            changeListViewPadding(mSendLayout.getHeight());
            changeSendLayoutPadding(0);
        }
    }

    private void onShowSoft(int height) {
        // Below Lollipop the keyboard height is treated as 0; on newer versions an 800 px keyboard
        // with a 120 px bar gives badge and list offsets of 920 and an input bar margin of 800.
        height = needPadding() ? height : 0;
        changeUnreadTextPadding(mSendLayout.getHeight() + height);
        changeListViewPadding(height + mSendLayout.getHeight());
        changeSendLayoutPadding((height));
        // Each keyboard change also scrolls to the newest message and clears the unread count.
        smoothToBottom();
    }

    /**
     * Closes the panel ahead of the keyboard; the padding resets at once while the collapse
     * animation runs.
     */
    private void onHideExpressionWithSoftShowing() {
        hideExpression(null);
        onShowExpression(false);
    }

    /**
     * Expands the panel with an animation and runs action when it ends, then scrolls to the bottom
     * so callers can size the padding from the final panel height.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showExpression(final Runnable action) {
        AnimationUtil.expandView(mEvExpression, mEvExpression.getLayoutParams().height, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (action != null) {
                    action.run();
                }
                smoothToBottom();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Visibility is set right after the animation starts, so isExpressoionViewShowing returns
        // true while the panel is still growing.
        mEvExpression.setVisibility(View.VISIBLE);
    }

    /**
     * Collapses the panel with an animation; action runs when it ends, which callers use to show
     * the keyboard or navigate only after the panel has gone.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void hideExpression(final Runnable action) {
        AnimationUtil.collapseView(mEvExpression, mEvExpression.getHeight(), new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (action != null) {
                    action.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Setting GONE at once makes isExpressoionViewShowing false right away, even while the
        // collapse is still animating.
        mEvExpression.setVisibility(View.GONE);
    }

    /**
     * True on Lollipop and later; onShowSoft and onShowExpression leave the keyboard or panel
     * height out of the padding when it is false.
     */
    private boolean needPadding() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Handles a live message: it decides before inserting whether the list was at its end, then
     * either scrolls to it or counts it as unread.
     */
    private void notifyList(MessageModel model) {
        if (getActivity() == null || model == null) return;
        // Auto-scroll only when the list already shows its end in portrait mode
        int last;
        // During a smooth scroll the test accepts a last visible row within two of the end, so
        // with 10 items row 7 still counts as at the end.
        boolean isSmoothScrolling = layoutManager.isSmoothScrolling();
        if (isSmoothScrolling) {
            // All checks need the fragment resumed and the screen in portrait; a result of 1 means
            // scroll to the new message, 0 means count it as unread.
            last = isResumed() && (layoutManager.findLastCompletelyVisibleItemPosition() == mAdapter.getItemCount() - 1 || layoutManager.findLastCompletelyVisibleItemPosition() == -1 || layoutManager.findLastCompletelyVisibleItemPosition() >= mAdapter.getItemCount() - 1 - 2) && (layoutManager.isSmoothScrolling()) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
        } else {
            // Outside a smooth scroll only the exact last row, or -1 when no row is fully visible,
            // counts as being at the end.
            last = isResumed() && (layoutManager.findLastCompletelyVisibleItemPosition() == mAdapter.getItemCount() - 1 || layoutManager.findLastCompletelyVisibleItemPosition() == -1) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
        }

        addData(model);
        // Only the new last row is notified, so rows already on screen are not rebound.
        if (data.size() > 0) {
            mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
        }
        // A message that did not trigger the scroll adds its id to the unread list, so it will be
        // removed when its row scrolls into view.
        if (last != 0) {
            smoothToBottom();
        } else {
            updateUnreadMessageCount(true, model.messageId);
        }
    }

    private void send(MessageModel model) {
        // Without a ready client the model is neither sent nor added to the list.
        if (mIMClient == null || !mIMClient.isReady()) return;
        // send returns the local id synchronously; the callbacks later report with that id, and
        // the loops below search from the newest row back.
        String msgId = mIMConversation.send(new IMSendMessageCallback() {
            @Override
            public void onSuccess(String localMessageId) {
                Log.d(TAG, "send onSuccess:" + localMessageId);
                // Only own rows (type 0) with a matching localMegId are changed, and the search
                // stops at the first match from the end.
                for (int i = data.size() - 1; i >= 0; --i) {
                    MessageModel model = data.get(i);
                    if (model.type == 0 && model.localMegId.equals(localMessageId)) {
                        model.setSendStatus(1);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

            @Override
            public void onFailed(String localMessageId) {
                AppLogger.logError(TAG, "send onFailed:" + localMessageId);
                // Marks the row with status 2 so the adapter can offer a resend through onResend.
                for (int i = data.size() - 1; i >= 0; --i) {
                    MessageModel model = data.get(i);
                    if (model.type == 0 && model.localMegId.equals(localMessageId)) {
                        model.setSendStatus(2);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }, model.generateMessage());
        AppLogger.logError(TAG, "onMessageSend length:" + model.generateMessage().length());
        try {
            // Storing the local id on the model is what lets the send callbacks find this row.
            model.localMegId = msgId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // addData recomputes the type from the uuid, so a model built with this device's uuid
        // stays type 0 and can be matched by the callbacks.
        addData(model);
        mAdapter.notifyDataSetChanged();
        // The scroll is posted so it runs after the adapter has laid out the new row.
        mListview.post(new Runnable() {
            @Override
            public void run() {
                smoothToBottom();
            }
        });
        mEditText.setText("");
    }


    /**
     * Entry point for the host to hand over a room state; it does nothing until initView has run,
     * and a null state makes the fragment request one itself.
     */
    public void handRoom(ChatRoomStateModel chatResponse) {
        if (isPrepared) {
            if (chatResponse != null) {
                handResponseInfo(chatResponse);
            } else {
                request();
            }
        }
    }

    /**
     * The fragment implements this through its listener field, which is the only path the chat
     * code uses to change the input bar and the unread badge.
     */
    public interface ChatInputListener {
        void setSendLayoutVisible(boolean isSend);

        void setInputHint(String hint);

        void setInputEnabled(boolean enable);

        void updateUnreadCount(int count);
    }

    private void goBackToChatRoomList() {
    }
}
