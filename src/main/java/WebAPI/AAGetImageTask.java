/*
 * Loads a site's photo off the main thread and puts it in the given ImageView on the main thread.
 * The request names the guide set earlier through AASetGuide and the site id passed to execute.
 */
package WebAPI;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;

/*
 * Fetches a site's photo from the guide's web API into an ImageView
 */
public class AAGetImageTask extends AsyncTask<String, Void, Bitmap>
{
	private static String sGuide;
	private final ImageView mImageView;

	public static void AASetGuide(String guide)
	{
		sGuide = guide;
	}

	public AAGetImageTask(ImageView imageView)
	{
		mImageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... id)
	{
		// Only the first argument is read, as the site's id.
		try (InputStream in = AAGuideWebAPI.AAOpen(mImageView.getContext(), "image", "guide", sGuide, "id", id[0]))
		{
			return( BitmapFactory.decodeStream(in) );
		}
		catch(Exception e)
		{
			// Any failure to open or decode yields null, so the view keeps whatever image it had.
			return( null );
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap)
	{
		if (bitmap != null)
			mImageView.setImageBitmap(bitmap);
	}
}
