package com.daldelin.ypos.usdk.data;

import android.content.Context;
import android.graphics.Bitmap;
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

/**
 * AIDL printer. It renders the JSON entries and images into one 384-pixel-wide bitmap and streams
 * it to the native printer as 1-bit rows.
 */
public class PrinterPara extends AidlPrinter.Stub {
	Context context;
	
	int fontsize = 0;
	String content;
	int counter = 0;
	int pageIndex = 0;
	boolean isbold = false;
	AidlPrinterListener listener;
	
	/**
	 * controlPower writes a single command byte to this device node: PRINT_OPEN before printing,
	 * PRINT_CLOSED after.
	 */
	private String  pos_fileName = "/dev/mtk_pos_power_ctrl";
	private final byte POWER_CLOSED = (byte) 0;
	private final byte PRINT_OPEN = (byte) 2;
	private final byte PRINT_CLOSED = (byte) 3;

	public PrinterPara(Context context)
	{	
		this.context = context;
	}


	@Override
	public void print(String json, List<Bitmap> bitmap,AidlPrinterListener listener) throws RemoteException {
		this.listener = listener;
		
		listener.onStart();
		controlPower(PRINT_OPEN);
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(json);
			// One slot per JSON entry plus one per image. A "jpg" entry at index i writes its
			// images to slots i, i+1, and so on.
			Bitmap bitmapall[] = new Bitmap[jsonArray.length()+bitmap.size()];
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				if(object.getString("content-type").equals("txt")){
					int size = object.getInt("size");
					int bold = object.getInt("bold");
					String position = object.getString("position");
					content = object.getString("content");
					
					// Size codes 1 to 5 map to 15, 18, 22, 26 and 30 pixel text. Any other code
					// falls back to 15.
					if(size == 1){
						fontsize = 15;
					}else if(size == 2){
						fontsize = 18;
					}else if(size == 3){
						fontsize = 22;
					}else if(size == 4){
						fontsize = 26;
					}else if(size == 5){
						fontsize = 30;
					}else{
						fontsize = 15;
					}
					
					if(bold == 1){
						isbold = true;
					}else{
						isbold = false;
					}
					
					bitmapall[i]  =  drawTextBmp(content, fontsize, 1f, isbold,position);
					
					Log.d("===", "size= "+size + "\n" +"bold= "+ bold+ "\n" +"position= "+ position + "\n" +"content= " + content);
					
				}else if(object.getString("content-type").equals("one-dimension")){
					int size = object.getInt("size");
					String content = object.getString("content");
					
					Bitmap[] bitmap_tiaoxingma = null ;
					try {
						Bitmap OneDcode = CreateOneDCode(content);
						Log.d("PRINTLOG", OneDcode+"");
						bitmap_tiaoxingma = new Bitmap[]{OneDcode};
					} catch (WriterException e) {
						e.printStackTrace();
					} 
							
					bitmapall[i] = bitmap_tiaoxingma[0];
				
				}else if(object.getString("content-type").equals("two-dimension")){
					int size = object.getInt("size");
					String content = object.getString("content");
					
					Bitmap[] bitmap_erweima = null ;
					try {
						Bitmap TwoDcode = CreateTwoDCode(content, size);
						Log.d("PRINTLOG", TwoDcode+"");
						bitmap_erweima = new Bitmap[]{TwoDcode};
					} catch (WriterException e) {
						e.printStackTrace();
					} 
							
					bitmapall[i] = bitmap_erweima[0];
				
				}else if(object.getString("content-type").equals("jpg")){
					if(bitmap != null){
						for (int j = 0; j < bitmap.size(); j++) {
							Log.d("PRINTLOG", "第" + j + "张图片");
							Bitmap bitmap_all = bitmap.get(j);
							bitmapall[i+j] = bitmap_all;
						}
					}
				}
			}
			
			Bitmap mbuf = buildBmp(bitmapall);
			
			printBitmap(mbuf);
			controlPower(PRINT_CLOSED);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public  void controlPower(byte cmd){
		BufferedOutputStream pos = null;
		try {
            // A failure to open or write only logs the stack trace, and printing goes on.
            pos = new BufferedOutputStream(new FileOutputStream(pos_fileName));
            pos.write(cmd);

            Log.d("controlPower111 =", "nfc + pos + z32= "+cmd);
            pos.close();
            } catch (FileNotFoundException e) {
            	e.printStackTrace();
            } catch (IOException e) {
            	e.printStackTrace();
            }
	
	}
	
