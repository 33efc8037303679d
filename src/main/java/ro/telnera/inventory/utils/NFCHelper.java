/*
 * Writes, reads and checks NDEF data on NFC tags and builds the message this app writes to them.
 * writeTag does the blocking tag I/O inside a Single, so nothing touches the tag until it is
 * subscribed, and failures reach the subscriber as exceptions carrying localized messages.
 * readFromTag takes the first record from a discovered-tag intent. supportedTechs and
 * isTagWritable let callers check a tag beforehand, and getTagAsNdef builds the message that
 * writeTag is given.
 */
package ro.telnera.inventory.utils;

import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Parcelable;

import io.reactivex.Single;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.pojo.NFCResponse;

public class NFCHelper {

    /**
     * Always false here, so makeReadOnly is never called and written tags stay rewritable.
     */
    private static final boolean writeProtect = false;



    /**
     * A tag that already holds NDEF is checked for writability and capacity before writing. A
     * blank tag that only supports formatting is formatted with the message in one step. Success
     * gives code 1 and a localized message. Example: a 40 byte message on a tag whose getMaxSize
     * is 32 fails with the capacity message carrying 32 and 40.
     */
    public static Single<NFCResponse> writeTag(final Context context, final NdefMessage message, final Tag tag) {

        return Single.fromCallable( () -> {


            int size = message.toByteArray().length;

            String errorMessage;

            Ndef ndef = Ndef.get(tag);
            if (ndef != null) {
                ndef.connect();
                try {

                if (!ndef.isWritable()) {
                    errorMessage = context.getString(R.string.toast_nfc_tag_read_only);
                    throw new Exception(errorMessage);
                }

                if (ndef.getMaxSize() < size) {
                    errorMessage = context.getString(R.string.toast_nfc_tag_max_capacity, ndef.getMaxSize(), size);
                    throw new Exception(errorMessage);
                }

                Functions.logThread("writeTag");

                try {
                    ndef.writeNdefMessage(message);

                    if (writeProtect){
                        ndef.makeReadOnly();
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    errorMessage = context.getString(R.string.toast_nfc_tag_write_failed);

                    throw new Exception(errorMessage);
                }

                errorMessage = context.getString(R.string.toast_nfc_tag_was_written);

                return new NFCResponse(1,errorMessage);
                } finally {
                    ndef.close();
                }

            } else {

                NdefFormatable format = NdefFormatable.get(tag);
                if (format != null) {
                    try {
                        format.connect();

                        format.format(message);
                        errorMessage = context.getString(R.string.toast_nfc_tag_was_formatted_and_written);

                        return new NFCResponse(1,errorMessage);

                    } catch (IOException e) {

                        // Only IOException becomes the formatting-failed message; any other
                        // exception from format reaches the subscriber unchanged.
                        errorMessage = context.getString(R.string.toast_nfc_tag_formatting_failed);

                        throw new Exception(errorMessage);
                    } finally {
                        format.close();
                    }
                } else {
                    errorMessage = context.getString(R.string.toast_nfc_tag_not_supporting_ndef);

                    throw new Exception(errorMessage);
                }
            }

        });

    }


    /**
     * Returns code 1 with the payload of the first record of the first message, decoded with the
     * platform default charset, keeping any leading URI identifier byte. Returns code 0 with ""
     * when the intent has no messages or parsing throws.
     */
    public static NFCResponse readFromTag(Intent intent) {

        NdefMessage[] msgs = null;
        NFCResponse nfcResponse = new NFCResponse(0,"");
        try {
            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            if (rawMsgs != null) {
                msgs = new NdefMessage[rawMsgs.length];
                for (int i = 0; i < rawMsgs.length; i++) {
                    msgs[i] = (NdefMessage) rawMsgs[i];
                }

                NdefRecord rec = msgs[0].getRecords()[0];

                byte[] payload = rec.getPayload();

                String text = new String(payload);


                nfcResponse = new NFCResponse(1,text);

            }
        } catch (Exception e) {

            ExceptionHelper.logException(e);

            nfcResponse = new NFCResponse(0,"");
        }

        return nfcResponse;
    }


    /**
     * True if any listed technology is Ndef or NdefFormatable, the two kinds writeTag handles; an
     * empty array gives false.
     */
    public static boolean supportedTechs(String[] techs) {
        boolean ndef = false;
        for (String tech : techs) {
            if (tech.equals(Ndef.class.getName()) || tech.equals(NdefFormatable.class.getName())) {
                ndef = true;
            }
        }

        return ndef;
    }


    /**
     * Connects only to read the writable flag, then closes; a tag without Ndef, or any exception,
     * gives false.
     */
    public static boolean isTagWritable(Tag tag){

        boolean isWritable = false;

        try{

            Ndef ndef = Ndef.get(tag);
            if (ndef != null) {

                ndef.connect();

                if (!ndef.isWritable()) {

                    ndef.close();
                    return false;
                }

                ndef.close();
                return true;
            }

        } catch (Exception ex){

            ExceptionHelper.logException(ex);
            return false;

        }

        return isWritable;
    }


    /**
     * Builds a well-known URI record, with an empty record id, plus an Android application record
     * for this package. Example: id 42 gives the 18 ASCII bytes of tags.example?id=42, so the
     * payload is 19 bytes with the code byte.
     */
    public static NdefMessage getTagAsNdef(String id) {

        String encodedPayload = "tags.example?id="+id;

        byte[] urlBytes = encodedPayload.getBytes(StandardCharsets.US_ASCII);

        // first payload byte is the URI identifier code
        byte[] payload = new byte[urlBytes.length + 1];
        payload[0] = 0x01;

        System.arraycopy(urlBytes, 0, payload, 1, urlBytes.length);

        NdefRecord rtdUriRecord = new NdefRecord(
                NdefRecord.TNF_WELL_KNOWN,
                NdefRecord.RTD_URI,
                new byte[0],
                payload);

        NdefRecord[] records = {rtdUriRecord, NdefRecord.createApplicationRecord("ro.telnera.inventory")};

        return new NdefMessage(records);
    }

}
