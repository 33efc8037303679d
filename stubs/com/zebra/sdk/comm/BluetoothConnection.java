// Stand-in for the Zebra Link-OS SDK (not served by the registry): a classic Bluetooth printer
// connection that opens and closes but sends nothing, having no printer transport here.
package com.zebra.sdk.comm;

public class BluetoothConnection implements Connection {

    private final String macAddress;
    private boolean open;

    public BluetoothConnection(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public void open() throws ConnectionException {
        open = true;
    }

    /** Accepts the bytes on an open connection and sends nothing. */
    @Override
    public void write(byte[] data) throws ConnectionException {
        if (!open) {
            throw new ConnectionException("Connection to " + macAddress + " is not open");
        }
    }

    @Override
    public void close() throws ConnectionException {
        open = false;
    }

}
