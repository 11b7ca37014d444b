/*
 * Follows the chain of activities from the launcher intent: each intent is built into an activity,
 * and that activity's first started intent becomes the next, until none is left. The last activity
 * may run a search and is then drawn into a bitmap at its laid-out size. Its shown texts are
 * printed depth first, in view order.
 */
package com.dormevio.aabob.candc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/*
 * Starts the app as Android launches it, with the stub web API server: the manifest's launcher
 * activity, then each activity it starts. With -Dsearch=TEXT the home page searches TEXT. Saves
 * the last screen as target/screen.png and prints its texts. Not a test: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		StubServer.start();
		try
		{
			Context app = RuntimeEnvironment.getApplication();
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity activity = null;
			// Ends when the built activity starts nothing, leaving activity as the last screen.
			while (intent != null)
			{
				// The class comes from the intent's component, so any activity the app starts can
				// be built.
				activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
				intent = shadowOf(activity).getNextStartedActivity();
			}
			String query = System.getProperty("search");
			if (query != null)
				StubServer.search(activity, query);
			View screen = activity.getWindow().getDecorView();
			// setup has laid out the decor view, so its width and height are the screen size.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/screen.png"))
			{
				// PNG is lossless, so the quality value 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen of " + activity.getClass().getSimpleName() + " (target/screen.png): " + activity.getTitle());
			printTexts(screen);
		}
		finally
		{
			// The server process is stopped even when a step above throws.
			StubServer.stop();
		}
	}

	private static void printTexts(View view)
	{
		// Hidden views and views that are not TextViews count as empty text.
		CharSequence text = view instanceof TextView && view.isShown() ? ((TextView) view).getText() : "";
		if (text.length() > 0 || view instanceof EditText)
			System.out.println("  " + (text.length() > 0 ? text : "[" + ((TextView) view).getHint() + "]"));
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			printTexts(((ViewGroup) view).getChildAt(i));
	}
}
