// Stand-in for the in-house IM SDK: the chat client. The chat server can't be had, so the client
// talks to the IM stand-in (stubs/im/server/ImServer.java, which relays a room's messages between
// its clients) at the address that the setting quaderel.im names (host:port), one command a line.
// There is one client at a time; its listeners are told on the main looper.
package com.ralvador.library.im.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralvador.library.im.sdk.listener.IMSessionListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IMClient {
    private static IMClient sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mWriter = Executors.newSingleThreadExecutor();
    private final Map<Integer, IMConversation> mConversations = new HashMap<>();
    /** Open requests by their id (history) or local message id (sends), answered on the main looper. */
    private final Map<String, Object> mPending = new HashMap<>();
    private final Map<String, List<IMMessage>> mAnswers = new HashMap<>();
    private IMSessionListener mSessionListener;
    private String mPeerId;
    private volatile boolean mReady;
    private volatile Socket mSocket;
    private PrintWriter mOut;
    private int mNextRequest;

    private IMClient(Context context) {
    }

    public static synchronized boolean isInstanced() {
        return sInstance != null;
    }

    /** The client, made on first use. */
    public static synchronized IMClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IMClient(context);
        }
        return sInstance;
    }

    /** Closes the client: it leaves its rooms and the server, its listener is told, and a new one is made on next use. */
    public static void close() {
        final IMClient client;
        synchronized (IMClient.class) {
            client = sInstance;
            sInstance = null;
        }
        if (client == null) {
            return;
        }
        client.mReady = false;
        client.mConversations.clear();
        synchronized (client.mPending) {
            client.mPending.clear();
        }
        client.mWriter.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (client.mSocket != null) {
                        client.mSocket.close();
                    }
                } catch (Exception ignored) {
                }
            }
        });
        client.mWriter.shutdown();
        final IMSessionListener listener = client.mSessionListener;
        if (listener != null) {
            client.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSessionClosed(client);
                }
            });
        }
    }

    /**
     * Opens the session as {@code peerId} with the server that quaderel.im names; {@code listener}
     * hears onSessionConnectSuccess, or onSessionConnectFailed when there is no server there.
     */
    public void connect(final IMSessionListener listener, String peerId) {
        this.mSessionListener = listener;
        this.mPeerId = peerId;
        final IMSessionListener.IMSessionFailedModel failed = new IMSessionListener.IMSessionFailedModel();
        String address = System.getProperty("quaderel.im", "");
        failed.host = address.replaceFirst(":.*", "");
        failed.post = address.matches(".+:\\d+") ? Integer.parseInt(address.replaceFirst(".*:", "")) : 0;
        failed.uuid = peerId;
        mWriter.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket socket = new Socket(failed.host, failed.post);
                    mOut = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
                    mSocket = socket;
                    mReady = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            read();
                        }
                    }, "im-client").start();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSessionConnectSuccess(IMClient.this);
                        }
                    });
                } catch (Exception e) {
                    failed.e = e;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSessionConnectFailed(IMClient.this, failed);
                        }
                    });
                }
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    /** The conversation of room {@code roomId}, one per room. */
    public IMConversation openConversation(int roomId) {
        IMConversation conversation = mConversations.get(roomId);
        if (conversation == null) {
            conversation = new IMConversation(this, roomId);
            mConversations.put(roomId, conversation);
        }
        return conversation;
    }

    String peerId() {
        return mPeerId;
    }

    /** Writes a command line to the server, off the main thread. */
    void write(final String line) {
        if (mWriter.isShutdown()) {
            return;
        }
        mWriter.execute(new Runnable() {
            @Override
            public void run() {
                if (mOut != null) {
                    mOut.println(line);
                }
            }
        });
    }

    /** Asks for messages with {@code command} ("latest ..." or "before ...", without the request id). */
    void request(IMMessagesCallback callback, String command, String args) {
        String id = "r" + (++mNextRequest);
        synchronized (mPending) {
            mPending.put(id, callback);
            mAnswers.put(id, new ArrayList<IMMessage>());
        }
        write(command + " " + id + " " + args);
    }

    /** Sends {@code content} to the room; the callback hears the outcome under the returned local id. */
    String send(IMSendMessageCallback callback, int roomId, String localId, String content) {
        synchronized (mPending) {
            mPending.put(localId, callback);
        }
        write("send " + roomId + " " + localId + " " + content);
        return localId;
    }

    /** Reads the server's lines until the connection ends, and hands each on on the main looper. */
    private void read() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                final String[] w = line.split(" ", 4);
                if ("message".equals(w[0]) && w.length == 4) {
                    synchronized (mPending) {
                        mAnswers.get(w[1]).add(new IMMessage(Integer.parseInt(w[2]), w[3]));
                    }
                } else if (w.length >= 2) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            dispatch(w);
                        }
                    });
                }
            }
        } catch (Exception ignored) {
        }
        final boolean dropped = mReady;
        mReady = false;
        final List<Object> open;
        synchronized (mPending) {
            open = new ArrayList<>(mPending.keySet());
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (Object id : open) {
                    Object callback = take((String) id);
                    if (callback instanceof IMSendMessageCallback) {
                        ((IMSendMessageCallback) callback).onFailed((String) id);
                    } else if (callback instanceof IMMessagesCallback) {
                        ((IMMessagesCallback) callback).onFailed();
                    }
                }
                if (dropped && mSessionListener != null) {
                    mSessionListener.onSessionPaused(IMClient.this);
                }
            }
        });
    }

    private void dispatch(String[] w) {
        if ("msg".equals(w[0]) || "count".equals(w[0])) {
            IMConversation conversation = mConversations.get(Integer.parseInt(w[1]));
            if (conversation == null) {
                return;
            }
            if ("count".equals(w[0])) {
                conversation.onUserCount(Integer.parseInt(w[2]));
            } else {
                conversation.onMessage(new IMMessage(Integer.parseInt(w[2]), w[3]));
            }
        } else if ("sent".equals(w[0])) {
            Object callback = take(w[1]);
            if (callback != null) {
                ((IMSendMessageCallback) callback).onSuccess(w[1]);
            }
        } else if ("end".equals(w[0])) {
            List<IMMessage> messages;
            synchronized (mPending) {
                messages = mAnswers.remove(w[1]);
            }
            Object callback = take(w[1]);
            if (callback != null) {
                ((IMMessagesCallback) callback).onSuccess(messages);
            }
        }
    }

    private Object take(String id) {
        synchronized (mPending) {
            mAnswers.remove(id);
            return mPending.remove(id);
        }
    }

    void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }
}
