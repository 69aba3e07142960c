/*
 * Declares static entry points into the native Online library for device setup, card reading,
 * printing, key loading, encryption and Mifare block access. Nothing is stored on the Java side,
 * so each call goes straight to native code and returns a String, int or char. The static
 * initializer loads the library, so the first use of the class triggers loading.
 */
package com.seldeto;

/**
 * The JNI symbols are bound to the package and class name, so renaming or moving this class breaks
 * every native method.
 */
public class NativeLib {

    public static native String stringFromJNI();

    /**
     * Both take the service as a plain Object, so the compiler accepts any reference and the
     * native code receives a generic jobject.
     */
    public static native String initDevice(Object service);
    public static native String deinitDevice(Object service);

    public static native String packFiledWithArray(byte[] oisoInfo, byte type);
    public static native String initFixParam(byte[] posConfig);
    public static native String unpackFiledWithArray(byte[] RecordInfo,byte type);

    public static native String startTrans(byte[] transinfo,byte type);
    public static native String getTransRevel();
    public static native String packConsum8583Msg(byte[] noisoInfo,byte type);
    public static native String getSwipCardInfo();
    /**
     * This overloads the no-argument getICCardNo below, so JNI binds both through long names that
     * append the parameter signature, and changing either parameter list changes its native symbol
     * name.
     */
    public static native int getICCardNo(int status);
    public static native String getSwipCardNo();
    public static native String getICCardNo();
    /**
     * Returns a Java char, an unsigned 16-bit value, unlike the String and int results elsewhere.
     */
    public static native char printer(byte[] str);
    public static native int testfont();
    public static native int PrinterBufferNew(byte[] str, int page);
    public static native String startTransfer();


    /**
     * Key cipher text and check values are passed as String with no conversion here, so callers
     * must supply the exact format the native code expects.
     */
    public static native String sendMainKey(int desKeyAlgo, String keyCipherText, int keyen, String keycv);
    public static native String isLoadMainKeyExist(int desKeyAlgo);
    public static native String sendWorkKey(int algoType, int workType, String workCipherText, int check, String checkcv, int algoType1);
    public static native String loadTKKey(int workType, String workCipherText, int des);
    public static native String encryptData(int desAlgo, int workType, byte[] inputData, int bcdorstring);
    public static native String decryptData(int workType, byte[] inputData, int bcdorstring);
    public static native String encryptMagTrack(int Track, String PAN, int type);
    public static native String calcMAC(int desAlgo,String data, int algotype);
    public static native String resetMWKey(int keyid);
    public static native String getMifareCardNo();
    /**
     * Read returns a String while write, increment, decrement, transfer and restore return an int,
     * so callers handle two result styles for the same sector and block addressing.
     */
    public static native String contactlessMifareRead(byte sector, byte block, byte keyType, byte[] key, byte size);
    public static native int contactlessMifareWrite(byte sector, byte block, byte keyType, byte[] key, byte size, int card_type);
    public static native int contactlessMifareINC(byte sector, byte block, byte keyType, byte[] key, byte size, int card_type);
    public static native int contactlessMifareDEC(byte sector, byte block, byte keyType, byte[] key, byte size, int card_type);
    public static native int contactlessMifareTransfer(byte sector, byte block, byte keyType, byte[] key, byte size);
    public static native int contactlessMifareRestore(byte sector, byte block, byte keyType, byte[] key, byte size);
    public static native int MIDCardGetStatus();
    public static native String IDExchange(byte[] userinfo,int lenght);
    public static native void ContactPowerup();
    public static native String ContactAPDU(byte[] apdu, int len);
    public static native String GetSwVersion();

    // Loads the native Online library when this class is initialized.
    static {
        // If the library can't be loaded, UnsatisfiedLinkError fails class initialization and
        // every native method here becomes unusable.
        System.loadLibrary("Online");
    }
}
