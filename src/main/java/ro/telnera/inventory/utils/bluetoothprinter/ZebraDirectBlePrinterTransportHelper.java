/*
 * Opens a Bluetooth LE GATT connection to a printer and either writes byte payloads in MTU-sized
 * chunks or sends getvar queries and collects the ASCII replies that arrive as indications. Both
 * static entry points build a BleSession, call connect, which blocks until service discovery and
 * the indication setup finish on the Bluetooth callback thread, then do their work and always
 * close the session in a finally block. The caller thread and the callback thread share state
 * through volatile fields, latches and two locks. The first failure is stored once; storing it
 * releases every waiter and tears down the connection, and the caller rethrows it at its next
 * check. Each session serves one operation and is not reused after close.
 */
package ro.telnera.inventory.utils.bluetoothprinter;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

final class ZebraDirectBlePrinterTransportHelper {
    private static final String TAG = "ZebraDirectBle";
    private static final long CONNECT_TIMEOUT_MS = 12000;
    private static final long WRITE_TIMEOUT_MS = 10000;
    /**
     * A reply must start within 2 s of the write. It is complete after 250 ms without new data,
     * and collection gives up 3 s after the first byte.
     */
    private static final long RESPONSE_START_TIMEOUT_MS = 2000;
    private static final long RESPONSE_IDLE_TIMEOUT_MS = 250;
    private static final long RESPONSE_TOTAL_TIMEOUT_MS = 3000;
    private static final long MTU_TIMEOUT_MS = 1500;
    private static final long CLOSE_SETTLE_MS = 150;
    /**
     * 20 bytes is the ATT payload of the default 23-byte MTU after the 3-byte header, and is used
     * until a larger MTU is granted.
     */
    private static final int DEFAULT_PAYLOAD_MTU = 20;
    /**
     * onMtuChanged subtracts 3, so a full grant of 515 gives 512-byte chunks.
     */
    private static final int REQUESTED_MTU = 515;

    /**
     * Only the to-printer characteristic is required; without the from-printer characteristic the
     * session can write but never receives replies.
     */
    private static final UUID ZEBRA_PARSER_SERVICE_UUID =
            UUID.fromString("38eb4a80-c570-11e3-9507-0002a5d5c51b");
    private static final UUID ZEBRA_DATA_FROM_PRINTER_UUID =
            UUID.fromString("38eb4a81-c570-11e3-9507-0002a5d5c51b");
    private static final UUID ZEBRA_DATA_TO_PRINTER_UUID =
            UUID.fromString("38eb4a82-c570-11e3-9507-0002a5d5c51b");
    /**
     * Standard client characteristic configuration descriptor; writing the indication value to it
     * turns on indications from the read characteristic.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG_UUID =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private ZebraDirectBlePrinterTransportHelper() {
    }

    /**
     * A null list only connects and disconnects, and null or empty entries are skipped. The first
     * failure aborts the remaining payloads, and close runs whether or not a write failed.
     */
    static void sendPayloads(Context context, BluetoothDevice device, List<byte[]> payloads)
            throws IOException {
        if (context == null) {
            throw new IOException("Bluetooth context is unavailable");
        }
        if (device == null) {
            throw new IOException("Bluetooth printer is not selected");
        }

        BleSession session = new BleSession(context.getApplicationContext(), device);
        try {
            session.connect();
            if (payloads != null) {
                for (byte[] payload : payloads) {
                    if (payload != null && payload.length > 0) {
                        session.write(payload);
                    }
                }
            }
        } finally {
            session.close();
        }
    }

    /**
     * Keys are queried one at a time on a single connection, and the map keeps the order of the
     * input keys. Blank keys are skipped, and a duplicate key is queried again with the later
     * reply kept. Any failure throws, so no partial map is returned.
     */
    static Map<String, String> querySettings(
            Context context, BluetoothDevice device, List<String> settingKeys) throws IOException {
        if (context == null) {
            throw new IOException("Bluetooth context is unavailable");
        }
        if (device == null) {
            throw new IOException("Bluetooth printer is not selected");
        }

        BleSession session = new BleSession(context.getApplicationContext(), device);
        try {
            session.connect();
            Map<String, String> values = new LinkedHashMap<>();
            if (settingKeys != null) {
                for (String key : settingKeys) {
                    if (key == null || key.trim().isEmpty()) {
                        continue;
                    }
                    // The key is placed between the quotes verbatim and the line ends with CRLF.
                    String command = "! U1 getvar \"" + key + "\"\r\n";
                    values.put(key, session.requestAsciiResponse(command));
                }
            }
            return values;
        } finally {
            session.close();
        }
    }

