package com.jallerio.app;

import org.zeromq.ZMQ;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A market-data or trading SUB socket that a screen's receive thread and its subscribe threads share. A ZeroMQ
 * socket must not be used by two threads at once, so each call here holds one fair lock, and recv() waits in
 * timed receives of WAIT ms, giving the lock up between them: a subscribe or unsubscribe waits for one of them
 * at most. close() takes the lock too, and a recv() after it throws, which ends the receive thread's loop.
 */
public class SharedSubSocket extends ZMQ.Socket {
    private static final int WAIT = 100;
    private final ReentrantLock lock = new ReentrantLock(true);

    public SharedSubSocket(ZMQ.Context context) {
        super(context, ZMQ.SUB);
        setReceiveTimeOut(WAIT);
    }

    /** Blocks until a frame arrives, as a plain recv() does. */
    @Override
    public byte[] recv() {
        while (true) {
            lock.lock();
            try {
                byte[] data = super.recv(0);
                if (data != null) return data;
            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public void close() {
        lock.lock();
        try {
            super.close();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean hasReceiveMore() {
        lock.lock();
        try {
            return super.hasReceiveMore();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean subscribe(byte[] topic) {
        lock.lock();
        try {
            return super.subscribe(topic);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean unsubscribe(byte[] topic) {
        lock.lock();
        try {
            return super.unsubscribe(topic);
        } finally {
            lock.unlock();
        }
    }
}
