package com.gardazo.xpos.bt2mode.dbridge4;

import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * <p>This class manages an active connection.  It has a thread to watch for incoming data
 * that will be passed on to the registered receivers and methods that allow other classes to send out
 * data to the connected device.
 */
class ConnectedThread extends Thread {
    private static final String TAG = "IBridgeConnectedThread";
    private final BluetoothSocket socket;
    private final InputStream inputStream;
    private final OutputStream outputStream;
    private final Connections.ConnectionHandler handler;
    private ArrayList<Connections.ReceiveListener> receivers;
    private final RemoteDevice device;
    private final static int BUFFER_SIZE = 65536;
    private byte[] buffer;

    private boolean cancelled = false;

    /**
     * Constructor
     *
     * @param socket    BluetoothSocket
     * @param device    RemoteDevice
     * @param handler   ConnectionHandler
     * @param receivers ReceiveListener list
     */
    public ConnectedThread(BluetoothSocket socket, RemoteDevice device, Connections.ConnectionHandler handler,
                           ArrayList<Connections.ReceiveListener> receivers) {
        Log.d(TAG, "create ConnectedThread: " + device.getDeviceName());

        this.socket = socket;
        this.device = device;

        InputStream tmpIn = null;
        OutputStream tmpOut = null;
        this.handler = handler;
        this.receivers = receivers;

        buffer = new byte[BUFFER_SIZE];

        // Get the BluetoothSocket input and output streams
        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (IOException e) {
            Log.e(TAG, "temp sockets not created", e);
        }

        // If the streams could not be obtained these stay null, and run() or write() then fail
        // with a NullPointerException rather than an IOException.
        inputStream = tmpIn;
        outputStream = tmpOut;

        cancelled = false;
    }

    @Override
    public void run() {
        Log.i(TAG, "BEGIN mConnectedThread");
        // This local array shadows the 64 KB field, which only write() uses.
        byte[] buffer = new byte[1024];
        int bytes;

        // Keep listening to the InputStream while connected
        while (true) {
            try {
                // Read from the InputStream
                bytes = inputStream.read(buffer);

                // Each read reuses one 1024-byte array, so device.buffer is overwritten by the
                // next read; listeners must use it before returning and only the first
                // device.length bytes are valid.
                device.buffer = buffer;
                device.length = bytes;

                if (receivers != null) {
                    // Iterating over a clone lets listeners be added or removed through
                    // ConnectionManager while a dispatch is in progress.
                    ArrayList<Connections.ReceiveListener> listeners = (ArrayList<Connections.ReceiveListener>) receivers.clone();
                    int numListeners = listeners.size();
                    for (int i = 0; i < numListeners; i++) {
                        Connections.ReceiveListener listener = listeners.get(i);
                        // Checked per listener, so a disconnect mid-dispatch stops delivery to the
                        // remaining listeners.
                        if (device.isConnected())
                            listener.onReceive(device, device.buffer, device.length);
                    }
                }

            } catch (IOException e) {
                Log.e(TAG, "disconnected", e);
                connectionLost(e.getMessage());
                break;
            }
        }
    }

    /**
     * Indicate that the connection was lost and notify the handler.
     */
    private void connectionLost(String exceptionMsg) {
        if (device != null) {
            device.setConnected(false);
        }

        // Send a connection-lost message (what = 2) to the handler
        Message msg = handler.obtainMessage(2);
        msg.obj = device;
        Bundle bundle = new Bundle();
        bundle.putString("exception", exceptionMsg);
        msg.setData(bundle);
        handler.sendMessage(msg);

        // Close the socket
        if (!cancelled) {
            closeSocket(socket);
        }
    }

    /**
     * Write to the connected OutStream.
     *
     * @param buf The bytes to write
     */
    public void write(byte[] buf, int length) {
        try {
            // Up to 1024 bytes are copied into the field buffer; the length bytes sent are
            // written directly from buf.
            int len = Math.min(length, 1024);
            System.arraycopy(buf, 0, buffer, 0, len);
            Connections.log("write data in Connections's ConnectionThread:" + length);
            outputStream.write(buf, 0, length);
            outputStream.flush();
        } catch (IOException e) {
            // Report the write failure (what = 32) to the handler
            Message msg = handler.obtainMessage(32);
            msg.obj = device;
            Bundle bundle = new Bundle();
            bundle.putString("exception", e.getMessage());
            msg.setData(bundle);
            handler.sendMessage(msg);
            Connections.log("Exception during write");
            Log.e(TAG, "Exception during write", e);
        }
    }

    /**
     * Sets the flag first so connectionLost, triggered by the closed socket, does not close it a
     * second time.
     */
    public void cancel() {
        cancelled = true;
        closeSocket(socket);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;

        if (o != null && o instanceof ConnectedThread) {
            ConnectedThread conn = (ConnectedThread) o;
            result = conn.getDevice().equals(device);
        }

        return result;
    }

    public RemoteDevice getDevice() {
        return device;
    }

    /**
     * Closes input, output and socket in turn; each failure is logged and does not stop the next
     * close. A null socket is ignored.
     */
    static void closeSocket(BluetoothSocket sock) {
        if (sock != null) {
            try {
                InputStream is = sock.getInputStream();
                if (is != null)
                    is.close();
            } catch (IOException ie) {
                ie.printStackTrace();
            }

            try {
                OutputStream os = sock.getOutputStream();
                if (os != null)
                    os.close();
            } catch (IOException oe) {
                oe.printStackTrace();
            }

            try {
                sock.close();
            } catch (IOException se) {
                se.printStackTrace();
            }
        }
    }
}