    /**
     * Acts as its own GATT callback, so connection, discovery, write and notification events land
     * on the Bluetooth thread while the public methods run on the caller thread.
     */
    private static final class BleSession extends BluetoothGattCallback {
        private final Context context;
        private final BluetoothDevice bluetoothDevice;
        /**
         * Released exactly once, either when the session becomes ready or when fail runs, so
         * connect never waits longer than its timeout.
         */
        private final CountDownLatch readyLatch = new CountDownLatch(1);
        /**
         * Holds only the first failure; later failures are dropped by compareAndSet.
         */
        private final AtomicReference<IOException> failureRef = new AtomicReference<>();
        /**
         * Guards the handoff of writeLatch and writeError between writeChunk,
         * onCharacteristicWrite, fail and closeInternal.
         */
        private final Object writeLock = new Object();
        /**
         * Guards responseBuffer, awaitingResponse, responseStartLatch and lastResponseAtMs, which
         * indications and requestAsciiResponse both touch.
         */
        private final Object responseLock = new Object();
        private final ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();

        private volatile BluetoothGatt gatt;
        private volatile BluetoothGattCharacteristic writeCharacteristic;
        private volatile BluetoothGattCharacteristic readCharacteristic;
        private volatile boolean ready;
        /**
         * Set only by close. The connection, discovery, descriptor and notification callbacks then
         * ignore further events; the write and MTU callbacks do not check it.
         */
        private volatile boolean closed;
        private volatile boolean awaitingResponse;

        /**
         * Non-null only while an acknowledged write is in flight; whichever side releases it also
         * nulls it.
         */
        private volatile CountDownLatch writeLatch;
        private volatile IOException writeError;

        private volatile CountDownLatch mtuLatch;
        private volatile boolean mtuRequested;
        /**
         * Chunk size in bytes for writes, raised only by a successful MTU change.
         */
        private volatile int payloadMtu = DEFAULT_PAYLOAD_MTU;

        private volatile CountDownLatch responseStartLatch;
        /**
         * Zero means no reply bytes have arrived yet for the current query.
         */
        private volatile long lastResponseAtMs;

        private BleSession(Context context, BluetoothDevice bluetoothDevice) {
            this.context = context;
            this.bluetoothDevice = bluetoothDevice;
        }

        /**
         * Connects without auto-reconnect over the LE transport and returns only once the session
         * is ready; otherwise it throws. On failure it does not close the session itself, so the
         * caller's finally must.
         */
        void connect() throws IOException {
            try {
                Log.d(TAG, "Connecting to " + bluetoothDevice.getAddress() + " (" + bluetoothDevice.getName() + ")");
                gatt = bluetoothDevice.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
            } catch (SecurityException e) {
                throw new IOException("Bluetooth permission is required to connect to the printer", e);
            }

            if (gatt == null) {
                throw new IOException("Could not open a Bluetooth LE connection to the printer");
            }

            // A timeout here leaves the connection attempt open until close runs.
            waitForLatch(readyLatch, CONNECT_TIMEOUT_MS, "Could not connect to device: Printer not found");
            throwIfFailed();

            // Also rejects the case where the latch opened but ready was never set.
            if (!ready || writeCharacteristic == null) {
                throw new IOException("Could not connect to device: Printer not found");
            }
        }

        /**
         * The MTU is negotiated before the first chunk of the first payload. Chunks are sent one
         * after another. For example, 1200 bytes with a 244-byte payload MTU go out as four
         * 244-byte chunks and one 224-byte chunk; at the default 20 bytes they take 60 chunks.
         */
        void write(byte[] payload) throws IOException {
            throwIfFailed();
            requestMtuOnce();
            throwIfFailed();

            int offset = 0;
            while (offset < payload.length) {
                // The floor of 1 keeps the loop advancing even if payloadMtu were zero.
                int chunkSize = Math.max(1, payloadMtu);
                int end = Math.min(payload.length, offset + chunkSize);
                byte[] chunk = Arrays.copyOfRange(payload, offset, end);
                writeChunk(chunk);
                offset = end;
            }
        }