	public Bitmap CreateOneDCode(String str) throws WriterException { 
        Bitmap bitmap = null;
        
        BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.CODE_128, 300, 100); //生成条形码
        
        int width = matrix.getWidth(); 
        int height = matrix.getHeight(); 
        int[] pixels = new int[width * height];
        
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if(matrix.get(x, y)){
                    // Unset pixels stay 0, which is fully transparent. They print as white only
                    // after buildBmp draws them onto a white canvas, because printBitmap alone
                    // would read their blue value of 0 as black.
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }

        bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap; 
    }
	
	
	public Bitmap CreateTwoDCode(String str, int size) throws WriterException { 
		
        Bitmap bitmap = null;
        
        try {
			// Re-reads the UTF-8 bytes as ISO-8859-1 so that each byte becomes one char. ZXing's
			// default ISO-8859-1 encoding then puts the original UTF-8 bytes into the QR code.
			str = new String(str.getBytes("UTF-8"), "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        
        BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, 200, 200); //生成二维码
        
        int width = matrix.getWidth(); 
        int height = matrix.getHeight(); 
        int[] pixels = new int[width * height];
        
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if(matrix.get(x, y)){
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }

        bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap; 
    }
	

	@Override
	public void printBottomFeedLine(int line) throws RemoteException {
		Log.d("===", "============kestrel AidlPrinter================");
		if(line > 50){
			Log.d("PRINTLOG", "行数超过50行，出错。");
		}else{
			Log.d("PRINTLOG", "底部空余行数为："+line+"行");
		}
		
	}

	@Override
	public void setGray(int value) throws RemoteException {
		Log.d("PRINTLOG", "设置的灰度值为："+value);
		
	}

	
	/**
	 * 生成TextBitmap
	 * 
	 * @param string
	 * @param fontsize
	 * @param linespace
	 * @param isbold
	 * @param isAlignment
	 */
	private  Bitmap drawTextBmp(String string, int fontsize, float linespace,boolean isbold,String isAlignment) {
		int textheightone =(int)( (fontsize) * linespace )  ;
		// Printable width in pixels, the same as in buildBmp. 384 pixels pack into 48 bytes per
		// row.
		int width = 384;
		int bmpheight = 0;
		
		int result = 0;
		TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextSize(fontsize);
		mTextPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setAlpha(255);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setFakeBoldText(isbold);
		
		//set paint to remove gray
		ColorMatrix ma = new ColorMatrix();
		ma.setSaturation(0);
		mTextPaint.setColorFilter(new ColorMatrixColorFilter(ma));
		
		StaticLayout myStaticLayout;
		if( "center".equals(isAlignment) ){
			myStaticLayout = new StaticLayout(string, mTextPaint, width, Alignment.ALIGN_CENTER, linespace, 0, false); 
			Log.d("prtnew", "print str = "+string+"\nAlignment = "+"ALIGN_CENTER");
		}
		else if( "right".equals(isAlignment)){
			myStaticLayout = new StaticLayout(string, mTextPaint, width, Alignment.ALIGN_OPPOSITE, linespace, 0, false); 
			Log.d("prtnew", "print str = "+string+"\nAlignment = "+"ALIGN_OPPOSITE");
		}
		else {
			myStaticLayout = new StaticLayout(string, mTextPaint, width, Alignment.ALIGN_NORMAL, linespace, 0, false);
			Log.d("prtnew", "print str = "+string+"\nAlignment = "+"ALIGN_NORMAL");
		} 
		
		int textheight = myStaticLayout.getHeight();
		
		Log.d("testfont", "print str="+string);
		Log.d("testfont", "width ="+width);
		Log.d("testfont", "textheight ="+textheight);
		
		Bitmap bitmap = Bitmap.createBitmap(width, textheight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		myStaticLayout.draw(canvas);	
		canvas.save( Canvas.ALL_SAVE_FLAG );
		canvas.restore();
		
		return bitmap;
	}
	
	public  int printBitmap(Bitmap mBitmap)
	{
		int width = mBitmap.getWidth(), height = mBitmap.getHeight();
		int k = 0;
		int[] argb = new int[width * height];
		// One bit per pixel. The packing assumes the width is a multiple of 8, so an image 384
		// wide and 100 high takes 4800 bytes.
		byte[] bits = new byte[width * height / 8];		
		int mylintwidth = width / 8;
		Log.d("testfont", "lintwidth="+mylintwidth);
		
		mBitmap.getPixels(argb, 0, width, 0, 0, width, height);
		
		for (int i = 0; i < height; i++)
		{
			for (int j = 0; j < width; j++)
			{
				
				int clr = argb[i * width + j];
				//黑色也差不多就這麼黑了
				int blue = clr & 0x00ff;
				if ( blue <= 128) {
					k = k + (1 << (7 - j % 8));
				}
				if ((j + 1) % 8 == 0)
				{
					bits[(i * width + j) / 8] = (byte) k;
					k = 0;
				}
			}			
		}
		
		int tlen = 0;
		// 1152 bytes is 24 rows of 48 bytes. The buffer is cleared on each pass, so a short last
		// chunk is zero padded: 2500 bytes go out as 1152, 1152, and 196 plus padding.
		int bytesperline = 1152;
		int bytesall = bits.length;
		int res = 0;
		byte[] tBuf = new byte[bytesperline];
		byte[] tZeroBuf = new byte[bytesperline];
		int pos = 0;
		
		//printer
		while( bytesall > 0 )
		{
			System.arraycopy(tZeroBuf, 0, tBuf, 0, bytesperline);
			if(bytesall > bytesperline)
			{
				System.arraycopy(bits, pos, tBuf, 0, bytesperline);
				pos += bytesperline;
				bytesall -= bytesperline;			
			}
			else
			{
				System.arraycopy(bits, pos, tBuf, 0, bytesall);
				pos += bytesall;
				bytesall -= bytesall;							
			}
			
			try {
				Log.d("testfont", "sleep");
				 Thread.sleep(5);
			}catch (InterruptedException ex) {
                ex.printStackTrace();
            }
			
			// The full 1152-byte length is always passed, padding included.
			res = NativeLib.PrinterBufferNew(tBuf, bytesperline);
			Log.d("testfont", "qxw printer end result = "+res);
			
			if(res != 0) {
				Log.d("testfont", "qxw printer fail");
				// The first nonzero native result stops printing, and the remaining chunks are not
				// sent.
				return res;
			}
			Log.d("testfont", "qxw printer ok");
		}
		
		return res;
	}
	
	
	/**
	 * Stacks the bitmaps vertically, each centered on a 384-pixel-wide canvas.
	 * @param bitmap1
	 */
	private Bitmap buildBmp(Bitmap[] bitmap1) {
		
		if (bitmap1 == null)
			return null;
		
		int bmpH = 0;
		int bmph = 0;
		for(int i = 0; i < bitmap1.length; i++)
		{
			if(bitmap1[i]  != null)
			{
				bmph = bitmap1[i].getHeight();
				bmpH += bmph;
			}
		}
		// The height is the sum of the non-null heights. createBitmap rejects a height of 0, so at
		// least one non-empty bitmap is needed.
		Bitmap bitmap = Bitmap.createBitmap(384, bmpH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		int initTop = 0, left = 0, i;
		
			 
			if (bitmap1 != null) {
				//set paint to remove gray
				ColorMatrix ma = new ColorMatrix();
				ma.setSaturation(0);
				Paint paint = new Paint();
				paint.setColorFilter(new ColorMatrixColorFilter(ma));
				for (i = 0; i < bitmap1.length; i++) {
					if (bitmap1[i] != null) {
						int iconbmpW = bitmap1[i].getWidth();
						// Centers each bitmap horizontally. A bitmap wider than 384 gets a
						// negative left and is clipped on both sides.
						left = (384-iconbmpW)/2;
						if (i > 0) {
							initTop += bitmap1[i - 1].getHeight();
						}
						canvas.drawBitmap(bitmap1[i], left, initTop, paint);
						
					}
				}
			}
			
		 canvas.save( Canvas.ALL_SAVE_FLAG );
		    canvas.restore();
		    
		    
		return bitmap;
	}

}
