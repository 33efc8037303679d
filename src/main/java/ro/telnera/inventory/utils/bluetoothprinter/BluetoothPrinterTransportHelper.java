/*
 * Sends raw printer byte payloads to a paired Bluetooth printer over a classic RFCOMM socket.
 * sendPayloads drops null and empty payloads, rejects LE-only devices and stops discovery when
 * permitted. It then opens one socket for the whole batch and writes each payload in small paced
 * blocks, sleeping after each payload so the printer can work through it. Connecting falls back
 * through three socket kinds, and the sleeps mean a call blocks for seconds. Socket and stream are
 * closed by try-with-resources after the last wait, or on the first failure.
 */
package ro.telnera.inventory.utils.bluetoothprinter;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ro.telnera.inventory.R;

public final class BluetoothPrinterTransportHelper {
    /**
     * Used by both the secure and the insecure service-record lookups in connect; the reflective
     * fallback opens channel 1 directly instead.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Together with WRITE_BLOCK_DELAY_MS this paces writes: a 600-byte payload goes out as 256,
     * 256 and 88 bytes, with two 18 ms pauses between them.
     */
    private static final int WRITE_BLOCK_SIZE_BYTES = 256;
    private static final int WRITE_BLOCK_DELAY_MS = 18;
    /**
     * Pause after the socket connects and before the first write.
     */
    private static final int SOCKET_READY_DELAY_MS = 250;

    private BluetoothPrinterTransportHelper() {}

    /**
     * Single-payload wrapper that uses the longer, buffer-based wait.
     */
    public static void sendPayload(Context context, BluetoothDevice device, byte[] payload) throws IOException {
        List<byte[]> payloads = new ArrayList<>(1);
        payloads.add(payload);
        sendPayloads(context, device, payloads, false);
    }

    public static void sendPayloads(Context context, BluetoothDevice device, List<byte[]> payloads) throws IOException {
        sendPayloads(context, device, payloads, false);
    }

    /**
     * When waitForPrinterCommand is true, each payload is followed by the shorter
     * waitForPrinterCommand pause; when false, by waitForPrinterBuffer.
     */
    public static void sendPayloads(Context context, BluetoothDevice device, List<byte[]> payloads,
                                    boolean waitForPrinterCommand) throws IOException {
        if (device == null) {
            throw new IOException("Bluetooth printer is not selected");
        }

        // Null or zero-length entries are skipped; if none remain, the call fails before any
        // connection is attempted.
        List<byte[]> filteredPayloads = new ArrayList<>();
        if (payloads != null) {
            for (byte[] payload : payloads) {
                if (payload != null && payload.length > 0) {
                    filteredPayloads.add(payload);
                }
            }
        }
        if (filteredPayloads.isEmpty()) {
            throw new IOException("Could not build print data for Bluetooth printing");
        }

        validateSupportedTransport(context, device);

        // Discovery is cancelled before connecting. A missing adapter only skips this step, and
        // connect is still tried.
        BluetoothAdapter adapter = EscPosBluetoothPrinterHelper.getBluetoothAdapter(context);
        if (adapter != null) {
            cancelDiscoveryIfAllowed(context, adapter);
        }

        try (BluetoothSocket socket = connect(device);
             OutputStream outputStream = socket.getOutputStream()) {
            sleepQuietly(SOCKET_READY_DELAY_MS);

            for (byte[] payload : filteredPayloads) {
                writePayload(outputStream, payload);
                // With command pacing a 1200-byte chunk waits 400 ms; with buffer pacing every
                // payload waits at least 3 s.
                if (waitForPrinterCommand) {
                    waitForPrinterCommand(payload.length);
                } else {
                    waitForPrinterBuffer(payload.length);
                }
            }
        }
    }