        /**
         * State is reset before the write so that indications arriving while the command is still
         * being sent are already captured. An empty or null command returns an empty string
         * without any I/O.
         */
        String requestAsciiResponse(String command) throws IOException {
            if (command == null || command.isEmpty()) {
                return "";
            }
            CountDownLatch startLatch;
            synchronized (responseLock) {
                responseBuffer.reset();
                startLatch = new CountDownLatch(1);
                responseStartLatch = startLatch;
                lastResponseAtMs = 0;
                awaitingResponse = true;
            }

            write(command.getBytes(StandardCharsets.US_ASCII));

            // closeInternal also releases this latch; in that case the throwIfFailed that follows
            // reports the stored failure.
            waitForLatch(startLatch, RESPONSE_START_TIMEOUT_MS, "Bluetooth LE printer did not respond");
            throwIfFailed();

            // Polls every 50 ms. For example, if bytes arrive from 0 to 100 ms after the first one
            // and then stop, the reply is returned once 250 ms of silence have passed, around 350
            // to 400 ms.
            long deadline = SystemClock.elapsedRealtime() + RESPONSE_TOTAL_TIMEOUT_MS;
            while (SystemClock.elapsedRealtime() < deadline) {
                throwIfFailed();
                synchronized (responseLock) {
                    long idleMs = lastResponseAtMs > 0 ? SystemClock.elapsedRealtime() - lastResponseAtMs : 0;
                    if (lastResponseAtMs > 0 && idleMs >= RESPONSE_IDLE_TIMEOUT_MS) {
                        String response = new String(responseBuffer.toByteArray(), StandardCharsets.US_ASCII);
                        awaitingResponse = false;
                        responseStartLatch = null;
                        responseBuffer.reset();
                        return response;
                    }
                }
                SystemClock.sleep(50);
            }

            // The total deadline passed while data kept arriving, so whatever was gathered is
            // returned, and only an all-blank buffer is treated as a timeout.
            synchronized (responseLock) {
                awaitingResponse = false;
                responseStartLatch = null;
                String response = new String(responseBuffer.toByteArray(), StandardCharsets.US_ASCII);
                responseBuffer.reset();
                if (!response.trim().isEmpty()) {
                    return response;
                }
            }
            throw new IOException("Bluetooth LE printer response timed out");
        }

        /**
         * Runs at most once per session, even if the request is refused. A refusal or exception
         * releases the latch at once, so writes go ahead with 20-byte chunks; otherwise it waits
         * up to 1.5 s for onMtuChanged. An interrupt restores the thread flag and continues
         * without throwing.
         */
        private void requestMtuOnce() {
            if (mtuRequested) {
                return;
            }
            BluetoothGatt currentGatt = gatt;
            if (currentGatt == null) {
                return;
            }

            // Marked before the request is issued so that a failed request is not retried on the
            // next payload.
            mtuRequested = true;
            CountDownLatch latch = new CountDownLatch(1);
            mtuLatch = latch;
            try {
                Log.d(TAG, "Requesting MTU " + REQUESTED_MTU + " for " + bluetoothDevice.getAddress());
                if (!currentGatt.requestMtu(REQUESTED_MTU)) {
                    latch.countDown();
                }
            } catch (Exception ignored) {
                latch.countDown();
            }

            try {
                latch.await(MTU_TIMEOUT_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                mtuLatch = null;
            }
        }

        /**
         * An acknowledged write blocks until onCharacteristicWrite, fail or closeInternal releases
         * its latch. A write without response is paced by sleeping for 2 ms per byte with a 15 ms
         * minimum, so a 244-byte chunk sleeps 488 ms and a 5-byte chunk sleeps 15 ms.
         */
        private void writeChunk(byte[] chunk) throws IOException {
            BluetoothGatt currentGatt = gatt;
            BluetoothGattCharacteristic characteristic = writeCharacteristic;
            if (currentGatt == null || characteristic == null) {
                throw new IOException("Bluetooth printer connection was closed");
            }

            int writeType = resolveWriteType(characteristic);
            CountDownLatch localWriteLatch =
                    writeType == BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                            ? new CountDownLatch(1)
                            : null;

            // The latch is published under the lock before the write is issued, so the callback
            // cannot fire before writeLatch is visible.
            synchronized (writeLock) {
                writeError = null;
                writeLatch = localWriteLatch;
                characteristic.setWriteType(writeType);
                characteristic.setValue(chunk);
                if (!currentGatt.writeCharacteristic(characteristic)) {
                    writeLatch = null;
                    throw new IOException("Bluetooth LE write failed");
                }
            }

            if (localWriteLatch == null) {
                SystemClock.sleep(Math.max(15L, chunk.length * 2L));
                return;
            }

            waitForLatch(localWriteLatch, WRITE_TIMEOUT_MS, "Bluetooth LE write timed out");
            if (writeError != null) {
                throw writeError;
            }
        }

        /**
         * Uses acknowledged writes whenever the characteristic advertises plain write and falls
         * back to writes without response otherwise.
         */
        private int resolveWriteType(BluetoothGattCharacteristic characteristic) {
            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE)
                    != 0) {
                return BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
            }
            return BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
        }

