package com.dormevio.aaguide.models;

import com.dormevio.aaguide.Activities.HomePageActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/*
 * The guide that the screens share: its home page (with the guide's hooks), the sites of the
 * latest search and the grade filter
 */
public class Guide
{
	private static Guide sGuide;

	public final HomePageActivity homePage;
	private JSONArray mSites = new JSONArray();
	private int mMinGrade;

	private Guide(HomePageActivity homePage)
	{
		this.homePage = homePage;
	}

	/*
	 * The guide's name is sent with each request by the WebAPI classes, which keep it
	 */
	public static void createGuide(HomePageActivity homePage, String name)
	{
		sGuide = new Guide(homePage);
	}

	public static Guide getGuide()
	{
		return( sGuide );
	}

	public void setSites(JSONArray sites)
	{
		mSites = sites;
	}

	/*
	 * 0 keeps every site; otherwise the sites whose "Grade" is at least minGrade
	 */
	public void setMinGrade(int minGrade)
	{
		mMinGrade = minGrade;
	}

	public List<JSONObject> getSites()
	{
		List<JSONObject> sites = new ArrayList<JSONObject>();
		for (int i = 0; i < mSites.length(); i++)
		{
			JSONObject site = mSites.optJSONObject(i);
			if (site != null && site.optInt("Grade") >= mMinGrade)
				sites.add(site);
		}
		return( sites );
	}
}
