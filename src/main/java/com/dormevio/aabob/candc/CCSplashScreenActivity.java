package com.dormevio.aabob.candc;

import android.os.Bundle;

import com.dormevio.aaguide.Activities.SplashScreenActivity;

/*
 * Splash screen
 */
public class CCSplashScreenActivity extends SplashScreenActivity
{
	/*
	 * Entry point (non-Javadoc)
	 * @see com.dormevio.aaguide.Activities.SplashScreenActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState, R.drawable.splash);
	}
	
	/*
	 * launch the guide activity
	 * (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		// onStart runs every time the splash becomes visible, so the guide activity is started
		// again on each return.
		super.startGuideActivity( CCGuideActivity.class );
	}
}
