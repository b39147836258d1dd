/*
 * Drives login from the server list: SDK login through its dialog, a notice web view shown before
 * that login, a tester login chosen by a helper file on external storage, and a login error that
 * reopens the SDK dialog. Results are read from the toasts, the views and the lines the game
 * library prints.
 */
package com.ixbetro.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.ixbetro.util.AndroidUrlBase64;
import com.selritra.api.SelritraAPI;
import com.selritra.marpg.Ixbetro_Game_9133Activity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private final GameHarness h = new GameHarness();
	private Ixbetro_Game_9133Activity activity;

	@Before
	public void start() {
		// game comes before start so the launcher's own output is captured too.
		h.game();
		activity = GameHarness.start();
	}

	@After
	public void stop() {
		h.stop();
	}

	@Test
	public void serverListLeadsToChannelLoginAndTheGame() {
		// An empty noticeUrl skips the notice, so after one idle the SDK login dialog is up and
		// the logo is gone.
		IxbetroLogin.getSrvListSuccess("{\"noticeUrl\":\"\",\"servers\":[]}");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.getLogoView().getParent());
		// The toast greets the SDK's open_id, and the game gets it as both userId and userName
		// with a 32-digit hex sign and a timestamp.
		GameHarness.answerLogin("tom");
		assertEquals("tom，欢迎回来！", ShadowToast.getTextOfLatestToast());
		// (?s) lets .* cross the newlines of earlier output; the expected line itself ends in a
		// newline.
		assertTrue(h.game(), h.game().matches("(?s).*libgame: loginSuccess userId=tom&userName=tom&sign=[0-9a-f]{32}&tstamp=\\d+ backLogin=0\n.*"));
		assertTrue(h.game().contains("libgame: hideWaitView"));
		// After login the registered login delegate answers with the player's name.
		assertEquals("tom", SelritraAPI.getLoginDelegate().getCurrentPlayerParam("name"));
	}

	@Test
	public void noticeIsShownFirstAndItsCloseLeadsToLogin() {
		// A notice URL is loaded with an added _t timestamp parameter, and no login dialog opens
		// until the notice is closed.
		IxbetroLogin.getSrvListSuccess("{\"noticeUrl\":\"http://localhost:18133/notice?a=1\"}");
		WebView web = activity.findViewById(R.id.webView);
		assertTrue(shadowOf(web).getLastLoadedUrl().matches("http://localhost:18133/notice\\?a=1&_t=\\d+"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Closing removes the web view from the layout and only then shows the SDK login dialog.
		activity.findViewById(R.id.btnClose).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.findViewById(R.id.webView));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void helperFileOpensTesterLogin() throws Exception {
		// Without the helper file the settings URL path is /login/setting.
		assertEquals("http://localhost:18133/login/setting", IxbetroLogin.getLoginSettingUrl());
		File helper = new File(Environment.getExternalStorageDirectory(), "xiantuHelper/helper.txt");
		helper.getParentFile().mkdirs();
		// The helper holds URL-safe Base64 of JSON: tester true switches the URL to /login/tester,
		// and backLogin and uuid reappear in the login line below.
		Files.write(helper.toPath(), AndroidUrlBase64.encode("{\"backLogin\":true,\"tester\":true,\"uuid\":\"u-1\"}")
				.getBytes(StandardCharsets.UTF_8));
		assertEquals("http://localhost:18133/login/tester", IxbetroLogin.getLoginSettingUrl());

		IxbetroLogin.getSrvListSuccess("{\"noticeUrl\":\"\"}");
		shadowOf(Looper.getMainLooper()).idle();
		// The tester form refuses an empty name with a toast and stays open.
		activity.findViewById(R.id._btn_login).performClick();
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.txt_userName)).setText("tester1");
		activity.findViewById(R.id._btn_login).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A successful tester login removes the form and sends userName and uuid with backLogin=1.
		assertNull(activity.findViewById(R.id._btn_login));
		assertTrue(h.game(), h.game().contains("libgame: loginSuccess userName=tester1&uuid=u-1 backLogin=1"));
	}

	@Test
	public void loginErrorAndAccountManagementOpenTheChannelLoginAgain() {
		// Error code 5 shows a wait view of 3 seconds and opens the SDK login again; a new login
		// hides the wait view.
		IxbetroLogin.loginError(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(h.game(), h.game().contains("libgame: showWaitView 3"));
		GameHarness.answerLogin("tom");
		assertTrue(h.game(), h.game().contains("libgame: hideWaitView"));

		// Account management is on, and showing it brings up the SDK login dialog again.
		assertTrue(IxbetroLogin.isAccountManger());
		IxbetroLogin.showAccountManger();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
