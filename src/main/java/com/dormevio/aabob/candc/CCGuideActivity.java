/*
 * Configures the shared guide framework for the caravan and camping guide, then hands control to
 * the base home page activity. onCreate sets the guide name and app version on the web API and
 * image task. It then creates the guide model, seeds the inspiration regions, registers the
 * facility icons and their display order, and only then calls super.onCreate. The overrides supply
 * the text labels and the pennant drawables that the base class shows for each establishment.
 */
package com.dormevio.aabob.candc;

import WebAPI.AAGetImageTask;
import WebAPI.AAGuideWebAPI;

import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.dormevio.aaguide.Activities.HomePageActivity;
import com.dormevio.aaguide.models.Guide;
import com.dormevio.aaguide.models.InspireMe;

import org.json.JSONObject;

/*
 * C&C Guide - activity for the C&C guide - extends HomePageActivity
 */
public class CCGuideActivity extends HomePageActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

        // Falls back to "2.0" when the package lookup throws, since the exception is swallowed.
        String versionNumber = "2.0";
        try {
	        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	        versionNumber = pInfo.versionName;
        }
        catch(Exception e)
        {
        }
		AAGuideWebAPI.AASetGuide( getGuideName(), versionNumber );
		AAGetImageTask.AASetGuide(getGuideName());
		
		Guide.createGuide(this, getGuideName() );

		InspireMe.init( new int[] { R.raw.cotswolds, R.raw.lake_district, R.raw.south_west,
								  R.raw.peak_district, R.raw.brecon_beacons, R.raw.highlands } );

		// facility code -> icon drawable
		JSONObject iconsJSON = new JSONObject();
		try
		{
			// Each one-letter facility code maps to a drawable id; if any put fails, the later
			// codes are skipped and the partial map is still registered.
			iconsJSON.put("D", R.drawable.dogs);
			iconsJSON.put("N", R.drawable.no_dogs);
			iconsJSON.put("C", R.drawable.cafe);
			iconsJSON.put("E", R.drawable.electrical);
			iconsJSON.put("F", R.drawable.fastfood);
			iconsJSON.put("P", R.drawable.pool);
			iconsJSON.put("K", R.drawable.kids);
			iconsJSON.put("L", R.drawable.laundrette);
			iconsJSON.put("T", R.drawable.tent);
			iconsJSON.put("M", R.drawable.motorhome);
			iconsJSON.put("V", R.drawable.touring);
			iconsJSON.put("R", R.drawable.restaurant);
			iconsJSON.put("S", R.drawable.shop);
			iconsJSON.put("W", R.drawable.wifi);
		}
		catch(Exception e)
		{
			
		}
		AAGuideWebAPI.AASetIcons(this, iconsJSON);
		// Lists the same fourteen codes as the icon map, each exactly once.
		AAGuideWebAPI.AASetIconOrder("TMVEDNWPKRCFSL");
		super.setHomePageClass( CCGuideActivity.class );

		// Runs last, so every guide setting above is already in place when the base activity
		// initialises.
		super.onCreate(savedInstanceState);
	}

	/*
	 * (non-Javadoc)
	 * @see com.dormevio.aaguide.Activities.HomePageActivity#getDialogTitle()
	 */
	@Override
	public String getDialogTitle()
	{
		return( "AA C&C Guide" );
	}

	/*
	 * Returns the name of the guide
	 * (non-Javadoc)
	 * @see com.dormevio.aaguide.Activities.HomePageActivity#getGuideName()
	 */
	@Override
	public String getGuideName()
	{
		return( "CAC" );
	}
	
	@Override
	public String getAppName()
	{
		return( "C&C" );
	}

	/*
	 * Returns the establishment type
	 * (non-Javadoc)
	 * @see com.dormevio.aaguide.Activities.HomePageActivity#getEstablishmentType()
	 */
	@Override
	public String getEstablishmentType()
	{
		return( "C&C" );
	}

	/* 
	 * An establishment without a "Grade" is labelled by its "Category" field,
	 * otherwise it has a Pennant rating
	 * 
	 * (non-Javadoc)
	 * @see com.dormevio.aaguide.Activities.HomePageActivity#getStarsLabel(org.json.JSONObject)
	 */
	@Override
 	public String getStarsLabel( JSONObject json )
	{
		// optInt yields 0 for a missing or non-numeric Grade, so such records show their Category;
		// Grade 3 gives "Pennant Rating".
		if ( json.optInt("Grade") == 0 )
			return( json.optString("Category") );
		else
			return( "Pennant Rating" );
	}
 	
	@Override
 	public int getStarColor( JSONObject json )
 	{
 		// A missing GoldPennant reads as false and gets the plain pennant.
 		if( json.optBoolean("GoldPennant") )
 			return( R.drawable.gold_pennant );
 		else
 			return( R.drawable.pennant );
 	}
	/*
	 * (non-Javadoc)
	 * @see com.dormevio.aaguide.Activities.HomePageActivity#getMeritLabel()
	 */
	@Override
 	public String getMeritLabel()
	{
		return( "Quality Score" );
	}

 	/*
 	 * (non-Javadoc)
 	 * @see com.dormevio.aaguide.Activities.HomePageActivity#getFilterImage()
 	 */
	@Override
	public int getFilterImage()
	{
		return( R.drawable.pennant );
	}
}
