/*
 * Holds nested types shared by this package's Bluetooth code plus a debug logger; the class itself
 * is final and holds no state.
 */
package com.gardazo.xpos.bt2mode.dbridge4;

import android.os.Handler;
import android.util.Log;

/**
 * <p> Shared types of the Bluetooth connection classes: the handler that gets the connection
 * events, the data receiver, and the log.
 */
public final class Connections {

    /** Gets what = 1 (connected), 2 (lost) and 32 (write failed), with the RemoteDevice as obj. */
    public static class ConnectionHandler extends Handler {
    }

    /** Called on the reading thread with the bytes just read; only the first length bytes count. */
    public interface ReceiveListener {
        void onReceive(RemoteDevice device, byte[] bytes, int length);
    }

    /**
     * Package-private: only classes in this package can log through it, all under one tag.
     */
    static void log(String msg) {
        Log.d("IBridgeConnections", msg);
    }
}
