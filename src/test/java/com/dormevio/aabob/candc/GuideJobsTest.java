/*
 * Robolectric tests that drive the C&C guide's screens as a user would. Tests that need answers
 * start the stub server after building the home page; stopServer then stops it after the test.
 * Searches go through StubServer.search, which waits for the list adapter to change. Drawables are
 * compared by their centre pixel.
 */
package com.dormevio.aabob.candc;

import static com.dormevio.aaguide.R.id.filter_button;
import static com.dormevio.aaguide.R.id.icons;
import static com.dormevio.aaguide.R.id.image;
import static com.dormevio.aaguide.R.id.inspire_me;
import static com.dormevio.aaguide.R.id.label;
import static com.dormevio.aaguide.R.id.merit_score;
import static com.dormevio.aaguide.R.id.merit_score_label;
import static com.dormevio.aaguide.R.id.results;
import static com.dormevio.aaguide.R.id.searchview;
import static com.dormevio.aaguide.R.id.splashImage;
import static com.dormevio.aaguide.R.id.stars;
import static com.dormevio.aaguide.R.id.stars_label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.aaguide.Activities.DetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideJobsTest
{
	/**
	 * Set only by serverAndGuide, so tests that never started the server do not stop one.
	 */
	private boolean mServer;

	@After
	public void stopServer() throws Exception
	{
		if (mServer)
			StubServer.stop();
	}

	@Test
	public void launcherShowsTheSplashThenStartsTheGuide()
	{
		// The package's launcher intent makes the splash start as it does on a device.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dormevio.aabob.candc");
		Activity splash = Robolectric.buildActivity(CCSplashScreenActivity.class, launch).setup().get();
		// The splash image must match the splash drawable.
		assertEquals(color(splash, R.drawable.splash), color(((ImageView) splash.findViewById(splashImage)).getDrawable()));
		// Robolectric records the started activity instead of running it, so the test checks its
		// class name.
		assertEquals(CCGuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void homePageIsSetUpForTheGuide()
	{
		CCGuideActivity guide = guide();
		assertEquals("C&C", guide.getTitle().toString());
		// The hint combines the search_hint format with the guide's establishment type.
		assertEquals("Search C&C by place or name", ((EditText) guide.findViewById(searchview)).getHint().toString());
		// Index 0 of the compound drawables is the left one, where the home page puts the filter
		// image.
		assertEquals(color(guide, R.drawable.pennant), color(((Button) guide.findViewById(filter_button)).getCompoundDrawables()[0]));
	}

	@Test
	public void searchListsTheSitesFoundWithTheGuideAndVersion() throws Exception
	{
		CCGuideActivity guide = serverAndGuide();
		StubServer.search(guide, "lake");
		assertEquals(Arrays.asList("Fellside Camping, Ambleside", "Derwent Water Holiday Park, Keswick"), rows(guide));
		String version = guide.getPackageManager().getPackageInfo(guide.getPackageName(), 0).versionName;
		// The trailing space makes the match end right after the query, so a longer query in the
		// log would not count.
		assertTrue(new String(Files.readAllBytes(StubServer.LOG.toPath())).contains("/search?guide=CAC&version=" + version + "&query=lake "));

		StubServer.search(guide, "nowhere");
		assertEquals(0, rows(guide).size());
		// An empty answer lists nothing and shows none_found filled with the establishment type.
		assertEquals("No C&C found", ((TextView) guide.findViewById(label)).getText().toString());
	}

	@Test
	public void searchWithTheServerDownShowsTheGuidesDialog() throws Exception
	{
		// No server is started, so the request fails and AASearchDone gets null.
		CCGuideActivity guide = guide();
		((EditText) guide.findViewById(searchview)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		StubServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("AA C&C Guide", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void filterKeepsTheSitesThatMeetTheGrade() throws Exception
	{
		CCGuideActivity guide = serverAndGuide();
		StubServer.search(guide, "peak");
		// The filter stays set in Guide across searches, so each search here sets it again.
		filter(guide, "4 or more");
		assertEquals(Arrays.asList("Dovedale Caravan Park, Ashbourne"), rows(guide));
		StubServer.search(guide, "south west");
		filter(guide, "2 or more");
		assertEquals(Arrays.asList("Harbour View Park, St Ives"), rows(guide));
		filter(guide, "All");
		// The south west search returns two sites, one of them below grade 2.
		assertEquals(2, rows(guide).size());
	}

	@Test
	public void detailsShowTheHooksIconsAndPhotoAndHomeGoesBack() throws Exception
	{
		CCGuideActivity guide = serverAndGuide();
		StubServer.search(guide, "Windrush");
		Activity gold = details(guide, 0);
		assertEquals("Pennant Rating", text(gold, stars_label));
		// The first grade image shows the guide's colour for this site.
		assertEquals(color(gold, R.drawable.gold_pennant), color(((ImageView) ((ViewGroup) gold.findViewById(stars)).getChildAt(0)).getDrawable()));
		assertEquals("Quality Score 92", text(gold, merit_score_label) + " " + text(gold, merit_score));
		List<Integer> expected = new ArrayList<Integer>();
		for (int icon : new int[] { R.drawable.tent, R.drawable.motorhome, R.drawable.touring, R.drawable.electrical,
				R.drawable.wifi, R.drawable.pool, R.drawable.restaurant, R.drawable.shop })
			expected.add(color(gold, icon));
		ViewGroup shown = gold.findViewById(icons);
		List<Integer> actual = new ArrayList<Integer>();
		for (int i = 0; i < shown.getChildCount(); i++)
			actual.add(color(((ImageView) shown.getChildAt(i)).getDrawable()));
		// The icons must appear in the guide's icon order, not in the order of the site's facility
		// codes.
		assertEquals(expected, actual);
		ImageView photo = gold.findViewById(image);
		// The photo comes from the server in the background, so the test waits for it.
		StubServer.waitFor(() -> photo.getDrawable() != null);

		StubServer.search(guide, "Moorland");
		Activity ungraded = details(guide, 0);
		assertEquals("Camping Barn", text(ungraded, stars_label));
		// An ungraded site still shows one image, the plain pennant; the gold activity only serves
		// to load the drawable.
		assertEquals(color(gold, R.drawable.pennant), color(((ImageView) ((ViewGroup) ungraded.findViewById(stars)).getChildAt(0)).getDrawable()));

		shadowOf(ungraded).clickMenuItem(android.R.id.home);
		Intent home = shadowOf(ungraded).getNextStartedActivity();
		assertEquals(CCGuideActivity.class.getName(), home.getComponent().getClassName());
		// Clear top returns to the existing home page rather than stacking a new one.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void inspireMeListsTheRegionsAndSearchesThem() throws Exception
	{
		CCGuideActivity guide = serverAndGuide();
		ViewGroup regions = guide.findViewById(inspire_me);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < regions.getChildCount(); i++)
			names.add(((TextView) regions.getChildAt(i)).getText().toString());
		assertEquals(Arrays.asList("Cotswolds", "Lake District", "South West", "Peak District", "Brecon Beacons", "Highlands"), names);
		// Child 5 is Highlands; the click searches the region name directly, bypassing the search
		// box, so this waits for rows rather than using StubServer.search.
		regions.getChildAt(5).performClick();
		StubServer.waitFor(() -> rows(guide).size() > 0);
		assertEquals(Arrays.asList("Glen Nevis Lodge Park, Fort William", "Loch Ness Shores, Inverness"), rows(guide));
	}

	private CCGuideActivity guide()
	{
		// setup runs the activity through create, start and resume, so the home page has set up
		// the guide.
		return( Robolectric.buildActivity(CCGuideActivity.class).setup().get() );
	}

	private CCGuideActivity serverAndGuide() throws Exception
	{
		CCGuideActivity guide = guide();
		StubServer.start();
		mServer = true;
		return( guide );
	}

	/**
	 * Each row is the adapter's "Name, Town" string.
	 */
	private static List<String> rows(Activity guide)
	{
		ListView list = guide.findViewById(results);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add((String) list.getAdapter().getItem(i));
		return( rows );
	}

	private static void filter(Activity guide, String choice)
	{
		guide.findViewById(filter_button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("AA C&C Guide", shadowOf(dialog).getTitle().toString());
		// Picks the entry by its text, so the test does not depend on its index.
		shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(choice));
	}

	private static Activity details(Activity guide, int position)
	{
		ListView list = guide.findViewById(results);
		// The item click starts DetailsActivity, which Robolectric only records; its intent is
		// then built into a real activity.
		list.performItemClick(null, position, 0);
		Intent intent = shadowOf(guide).getNextStartedActivity();
		return( Robolectric.buildActivity(DetailsActivity.class, intent).setup().get() );
	}

	private static String text(Activity activity, int id)
	{
		return( ((TextView) activity.findViewById(id)).getText().toString() );
	}

	private static int color(Activity activity, int drawable)
	{
		return( color(activity.getDrawable(drawable)) );
	}

	// the placeholder art is one solid shape, of a colour of its own, at the centre
	private static int color(Drawable drawable)
	{
		// The cast fails for a drawable that is not a bitmap.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return( bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) );
	}
}
