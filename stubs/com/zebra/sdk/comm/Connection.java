// Stand-in for the Zebra Link-OS SDK (a vendor download, not served by the registry): a printer
// connection. No Zebra transport exists here, so an open connection sends nothing.
package com.zebra.sdk.comm;

public interface Connection {

    void open() throws ConnectionException;

    void write(byte[] data) throws ConnectionException;

    void close() throws ConnectionException;
}
