/*
 * Scans for Bluetooth LE advertisements through the adapter's legacy LE scan and turns the ones in
 * iBeacon layout into IBeaconInfo objects. One callback is made in the constructor and reused by
 * startScan and stopScan, so both calls refer to the same scan. Each parsed beacon goes to
 * whichever listener is set at that moment. destroy stops the scan and drops the adapter, after
 * which startScan does nothing.
 */
package com.qualelin.server.kinclient.ibeacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public class IBeaconHelper {
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothAdapter.LeScanCallback mScanCallback;
    /**
     * Volatile because it is written from the caller's thread but read inside the scan callback,
     * which the platform may run on another thread.
     */
    private volatile ScanIBeaconListener mListener;

    public IBeaconHelper(Context context) {
        mBluetoothAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        mScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, final int rssi,
                                 final byte[] scanRecord) {
                IBeaconInfo info = parseScanRecord(device,rssi,scanRecord);
                if(info!=null){
                    // Reading the field once into a local means that if setScanListener(null) or
                    // destroy runs between the null check and the call, no NullPointerException
                    // can occur.
                    ScanIBeaconListener listener = IBeaconHelper.this.mListener;
                    if(listener!=null){
                        listener.onScanIBeacon(info);
                    }
                }
            }
        };
    }

    public boolean isEnabled() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    public void setScanListener(ScanIBeaconListener listener) {
        mListener = listener;
    }

    public void startScan() {
        if (mBluetoothAdapter != null && mScanCallback != null) {
            // noinspection deprecation
            mBluetoothAdapter.startLeScan(mScanCallback);
        }
    }

    public void stopScan() {
        if (mBluetoothAdapter != null && mScanCallback != null) {
            // noinspection deprecation
            mBluetoothAdapter.stopLeScan(mScanCallback);
        }
    }

    /**
     * stopScan must come first, because it needs the adapter that is cleared on the next line.
     */
    public void destroy() {
        stopScan();
        mBluetoothAdapter = null;
        mListener = null;
    }

    /**
     * Expects at least 30 bytes so that index 29 exists. Bytes 9 to 24 are the proximity UUID, 25
     * to 26 the major value, 27 to 28 the minor value, and 29 the measured power. Records that are
     * too short, have no device, or lack the marker give null.
     */
    private static IBeaconInfo parseScanRecord(final BluetoothDevice device,int rssi,byte[] scanRecord){
        if(device==null||scanRecord==null||scanRecord.length<30){
            return null;
        }
        // The four bytes at offsets 5 to 8 must equal the fixed iBeacon prefix; any other
        // advertisement is skipped.
        if(scanRecord[5]!=0x4c||scanRecord[6]!=0x00||scanRecord[7]!=0x02||scanRecord[8]!=0x15){
            return null;
        }
        byte[] proximityUuidBytes = new byte[16];
        System.arraycopy(scanRecord,9,proximityUuidBytes,0,16);
        String hexString = bytesToHexString(proximityUuidBytes);
        // The 32 hex characters are split 8-4-4-4-12 with dashes to give the usual UUID text form.
        StringBuilder proximityUuid = new StringBuilder();
        proximityUuid.append(hexString.substring(0, 8));
        proximityUuid.append("-");
        proximityUuid.append(hexString.substring(8, 12));
        proximityUuid.append("-");
        proximityUuid.append(hexString.substring(12, 16));
        proximityUuid.append("-");
        proximityUuid.append(hexString.substring(16, 20));
        proximityUuid.append("-");
        proximityUuid.append(hexString.substring(20, 32));
        IBeaconInfo info = new IBeaconInfo();
        info.setAddress(device.getAddress());
        info.setName(device.getName());
        info.setRssi(rssi);
        info.setUuid(proximityUuid.toString());
        // Major and minor are read big-endian and unsigned: bytes 0x01 and 0x02 give 1*256+2 =
        // 258, and 0xFF 0xFF gives 65535.
        info.setMajor((scanRecord[25] & 0xff) * 0x100 + (scanRecord[26] & 0xff));
        info.setMinor((scanRecord[27] & 0xff) * 0x100 + (scanRecord[28] & 0xff));
        // Passed as the raw signed byte, so 0xC5 becomes -59.
        info.setMeasuredPower(scanRecord[29]);
        return info;
    }

    /**
     * Masking with 0xFF makes each byte non-negative, and values under 0x10 get a leading zero, so
     * 0x0A gives "0a" and -1 gives "ff". Every byte becomes exactly two characters, which the
     * fixed substring offsets above depend on.
     */
    private static String bytesToHexString(byte[] src){
        if (src == null || src.length <= 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }


    private static String getHexString(byte[] bArr)
    {
        StringBuilder stringBuilder = new StringBuilder();
        int length = bArr.length;
        for (int i = 0; i < length; i++)
        {
            byte b = bArr[i];
            stringBuilder.append(Integer.toHexString((b >> 4) & 0xF));
            stringBuilder.append(Integer.toHexString(b & 0xF));
        }
        return stringBuilder.toString();
    }

    public interface ScanIBeaconListener {
        void onScanIBeacon(IBeaconInfo info);
    }
}
