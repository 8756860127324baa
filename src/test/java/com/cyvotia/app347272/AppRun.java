/*
 * Walks the app from SplashActivity along every activity each screen starts, until a screen stays
 * up without starting another. Each screen is laid out at 480x800, drawn into a bitmap, saved as
 * target/screens/<SimpleName>.png, and its visible non-empty texts are printed as an indented tree
 * walk. The main screen is captured only after its feed list has rows.
 */
package com.cyvotia.app347272;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvotia.app347272.activity.MainActivity;
import com.cyvotia.app347272.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (README): opens the app at its launcher against the stand-in server, follows each
 * screen it starts, writes a PNG of each to target/screens/ and prints its texts. The default test
 * run leaves it out; run it with `mvn -B test -Dtest=AppRun`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun extends AppTestSupport {
	@Test
	public void run() throws Exception {
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Gives the splash screen's timed work a head start before its first capture.
		Thread.sleep(300);
		show(screen);
		// One-element arrays let the waitFor lambdas read and replace the current screen and the
		// next intent.
		final Activity[] current = {screen};
		while (true) {
			final Intent[] next = new Intent[1];
			// The assignment inside the condition keeps the intent, because getNextStartedActivity
			// hands each one out only once. The wait ends when a new activity was started or the
			// current one is not finishing.
			waitFor(() -> (next[0] = shadowOf(current[0]).getNextStartedActivity()) != null || !current[0].isFinishing());
			// Nothing started and the screen stays open: the chain ends here.
			if (next[0] == null) {
				break;
			}
			// asSubclass throws ClassCastException if the named class is not an Activity.
			Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
			current[0] = Robolectric.buildActivity(type, next[0]).setup().get();
			if (current[0] instanceof MainActivity) {
				final AdapterView<?> list = (AdapterView<?>) current[0].findViewById(R.id.feedview);
				waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
			}
			show(current[0]);
		}
	}

	private static void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view has to be measured and laid out at the exact 480x800 frame before draw
		// produces a full picture.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, activity.getClass().getSimpleName() + ".png");
		try (OutputStream os = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
		printTexts(root);
	}

	private static void printTexts(View view) {
		// Hidden views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
