/*
 * Keeps one ConnectedThread per remote device and routes writes, cancels and receive listeners to
 * it. connected() marks the device connected, starts a ConnectedThread that shares this manager's
 * receiver list, stores it in place of any earlier thread for the same device, and then sends
 * message what = 1 to the handler. Writes and cancels find the thread by device equality under the
 * list's lock. The write itself runs outside the lock.
 */
package com.gardazo.xpos.bt2mode.dbridge4;

import android.bluetooth.BluetoothSocket;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> Manages and stores the connection information of connected remote devices.
 */
final class ConnectionManager {
    private ConnectionList connections;
    private Connections.ConnectionHandler handler;
    /**
     * The same list instance is handed to every ConnectedThread, which clones it before each
     * dispatch, so later changes reach running threads at their next read.
     */
    private ArrayList<Connections.ReceiveListener> receivers = new ArrayList<Connections.ReceiveListener>();

    public ConnectionManager(Connections.ConnectionHandler handler) {
        this.handler = handler;
        connections = new ConnectionList();
        connections.clear();
    }

    void addReceiver(Connections.ReceiveListener receiver) {
        // A list created here would not be shared with threads that have already started.
        if (receivers == null)
            receivers = new ArrayList<Connections.ReceiveListener>();

        // contains() compares with equals(), so registering the same listener twice still gives
        // only one callback per read.
        if (!receivers.contains(receiver))
            receivers.add(receiver);
    }

    void removeReceiver(Connections.ReceiveListener receiver) {
        if (receivers != null) {
            receivers.remove(receiver);
        }
    }

    void cancelConnection(RemoteDevice device) {
        // A null result means no thread is stored for this device. The device must be non-null,
        // because findThread calls equals() on it.
        ConnectedThread connectedThread = connections.findThread(device);
        Connections.log("try to release connection:" + connectedThread);

        if (connectedThread == null) {
            Connections.log("The device[" + device + "] may has been closed.");
        } else {
            // cancel() closes the socket, so the thread's blocked read fails and it reports what =
            // 2. The thread stays in the list until a new connection for the device replaces it or
            // cancelAll runs.
            connectedThread.cancel();
        }
    }

    void write(RemoteDevice remoteDevice, byte[] out, int length) {
        // Does nothing for a null device, null data, a length of zero or less, or a device with no
        // stored thread.
        connections.write(remoteDevice, out, length);
    }

    /**
     * The receivers list is shared by reference, so listeners added later also reach already
     * running threads, even if none were added yet when the thread started.
     */
    void connected(BluetoothSocket socket, RemoteDevice device) {
        if (device != null) {
            // This is set before the thread starts, so the isConnected() check in ConnectedThread
            // passes from the first read.
            device.setConnected(true);
        }

        Connections.log("connected:" + device + "socket:" + socket);

        // Start the thread to manage the connection and perform transmissions
        ConnectedThread connectedThread = new ConnectedThread(socket, device, handler, receivers);
        connectedThread.start();
        // The thread starts before it is added, so a write issued in between still finds no
        // thread, or the old one.
        connections.add(connectedThread);

        // Notify the handler that the device is connected (what = 1)
        Message msg = handler.obtainMessage(1);
        // The handler receives the device as msg.obj.
        msg.obj = device;
        handler.sendMessage(msg);
        Connections.log("connected, after send message.");
    }

    void cancelAll() {
        connections.cancelAll();
    }

    private class ConnectionList {
        private List<ConnectedThread> connectedThreads;
        /**
         * This zero-length array serves only as the monitor for every access to connectedThreads.
         */
        private byte[] lock;

        public ConnectionList() {
            super();
            connectedThreads = new ArrayList<ConnectedThread>();
            lock = new byte[0];
        }

        public void write(RemoteDevice remoteDevice, byte[] out, int length) {
            Connections.log("write data in Connections:" + length);

            if (remoteDevice != null && out != null && length > 0) {
                ConnectedThread connectedThread = findThread(remoteDevice);

                // The write runs outside the lock, so a slow socket write does not hold up
                // lookups. ConnectedThread reports a failed write to the handler as what = 32.
                if (connectedThread != null) {
                    // Perform the write unsynchronized
                    connectedThread.write(out, length);
                }
            }
        }

        public void add(ConnectedThread connection) {
            // The old thread is only dropped from the list, not cancelled. At most one thread per
            // device stays stored.
            ConnectedThread currConn = findThread(connection.getDevice());
            if (currConn != null) {
                // There is an old ConnectedThread for this device, remove it.
                synchronized (lock) {
                    connectedThreads.remove(currConn);
                }
            }

            synchronized (lock) {
                connectedThreads.add(connection);
            }
        }

        private ConnectedThread findThread(RemoteDevice device) {
            ConnectedThread res = null;

            synchronized (lock) {
                for (ConnectedThread ds : connectedThreads) {
                    // The first match wins. add() keeps this to at most one entry per device.
                    if (device.equals(ds.getDevice())) {
                        res = ds;
                        break;
                    }
                }
            }

            return res;
        }

        public void clear() {
            synchronized (lock) {
                connectedThreads.clear();
            }
        }

        public void cancelAll() {
            synchronized (lock) {
                for (ConnectedThread ds : connectedThreads) {
                    if (ds != null) ds.cancel();
                }
            }

            // The list is emptied, so later lookups find nothing until connected() runs again.
            connectedThreads.clear();
        }
    }
}
