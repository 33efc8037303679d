// Stand-in for the Zebra Link-OS SDK (not served by the registry): a setting query to the printer.
// The query is written to the connection, which sends nothing here, so no reply comes back and
// the answer is empty.
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

import java.nio.charset.StandardCharsets;

public class SGD {

    private SGD() {
    }

    public static String GET(String setting, Connection connection) throws ConnectionException {
        connection.write(("! U1 getvar \"" + setting + "\"\r\n").getBytes(StandardCharsets.US_ASCII));
        return "";
    }
}
