package com.qz.trader.manager;

import android.text.TextUtils;

import com.drarovo.lib.util.L;
import com.qz.trader.ui.quotation.model.InstrumentBean;
import com.qz.trader.ui.quotation.presenter.QuoServerPresenter;
import com.qz.trader.zmq.IZmqSubDataListener;
import com.qz.trader.zmq.ZmqReqClient;
import com.qz.trader.zmq.ZmqServerManager;
import com.qz.trader.zmq.ZmqSubClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.Value;

/**
 * Quote server link: fetches the quote SUB/REQ addresses (/v2/quote/zmq-server), keeps one SUB
 * connection whose topics ("eTick.x", "eDTick.x") are kept here as well so that they survive until
 * the connection exists, and hands every pushed quote map to the IQuoDataListeners.
 * subscribeLocalData asks the REQ server ("subscribeLocal") for the cached last quotes, which
 * reach the listeners as "eTick.<id>.local".
 */
public class QuoServerManager implements IZmqSubDataListener, QuoServerPresenter.IQuoServerCallback {
    private static final String TAG = "QuoServerManager";
    public static final String LOCAL_SUFFIX = ".local";

    public interface IQuoDataListener {
        void onQuoDataReceived(String subKey, Map<String, String> data);
    }

    private static QuoServerManager sQuoServerManager;

    private final List<IQuoDataListener> mListeners = new ArrayList<>();
    private final List<String> mTopics = new ArrayList<>();
    private final List<String> mWaitingLocal = new ArrayList<>();
    private ZmqSubClient mZmqSubClient;
    private QuoServerPresenter mQuoServerPresenter;
    private String mSubUrl;
    private String mReqUrl;
    private boolean mInited = false;

    public static synchronized QuoServerManager getInstance() {
        if (sQuoServerManager == null) {
            sQuoServerManager = new QuoServerManager();
        }
        return sQuoServerManager;
    }

    private QuoServerManager() {
        mZmqSubClient = new ZmqSubClient(this);
    }

    /**
     * Asks for the server addresses until they arrive (a failed request reports nothing, so the
     * next init asks again; one in flight is not sent twice); the connection starts with them.
     */
    public void init() {
        if (mInited && mSubUrl != null) {
            return;
        }
        mInited = true;
        if (mQuoServerPresenter == null) {
            mQuoServerPresenter = new QuoServerPresenter(this);
        }
        mQuoServerPresenter.getServerUrl();
    }

    /**
     * The first inner map holding "sub" and "req" gives the two addresses.
     */
    @Override
    public void onQuoServerDataResult(Map<String, Map<String, Map<String, String>>> data) {
        if (data == null) {
            mInited = false;
            return;
        }
        for (Map<String, Map<String, String>> servers : data.values()) {
            if (servers == null) {
                continue;
            }
            for (Map<String, String> server : servers.values()) {
                if (server != null && !TextUtils.isEmpty(server.get("sub")) && !TextUtils.isEmpty(server.get("req"))) {
                    startConnect(server.get("sub"), server.get("req"));
                    return;
                }
            }
        }
        L.e(TAG, "no quote server in " + data);
        mInited = false;
    }

    private void startConnect(String subUrl, String reqUrl) {
        mSubUrl = subUrl;
        mReqUrl = reqUrl;
        // under the topic lock, so that no subscribe falls between the snapshot and the connect
        synchronized (mTopics) {
            List<byte[]> topics = new ArrayList<>();
            for (String topic : mTopics) {
                topics.add(topic.getBytes());
            }
            mZmqSubClient.startConnect(ZmqServerManager.getInstance().getZmqContext(), subUrl, topics);
        }
        List<String> waiting;
        synchronized (mWaitingLocal) {
            waiting = new ArrayList<>(mWaitingLocal);
            mWaitingLocal.clear();
        }
        if (!waiting.isEmpty()) {
            sendSubscribeLocal(waiting);
        }
    }

    public void reConnect() {
        if (mSubUrl == null) {
            mInited = false;
            init();
        } else {
            mZmqSubClient.reConnect();
        }
    }

    public void destroy() {
        mZmqSubClient.stop();
        mSubUrl = null;
        mReqUrl = null;
        mInited = false;
    }

    public String getQuoReqUrl() {
        return mReqUrl;
    }

