/*
 * THE START: Robolectric plays the Android host. It creates MainApplication, starts MyService and
 * binds AidlDeviceService with the stand-ins in place (the device, the POS host, the report
 * server), runs each job as a client would, opens SigninActivity and signs in, prints what came up
 * and ends. It does only the host's part beside that: the audio output (a ShadowMediaPlayer
 * media-info provider) and the scanner app's part (the barcode broadcast, from a sender holding
 * the scan permission).
 * Run: mvn -B -q test -Dtest=DeviceHost
 */
package com.daldelin.ypos.usdk.stubs;

import static com.daldelin.ypos.usdk.TestUtil.callIdling;
import static com.daldelin.ypos.usdk.TestUtil.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.daldelin.ypos.usdk.MainApplication;
import com.daldelin.ypos.usdk.MyService;
import com.daldelin.ypos.usdk.SigninActivity;
import com.daldelin.ypos.usdk.TestUtil;
import com.daldelin.ypos.usdk.aidl.AidlAPDU;
import com.daldelin.ypos.usdk.aidl.AidlBarcodeCallBack;
import com.daldelin.ypos.usdk.aidl.AidlBeeper;
import com.daldelin.ypos.usdk.aidl.AidlDSYP;
import com.daldelin.ypos.usdk.aidl.AidlDeviceInfo;
import com.daldelin.ypos.usdk.aidl.AidlDeviceService;
import com.daldelin.ypos.usdk.aidl.AidlNFCCard;
import com.daldelin.ypos.usdk.aidl.AidlPrinter;
import com.daldelin.ypos.usdk.aidl.AidlPrinterListener;
import com.daldelin.ypos.usdk.aidl.AidlScan;
import com.daldelin.ypos.usdk.util.NumberUtil;
import com.daldelin.ypos.usdk.util.PropertyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class DeviceHost {
    private static final String RECEIPT = "["
            + "{\"content-type\":\"txt\",\"size\":4,\"bold\":1,\"position\":\"center\",\"content\":\"POS RECEIPT\"},"
            + "{\"content-type\":\"txt\",\"size\":2,\"bold\":0,\"position\":\"left\",\"content\":\"Order A1   12.34\"},"
            + "{\"content-type\":\"one-dimension\",\"size\":2,\"content\":\"ORDER-A1\"},"
            + "{\"content-type\":\"two-dimension\",\"size\":200,\"content\":\"ORDER-A1 12.34\"}]";

    @Test
    public void start() throws Exception {
        ShadowNativeLib.reset();
        ShadowNativeLib.insertContactCard("6222020000000001", "A000000333010101");
        // Robolectric's ShadowMediaPlayer fails on a data source that has no media info, so every
        // source gets one here: 100 ms long, ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Application app = RuntimeEnvironment.getApplication();
        say("application: " + app.getClass().getName());

        try (PosHostStub posHost = new PosHostStub(PropertyUtil.getPropertyInt("POS_Port"));
                ReportServerStub reportServer = new ReportServerStub()) {
            // The proxy settings send the app's plain-HTTP report requests to the loopback report
            // server; the finally block clears them, so later tests in the same JVM are not
            // proxied.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(reportServer.getPort()));
            MyService myService = Robolectric.buildService(MyService.class).create().get();
            AidlDeviceService service = AidlDeviceService.Stub.asInterface(myService.onBind(new Intent()));
            say("MyService bound, device up: " + ShadowNativeLib.isUp());

            AidlDeviceInfo info = AidlDeviceInfo.Stub.asInterface(service.getDeviceInfo());
            say("device: serial " + info.getSN() + ", " + info.getBrand() + " " + info.getModel() + " by " + info.getVName());

            AidlPrinter printer = AidlPrinter.Stub.asInterface(service.getPrinter());
            printer.print(RECEIPT, null, new AidlPrinterListener.Stub() {
                public void onStart() {
                    say("printer: started");
                }

                public void onFinish() {
                    say("printer: finished");
                }

                public void onError(int errorCode, String detail) {
                    say("printer: error " + errorCode + " " + detail);
                }
            });
            File receipt = new File("target/receipt.pbm");
            ShadowNativeLib.savePbm(receipt);
            say("printer: has paper " + printer.hasPaper() + ", receipt saved to " + receipt.getPath());

            AidlBeeper.Stub.asInterface(service.getBeeper()).beep(1000, 0, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            say("beeper: beeped");

            AidlScan scan = AidlScan.Stub.asInterface(service.getScan());
            // startScan runs on another thread so that this one stays free to send the barcode
            // broadcast and idle the main looper.
            Future<?> scanning = TestUtil.submit(() -> {
                scan.startScan(5000, new AidlBarcodeCallBack.Stub() {
                    public void onScanResult(String barcode) {
                        say("scan: " + barcode);
                    }

                    public void onFinish() {
                        say("scan: finished");
                    }
                });
                return null;
            });
            // The scanner app holds the permission that MyService asks of a barcode's sender.
            shadowOf(app).grantPermissions("com.daldelin.ypos.usdk.permission.SCAN_RESULT");
            Intent barcode = new Intent("com.daldelin.myservice").putExtra("barcode", "6901234567892");
            // The broadcast is sent only once a receiver for it is registered, because one sent
            // earlier reaches nobody.
            idleUntil(() -> shadowOf(app).hasReceiverForIntent(barcode), 5000);
            app.sendBroadcast(barcode);
            idleUntil(scanning::isDone, 5000);
            scan.stopScan();

            AidlNFCCard cards = AidlNFCCard.Stub.asInterface(service.getNFCCard());
            say("IC card number: " + callIdling(() -> cards.getICCardNo(10)));

            AidlAPDU apdu = AidlAPDU.Stub.asInterface(service.getApdu());
            byte[] select = NumberUtil.hexStr2Bytes("00A4040008A000000333010101");
            say("APDU SELECT answers: " + apdu.APDUExchange(select, select.length));

            AidlDSYP dsyp = AidlDSYP.Stub.asInterface(service.getDSYPInfo());
            say("order report answers: " + callIdling(() -> dsyp.getInfo("orderNo=A1&amount=1234", "德商优品")));

            SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
            GridView menu = signin.findViewById(com.daldelin.ypos.usdk.R.id.grid_menu);
            say("sign-in screen: " + menu.getAdapter().getCount() + " entries, first " + menu.getAdapter().getItem(0));
            menu.performItemClick(null, 0, 0);
            idleUntil(() -> MainApplication.isSigninDone, 60000);
            say("sign-in: " + ShadowToast.getTextOfLatestToast() + " (activated " + MainApplication.isActiveDone + ")");
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }
}
