/*
 * Prints the launcher's view tree right after start and again after three seconds of looper time,
 * once the logo is gone. print walks the tree depth first, skips views that are not visible
 * together with their children, and indents two spaces per level.
 */
package com.selritra.marpg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbetro.shell.GameHarness;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start: opens the launcher activity under Robolectric and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() {
		Ixbetro_Game_9133Activity activity = GameHarness.start();
		System.out.println("== screen after start");
		print(activity.getWindow().getDecorView(), "");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println("== screen after the logo");
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only ids with the 0x7f package prefix, the app's own resources, are named; other ids
		// print without a name.
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		// ImageView is tested first since it is no TextView; buttons print their text because
		// Button extends TextView.
		String text = view instanceof android.widget.ImageView ? " drawable=" + ((android.widget.ImageView) view).getDrawable() : view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
