package com.dormevio.aabob.candc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.util.function.BooleanSupplier;

/*
 * Runs the stub web API server of stubs/ on the port of the app's web_api_url setting, and waits
 * for the app's answers from it
 */
class StubServer
{
	static final File LOG = new File("target/stub.log");
	private static Process sProcess;

	static void start() throws Exception
	{
		int port = URI.create(RuntimeEnvironment.getApplication().getString(com.dormevio.aaguide.R.string.web_api_url)).getPort();
		sProcess = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port)).redirectErrorStream(true).redirectOutput(LOG).start();
		waitFor(() ->
		{
			try (Socket socket = new Socket("127.0.0.1", port))
			{
				return( true );
			}
			catch(IOException e)
			{
				return( false );
			}
		});
	}

	static void stop() throws InterruptedException
	{
		sProcess.destroy();
		sProcess.waitFor();
	}

	/*
	 * Searches the home page for query and waits for the answer
	 */
	static void search(Activity guide, String query) throws InterruptedException
	{
		EditText search = guide.findViewById(com.dormevio.aaguide.R.id.searchview);
		ListView list = guide.findViewById(com.dormevio.aaguide.R.id.results);
		Object before = list.getAdapter();
		search.setText(query);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> list.getAdapter() != before);
	}

	/*
	 * Runs the main looper until done holds, for ten seconds at most
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
