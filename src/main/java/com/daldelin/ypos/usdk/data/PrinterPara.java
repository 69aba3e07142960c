/*
 * Renders a JSON list of print entries into one tall image 384 pixels wide and streams it to a
 * native printer buffer, as the binder implementation of the printer AIDL interface. print hands
 * each request to myPrint, which turns every text, barcode, QR or image entry into a bitmap slot.
 * buildBmp stacks the slots, and printBitmap packs the result to one bit per pixel and sends it in
 * chunks. controlPower switches the print hardware on and off around each job, while hasPaper
 * separately polls a native version string and reads one bit of it as the paper status.
 * printBitmap reports to the listener that print stores, so print must run first.
 */
package com.daldelin.ypos.usdk.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.RemoteException;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.daldelin.ypos.usdk.aidl.AidlPrinter;
import com.daldelin.ypos.usdk.aidl.AidlPrinterListener;
import com.seldeto.NativeLib;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrinterPara extends AidlPrinter.Stub {
    /**
     * Font size and weight of the current text entry; myPrint overwrites both for each txt entry
     * before drawing it.
     */
    int fontsize = 0;
    int counter = 0;
    /**
     * Slot offset added to each entry's index in myPrint; it is reset to 0 at the start of every
     * job.
     */
    int extra = 0;
    boolean isbold = false;
    Context context;
    String content;
    /**
     * Device file that controlPower writes a single status byte to.
     */
    private String pos_fileName = "/dev/mtk_pos_power_ctrl";
    public PrinterPara(Context mcontext){
        context = mcontext;
    }
    /**
     * Set by print and used by myPrint and printBitmap to report progress and errors, so it must
     * be set before either of them runs.
     */
    AidlPrinterListener mListener;
    @Override
    public synchronized void print(String json, List<Bitmap> bitmap, AidlPrinterListener listener) throws RemoteException {
        // The listener is kept in a field because printBitmap reports paper errors through it, so
        // prints on one printer binder run one at a time.
        mListener = listener;
        Log.d("SHUJIANQIANG", "进入打印，检查状态");
        mListener.onStart();
        myPrint(json,bitmap,mListener);
    }
    /**
     * Print power is switched on (2) before parsing and off (3) after sending, or after JSON that
     * fails to parse, which the listener gets as error -1.
     */
    public void myPrint(String json, List<Bitmap> bitmap, AidlPrinterListener listener){
        controlPower(PRINT_OPEN);
        try {
            // A malformed array, or an entry missing a key its branch reads, throws JSONException
            // and sends the whole job to the catch below.
            JSONArray jsonarray = new JSONArray(json);
            // Each JSON entry has a slot, and each jpg entry as many as there are images; extra
            // shifts the later entries past the images, so that nothing overwrites them.
            Bitmap[] bmparr = new Bitmap[jsonarray.length() * (1 + (bitmap == null ? 0 : bitmap.size()))];
            // Example with entries [txt, jpg, txt] and two images: the array has 3*(1+2)=9 slots,
            // the first txt fills slot 0, the images fill 1 and 2, extra becomes 1, and the last
            // txt lands in slot 3.
            extra = 0;
            for(int i=0;i<jsonarray.length();i++) {
                JSONObject object = jsonarray.getJSONObject(i);
                // An entry with an unknown content-type matches no branch and leaves its slot
                // null, which buildBmp skips.
                if(object.getString("content-type").equals("txt")){
                    int size = object.getInt("size");//字体大小
                    int bold = object.getInt("bold");//字体加粗
                    String position = object.getString("position");//对齐方式
                    content = object.getString("content");//打印的内容
                    // Size codes 1 to 5 map to 15, 18, 22, 26 and 30 pixel text; any other code
                    // falls back to 15.
                    if(size == 1) {
                         fontsize = 15;
                    }
                    else if(size == 2) {
                         fontsize = 18;
                    }
                    else if(size == 3) {
                        fontsize = 22;
                    }
                    else if(size == 4) {
                        fontsize = 26;
                    }
                    else if(size == 5) {
                        fontsize = 30;
                    }
                    else {
                        fontsize = 15;
                    }
                    if(bold == 1){
                        isbold = true;
                    }
                    else{
                        isbold = false;
                    }
                    bmparr[i + extra] = drawTextBmp(content, fontsize,1.0f,isbold,position);;
                    Log.d("===","size= "+size+"\nbold= "+bold+"\nposition= "+position+"\ncontent= "+content);
                }
                else if(object.getString("content-type").equals("one-dimension")) {
                    int size = object.getInt("size");
                    String content = object.getString("content");
                    Bitmap OneDCodebitmap = null;
                    try {
                        // CODE_128 is requested at 300x100, and the bitmap goes into the entry's
                        // own slot.
                        OneDCodebitmap = CreateOneDCode(content);
                        Log.d("SHUJIANQIANG",OneDCodebitmap+"");
                        bmparr[i + extra] = OneDCodebitmap;
                    } catch (WriterException e) {
                        // A code that can't be encoded is left out.
                        e.printStackTrace();
                    }
                }
                else if(object.getString("content-type").equals("two-dimension")) {
                    int size = object.getInt("size");
                    String content = object.getString("content");
                    Bitmap TwoDCodebitmap = null;
                    try {
                        TwoDCodebitmap = CreateTwoDCode(content,size);
                        Log.d("SHUJIANQIANG",TwoDCodebitmap+"");
                        bmparr[i + extra] = TwoDCodebitmap;
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                }
                else if(object.getString("content-type").equals("jpg")) { //图片
                    // 如果为空，跳过
                    if (null == bitmap)
                        continue;
                    for (int pics = 0; pics < bitmap.size(); pics++) {
                        Log.d("SHUJIANQIANG", "第" + pics + "张图片");
                        Bitmap bitmapall = bitmap.get(pics);
                        // Images fill consecutive slots starting at the jpg entry's slot.
                        bmparr[i+extra+pics] = bitmapall;

                    }
                    // The entry already owned one slot, so only the additional images shift the
                    // later entries.
                    extra += bitmap.size() - 1;
                }
            }
            // buildBmp returns null when every slot is null, for example for an empty JSON array.
            Bitmap bmp = buildBmp(bmparr);
            // Nothing to print counts as printed.
            int newResult = bmp == null ? 0 : printBitmap(bmp);
            // printBitmap reports a paper error to the listener itself before returning 2; any
            // other non-zero result sends neither onFinish nor an error, but power is still
            // switched off below.
            if(newResult == 0){ //0代表打印完成
                try {
                    mListener.onFinish();

                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            controlPower(PRINT_CLOSED);
            return;
        }catch(JSONException e){
            e.printStackTrace();
            controlPower(PRINT_CLOSED);
            try {
                mListener.onError(-1, "Malformed print data: " + e.getMessage());
            } catch (RemoteException re) {
                re.printStackTrace();
            }
        }
    }
    /**
     * The POWER bytes are written when recovering from a paper error; the PRINT bytes bracket each
     * print job and each hasPaper poll.
     */
    private final byte POWER_OPEN = 0x01;
    private final byte POWER_CLOSED = 0x00;
    private final byte PRINT_OPEN = 0x02;
    private final byte PRINT_CLOSED = 0x03;
    /**
     * Opens the device file, writes one byte and closes it; a missing file or a failed write is
     * only printed, so callers carry on as if power had changed.
     */
    public void controlPower(byte status) {
        BufferedOutputStream pos = null;

        try {
            pos = new BufferedOutputStream(new FileOutputStream(
                    pos_fileName));
            pos.write(status);
            Log.d("controlPower111 =", "nfc + pos + z32= " + status);
            pos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Only bar modules are set to opaque black; the other pixels stay 0, which is transparent and
     * shows as white once buildBmp draws the code on its white canvas.
     */
    public Bitmap CreateOneDCode(String content) throws WriterException {
        // 生成一维条码,编码时指定大小
        BitMatrix matrix = new MultiFormatWriter().encode(content,
                BarcodeFormat.CODE_128,300, 100);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        // 二维矩阵转为一维像素数组,也就是一直横着排了
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
    public Bitmap CreateTwoDCode(String content,int size) throws WriterException {

        try {
        //设置字符编码
            // Each UTF-8 byte becomes one ISO-8859-1 character, so the QR encoder receives the raw
            // UTF-8 bytes one to one.
            content = new String(content.getBytes("UTF-8"), "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 were unavailable, the string would be encoded unchanged.
            e.printStackTrace();
        }
        // 生成二维码
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, 200, 200);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // 二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    public void printBottomFeedLine(int line) throws RemoteException {
        Log.d("===","============sherry AidlPrinter================");
        if(line>50){
            Log.d("SHUJIANQIANG","行数超过50行，出错。");
        }else {
            Log.d("SHUJIANQIANG", "底部空余行数为：" + line + "行");
        }
    }

    @Override
    public void setGray(int value) throws RemoteException {
        Log.d("SHUJIANQIANG","设置的灰度值为："+value);

    }

    /**
     * Lays the text out with StaticLayout at the fixed 384-pixel print width, so long text wraps
     * and the bitmap grows taller. "center" and "right" select centred and opposite alignment; any
     * other value, null included, aligns to the start. The paint uses a monospace face, optional
     * fake bold and a zero-saturation filter, so the text stays black on the white fill.
     */
    private Bitmap drawTextBmp(String text, int fontsize, float linespace,boolean isbold,String isAlignment) {
        int textheightone = (int) (fontsize * linespace);
        int textheight = 0;
        int width = 384;


        TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        mTextPaint.setTextSize(fontsize);
        mTextPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setAlpha(255);

        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setFakeBoldText(isbold);

        ColorMatrix ma = new ColorMatrix();
        ma.setSaturation(0);
        mTextPaint.setColorFilter(new ColorMatrixColorFilter(ma));
        //StaticLayout   android 文本排版
        StaticLayout myStaticLayout;
        if("center".equals(isAlignment)){
            myStaticLayout = new StaticLayout(text, mTextPaint, width, Alignment.ALIGN_CENTER,linespace, 0.0f, false);
            Log.d("sjqnew","print str = " + text + "\nAlignment = ALIGN_CENTER");
        }
        else if("right".equals(isAlignment)){
            myStaticLayout = new StaticLayout(text, mTextPaint, width, Alignment.ALIGN_OPPOSITE,linespace, 0.0f, false);
            Log.d("sjqnew","print str = " + text + "\nAlignment = ALIGN_OPPOSITE");
        }
        else {
            myStaticLayout = new StaticLayout(text, mTextPaint, width, Alignment.ALIGN_NORMAL,linespace, 0.0f, false);
            Log.d("sjqnew","print str = " + text + "\nAlignment = ALIGN_NORMAL");
        }
        textheight = myStaticLayout.getHeight();
        Log.d("testfont","print str="+text);
        Log.d("testfont","width ="+width);
        Log.d("testfont","textheight ="+textheight);
        // The height comes from the layout, so the bitmap fits every wrapped line exactly.
        Bitmap bitmap =Bitmap.createBitmap(width, textheight, Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        myStaticLayout.draw(canvas);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return bitmap;
    }

    /**
     * Packs pixels at one bit each, most significant bit first, and feeds the native buffer in
     * fixed chunks. It returns the last native result, or 2 after a paper error. The packing
     * expects a width that is a multiple of 8, as the 384 from buildBmp is.
     */
    public int printBitmap(Bitmap bitmap) {
        int[] pixels;
        int result = 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        pixels = new int[width * height];
        byte[] lines = new byte[(width * height) / 8];
        int i, j, clr, blue;
        byte k = 0;
        int lintwidth = width / 8;
        Log.d("testfont", "lintwidth=" + lintwidth);

        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (i = 0; i < height; i++) {
            for (j = 0; j < width; j++) {
                clr = pixels[i * width + j];

                // A pixel prints black when its blue channel is 128 or less; the greyscale filter
                // in buildBmp makes blue equal the grey level, so grey 0x80 sets the bit and 0x81
                // leaves it clear.
                blue = clr & 0x000000ff;
                if (blue <= 128) {
                    k |= (byte) 1 << (7 - j % 8);
                }

                // Every eighth pixel completes a byte, so a row 384 pixels wide fills 48 bytes.
                if ((j + 1) % 8 == 0) {
                    lines[(i * width + j) / 8] = k;
                    k = 0;
                }

            }
        }

        // Each chunk is 1152 bytes, that is 24 rows of 48 bytes. Example: a 384x100 image packs to
        // 4800 bytes, sent as four full chunks and a fifth chunk holding the last 192 bytes.
        int bytesperline = 384*3;
        int bytesall = lines.length;
        int index = 0;

        byte[] dataperline = new byte[bytesperline];
        byte[] dataperlinezero = new byte[bytesperline];
        int len = 0;

        while (bytesall > 0) {
            // Clearing the buffer first zero-pads a short final chunk, and zero bits print as
            // white.
            System.arraycopy(dataperlinezero, 0, dataperline, 0, bytesperline);
            if (bytesall > bytesperline) {
                System.arraycopy(lines, index, dataperline, 0, bytesperline);
                index += bytesperline;
                bytesall -= bytesperline;
            } else {
                System.arraycopy(lines, index, dataperline, 0, bytesall);
                index += bytesall;
                bytesall -= bytesall;
            }

            try
            {
                Log.d("testfont", "sleep");
                // A 5 ms pause comes before every chunk sent to the native buffer.
                Thread.sleep(5);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            result = NativeLib.PrinterBufferNew(dataperline, dataperline.length);
            // Result 2 reports error 2, power-cycles the printer and reinitialises the native
            // device, then stops sending the remaining chunks.
            if(result == 2)
            {
                try {
                    mListener.onError(2, "Paper runs out dring printing or the printer cover didn't cover well");
//					执行关电源 开电源的动作
                    controlPower(POWER_CLOSED);
                    NativeLib.deinitDevice(null);
                    controlPower(POWER_OPEN);
                    NativeLib.initDevice(null);
                    return result;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
            Log.d("testfont", "zzy printer end result = " + result);

        }
        return result;
    }
    /**
     * Stacks every non-null bitmap top to bottom on a white canvas 384 wide, with each one centred
     * horizontally. Null slots take up no height; with no bitmap at all it returns null.
     */
    private Bitmap buildBmp(Bitmap bmp[]){
        if(bmp == null){
            return null;
        }
        int bmph = 0;
        int height = 0;
        for(int i=0;i<bmp.length;i++){
            if(bmp[i] != null){
                bmph = bmp[i].getHeight();
                height += bmph;
            }
        }
        if(height == 0){
            return null;
        }
        // The fixed width of 384 matches the text width and the 48-byte rows in printBitmap.
        Bitmap bitmap = Bitmap.createBitmap(384, height, Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        int left = 0;
        int top = 0;
        if(bmp != null){
            ColorMatrix ma = new ColorMatrix();
            ma.setSaturation(0);
            Paint paint = new Paint();
            // Zero saturation turns colour images grey, so the blue threshold in printBitmap acts
            // on brightness.
            paint.setColorFilter(new ColorMatrixColorFilter(ma));
            for(int i=0;i<bmp.length;i++){
                if(bmp[i] != null){
                    int bmpw = bmp[i].getWidth();
                    // Example: a QR code 200 pixels wide gets left = 92; a bitmap wider than 384
                    // gets a negative left and is cropped on both sides.
                    left = (384-bmpw)/2;
                    canvas.drawBitmap(bmp[i], left,top,paint);
                    top += bmp[i].getHeight();
                }
            }
        }

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;

    }
    /**
     * Holds the latest version string and then the pieces hasPaper cuts from it; each hasPaper
     * call resets it.
     */
    public String Z32Info = null;
    /**
     * Polls the firmware version once a second, for at most about 30 seconds, until it is neither
     * empty nor "FFFFFF"; without one it returns false. Print power (2) is on only while polling.
     */
    @Override
    public boolean hasPaper() throws RemoteException {
        Log.d("SHUJIANQIANG", "进入打印，检查状态");
        controlPower(PRINT_OPEN);
        // 每次重新读取版本信息
        Z32Info = null;
        int i = 30;
        // If every read fails, after 30 reads the next test finds i at 0, takes it to -1 and
        // exits. A valid read ends the test before i is decremented, so i stays at 0 or above.
        while((Z32Info  == null || "".equals(Z32Info) || Z32Info == "FFFFFF" || "FFFFFF".equals(Z32Info)) && i-- > 0) {
            Log.d("SHUJIANQIANG","进入循环，读取版本信息。");
            Z32Info = NativeLib.GetSwVersion();
            Log.d("SHUJIANQIANG","读取到的版本信息：Z32Info = "+Z32Info);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        controlPower(PRINT_CLOSED);
        if(i < 0) {
            // The loop gave up: no version, so no status to read.
            return false;
        }
        Log.d("SHUJIANQIANG","获取到版本号，进行打印状态判断");
        // Characters 8 and 9 are read as one hex byte and expanded to eight binary digits, and the
        // digit at index 2 is the status: "0" returns true. Example: "A5" gives "10100101", whose
        // index-2 digit is '1', so the result is false. The string needs at least 10 characters.
        Z32Info = Z32Info.substring(8, 10);
        Log.d("SHUJIANQIANG","Z32Info ="+ Z32Info);
        Z32Info = hexStr2BinStr(Z32Info);
        Log.d("SHUJIANQIANG","Z32Info = "+Z32Info);
        Z32Info = Z32Info.substring(2,3);
        Log.d("SHUJIANQIANG","Z32Info = "+Z32Info);
        if("0".equals(Z32Info))  return true;
        else return false;
    }
    /**
     * Uppercase digits only; indexOf gives each character its value from 0 to 15.
     */
    private static String hexStr =  "0123456789ABCDEF";

    private static String[] binaryArray =
            {"0000","0001","0010","0011",
                    "0100","0101","0110","0111",
                    "1000","1001","1010","1011",
                    "1100","1101","1110","1111"};

    /**
     * Example: "3C" becomes "00111100".
     */
    public static String hexStr2BinStr(String hexString) {
        return bytes2BinStr(hexStr2BinArr(hexString));
    }

    /**
     * Two characters make one byte, and a trailing odd character is ignored. Example: "3C" gives
     * 3<<4 | 12 = 0x3C.
     */
    public static byte[] hexStr2BinArr(String hexString){
        int len = hexString.length()/2;
        byte[] bytes = new byte[len];
        byte high = 0;
        byte low = 0;

        for (int i = 0; i < len; i++) {
            high = (byte) (hexStr.indexOf(hexString.charAt(2 * i)) << 4);
            low = (byte) hexStr.indexOf(hexString.charAt(2 * i + 1));
            bytes[i] = (byte) (high | low);
        }
        return bytes;
    }

    /**
     * Masking with 0xF0 and 0x0F keeps each nibble in 0 to 15 even for negative bytes, so each
     * byte yields exactly eight digits.
     */
    public static String bytes2BinStr(byte[] bArray){

        String outStr = "";
        int pos = 0;

        for(byte b:bArray){
            pos = (b&0xF0)>>4;
            outStr += binaryArray[pos];
            pos = b&0x0F;
            outStr += binaryArray[pos];
        }
        return outStr;
    }
}
