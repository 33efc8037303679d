// Stand-in for the Zebra Link-OS SDK (not served by the registry): a Bluetooth LE printer
// connection; like the classic one it opens and closes but sends nothing.
package com.zebra.sdk.btleComm;

import android.content.Context;

import com.zebra.sdk.comm.BluetoothConnection;

public class BluetoothLeConnection extends BluetoothConnection {

    public BluetoothLeConnection(String macAddress) {
        super(macAddress);
    }

    public BluetoothLeConnection(String macAddress, Context context) {
        super(macAddress);
    }
}
