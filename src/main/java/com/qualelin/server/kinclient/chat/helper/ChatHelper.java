/*
 * Keeps one process-wide WebSocket chat connection that sends ChatMessageInfo objects as JSON and
 * hands decoded incoming chat messages to registered listeners. init must run first: it creates
 * the connection, the handler and the listener list that the other methods check. connect opens
 * the socket at an address ending in the cached access token. sendMessage writes to an open
 * socket, or else queues the JSON and calls connect, and the handler's onOpen drains that queue in
 * order.
 */
package com.qualelin.server.kinclient.chat.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.qualelin.server.kinclient.chat.data.ChatMessageInfo;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.velbelia.tools.utils.DateFormatUtil;
import com.velbelia.tools.utils.LogUtil;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatHelper {
    private static final String TAG = "ChatHelper";
    private String socketUri;
    private WebSocketConnection mConnection;

    private WebSocketHandler webSocketHandler;// 消息回调监听
    /**
     * JSON strings waiting for the socket to open; created lazily by sendMessage and emptied front
     * to back by sendDelayMessage, so queued messages go out in the order they were sent.
     */
    private List<String> mDelayMsgList;// 延时消息集合
    /**
     * Null until init, so addReceiveListener and removeReceiveListener do nothing before it.
     */
    private List<onReceiveMessageListener> mListener;// 消息回调监听

    /**
     * 消息接受监听
     */
    public interface onReceiveMessageListener {
        /**
         * 消息接受回调监听
         */
        void onReceiveMessage(ChatMessageInfo info);
    }

    private ChatHelper() {
    }

    /**
     * Holder idiom: the instance is built the first time getInstance touches this class, and class
     * initialisation makes that happen once.
     */
    private static class InstanceHelper {
        private static final ChatHelper instance = new ChatHelper();
    }

    public static ChatHelper getInstance() {
        return InstanceHelper.instance;
    }

    /**
     * 初始化
     */
    public void init(onReceiveMessageListener listener) {
        // A new list on each call, so calling init again drops every listener added earlier and
        // keeps only this one.
        mListener = new ArrayList<>();
        mListener.add(listener);
        mConnection = new WebSocketConnection();
        webSocketHandler = new WebSocketHandler() {
            @Override
            public void onOpen() {
                super.onOpen();
                // Flushing here sends the messages that sendMessage queued while the socket was
                // not connected.
                LogUtil.e(TAG, "onOpen...");
                // 延迟消息发送
                sendDelayMessage();
            }

            @Override
            public void onClose(int code, String reason) {
                super.onClose(code, reason);
                LogUtil.e(TAG, "onClose: " + code + "," + reason);
            }

            @Override
            public void onTextMessage(String payload) {
                super.onTextMessage(payload);
                LogUtil.e(TAG, "onTextMessage: " + payload);
                // Empty frames are ignored, and frames that fail to parse or carry a status other
                // than 101 leave getInfo null and are dropped, so listeners only see chat
                // messages.
                if (!TextUtils.isEmpty(payload)) {
                    ReceiveInfo info = parseReceiveMessage(payload);
                    if (info != null && info.getInfo() != null) {
                        // 接受消息数据不为空
                        if (mListener != null && mListener.size() > 0) {
                            for (int i = 0; i < mListener.size(); i++) {
                                // Null entries are skipped; one can only come from init, since
                                // addReceiveListener refuses null.
                                if (mListener.get(i) != null) {
                                    mListener.get(i).onReceiveMessage(info.getInfo());
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * 添加消息接受监听
     */
    public void addReceiveListener(onReceiveMessageListener listener) {
        if (mListener != null && listener != null) {
            // Duplicates are not filtered, so a listener added twice receives each message twice.
            mListener.add(listener);
        }
    }

    /**
     * 移除消息接受监听
     */
    public void removeReceiveListener(onReceiveMessageListener listener) {
        if (mListener != null && listener != null) {
            mListener.remove(listener);
        }
    }

    /**
     * 连接服务
     */
    public void connect() {
        // The address is rebuilt on every call, so a changed login token is picked up on the next
        // connect.
        socketUri = ConfigUtil.SOCKET_CHAT + "/" + CacheUtil.getLoginInfo().getAccess_token();
        LogUtil.e(TAG, "connect: " + ConfigUtil.SOCKET_CHAT);
        try {
            mConnection.connect(socketUri, webSocketHandler);
        } catch (WebSocketException e) {
            // A failed connect is only printed; queued messages stay in mDelayMsgList until a
            // later connect reaches onOpen.
            e.printStackTrace();
        }
    }

    /**
     * 发送消息
     */
    public void sendMessage(ChatMessageInfo info) {
        if (info == null) {
            return;
        }
        // An outgoing message without a time gets the current local time before serialisation.
        if (TextUtils.isEmpty(info.getCreateTime())) {
            info.setCreateTime(DateFormatUtil.formatTime(System.currentTimeMillis(), null));
        }
        String msg = new Gson().toJson(info);
        LogUtil.e(TAG, "send: " + msg);
        // Before init there is no connection, so the message is neither sent nor queued.
        if (mConnection != null) {
            if (mConnection.isConnected()) {
                mConnection.sendTextMessage(msg);
            } else {
                // 放入延迟发送数组
                if (mDelayMsgList == null) {
                    mDelayMsgList = new ArrayList<>();
                }
                mDelayMsgList.add(msg);
                // Each send made while disconnected queues its JSON and calls connect again.
                connect();
            }
        }
    }

    /**
     * 销毁，注销
     */
    public void destroy() {
        // The connection object is kept, so connect works again after destroy without init, but
        // listeners must be added again.
        if (mListener != null) {
            mListener.clear();
        }
        if (mDelayMsgList != null) {
            mDelayMsgList.clear();
        }
        if (mConnection != null && mConnection.isConnected()) {
            mConnection.disconnect();
        }
    }


    /**
     * 发送延迟消息
     */
    private void sendDelayMessage() {
        if (mConnection != null && mConnection.isConnected()) {
            while (mDelayMsgList != null && mDelayMsgList.size() > 0) {
                // Removing index 0 sends the oldest message first and leaves the list empty, so a
                // later onOpen sends nothing twice.
                String msg = mDelayMsgList.remove(0);
                LogUtil.e(TAG, "send delay message: " + msg);
                mConnection.sendTextMessage(msg);
            }
        }
    }

    /**
     * 普通消息接收json数据解析
     */
    private ReceiveInfo parseReceiveMessage(String msg) {
        ReceiveInfo info = null;
        if (!TextUtils.isEmpty(msg)) {
            try {
                info = new ReceiveInfo();
                JSONObject obj = new JSONObject(msg);
                // optInt gives 0 and optString gives an empty string when a key is missing, so a
                // frame without status is treated as non-chat data.
                info.setStatus(obj.optInt("status"));
                info.setMsg(obj.optString("msg"));
                if (info.getStatus() == 101) {
                    String data = obj.optString("data");
                    LogUtil.e(TAG, "parse: " + data);
                    if (!TextUtils.isEmpty(data)) {
                        ChatMessageInfo newInfo = new Gson().fromJson(data, ChatMessageInfo.class);
                        if (newInfo != null) {
                            // The receive time on this device replaces any createTime that came in
                            // the data.
                            newInfo.setCreateTime(DateFormatUtil.formatTime(System.currentTimeMillis(), null));
                        }
                        info.setInfo(newInfo);
                    }
                } else {
                    info.setData(obj.optString("data"));
                }
            } catch (JSONException | JsonParseException e) {
                e.printStackTrace();
                // Malformed JSON in the outer frame or in data returns null rather than a partly
                // filled ReceiveInfo.
                info = null;
            }
        }
        return info;
    }

    /**
     * 有效消息接收类
     */
    class ReceiveInfo {
        // 消息接收字段
        private int status;// 状态码
        private String msg;// 返回信息
        /**
         * Raw data string, filled only for statuses other than 101.
         */
        private String data;
        /**
         * Set only for status 101 with non-empty data; onTextMessage dispatches only when this is
         * non-null.
         */
        private ChatMessageInfo info;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public ChatMessageInfo getInfo() {
            return info;
        }

        public void setInfo(ChatMessageInfo info) {
            this.info = info;
        }
    }
}
