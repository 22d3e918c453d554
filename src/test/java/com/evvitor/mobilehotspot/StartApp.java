/*
 * Builds the main screen through its lifecycle and hands any service it started to a service
 * controller. It then prints the texts and check states of the screen and of the latest showing
 * dialog, and draws both into one PNG. print walks the view tree depth-first.
 */
package com.evvitor.mobilehotspot;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app on its host, Robolectric, as the system would: the main screen through its
 * lifecycle, the service when the activity starts it. Prints the screen and its dialog and saves
 * a picture of both to target/main-screen.png. Run by the README's start command; it is no test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		MobileHotSpotActivity activity = Robolectric.buildActivity(MobileHotSpotActivity.class)
				.setup().get();
		// Lets posted work, such as a dialog, run before the started service and the dialog are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(activity).getNextStartedService();
		if (service != null) {
			// Start id 1 with flags 0, as the first start the system would deliver.
			Robolectric.buildService(MobileHotSpotService.class, service).create().startCommand(0, 1);
		}

		View screen = activity.getWindow().getDecorView();
		System.out.println("== Main screen ==");
		print(screen);
		// Gives the last dialog created, even one that was dismissed, hence the isShowing check;
		// it is null when none was ever shown.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		View dialogView = null;
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== Dialog ==");
			dialogView = dialog.getWindow().getDecorView();
			print(dialogView);
		}

		// The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes the
		// drawing real pixels.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		screen.draw(canvas);
		if (dialogView != null) {
			// The dialog is centred on the screen by offsetting half the size difference on each
			// axis. For example, a 1080-wide screen and a 900-wide dialog give an offset of 90.
			canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f,
					(screen.getHeight() - dialogView.getHeight()) / 2f);
			dialogView.draw(canvas);
		}
		File file = new File("target/main-screen.png");
		try (OutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + file.getAbsolutePath());
	}

	private static void print(View view) {
		// A view that is invisible or gone is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// CompoundButton is tested before TextView because it is a TextView subclass. Empty texts
		// print nothing.
		if (view instanceof CompoundButton) {
			CompoundButton button = (CompoundButton) view;
			System.out.println("[" + (button.isChecked() ? "x" : " ") + "] " + button.getText());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