    private static void validateSupportedTransport(Context context, BluetoothDevice device) throws IOException {
        // Only devices reporting DEVICE_TYPE_LE are rejected; classic, dual-mode and unknown types
        // go on to RFCOMM.
        if (device == null || device.getType() != BluetoothDevice.DEVICE_TYPE_LE) {
            return;
        }

        String deviceLabel = EscPosBluetoothPrinterHelper.getDeviceDisplayName(device);
        if (context != null) {
            // With a Context the message is localized; without one, an English fallback carries
            // the same device label.
            throw new IOException(context.getString(R.string.bluetooth_printer_transport_le_not_supported, deviceLabel));
        }
        throw new IOException("Bluetooth LE printer is not supported by the current direct-print transport: " + deviceLabel);
    }

    // Tries a secure RFCOMM socket, then an insecure one, then the hidden channel-1 socket.
    private static BluetoothSocket connect(BluetoothDevice device) throws IOException {
        // The socket variable is kept across attempts so each failed socket can be closed before
        // the next is made.
        BluetoothSocket socket = null;
        try {
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            return socket;
        } catch (IOException secureFailure) {
            closeQuietly(socket);
            try {
                socket = device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
                return socket;
            } catch (IOException insecureFailure) {
                closeQuietly(socket);
                try {
                    // Reflective createRfcommSocket on channel 1. Any failure here, reflection
                    // errors included, closes the socket and rethrows the insecure attempt's
                    // IOException, so callers see neither the secure nor the reflective error.
                    Method method = device.getClass().getMethod("createRfcommSocket", int.class);
                    socket = (BluetoothSocket) method.invoke(device, 1);
                    socket.connect();
                    return socket;
                } catch (Exception fallbackFailure) {
                    closeQuietly(socket);
                    throw insecureFailure;
                }
            }
        }
    }

    private static void closeQuietly(BluetoothSocket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private static void cancelDiscoveryIfAllowed(Context context, BluetoothAdapter adapter) {
        if (adapter == null) {
            return;
        }
        // From API level S, cancelDiscovery needs BLUETOOTH_SCAN, so without that grant the step
        // is skipped instead of throwing. A SecurityException is still swallowed in any other
        // case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN)
                        != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            adapter.cancelDiscovery();
        } catch (SecurityException ignored) {
        }
    }

    private static void waitForPrinterBuffer(int byteCount) throws IOException {
        // Waits one millisecond per 8 bytes, clamped to 3 s through 15 s. For example, 1000 bytes
        // waits 3000 ms, 40000 bytes 5000 ms and 200000 bytes 15000 ms.
        long sleepMs = Math.max(3000L, Math.min(15000L, byteCount / 8L));
        try {
            Thread.sleep(sleepMs);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before turning the interruption into an IOException,
            // which ends the batch and closes the socket.
            Thread.currentThread().interrupt();
            throw new IOException("Bluetooth printing was interrupted", e);
        }
    }

    private static void waitForPrinterCommand(int byteCount) throws IOException {
        // Waits one millisecond per 3 bytes, clamped to 240 ms through 1800 ms; for example, 1200
        // bytes waits 400 ms and a short command waits 240 ms.
        long sleepMs = Math.max(240L, Math.min(1800L, byteCount / 3L));
        try {
            Thread.sleep(sleepMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("Bluetooth printing was interrupted", e);
        }
    }

    private static void writePayload(OutputStream outputStream, byte[] payload) throws IOException {
        int offset = 0;
        while (offset < payload.length) {
            // Each block is flushed, and a pause follows every block except the last, so the
            // payload never leaves in one burst.
            int chunkLength = Math.min(WRITE_BLOCK_SIZE_BYTES, payload.length - offset);
            outputStream.write(payload, offset, chunkLength);
            outputStream.flush();
            offset += chunkLength;
            if (offset < payload.length) {
                sleepQuietly(WRITE_BLOCK_DELAY_MS);
            }
        }
    }

    private static void sleepQuietly(long delayMs) throws IOException {
        if (delayMs <= 0) {
            return;
        }
        try {
            Thread.sleep(delayMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("Bluetooth printing was interrupted", e);
        }
    }
}
