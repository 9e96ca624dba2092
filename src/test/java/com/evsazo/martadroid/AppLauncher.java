/*
 * Builds MainActivity and waits until the Routes list has rows. It then draws the whole window
 * into a bitmap saved as a PNG and prints the tab count and each visible row; native graphics mode
 * is what makes the drawing produce real pixels.
 */
package com.evsazo.martadroid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.evsazo.martadroid.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start here (not a test): launches MainActivity under Robolectric, waits for the
 * Routes list, writes target/main-screen.png and prints the list's rows.
 * Run with: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The class does not extend AppTestCase, so the time zone is not pinned, the stub server
		// is not started and the database handle is not dropped afterwards.
		ListView list = AppTestCase.loaded(activity, R.id.listview_listview);

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist relative to the working directory;
		// try-with-resources closes the file even if compress fails.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/main-screen.png; " + activity.getSupportActionBar().getTabCount()
				+ " tabs; Routes list:");
		// getChildCount counts only the rows laid out on screen, not the adapter's full list.
		for (int i = 0; i < list.getChildCount(); i++) {
			System.out.println("  " + AppTestCase.text(list.getChildAt(i)));
		}
	}
}
