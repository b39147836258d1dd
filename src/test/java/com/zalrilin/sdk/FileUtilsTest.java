/*
 * Checks FileUtils against the harness server: downloads land under 9133 on external storage
 * without the query, paths that leave that folder or hit an existing directory give -1, text keeps
 * its characters through the file, and getStringFromUrl posts its parameters.
 */
package com.zalrilin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.ixbetro.shell.GameHarness;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
	private final GameHarness h = new GameHarness();

	@After
	public void stop() {
		h.stop();
	}

	@Test
	public void downloadsStayUnder9133AndTextKeepsItsCharacters() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		h.serve().answers.put("/res/a.bin", "data");
		FileUtils files = new FileUtils();
		File root = Environment.getExternalStorageDirectory();

		assertEquals(0, files.downFile("http://localhost:18133/res/a.bin?v=2"));
		assertEquals("data", new String(Files.readAllBytes(new File(root, "9133/res/a.bin").toPath()), "UTF-8"));
		// The .. path is refused before any request, so the count stays at one.
		assertEquals(-1, files.downFile("http://localhost:18133/res/../../../b.bin"));
		assertFalse(new File(root, "b.bin").exists());
		assertEquals(1, h.requests.size());
		h.answers.put("/res/c.bin", "data");
		// A directory already at the target makes the download fail.
		assertTrue(new File(root, "9133/res/c.bin").mkdirs());
		assertEquals(-1, files.downFile("http://localhost:18133/res/c.bin"));

		files.write2SDFromString("t.txt", "仙途 xiantu");
		assertEquals("仙途 xiantu", files.readSDFile("t.txt"));

		h.answers.put("/api", "答");
		// The one-line answer comes back with a trailing newline.
		assertEquals("答\n", files.getStringFromUrl("http://localhost:18133/api", "a=1"));
		// Index 2 because a.bin and c.bin took 0 and 1.
		assertTrue(h.requests.get(2), h.requests.get(2).equals("POST /api a=1"));
	}
}
