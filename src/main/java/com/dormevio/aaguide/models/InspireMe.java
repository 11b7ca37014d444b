/*
 * Gives the names of the Inspire Me regions, which init sets as raw resource ids. Until init runs,
 * the list is empty.
 */
package com.dormevio.aaguide.models;

import android.content.res.Resources;

import WebAPI.AAGuideWebAPI;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * The Inspire Me regions: a raw file each, holding the region's "Name"
 */
public class InspireMe
{
	private static int[] sRegions = new int[0];

	public static void init(int[] regions)
	{
		sRegions = regions;
	}

	public static String[] getNames(Resources resources)
	{
		String[] names = new String[sRegions.length];
		try
		{
			// A file that is not JSON, or that has no "Name", stops the loop with
			// IllegalStateException.
			for (int i = 0; i < names.length; i++)
				names[i] = new JSONObject(AAGuideWebAPI.AARead(resources.openRawResource(sRegions[i]))).getString("Name");
		}
		catch(JSONException e)
		{
			throw new IllegalStateException(e);
		}
		return( names );
	}
}
