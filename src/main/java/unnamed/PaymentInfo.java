/*
 * Handles in-game purchases through PayService: it maps an item code to the prompt shown to the
 * player, requests payment and, in purchase, saves a record on success. It also joins three
 * integers from the bundled /w.w resource into a key string and reads a stored integer back from
 * the payRecode record store. Purchase results are 0 for paid and -1 otherwise.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import billing.sdk.PayService;

public final class PaymentInfo {
    public int defaultLevel;
    public int defaultLimit;
    private String fileTag;
    /**
     * Prompt returned for codes 7 and 8, set to empty when the class loads.
     */
    public static String notice;
    private static String gameName;

    static {
        String.valueOf(106610985);
        PaymentInfo.notice = "";
        final String[] array = { "原因可能如下:", "并非中国移动用户", "电话卡已经过期", "余额不足", "信号不足", "其它" };
        PaymentInfo.gameName = "魔法波动拳";
        new StringBuffer().append("如果按支付后,直接转到用户取消页面,请按下面步骤设置:^完全退出游戏,然后游戏->").append(PaymentInfo.gameName).append("->右软键更多->权限->信息功能->选择'每次询问',").append("再重新打开'").append(PaymentInfo.gameName).append("'就可以付费,并进行游戏.").append("^本游戏收费暂时不支持索爱K700C,K300C,诺基亚的QD和7650").toString();
    }
    
    /**
     * defaultLevel and defaultLimit start at 101 and 102; fileTag keeps the first integer read
     * from /w.w, or becomes NOFILE when no key is built, including when a read fails after that
     * first integer.
     */
    public PaymentInfo() {
        this.defaultLevel = 101;
        this.defaultLimit = 102;
        this.fileTag = null;
        String readSaveKey;
        if ((readSaveKey = this.readSaveKey()) == null) {
            this.fileTag = "NOFILE";
        }
    }
    
    private String readSaveKey() {
        // Reads three big-endian ints and joins them as G, first, W, second, PS, third, so 5, 7
        // and 9 give G5W7PS9; returns null when the resource is missing or a read fails.
        final InputStream resourceAsStream = this.getClass().getResourceAsStream("/w.w");
        final DataInputStream dataInputStream = new DataInputStream(resourceAsStream);
        String string = null;
        if (resourceAsStream != null) {
            try {
                this.fileTag = String.valueOf(dataInputStream.readInt());
                final StringBuffer sb = new StringBuffer("G");
                sb.append(this.fileTag);
                sb.append("W").append(dataInputStream.readInt()).append("PS").append(dataInputStream.readInt());
                string = sb.toString();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            finally {
                try {
                    dataInputStream.close();
                }
                catch (IOException ex2) {
                    ex2.printStackTrace();
                }
            }
        }
        return string;
    }
    
    /**
     * Codes 1 to 6 have fixed prompt texts, 7 and 8 share notice, and any other code gives null.
     */
    private static String getPriceText(final byte b) {
        switch (b) {
            case 1: {
                return "仅需4元，即可开通正版游戏，体验更多精彩！";
            }
            case 2: {
                return "仅需2元，开启神技“飞跃”，跳得更高，到达更高的顶点！";
            }
            case 3: {
                return "仅需2元，原地满状态复活，体验更多精彩！";
            }
            case 4: {
                return "仅需2元，提高获得经验倍数，体验极速升级快感！";
            }
            case 5: {
                return "仅需2元，获得双倍掉宝几率，体验更多精彩！";
            }
            case 6: {
                return "仅需2元，获得20000金币，体验更多精彩！";
            }
            case 7:
            case 8: {
                return PaymentInfo.notice;
            }
            default: {
                return null;
            }
        }
    }
    
    /**
     * Requests payment with the prompt for code 1 and item code 01 whatever b is, returning 0 when
     * PayService reports success and -1 otherwise.
     */
    public static byte purchaseItem(final byte b) {
        int n = -1;
        if (PayService.requestPayment(AppMIDlet.instance, AppMIDlet.instance.canvas, getPriceText((byte)1), "228", "02", new StringBuffer().append("0").append(1).toString(), "01", 40)) {
            n = 0;
        }
        return (byte)n;
    }
    
    public final byte purchase(final byte b) {
        // The item code is 0 followed by b, so b of 3 gives 03; a record under that code with
        // value 0 is saved only after a successful payment.
        final boolean paid = PayService.requestPayment(AppMIDlet.instance, AppMIDlet.instance.canvas, getPriceText(b), "228", "02", new StringBuffer().append("0").append(b).toString(), "01", 20);
        if (paid) {
            PayService.saveRecord(new StringBuffer().append("0").append(b).toString(), 0);
        }
        byte n = (byte)(paid ? 0 : -1);
        if (n != 0) {
            n = -1;
        }
        return n;
    }
    
    /**
     * Returns the first int of record 1 in the payRecode store, which is created if absent; an
     * empty store or any store or read error gives -1.
     */
    public static int loadPayRecord() {
        int n = -1;
        try {
            final RecordStore openRecordStore;
            if ((openRecordStore = RecordStore.openRecordStore("payRecode", true)).getNumRecords() > 0) {
                final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(openRecordStore.getRecord(1));
                final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                n = dataInputStream.readInt();
                dataInputStream.close();
                byteArrayInputStream.close();
            }
            if (openRecordStore != null) {
                openRecordStore.closeRecordStore();
            }
        }
        catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        }
        catch (RecordStoreException ex2) {
            ex2.printStackTrace();
        }
        catch (IOException ex3) {
            ex3.printStackTrace();
        }
        return n;
    }
}
