/*
 * Base home page that each guide subclasses. A query typed into the search box or picked from the
 * Inspire Me regions goes to AAGuideWebAPI.AASearch, and the answer returns to AASearchDone on the
 * main thread. The found sites are stored in the shared Guide, which also holds the grade filter;
 * showSites reads them back already filtered and rebuilds the list. mSites mirrors the list rows
 * so a tapped position picks the matching site.
 */
package com.dormevio.aaguide.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import WebAPI.AAGuideWebAPI;

import com.dormevio.aaguide.R;
import com.dormevio.aaguide.models.Guide;
import com.dormevio.aaguide.models.InspireMe;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/*
 * A guide's home page: search, the grade filter, Inspire Me and the list of found sites.
 * A guide extends it with its hooks and sets itself up before calling onCreate.
 */
public abstract class HomePageActivity extends Activity implements AAGuideWebAPI.AASearchListener
{
	/**
	 * Static so DetailsActivity can find it; it stays null until a subclass calls
	 * setHomePageClass.
	 */
	static Class<?> sHomePageClass;

	private TextView mLabel;
	private ListView mResults;
	private List<JSONObject> mSites = new ArrayList<JSONObject>();

	public abstract String getDialogTitle();

	public abstract String getGuideName();

	public abstract String getAppName();

	public abstract String getEstablishmentType();

	public abstract String getStarsLabel(JSONObject json);

	public abstract int getStarColor(JSONObject json);

	public abstract String getMeritLabel();

	public abstract int getFilterImage();

	/*
	 * The activity that the details screen's home goes back to
	 */
	protected void setHomePageClass(Class<?> homePageClass)
	{
		sHomePageClass = homePageClass;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		setTitle(getAppName());
		mLabel = (TextView) findViewById(R.id.label);
		mResults = (ListView) findViewById(R.id.results);

		final EditText search = (EditText) findViewById(R.id.searchview);
		// The hint names the guide's establishment type, filled into the search_hint format.
		search.setHint(getString(R.string.search_hint, getEstablishmentType()));
		search.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
			{
				// Every editor action sends a search, whatever its action id, and returning true
				// consumes the event.
				search(search.getText().toString());
				return( true );
			}
		});

		Button filter = (Button) findViewById(R.id.filter_button);
		filter.setCompoundDrawablesWithIntrinsicBounds(getFilterImage(), 0, 0, 0);
		filter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showFilterDialog();
			}
		});

		LinearLayout inspireMe = (LinearLayout) findViewById(R.id.inspire_me);
		// Each region name is read from its raw file when the screen is built, and a click
		// searches that name as a query.
		for (final String region : InspireMe.getNames(getResources()))
		{
			TextView item = new TextView(this);
			item.setText(region);
			item.setPadding(0, 16, 32, 16);
			item.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					search(region);
				}
			});
			inspireMe.addView(item);
		}

		mResults.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The site is passed as JSON text, since an Intent extra cannot hold a JSONObject.
				startActivity(new Intent(HomePageActivity.this, DetailsActivity.class)
						.putExtra(DetailsActivity.SITE, mSites.get(position).toString()));
			}
		});
		// Fills the list from whatever sites the shared Guide already holds, which at first is an
		// empty array.
		showSites();
	}

	private void search(String query)
	{
		AAGuideWebAPI.AASearch(query, this);
	}

	@Override
	public void AASearchDone(JSONArray sites)
	{
		// null means the request failed; the previous results and label stay as they were.
		if (sites == null)
		{
			new AlertDialog.Builder(this).setTitle(getDialogTitle()).setMessage(R.string.server_error)
					.setPositiveButton(android.R.string.ok, null).show();
			return;
		}
		// The new sites replace the old ones in Guide; the grade filter keeps its setting.
		Guide.getGuide().setSites(sites);
		showSites();
		// This must follow showSites, which clears the label.
		if (mSites.isEmpty())
			mLabel.setText(getString(R.string.none_found, getEstablishmentType()));
	}

	private void showFilterDialog()
	{
		// Picking the third entry gives which 2, so the minimum grade becomes 2 + 1 = 3.
		new AlertDialog.Builder(this).setTitle(getDialogTitle()).setItems(R.array.filter_array, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// All, then 2 or more ... 5
				Guide.getGuide().setMinGrade(which == 0 ? 0 : which + 1);
				// Re-filters the stored sites without a new request.
				showSites();
			}
		}).show();
	}

	private void showSites()
	{
		// Replaced on each call, so list positions always index this list.
		mSites = Guide.getGuide().getSites();
		List<String> rows = new ArrayList<String>();
		for (JSONObject site : mSites)
			rows.add(site.optString("Name") + ", " + site.optString("Town"));
		mResults.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		mLabel.setText("");
	}
}
