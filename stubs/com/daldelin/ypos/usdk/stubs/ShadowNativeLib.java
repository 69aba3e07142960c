/*
 * STAND-IN for the terminal's device: the native library "Online" behind com.seldeto.NativeLib
 * (printer, card readers, secure chip), which only exists on the terminal. A Robolectric shadow,
 * registered in robolectric.properties, with only the members the app calls. The start and the
 * tests set the device up (cards present, paper out) through the static methods at the bottom.
 */
package com.daldelin.ypos.usdk.stubs;

import com.daldelin.ypos.usdk.util.NumberUtil;
import com.seldeto.NativeLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@Implements(NativeLib.class)
public class ShadowNativeLib {
    /** The printer's width in dots and in bytes a dot row. */
    public static final int PRINT_WIDTH = 384;
    public static final int ROW_BYTES = PRINT_WIDTH / 8;
    /** Status bit of the firmware version: the printer has no paper. */
    public static final int STATUS_PAPER_OUT = 0x20;
    /** MIDCardGetStatus's card types. */
    public static final int TYPE_MIFARE = 1;
    public static final int TYPE_ID_CARD = 2;

    private static boolean up;
    private static int initCount;
    private static boolean paperOut;
    private static boolean versionSilent;
    private static ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private static String icCardNo = "";
    private static String swipeCardNo = "";
    private static Card contactCard;
    private static Card contactlessCard;

    /** A card with its applications, answering APDUs; a Mifare card also has its sectors. */
    public static class Card {
        final int type;
        final String uid;
        final Set<String> applications = new HashSet<String>();
        final byte[][] blocks = new byte[64][16];
        final byte[][] keyA = new byte[16][];
        final byte[][] keyB = new byte[16][];
        byte[] buffer = new byte[16];

        Card(int type, String uid, String... applications) {
            this.type = type;
            this.uid = uid;
            this.applications.addAll(Arrays.asList(applications));
            byte[] defaultKey = { -1, -1, -1, -1, -1, -1 };
            Arrays.fill(keyA, defaultKey);
            Arrays.fill(keyB, defaultKey);
        }

        /** SELECT by name, GET CHALLENGE; the reply in hex, status word last. */
        String exchange(byte[] apdu, int len) {
            if (len >= 5 && apdu[1] == (byte) 0xA4 && apdu[2] == 0x04) {
                int lc = apdu[4] & 0xFF;
                String aid = NumberUtil.byte2HexStr(Arrays.copyOfRange(apdu, 5, Math.min(len, 5 + lc)));
                return applications.contains(aid) ? "9000" : "6A82";
            }
            if (len >= 5 && apdu[1] == (byte) 0x84) {
                byte[] challenge = new byte[apdu[4] & 0xFF];
                new SecureRandom().nextBytes(challenge);
                return NumberUtil.byte2HexStr(challenge) + "9000";
            }
            return "6D00";
        }

        /** The block's index, or -1 when the sector, block or key is wrong. */
        int authenticate(byte sector, byte block, byte keyType, byte[] key) {
            if (sector < 0 || sector > 15 || block < 0 || block > 3) {
                return -1;
            }
            byte[] expected = keyType == 0 ? keyA[sector] : keyB[sector];
            return Arrays.equals(expected, Arrays.copyOf(key, 6)) ? sector * 4 + block : -1;
        }
    }

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public static String initDevice(Object service) {
        up = true;
        initCount++;
        return "";
    }

    @Implementation
    public static String deinitDevice(Object service) {
        up = false;
        return "";
    }

    @Implementation
    public static String GetSwVersion() {
        return up && !versionSilent ? String.format("Z32V1.05%02X", paperOut ? STATUS_PAPER_OUT : 0) : "";
    }

    @Implementation
    public static int PrinterBufferNew(byte[] block, int len) {
        if (paperOut) {
            return 2;
        }
        printed.write(block, 0, len);
        return 0;
    }

    @Implementation
    public static String getICCardNo() {
        return icCardNo;
    }

    @Implementation
    public static String getSwipCardNo() {
        return swipeCardNo;
    }

    @Implementation
    public static String getMifareCardNo() {
        return contactlessCard != null && contactlessCard.type == TYPE_MIFARE ? contactlessCard.uid : "";
    }

    @Implementation
    public static int MIDCardGetStatus() {
        return contactlessCard == null ? 0 : contactlessCard.type;
    }

    @Implementation
    public static String IDExchange(byte[] apdu, int len) {
        return contactlessCard != null && contactlessCard.type == TYPE_ID_CARD
                ? contactlessCard.exchange(apdu, len) : "";
    }

    @Implementation
    public static void ContactPowerup() {
    }

    @Implementation
    public static String ContactAPDU(byte[] apdu, int len) {
        return contactCard == null ? "" : contactCard.exchange(apdu, len);
    }

    @Implementation
    public static String contactlessMifareRead(byte sector, byte block, byte keyType, byte[] key, byte size) {
        int index = mifareBlock(sector, block, keyType, key);
        return index < 0 ? "" : NumberUtil.byte2HexStr(contactlessCard.blocks[index]);
    }

