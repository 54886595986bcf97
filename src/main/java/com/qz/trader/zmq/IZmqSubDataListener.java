/*
 * Callback for each subscriber message frame, keyed by the first frame's text.
 */
package com.qz.trader.zmq;

public interface IZmqSubDataListener {
    void onZqmDataReceived(String type, byte[] data);
}