        private void throwIfFailed() throws IOException {
            IOException failure = failureRef.get();
            if (failure != null) {
                throw failure;
            }
        }

        /**
         * Turns a timeout into an IOException with the given message. An interrupt restores the
         * thread flag and throws a separate message.
         */
        private void waitForLatch(CountDownLatch latch, long timeoutMs, String message)
                throws IOException {
            try {
                if (!latch.await(timeoutMs, java.util.concurrent.TimeUnit.MILLISECONDS)) {
                    throw new IOException(message);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException("Bluetooth printing was interrupted", e);
            }
        }

        /**
         * Logs the message with the device address, then records the failure.
         */
        private void fail(String message) {
            Log.w(TAG, message + " [" + bluetoothDevice.getAddress() + "]");
            fail(new IOException(message));
        }

        /**
         * Only the first call has any effect. It hands the error to a pending acknowledged write,
         * opens readyLatch so connect stops waiting, and tears down the connection while still on
         * the callback thread.
         */
        private void fail(IOException exception) {
            if (!failureRef.compareAndSet(null, exception)) {
                return;
            }

            synchronized (writeLock) {
                if (writeLatch != null) {
                    writeError = exception;
                    writeLatch.countDown();
                    writeLatch = null;
                }
            }
            readyLatch.countDown();
            closeInternal();
        }

        /**
         * closed is set before teardown so the disconnect events that follow are ignored instead
         * of being reported as failures.
         */
        void close() {
            closed = true;
            Log.d(TAG, "Closing " + bluetoothDevice.getAddress());
            closeInternal();
        }

        /**
         * Clearing gatt first makes any later writeChunk fail with "connection was closed". Every
         * latch is then released so no caller thread stays blocked. A second call, such as close
         * after fail, finds gatt null and only releases whatever is still waiting.
         */
        private void closeInternal() {
            BluetoothGatt currentGatt = gatt;
            gatt = null;
            if (mtuLatch != null) {
                mtuLatch.countDown();
                mtuLatch = null;
            }
            synchronized (responseLock) {
                awaitingResponse = false;
                if (responseStartLatch != null) {
                    responseStartLatch.countDown();
                    responseStartLatch = null;
                }
                responseBuffer.reset();
            }
            synchronized (writeLock) {
                if (writeLatch != null) {
                    writeLatch.countDown();
                    writeLatch = null;
                }
            }
            if (currentGatt != null) {
                try {
                    currentGatt.disconnect();
                } catch (Exception ignored) {
                    // best effort
                }
                // Pauses between disconnect and close.
                SystemClock.sleep(CLOSE_SETTLE_MS);
                try {
                    currentGatt.close();
                } catch (Exception ignored) {
                    // best effort
                }
            }
        }

        /**
         * A non-success status fails the session. Connecting raises the connection priority and
         * starts service discovery. A disconnect before ready fails connect, while one after ready
         * is not turned into a failure here.
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (closed) {
                return;
            }

            Log.d(TAG, "onConnectionStateChange status=" + status + " newState=" + newState + " device=" + bluetoothDevice.getAddress());
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail("Could not connect to device: GATT " + status);
                return;
            }

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                requestHighConnectionPriority(gatt);
                if (!gatt.discoverServices()) {
                    fail("Could not connect to device: Could not discover Zebra BLE services");
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && !ready) {
                fail("Could not connect to device: Printer disconnected");
            }
        }

        /**
         * Readiness is signalled immediately when there is no read characteristic or no
         * configuration descriptor. Such a session can print but never receives replies, so
         * queries time out after 2 s.
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (closed) {
                return;
            }

            Log.d(TAG, "onServicesDiscovered status=" + status + " device=" + bluetoothDevice.getAddress());
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail("Could not connect to device: GATT service discovery failed (" + status + ")");
                return;
            }

            BluetoothGattService service = gatt.getService(ZEBRA_PARSER_SERVICE_UUID);
            if (service == null) {
                fail("Could not connect to device: Zebra BLE service not found");
                return;
            }

            writeCharacteristic = service.getCharacteristic(ZEBRA_DATA_TO_PRINTER_UUID);
            readCharacteristic = service.getCharacteristic(ZEBRA_DATA_FROM_PRINTER_UUID);
            if (writeCharacteristic == null) {
                fail("Could not connect to device: Zebra BLE write characteristic not found");
                return;
            }

            if (readCharacteristic == null) {
                ready = true;
                readyLatch.countDown();
                return;
            }

            BluetoothGattDescriptor descriptor =
                    readCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_UUID);
            if (descriptor == null) {
                ready = true;
                readyLatch.countDown();
                return;
            }

            try {
                gatt.setCharacteristicNotification(readCharacteristic, true);
                // Enables indications rather than notifications; readiness waits for
                // onDescriptorWrite.
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                if (!gatt.writeDescriptor(descriptor)) {
                    fail("Could not connect to device: Could not enable Zebra BLE notifications");
                }
            } catch (SecurityException e) {
                fail(new IOException("Bluetooth permission is required to finish connecting to the printer", e));
            }
        }

        /**
         * Completes the connection once the configuration descriptor write succeeds; writes to
         * other descriptors are ignored.
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (closed) {
                return;
            }

            Log.d(TAG, "onDescriptorWrite status=" + status + " descriptor=" + descriptor.getUuid() + " device=" + bluetoothDevice.getAddress());
            if (!CLIENT_CHARACTERISTIC_CONFIG_UUID.equals(descriptor.getUuid())) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail("Could not connect to device: Could not enable Zebra BLE notifications (" + status + ")");
                return;
            }

            ready = true;
            readyLatch.countDown();
        }

        /**
         * Writes without response have no latch set, so their callbacks only log. A non-success
         * status becomes the error that writeChunk rethrows.
         */
        @Override
        public void onCharacteristicWrite(
                BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.d(TAG, "onCharacteristicWrite status=" + status + " size=" + (characteristic.getValue() != null ? characteristic.getValue().length : 0) + " device=" + bluetoothDevice.getAddress());
            synchronized (writeLock) {
                if (writeLatch == null) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    writeError = new IOException("Bluetooth LE write failed (" + status + ")");
                }
                writeLatch.countDown();
                writeLatch = null;
            }
        }