    public void subscribe(byte[] topic) {
        synchronized (mTopics) {
            mTopics.add(new String(topic));
            mZmqSubClient.subscribe(topic);
        }
    }

    public void unSubscribe(byte[] topic) {
        synchronized (mTopics) {
            mTopics.remove(new String(topic));
            mZmqSubClient.unSubscribe(topic);
        }
    }

    public void addQuoDataListener(IQuoDataListener listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void removeQuoDataListener(IQuoDataListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    /**
     * Takes one instrument id, or a list of ids or of InstrumentBeans (null does nothing).
     */
    public void subscribeLocalData(Object data) {
        List<String> ids = new ArrayList<>();
        if (data instanceof String) {
            ids.add((String) data);
        } else if (data instanceof List) {
            for (Object item : (List<?>) data) {
                if (item instanceof InstrumentBean) {
                    ids.add(((InstrumentBean) item).getInstrumentID());
                } else if (item instanceof String) {
                    ids.add((String) item);
                }
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        if (mReqUrl == null) {
            synchronized (mWaitingLocal) {
                for (String id : ids) {
                    if (!mWaitingLocal.contains(id)) {
                        mWaitingLocal.add(id);
                    }
                }
            }
            return;
        }
        sendSubscribeLocal(ids);
    }

    /**
     * Request ["subscribeLocal", [ids], {}]; reply [true, {id: {quote}}].
     */
    private void sendSubscribeLocal(List<String> ids) {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            packer.packArrayHeader(3);
            packer.packString("subscribeLocal");
            packer.packArrayHeader(ids.size());
            for (String id : ids) {
                packer.packString(id);
            }
            packer.packMapHeader(0);
            packer.close();
        } catch (IOException e) {
            L.e(TAG, "pack error", e);
            return;
        }
        new ZmqReqClient(new ZmqReqClient.IZmqReqDataListener() {
            @Override
            public Object processZmqReplayData(byte[] data) {
                Map<String, Map<String, String>> result = new HashMap<>();
                try {
                    MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
                    unpacker.unpackArrayHeader();
                    if (unpacker.unpackBoolean()) {
                        Value value = unpacker.unpackValue();
                        if (value.isMapValue()) {
                            for (Map.Entry<Value, Value> entry : value.asMapValue().map().entrySet()) {
                                if (entry.getValue().isMapValue()) {
                                    result.put(toText(entry.getKey()), toStringMap(entry.getValue()));
                                }
                            }
                        }
                    }
                    unpacker.close();
                } catch (Exception e) {
                    L.e(TAG, "subscribeLocal reply error", e);
                }
                return result;
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onZmqReqDataResult(Object data) {
                Map<String, Map<String, String>> result = (Map<String, Map<String, String>>) data;
                if (result == null) {
                    return;
                }
                for (Map.Entry<String, Map<String, String>> entry : result.entrySet()) {
                    fireQuoData("eTick." + entry.getKey() + LOCAL_SUFFIX, entry.getValue());
                }
            }

            @Override
            public void onZmqReqError(String errorMsg) {
                L.e(TAG, "subscribeLocal " + errorMsg);
            }
        }).sendData(mReqUrl, packer.toByteArray());
    }

    @Override
    public void onZqmDataReceived(String type, byte[] data) {
        try {
            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
            Value value = unpacker.unpackValue();
            unpacker.close();
            if (value.isMapValue()) {
                fireQuoData(type, toStringMap(value));
            }
        } catch (Exception e) {
            L.e(TAG, "quote unpack error " + type, e);
        }
    }

    private void fireQuoData(String subKey, Map<String, String> data) {
        List<IQuoDataListener> listeners;
        synchronized (mListeners) {
            listeners = new ArrayList<>(mListeners);
        }
        for (IQuoDataListener listener : listeners) {
            listener.onQuoDataReceived(subKey, data);
        }
    }

    private static Map<String, String> toStringMap(Value value) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<Value, Value> entry : value.asMapValue().map().entrySet()) {
            map.put(toText(entry.getKey()), toText(entry.getValue()));
        }
        return map;
    }

    private static String toText(Value value) {
        if (value.isNilValue()) {
            return null;
        }
        if (value.isStringValue() || value.isBinaryValue()) {
            return value.asRawValue().asString();
        }
        return value.toString();
    }
}
