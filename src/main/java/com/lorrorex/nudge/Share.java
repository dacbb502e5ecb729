package com.lorrorex.nudge;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Offers a screenshot to other apps through a share chooser.
 */
public class Share {

	/**
	 * Writes the bitmap as a PNG image to the device's MediaStore, whose content URI other apps
	 * can read, and starts a chooser for an ACTION_SEND of that image.
	 */
	public void share_screenshot(Activity activity, Bitmap bitmap){
		ContentResolver resolver=activity.getContentResolver();
		ContentValues image=new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "screenshot_"+System.currentTimeMillis()+".png");
		image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri uri=resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		try(OutputStream out=resolver.openOutputStream(uri)){
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return;
		}

		Intent share=new Intent(Intent.ACTION_SEND);
		share.setType("image/png");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(share, null));
	}
}