    @Implementation
    public static int contactlessMifareWrite(byte sector, byte block, byte keyType, byte[] key, byte size, int value) {
        int index = mifareBlock(sector, block, keyType, key);
        if (index < 0) {
            return 1;
        }
        contactlessCard.blocks[index] = valueBlock(value, block);
        return 0;
    }

    @Implementation
    public static int contactlessMifareINC(byte sector, byte block, byte keyType, byte[] key, byte size, int value) {
        return addValue(sector, block, keyType, key, value);
    }

    @Implementation
    public static int contactlessMifareDEC(byte sector, byte block, byte keyType, byte[] key, byte size, int value) {
        return addValue(sector, block, keyType, key, -value);
    }

    @Implementation
    public static int contactlessMifareTransfer(byte sector, byte block, byte keyType, byte[] key, byte size) {
        int index = mifareBlock(sector, block, keyType, key);
        if (index < 0) {
            return 1;
        }
        contactlessCard.blocks[index] = contactlessCard.buffer.clone();
        return 0;
    }

    @Implementation
    public static int contactlessMifareRestore(byte sector, byte block, byte keyType, byte[] key, byte size) {
        int index = mifareBlock(sector, block, keyType, key);
        if (index < 0) {
            return 1;
        }
        contactlessCard.buffer = contactlessCard.blocks[index].clone();
        return 0;
    }

    private static int mifareBlock(byte sector, byte block, byte keyType, byte[] key) {
        if (contactlessCard == null || contactlessCard.type != TYPE_MIFARE) {
            return -1;
        }
        return contactlessCard.authenticate(sector, block, keyType, key);
    }

    private static int addValue(byte sector, byte block, byte keyType, byte[] key, int delta) {
        int index = mifareBlock(sector, block, keyType, key);
        if (index < 0) {
            return 1;
        }
        byte[] data = contactlessCard.blocks[index];
        int value = (data[0] & 0xFF) | (data[1] & 0xFF) << 8 | (data[2] & 0xFF) << 16 | (data[3] & 0xFF) << 24;
        contactlessCard.buffer = valueBlock(value + delta, block);
        contactlessCard.blocks[index] = contactlessCard.buffer.clone();
        return 0;
    }

    /** A Mifare value block: the value, its inverse and the value again (little-endian), then the address. */
    private static byte[] valueBlock(int value, byte address) {
        byte[] data = new byte[16];
        for (int i = 0; i < 4; i++) {
            byte b = (byte) (value >>> (8 * i));
            data[i] = b;
            data[4 + i] = (byte) ~b;
            data[8 + i] = b;
        }
        data[12] = address;
        data[13] = (byte) ~address;
        data[14] = address;
        data[15] = (byte) ~address;
        return data;
    }

    // ---- The start's and the tests' own calls ----

    /** The device switched off, with paper, nothing printed and no card. */
    public static void reset() {
        up = false;
        initCount = 0;
        paperOut = false;
        versionSilent = false;
        printed = new ByteArrayOutputStream();
        icCardNo = "";
        swipeCardNo = "";
        contactCard = null;
        contactlessCard = null;
    }

    public static boolean isUp() {
        return up;
    }

    /** How often the device was switched on: a power cycle counts one more. */
    public static int initCount() {
        return initCount;
    }

    public static void setPaperOut(boolean out) {
        paperOut = out;
    }

    /** A chip that gives no firmware version, not even after a power cycle. */
    public static void setVersionSilent(boolean silent) {
        versionSilent = silent;
    }

    /** An IC card in the slot: its number, and the applications (AIDs in hex) it answers. */
    public static void insertContactCard(String cardNo, String... applications) {
        icCardNo = cardNo;
        contactCard = new Card(0, cardNo, applications);
    }

    public static void swipeCard(String cardNo) {
        swipeCardNo = cardNo;
    }

    /** A Mifare card on the reader, its keys FF x6; returns it so that a key can be changed. */
    public static Card presentMifareCard(String uid) {
        contactlessCard = new Card(TYPE_MIFARE, uid);
        return contactlessCard;
    }

    public static void setMifareKeyB(Card card, int sector, byte[] key) {
        card.keyB[sector] = key.clone();
    }

    /** An ID card on the reader, answering the applications (AIDs in hex) it holds. */
    public static void presentIdCard(String... applications) {
        contactlessCard = new Card(TYPE_ID_CARD, "", applications);
    }

    public static void removeCards() {
        icCardNo = "";
        swipeCardNo = "";
        contactCard = null;
        contactlessCard = null;
    }

    /** The dot rows printed so far: 48 bytes a row, high bit first, 1 = black. */
    public static byte[] printedRows() {
        return printed.toByteArray();
    }

    /** Saves what was printed as a PBM image (P4), 384 dots wide. */
    public static void savePbm(File file) throws IOException {
        byte[] rows = printedRows();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(("P4\n" + PRINT_WIDTH + " " + rows.length / ROW_BYTES + "\n").getBytes("US-ASCII"));
            out.write(rows);
        }
    }
}
