/*
 * Identifies a remote device by address, keeps its connected flag, and exposes its last read
 * buffer to classes in this package.
 */
package com.gardazo.xpos.bt2mode.dbridge4;

/**
 * <p> A remote Bluetooth device, known by name and address, with the data of its last read.
 */
public class RemoteDevice {
    private final String deviceName;
    private final String deviceAddress;
    /**
     * Changed only through the package-private setConnected.
     */
    private boolean connected;
    /** The buffer of the last read and the number of bytes read into it. */
    byte[] buffer;
    int length;

    public RemoteDevice(String deviceName, String deviceAddress) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean isConnected() {
        return connected;
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public boolean equals(Object o) {
        // Only the address counts, so the same address under different names is one device, and
        // equals agrees with hashCode for use as a map key.
        return o instanceof RemoteDevice && deviceAddress != null
                && deviceAddress.equals(((RemoteDevice) o).deviceAddress);
    }

    @Override
    public int hashCode() {
        return deviceAddress == null ? 0 : deviceAddress.hashCode();
    }
}
