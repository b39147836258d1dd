/*
 * Gives the Robolectric tests a local HTTP server on port 18133, capture of what the game prints
 * to standard output, and static helpers that start the launcher activity, answer the SDK login
 * dialog and pump the main looper. serve records each request in requests and answers it from
 * answers, so tests fill answers before the code under test calls out. game must be called before
 * the output it should see, because its first call swaps System.out; stop restores that stream,
 * releases any gate and shuts the server, which is why every test calls it in @After.
 */
package com.ixbetro.shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.ixbetro.components.update.UpdateService;
import com.selritra.marpg.Ixbetro_Game_9133Activity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts the game as Android would, with a loopback server at the address of res/raw/config.xml. */
public class GameHarness {
	/**
	 * Written from the server's handler thread and read from the test thread, hence a thread-safe
	 * list; entries keep arrival order, so tests can read them by index.
	 */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	/**
	 * Keyed by path alone, without the query, so a request for "/res/a.bin?v=2" is answered by the
	 * "/res/a.bin" entry.
	 */
	public final Map<String, String> answers = new ConcurrentHashMap<String, String>();
	/** While set, answers wait for it. */
	public volatile CountDownLatch gate = null;
	/**
	 * Stays null unless serve ran; stop checks this, so tests that never serve can share the same
	 * teardown.
	 */
	private HttpServer server;
	/**
	 * Never cleared, so each game call returns everything printed since the first one, not just
	 * the new text.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;

	/** Answers each path with answers.get(path) (404 when missing) and records "METHOD path?query body". */
	public GameHarness serve() throws Exception {
		// Fixed port: only one harness may serve at a time, and a server left running makes the
		// next create fail to bind.
		server = HttpServer.create(new InetSocketAddress("localhost", 18133), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// The body is URL-decoded once before it is stored, so tests match "a=1" rather than
			// percent escapes; the URI part keeps its query as sent.
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + URLDecoder.decode(body, "UTF-8"));
			// Looked up before waiting at the gate, so an answer added while the request is held
			// does not change the reply.
			String answer = answers.get(path);
			try {
				// A test can hold every reply here, as UpdateTest does to keep a download running
				// across an activity restart; the request is already recorded by then.
				if (gate != null) {
					gate.await();
				}
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
			// A missing answer gives 404; length -1 tells the server there is no body, which also
			// covers an empty answer sent with 200.
			exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return this;
	}

	public void stop() {
		// Counting the gate down first lets any held handler finish before stop(0) closes the
		// server without waiting.
		if (gate != null) {
			gate.countDown();
		}
		if (server != null) {
			server.stop(0);
		}
		if (stdout != null) {
			System.setOut(stdout);
		}
	}

	/** What the stand-in libgame prints from now on. */
	public String game() {
		// Only the first call swaps System.out, keeping the original so stop can put it back.
		if (stdout == null) {
			stdout = System.out;
			System.setOut(new PrintStream(out, true));
		}
		return out.toString();
	}

	/** Android's part: external storage and the binding of the app's own update service. */
	public static Ixbetro_Game_9133Activity start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric answers bindService for UpdateService with the binder of a freshly created
		// service, so the activity's connection gets a working binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpdateService.class),
				Robolectric.buildService(UpdateService.class).create().get().onBind(null));
		// setup runs create, start, post-create, resume and makes the window visible, so the
		// returned activity is already on screen.
		return Robolectric.buildActivity(Ixbetro_Game_9133Activity.class).setup().get();
	}

	/** Answers the channel SDK's login dialog with a user name. */
	public static void answerLogin(String name) {
		// Takes whichever dialog was shown last, so the SDK login dialog must be the newest one;
		// its view is the lone EditText.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		// The SDK's click handler returns early on a blank name, so an empty name sends no login;
		// idle then runs the work it posted.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background work posts to it). */
	public static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds with 10 ms sleeps, roughly five seconds plus looper time, before the
		// AssertionError; the sleeps give background threads time to post.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}
}
