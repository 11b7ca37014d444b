package WebAPI;

import android.content.Context;
import android.os.AsyncTask;

import com.dormevio.aaguide.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/*
 * The guide's web API: the search request, and the facility icons of a guide
 */
public class AAGuideWebAPI
{
	public interface AASearchListener
	{
		// sites is null when the request failed
		void AASearchDone(JSONArray sites);
	}

	private static String sGuide;
	private static String sVersion;
	private static Context sContext;
	private static JSONObject sIcons = new JSONObject();
	private static String sIconOrder = "";

	public static void AASetGuide(String guide, String version)
	{
		sGuide = guide;
		sVersion = version;
	}

	/*
	 * icons maps each facility code to its drawable; the context gives the web API's address
	 */
	public static void AASetIcons(Context context, JSONObject icons)
	{
		sContext = context.getApplicationContext();
		sIcons = icons;
	}

	public static void AASetIconOrder(String order)
	{
		sIconOrder = order;
	}

	/*
	 * The drawables of the site's facility codes, in the order given to AASetIconOrder
	 */
	public static List<Integer> AAGetIcons(JSONObject site)
	{
		List<Integer> icons = new ArrayList<Integer>();
		String facilities = site.optString("Facilities");
		for (char code : sIconOrder.toCharArray())
		{
			String key = String.valueOf(code);
			if (facilities.contains(key) && sIcons.has(key))
				icons.add(sIcons.optInt(key));
		}
		return( icons );
	}

	/*
	 * Opens <base>path?query of the web API; the query's values are URL-encoded
	 */
	public static InputStream AAOpen(Context context, String path, String... params) throws IOException
	{
		StringBuilder url = new StringBuilder(context.getString(R.string.web_api_url)).append(path);
		for (int i = 0; i < params.length; i += 2)
			url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		return( new URL(url.toString()).openStream() );
	}

	public static String AARead(InputStream in)
	{
		try (Scanner scanner = new Scanner(in, "UTF-8"))
		{
			return( scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "" );
		}
	}

	/*
	 * Searches the guide's sites off the main thread; the listener gets them on the main thread
	 */
	public static void AASearch(String query, final AASearchListener listener)
	{
		new AsyncTask<String, Void, JSONArray>()
		{
			@Override
			protected JSONArray doInBackground(String... query)
			{
				try
				{
					return( new JSONArray(AARead(AAOpen(sContext, "search", "guide", sGuide, "version", sVersion, "query", query[0]))) );
				}
				catch(Exception e)
				{
					return( null );
				}
			}

			@Override
			protected void onPostExecute(JSONArray sites)
			{
				listener.AASearchDone(sites);
			}
		}.execute(query);
	}
}
