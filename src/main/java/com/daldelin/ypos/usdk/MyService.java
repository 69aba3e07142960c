/*
 * Bound Android service that hands clients a single AIDL stub, whose getters each build a new
 * binder object for one peripheral: printer, scanner, PIN pad, PBOC, LED, beeper and others.
 * Creating the service switches hardware power on through a device file and then initialises the
 * native library. Destroying it unregisters the scan receiver and switches power off. A scan runs
 * from startScan through a ScanTask, which opens the capture screen and waits; mReceiver then
 * passes the barcode to the stored callback and releases the task. The task and callback are
 * shared fields, so each startScan replaces the previous ones.
 */
package com.daldelin.ypos.usdk;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.daldelin.ypos.usdk.aidl.AidlBarcodeCallBack;
import com.daldelin.ypos.usdk.aidl.AidlDeviceService;
import com.daldelin.ypos.usdk.aidl.AidlScan;
import com.daldelin.ypos.usdk.data.APDUPara;
import com.daldelin.ypos.usdk.data.BeeperPara;
import com.daldelin.ypos.usdk.data.DSYPPara;
import com.daldelin.ypos.usdk.data.DeviceInfoPara;
import com.daldelin.ypos.usdk.data.LEDPara;
import com.daldelin.ypos.usdk.data.NFCCardNoPara;
import com.daldelin.ypos.usdk.data.PBOCPara;
import com.daldelin.ypos.usdk.data.PinpadPara;
import com.daldelin.ypos.usdk.data.PrinterPara;
import com.daldelin.ypos.usdk.data.TMSPara;
import com.seldeto.NativeLib;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class MyService extends Service {

    private String TAG = "MyService";
    /**
     * Latest scan task, replaced by each startScan; stopScan cancels it and the receiver counts
     * down its latch.
     */
    private ScanTask task;
    /**
     * Callback of the latest startScan; both the receiver and the timeout path report through it.
     */
    private AidlBarcodeCallBack mAidlBarcodeCallBack;
    /**
     * Created on the first scan and kept registered until onDestroy, so later scans reuse the same
     * receiver.
     */
    private mReceiver receiver;
    // Only an app holding this permission (signature level, see the manifest) can send a barcode.
    private static final String SCAN_PERMISSION = "com.daldelin.ypos.usdk.permission.SCAN_RESULT";

    /**
     * Power-control device file, also written by PrinterPara, which uses bytes 2 and 3 for print
     * power on the same file.
     */
    private String pos_fileName = "/dev/mtk_pos_power_ctrl";	
	private final byte POWER_OPEN = 1;
	private final byte POWER_CLOSED = 0;
	
    /**
     * Holds the binder from the most recent getPBOC call; each call replaces it.
     */
    private PBOCPara pboc;

    private AidlDeviceService.Stub myBinder = new AidlDeviceService.Stub() {

        @Override
        public void DeviceLogin() throws RemoteException {

        }

        @Override
        public void DeviceLogout() throws RemoteException {
        }

        @Override
        public IBinder getDeviceInfo() throws RemoteException {
            DeviceInfoPara deviceInfo = new DeviceInfoPara();
            return deviceInfo;
        }

        @Override
        public IBinder getPrinter() throws RemoteException {
            PrinterPara printer = new PrinterPara(getApplicationContext());
            return printer;
        }

        @Override
        public IBinder getScan() throws RemoteException {
            // A new scan binder is built per getScan call, but its methods work on the service's
            // shared task and callback fields, so stopScan on any binder cancels the latest scan.
            AidlScan.Stub scan = new AidlScan.Stub() {
                @Override
                public void stopScan() throws RemoteException {
                    Log.d(TAG, "stop the current task...");
                    // Cancelling with interruption breaks the task's latch wait; before any scan
                    // has started, this does nothing.
                    if(task != null)
                      task.cancel(true);
                }

                @Override
                public void startScan(long timeout, AidlBarcodeCallBack cb) throws RemoteException {
                    mAidlBarcodeCallBack = cb;
                    task = new ScanTask();
                    try {
						// Blocks this binder call until the task ends or timeout milliseconds
						// pass. For example, with 5000 and no barcode, the call returns after
						// about 5 seconds through the timeout branch.
						task.execute().get(timeout, TimeUnit.MILLISECONDS);
						} catch (InterruptedException e) {			
						e.printStackTrace();
						} catch (ExecutionException | CancellationException e) {
						e.printStackTrace();
						} catch (TimeoutException e) {			
                    // On timeout the task is cancelled, which interrupts its wait, and the caller
                    // still gets onFinish but no onScanResult.
                    Log.d(TAG,"dev: To Get Data Out Of Time...");
                    task.cancel(true);
                    mAidlBarcodeCallBack.onFinish();
						}
                }

            };
            return scan;
        }

        @Override
        public IBinder getTMS() throws RemoteException {
            TMSPara tms = new TMSPara(getApplicationContext());
            return tms;
        }

        @Override
        public IBinder getPinpad() throws RemoteException {
            PinpadPara pinpad = new PinpadPara(getApplicationContext());
            return pinpad;

        }

        @Override
        public IBinder getPBOC() throws RemoteException {
        	Log.i(TAG, "===================getPBOC=================");
        	Log.d(TAG,"==dev isActiveDone = "+MainApplication.isActiveDone+"===="+MainApplication.isSigninDone);
            pboc = new PBOCPara(getApplicationContext());
            return pboc;
        }

        @Override
        public IBinder getLed() throws RemoteException {
            LEDPara led = new LEDPara();
            return led;
        }

        @Override
        public IBinder getBeeper() throws RemoteException {
            BeeperPara beeper = new BeeperPara(getApplicationContext());
            return beeper;
        }

        @Override
        public IBinder getNFCCard() throws RemoteException {
            NFCCardNoPara nfcCardNoPara = new NFCCardNoPara(getApplicationContext());
            return nfcCardNoPara;
        }

        @Override
        public IBinder getDSYPInfo() throws RemoteException {
            DSYPPara dsypPara = new DSYPPara(getApplicationContext());
            return dsypPara;
        }

        @Override
        public IBinder getApdu() throws RemoteException {
            APDUPara apduPara = new APDUPara();
            return apduPara;
        }

    };//end AidlDeviceService
    
    public class ScanTask extends AsyncTask<String, Integer ,String> {
        // Counted down by the receiver once the barcode is passed on.
        final CountDownLatch scanned = new CountDownLatch(1);
        protected String doInBackground(String... params){
            //scan code
            Intent intent=new Intent("captureActivity");
            // A service has no activity task of its own, so the capture screen must be started in
            // a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            //register an AndroidReceiver
            if(receiver == null) {
                receiver=new mReceiver();
                IntentFilter filer = new IntentFilter();
                filer.addAction("com.daldelin.myservice");
                // The null scheduler argument means onReceive runs on the main thread.
                registerReceiver(receiver,filer,SCAN_PERMISSION,null);
            }
            // Waits for the barcode, so that startScan's timeout can run out; stopScan and the
            // timeout interrupt the wait.
            try {
                scanned.await();
            } catch (InterruptedException e) {
            }
            return null;
        }
    }

    public class mReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a barcode extra is ignored and leaves the task waiting until
            // stopScan or the timeout ends it.
            if(intent.getAction().equals("com.daldelin.myservice")){
                String code = intent.getStringExtra("barcode");
                if(code != null){
                    Log.d(TAG,"dev code==="+code);
                    try {
                        mAidlBarcodeCallBack.onScanResult(code);
                        mAidlBarcodeCallBack.onFinish();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // Released only after both callbacks, so startScan's get returns once the
                    // result has been delivered.
                    task.scanned.countDown();
                }
            }
        }
    }

    /** 
     * public method 
     **/
    @Override
	public IBinder onBind(Intent t) {
         Log.d(TAG, "service on bind");
		return myBinder;  
	}
	 @Override  
	public void onCreate() {  
		 Log.d(TAG, "service create");

        // Power is switched on before the native library is initialised, the same order
        // PrinterPara follows when it power-cycles the printer.
        controlPower(POWER_OPEN);

    	 NativeLib.initDevice(null);
	}  
	   @Override  
	   public void onStart(Intent intent , int startId) {  
        Log.d(TAG, "service start id=" + startId);
	   }  
	   @Override  
	   public void onDestroy() {  
        Log.d(TAG, "service on destroy");
        super.onDestroy();
        if(receiver != null) {
          // The receiver exists only if a scan has run, hence the null check.
          unregisterReceiver(receiver);
        }
	    controlPower(POWER_CLOSED);
	   }  
	 @Override  
	   public boolean onUnbind(Intent intent) {  
         Log.d(TAG, "service on unbind");
        return super.onUnbind(intent);

	   }  
	 @Override  
	   public void onRebind(Intent intent) {  
         Log.d(TAG, "service on rebind");
        super.onRebind(intent);

	   } 
	 
	 /**
	  * Opens the device file afresh on each call and writes one byte: 1 switches power on and 0
	  * switches it off. Errors are only printed, so callers can't tell whether the write took
	  * effect.
	  */
	 public void controlPower(byte status){
			BufferedOutputStream pos = null;
			try {
				pos = new BufferedOutputStream(new FileOutputStream(pos_fileName));
				pos.write(status);		
				Log.d("controlPower111 =","nfc + pos + z32= "+status);
				pos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}		
		}
}
