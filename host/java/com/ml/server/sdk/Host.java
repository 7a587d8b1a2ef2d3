package com.ml.server.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The app's host: Robolectric starts the app as Android does (BaseApplication from the manifest,
 * then the launcher activity) and a person uses its screen from standard input. A line
 * "<view id> <text>" types the text into that EditText; a line "<view id>" taps that button,
 * waits for the server's answer and prints each toast that the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Host {

	@Test
	@SuppressWarnings("unchecked")
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
		System.out.println("[host] " + activity.getLocalClassName() + " is open");

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null; ) {
			String[] words = line.trim().split("\\s+", 2);
			int id = app.getResources().getIdentifier(words[0], "id", app.getPackageName());
			View view = (id != 0) ? activity.findViewById(id) : null;
			if (view == null) {
				System.out.println("[host] no view " + words[0]);
			} else if (view instanceof EditText) {
				((EditText) view).setText(words.length > 1 ? words[1] : "");
			} else {
				int shown = ShadowToast.shownToastCount();
				view.performClick();
				for (int n = 0; n < 250 && ShadowToast.shownToastCount() == shown; n++) {
					shadowOf(Looper.getMainLooper()).idle();
					Thread.sleep(20);
				}
				System.out.println(ShadowToast.shownToastCount() == shown ? "[host] no toast"
						: "[toast] " + ShadowToast.getTextOfLatestToast());
			}
		}
	}
}
