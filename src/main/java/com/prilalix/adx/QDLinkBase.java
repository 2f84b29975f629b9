/*
 * An abstract contract for a device link. It covers start, stop and running state, a received-data
 * listener, rate and APDU type settings, an APDU exchange with a timeout, track and card-number
 * retrieval, encryption, status, electric level and release. It holds no state or logic of its
 * own, so implementations supply every behavior.
 */
package com.prilalix.adx;

import com.prilalix.gxqic.OnRecvDataListener;

public abstract class QDLinkBase {
    public abstract boolean isRuning();

    public abstract void start();

    public abstract void stop();

    public abstract void setOnRecvDataListener(OnRecvDataListener listener);

    public abstract void setRateType(int rateType);

    public abstract int getRateType();

    public abstract void setApduType(int green);

    public abstract int getApduType();

    public abstract void play(String message, int count);

    public abstract String getSID(String key);

    /**
     * The reply is written into the caller's result array. The meaning of the returned int is left
     * to implementations.
     */
    public abstract int adxApduCommand(byte[] apduData, long timeout, byte[] result);

    public abstract void callHandler(int type);

    public abstract String getTrackData(long timeout);

    public abstract byte getStatus();

    public abstract void release();

    public abstract boolean endReadCard();

    public abstract String getCardNumber(String TrackData, String ProviderID, String PassWorld);

    public abstract void setHandsetPlug(int plug);

    public abstract String getEncData(String master, String input, String CID, String mode);

    public abstract int getElectric();
}
