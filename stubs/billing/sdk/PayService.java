package billing.sdk;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Stand-in for the phone's billing SDK, which can't be had here. Every payment request answers
 * unpaid; only test code may switch it to paid.
 */
public final class PayService {
    /** Whether requestPayment answers paid; false here, switched only by tests through reflection. */
    private static boolean paid;

    public static boolean requestPayment(MIDlet midlet, Displayable back, String prompt, String gameId,
            String channel, String code, String version, int price) {
        return paid;
    }

    /**
     * Keeps value as the first int of record 1 of the "payRecode" store, where
     * PaymentInfo.loadPayRecord reads it. The code names the purchase only.
     */
    public static void saveRecord(String code, int value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeInt(value);
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore("payRecode", true);
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }
}
