/*
 * Shows one site, passed in as JSON text, with its name, address, grade images, merit score,
 * facility icons and photo. The guide's home page supplies the labels and the grade image, so
 * Guide.createGuide must have run before this screen starts. The photo arrives later through
 * AAGetImageTask.
 */
package com.dormevio.aaguide.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import WebAPI.AAGetImageTask;
import WebAPI.AAGuideWebAPI;

import com.dormevio.aaguide.R;
import com.dormevio.aaguide.models.Guide;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * A site's details, labelled by the guide's hooks
 */
public class DetailsActivity extends Activity
{
	public static final String SITE = "site";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		JSONObject site;
		try
		{
			// The extra holds the text of a JSONObject put there by the home page's list click;
			// text that does not parse means the screen was started wrongly.
			site = new JSONObject(getIntent().getStringExtra(SITE));
		}
		catch(JSONException e)
		{
			throw new IllegalArgumentException(e);
		}
		// The home page kept by Guide provides the guide-specific wording and images.
		HomePageActivity hooks = Guide.getGuide().homePage;

		setText(R.id.name, site.optString("Name"));
		setText(R.id.address, site.optString("Address") + ", " + site.optString("Town"));
		setText(R.id.telephone, site.optString("Telephone"));
		setText(R.id.stars_label, hooks.getStarsLabel(site));
		// one image a grade; an ungraded site shows one beside its label
		int star = hooks.getStarColor(site);
		// optInt gives 0 for a missing grade, so a site graded 3 gets three images and one with no
		// grade still gets one.
		for (int i = 0; i < Math.max(1, site.optInt("Grade")); i++)
			addImage(R.id.stars, star);
		setText(R.id.merit_score_label, hooks.getMeritLabel());
		setText(R.id.merit_score, site.optString("QualityScore"));
		for (int icon : AAGuideWebAPI.AAGetIcons(site))
			addImage(R.id.icons, icon);
		// Runs in the background; until it finishes, the image view shows its layout default.
		new AAGetImageTask((ImageView) findViewById(R.id.image)).execute(site.optString("Id"));
	}

	private void setText(int id, String text)
	{
		((TextView) findViewById(id)).setText(text);
	}

	private void addImage(int layout, int drawable)
	{
		ImageView image = new ImageView(this);
		image.setImageResource(drawable);
		((LinearLayout) findViewById(layout)).addView(image);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() != android.R.id.home)
			return( super.onOptionsItemSelected(item) );
		// back to the guide's home page, not a new one on top of it
		startActivity(new Intent(this, HomePageActivity.sHomePageClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		// Finishing takes the details screen off the back stack, so Back from the home page does
		// not return here.
		finish();
		return( true );
	}
}
