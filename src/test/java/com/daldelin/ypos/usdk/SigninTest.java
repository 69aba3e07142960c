/*
 * Runs terminal activation and sign-in against a local PosHostStub on the configured POS_Port. It
 * drives them three ways: through the SigninActivity grid, through PosOnlineHandle directly, and
 * through TcpClientBase on raw sockets. The static MainApplication flags are cleared before each
 * test because sign-in sets them and they outlive any activity. Status codes the activity logs are
 * collected in order to check the sequence of steps. peer() stands a one-shot socket on a port
 * that answers fixed bytes, to produce refusals and malformed replies.
 */
package com.daldelin.ypos.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.GridView;
import android.widget.TextView;

import com.daldelin.ypos.usdk.handle.PosOnlineHandle;
import com.daldelin.ypos.usdk.socket.TcpClientBase;
import com.daldelin.ypos.usdk.socket.TcpClientEventListener;
import com.daldelin.ypos.usdk.status.HandlerMsgType;
import com.daldelin.ypos.usdk.status.ProcessType;
import com.daldelin.ypos.usdk.status.StatusCode;
import com.daldelin.ypos.usdk.stubs.PosHostStub;
import com.daldelin.ypos.usdk.util.PropertyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SigninTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private PosHostStub host;

	@Before
	public void setUp() throws IOException {
		// These flags persist across tests in the same JVM, so each test starts neither activated
		// nor signed in.
		MainApplication.isActiveDone = false;
		MainApplication.isSigninDone = false;
		// The host listens on the port read from the app's properties, which the sign-in code also
		// connects to.
		host = new PosHostStub(PropertyUtil.getPropertyInt("POS_Port"));
	}

	@After
	public void tearDown() throws IOException {
		host.close();
	}

	private SigninActivity tapPosSignin() {
		// Tapping item 0 starts the POS sign-in; callers wait for its result themselves.
		SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
		GridView grid = activity.bView.gView;
		grid.performItemClick(null, 0, 0);
		return activity;
	}

	@Test
	public void posSigninActivatesThenSignsInWithTheHost() throws Exception {
		SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
		assertEquals("Sign-in", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
		GridView grid = activity.bView.gView;
		assertEquals(3, grid.getAdapter().getCount());
		assertTrue(grid.getAdapter().getItem(0).toString().contains("POS sign-in"));

		grid.performItemClick(null, 0, 0);
		// Waits up to 20 s for the success toast, because activation and sign-in go over sockets.
		assertTrue(TestUtil.idleUntil(() -> "Terminal signed in".equals(ShadowToast.getTextOfLatestToast()), 20000));
		List<String> steps = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SigninActivity.class.getName())) {
			if (item.msg.startsWith("statusCode = ")) {
				// Keeps the text between "statusCode = ", which is 13 characters long, and the
				// first semicolon.
				steps.add(item.msg.substring(13, item.msg.indexOf(';')));
			}
		}
		// The same three socket codes follow 6001 and then 6002, with 0 between the two exchanges.
		assertEquals(List.of("6001", "5002", "5005", "5007", "0", "6002", "5002", "5005", "5007"), steps);
		assertTrue(host.isActivated(Build.SERIAL));
		assertTrue(MainApplication.isActiveDone && MainApplication.isSigninDone);
		// The progress dialog is dismissed once sign-in ends.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		activity.onBackPressed();
		// Leaving the activity broadcasts both flags as boolean extras.
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("STATIC_BOOLEAN_VALUE", sent.getAction());
		assertTrue(sent.getBooleanExtra("active", false) && sent.getBooleanExtra("singnin", false));
	}

	@Test
	public void hostRefusesSigninFromATerminalNotActivated() throws Exception {
		List<Message> messages = new ArrayList<Message>();
		Handler screen = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Each message is copied, since the Looper recycles a message once handleMessage
				// returns.
				messages.add(Message.obtain(msg));
			}
		};
		// The call returns the final status and also posts progress messages to the handler.
		StatusCode sent = new PosOnlineHandle(app, screen).asyncOnlineSignin();
		assertEquals(StatusCode.SIGNIN_REFUSED, sent.getStatusCode());
		shadowOf(Looper.getMainLooper()).idle();
		// The last message carries the result, and the second one is a socket status.
		Message result = messages.get(messages.size() - 1);
		assertEquals(HandlerMsgType.OnlineSignin, HandlerMsgType.valueOf(result.what));
		assertEquals(ProcessType.ProcessResult, ProcessType.valueOf(result.arg1));
		StatusCode status = (StatusCode) result.obj;
		assertEquals(StatusCode.SIGNIN_REFUSED, status.getStatusCode());
		assertEquals("The host refused the sign-in: the terminal is not activated", status.getMsg());
		assertEquals(HandlerMsgType.SocketStatus, HandlerMsgType.valueOf(messages.get(1).what));
		// The value 3 maps to no HandlerMsgType, so valueOf returns null.
		assertNull(HandlerMsgType.valueOf(3));
	}

	@Test
	public void noHostListeningToastsTheSocketErrorAndClosesTheDialog() throws Exception {
		// Closing the host leaves nothing listening on the port, so the connection fails.
		host.close();
		tapPosSignin();
		assertTrue(TestUtil.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000));
		assertEquals("Sending to or receiving from the host failed", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(MainApplication.isActiveDone);
	}

	@Test
	public void aRefusedActivationClosesTheDialog() throws Exception {
		host.close();
		// A peer on the POS port answers with a two-byte length of 2 and the body "01". Activation
		// then counts as done, but sign-in does not.
		peer(PropertyUtil.getPropertyInt("POS_Port"), new byte[] { 0, 2, '0', '1' });
		tapPosSignin();
		assertTrue(TestUtil.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 20000));
		assertTrue(MainApplication.isActiveDone);
		assertFalse(MainApplication.isSigninDone);
	}

	/** A peer on the port (0: any) that reads the request and answers the given bytes, then closes. */
	private static int peer(int port, byte[] answer) throws IOException {
		// The socket listens on loopback only, with a backlog of 1. Port 0 picks a free port,
		// which is returned so a client can connect.
		ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			// try-with-resources closes both sockets after one reply, so each peer serves a single
			// connection.
			try (ServerSocket s = server; Socket socket = s.accept()) {
				// Reads once, at most 64 bytes, without waiting for the whole request.
				socket.getInputStream().read(new byte[64]);
				OutputStream out = socket.getOutputStream();
				out.write(answer);
				out.flush();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		});
		// A daemon thread, so a peer still waiting in accept cannot keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		return server.getLocalPort();
	}

	@Test
	public void tcpClientFramesRepliesAndReportsItsErrors() throws Exception {
		List<Integer> results = new ArrayList<Integer>();
		List<byte[]> received = new ArrayList<byte[]>();
		TcpClientEventListener listener = new TcpClientEventListener() {
			@Override
			public void SocketStatusChanged(ProcessType processType, StatusCode status) {
				if (processType == ProcessType.ProcessResult) {
					results.add(status.getStatusCode());
				}
			}

			@Override
			public void receive(byte[] data) {
				received.add(data);
			}
		};
		byte[] frame = { 0, 3, 'a', 'b', 'c' };
		TcpClientBase client = new TcpClientBase(app, "127.0.0.1", peer(0, frame));
		client.registerTcpClientListener(listener);
		// A reply framed with a two-byte length of 3 is returned whole, prefix included.
		assertEquals("00 03 61 62 63", hex(client.syncSendData("0102")));

		// A length prefix of 0x0800 with no body, and a prefix of 9 followed by one byte, each
		// give null.
		client = new TcpClientBase(app, "127.0.0.1", peer(0, new byte[] { 0x08, 0x00 }));
		client.registerTcpClientListener(listener);
		assertNull(client.syncSendData(new byte[] { 1 }));
		client = new TcpClientBase(app, "127.0.0.1", peer(0, new byte[] { 0, 9, 'x' }));
		client.registerTcpClientListener(listener);
		assertNull(client.syncSendData(new byte[] { 1 }));
		// Null data gives null as well. The three failures report 5006, 5006 and then 5001.
		assertNull(client.syncSendData(null));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(5006, 5006, 5001), results);

		client = new TcpClientBase(app, "127.0.0.1", peer(0, frame));
		client.registerTcpClientListener(listener);
		// asyncSendData returns at once, and the reply reaches receive() later, so the test waits
		// up to 10 s for it.
		client.asyncSendData(new byte[] { 1 });
		assertTrue(TestUtil.idleUntil(() -> !received.isEmpty(), 10000));
		assertEquals("00 03 61 62 63", hex(received.get(0)));
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Formats each byte as two lowercase hex digits, with single spaces between bytes.
			sb.append(sb.length() == 0 ? "" : " ").append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
