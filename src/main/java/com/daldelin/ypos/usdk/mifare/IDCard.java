/*
 * Wraps the native contactless Mifare calls behind one shared instance that holds a key A and a
 * key B for every caller. Each block operation first builds a fresh six-byte key array and copies
 * in KEY_A or KEY_B according to keytype. It then passes that array with the section, block and
 * keytype to the matching NativeLib function and returns its status or data. setKeyA and setKeyB
 * change the keys used by all later operations on the shared instance, so they must run before the
 * operations that need the new key.
 */
package com.daldelin.ypos.usdk.mifare;

import android.util.Log;

import com.seldeto.NativeLib;
import com.daldelin.ypos.usdk.util.NumberUtil;

public class IDCard {

     final String TAG = "zzyIDCard";
    /**
     * 分别存放KeyA、B值。
     */
    byte[] KEY_A = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF ,(byte) 0xFF};
    /**
     * Both keys start as six 0xFF bytes and stay so until setKeyA or setKeyB copies in new bytes.
     */
    byte[] KEY_B = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF ,(byte) 0xFF};
    
    /**
     * KEY Type值
     */
    public final byte KEY_TYPE_A = 0x00;
    public final byte KEY_TYPE_B = 0x01;

    /**
     * KEY长度值
     */
    public final byte MM_LEN = 0x06;
    
    /**
     * Built eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static IDCard m_instance = new IDCard();
 
    private IDCard()
    {
       
    }
    /**
     * 获取IDCard单例
     * @return 返回IDCard对象
     */
    public static IDCard getInstance()
    {
        return m_instance;
    }
    
    
    /**
     * 设置KEY B
     */
    public void setKeyB(byte[] key , byte keylen) {

        // Copies only keylen bytes, so a shorter key leaves the old trailing bytes in place;
        // keylen above 6, above key.length or below zero makes System.arraycopy throw.
        System.arraycopy(key, 0, KEY_B, 0, keylen);

    }
    
    /**
     * 设置KEY A
     */
    public void setKeyA(byte[] key, byte keylen) {

        // Same copy rule as setKeyB: for example keylen 4 replaces bytes 0-3 of KEY_A and keeps
        // bytes 4-5.
        System.arraycopy(key, 0, KEY_A, 0, keylen);

    }
    
    
	
	/**
     * 验证密码，读取指定扇区、块的数据,输出byte[] 的数据。
     * @param section -扇区
     * @param block -块
     * @param keytype -密码类型 KEY_TYPE_A or KEY_TYPE_B
     * @return byte[] -块数据
     */
    public byte[] readBlock(byte section, byte block, byte keytype)
    {
    	
    	   byte[] keyarr = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF ,(byte) 0xFF};
    	   
    		   // A keytype other than KEY_TYPE_A or KEY_TYPE_B skips both copies, so the six 0xFF
    		   // bytes of keyarr are sent with that keytype unchanged; every operation below
    		   // follows this rule.
    		   if(keytype == KEY_TYPE_A)
    		   {
    		     System.arraycopy(KEY_A, 0, keyarr, 0, MM_LEN);
    		   }
    		   else if(keytype == KEY_TYPE_B)
    		   {
    		     System.arraycopy(KEY_B, 0, keyarr, 0, MM_LEN);
    		   }
    		    String datastr =  NativeLib.contactlessMifareRead(section, block, keytype, keyarr, MM_LEN);
    		    Log.d(TAG, "datastr = " + datastr);
    		    
	    		// Null or empty text from the native read means no data, and the caller gets null
	    		// rather than an empty array.
	    		if (datastr == null || "".equals(datastr))
	    		{
	    			return null;
	    		}
	    		else 
	    		{
	    			// The native layer reports the block as hex text, which
	    			// NumberUtil.hexStr2Bytes turns into the returned bytes.
	    			byte[] dataarray = NumberUtil.hexStr2Bytes(datastr);
	    			return dataarray;
	    		}
    }
    
    /**
     * 验证密码，将数据写入指定扇区、块。
     * @param section -扇区
     * @param block -块
     * @param keytype -密码类型
     * @param data -数据
     * @return int -返回状态——0为成功
     */
   
    public int writeBlock(byte section, byte block, byte keytype, int data) {
    	 byte[] keyarr = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF ,(byte) 0xFF};
  		 
		 if (keytype == KEY_TYPE_A) {

			 System.arraycopy(KEY_A, 0, keyarr, 0, MM_LEN);
		 } else if (keytype == KEY_TYPE_B) {

			 System.arraycopy(KEY_B, 0, keyarr, 0, MM_LEN);
		 }

         // The int value goes to the native write as is; the status is passed through, and
         // MifareActivity treats 0 as success.
         int ret = NativeLib.contactlessMifareWrite(section, block, keytype, keyarr, MM_LEN, data);
         Log.d(TAG, "ret = " + ret);
       return ret;
    }


    public int cardINC(byte section, byte block, byte keytype, int data) {
    	 byte[] keyarr = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF ,(byte) 0xFF};
    	 
		   if (keytype == KEY_TYPE_A) {

			    System.arraycopy(KEY_A, 0, keyarr, 0, MM_LEN);
		   } else if (keytype == KEY_TYPE_B) {

			    System.arraycopy(KEY_B, 0, keyarr, 0, MM_LEN);
		   }
		   // data is the amount handed to the native increment; the status comes back unchanged.
		   int ret = NativeLib.contactlessMifareINC(section, block, keytype, keyarr, MM_LEN, data);
		   Log.d(TAG, "ret = " + ret);
       
       return ret;
    }

    public int cardDEC(byte section, byte block, byte keytype, int data) {
    	 byte[] keyarr = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF ,(byte) 0xFF};
    	 
		   if (keytype == KEY_TYPE_A) {

			    System.arraycopy(KEY_A, 0, keyarr, 0, MM_LEN);
		   } else if (keytype == KEY_TYPE_B) {

			    System.arraycopy(KEY_B, 0, keyarr, 0, MM_LEN);
		   }
		   // Same shape as cardINC, with data as the amount for the native decrement.
		   int ret = NativeLib.contactlessMifareDEC(section, block, keytype, keyarr, MM_LEN, data);
		   Log.d(TAG, "ret = " + ret);
       
       return ret;
    }

  /**
   * transfer data from buffer to block
   */
    public int cardTransfer(byte section, byte block, byte keytype)
   {
   	 byte[] keyarr = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF ,(byte) 0xFF};
   	 
		   if (keytype == KEY_TYPE_A) {

			    System.arraycopy(KEY_A, 0, keyarr, 0, MM_LEN);
		   } else if (keytype == KEY_TYPE_B) {

			    System.arraycopy(KEY_B, 0, keyarr, 0, MM_LEN);
		   }
		   // No value argument here: only the authenticated section and block go to the native
		   // call.
		   int ret = NativeLib.contactlessMifareTransfer(section, block, keytype, keyarr, MM_LEN);
		   Log.d(TAG, "ret = " + ret);
      
      return ret;
   }
    
    
    /**
     * restore data from block to buffer 
     */
    public int cardRestore(byte section, byte block, byte keytype)
    {
      	 byte[] keyarr = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF ,(byte) 0xFF};
    	  		 
   		   if (keytype == KEY_TYPE_A) {
   			    
   			    System.arraycopy(KEY_A, 0, keyarr, 0, MM_LEN);
   		   } else if (keytype == KEY_TYPE_B) {
   			    
   			    System.arraycopy(KEY_B, 0, keyarr, 0, MM_LEN);
   		   }
   		   int ret = NativeLib.contactlessMifareRestore(section, block, keytype, keyarr, MM_LEN);
   		   Log.d(TAG, "ret = " + ret);
         
         return ret;
    }
    
  
 
    
	  
}
