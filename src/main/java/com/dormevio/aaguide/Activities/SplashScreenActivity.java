package com.dormevio.aaguide.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.dormevio.aaguide.R;

/*
 * Splash screen: shows the guide's splash image until the guide activity starts
 */
public class SplashScreenActivity extends Activity
{
	protected void onCreate(Bundle savedInstanceState, int splashImage)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		((ImageView) findViewById(R.id.splashImage)).setImageResource(splashImage);
	}

	/*
	 * Starts the guide activity; the splash leaves the back stack
	 */
	public void startGuideActivity(Class<?> guideActivity)
	{
		startActivity(new Intent(this, guideActivity));
		finish();
	}
}