        /**
         * Only indications from the read characteristic are taken, and only while a query is
         * waiting. Data arriving between queries is dropped. Each fragment refreshes the idle
         * timer and releases the start latch on its first arrival.
         */
        @Override
        public void onCharacteristicChanged(
                BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (closed || readCharacteristic == null
                    || !readCharacteristic.getUuid().equals(characteristic.getUuid())) {
                return;
            }

            byte[] value = characteristic.getValue();
            if (value == null || value.length == 0) {
                return;
            }

            synchronized (responseLock) {
                if (!awaitingResponse) {
                    return;
                }
                responseBuffer.write(value, 0, value.length);
                lastResponseAtMs = SystemClock.elapsedRealtime();
                if (responseStartLatch != null) {
                    responseStartLatch.countDown();
                }
            }
        }

        /**
         * A granted MTU of 185 gives 182-byte chunks, and anything below 23 keeps the 20-byte
         * minimum. A failed change keeps the current size but still releases the waiter.
         */
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            Log.d(TAG, "onMtuChanged status=" + status + " mtu=" + mtu + " device=" + bluetoothDevice.getAddress());
            if (status == BluetoothGatt.GATT_SUCCESS) {
                payloadMtu = Math.max(DEFAULT_PAYLOAD_MTU, mtu - 3);
            }
            if (mtuLatch != null) {
                mtuLatch.countDown();
            }
        }

        /**
         * Any exception is swallowed, since the connection works without the higher priority.
         */
        private void requestHighConnectionPriority(BluetoothGatt gatt) {
            try {
                gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            } catch (Exception ignored) {
                // best effort
            }
        }
    }
}
