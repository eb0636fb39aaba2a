/*
 * Decodes the picture named in the starting intent and shows it. On Save it cuts a centred area,
 * writes it out and finishes. A picture that cannot be read ends the screen at once with
 * RESULT_CANCELED, before any button is wired.
 */
package com.garsator.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garsator.R;
import com.garsator.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The crop screen. Started for a result with the extras image-path (the picture), image_save_path,
 * aspectX and aspectY; Save keeps the largest centred area of that aspect, writes it as a JPEG at
 * image_save_path and returns RESULT_OK with image-path set to the saved file. Cancel returns
 * RESULT_CANCELED.
 */
public class CropImage extends Activity {

	private Bitmap bitmap;
	private String savePath;
	private int aspectX;
	private int aspectY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		Intent intent = getIntent();
		savePath = intent.getStringExtra("image_save_path");
		// A missing or zero aspect value switches the aspect crop off in save, which then keeps
		// the whole picture.
		aspectX = intent.getIntExtra("aspectX", 0);
		aspectY = intent.getIntExtra("aspectY", 0);
		String path = intent.getStringExtra("image-path");
		bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		((ImageView) findViewById(R.id.image)).setImageBitmap(bitmap);
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				save();
			}
		});
		findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	private void save() {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (aspectX > 0 && aspectY > 0) {
			// Compares width/height with aspectX/aspectY by cross-multiplying, so no division is
			// needed. Example: a 400x300 picture with aspect 1:1 gives 400 > 300, so width becomes
			// 300 and the crop is 300x300 starting at x 50.
			if (width * aspectY > height * aspectX) {
				width = height * aspectX / aspectY;
			} else {
				height = width * aspectY / aspectX;
			}
		}
		// The offsets halve the trimmed amount, so the crop is centred; integer division puts an
		// odd spare pixel on the right or bottom, as with 101 trimmed pixels giving an offset of
		// 50.
		Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
				width, height);
		File file = new File(savePath);
		// Creates any missing parent folders so the FileOutputStream can create the file.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Logger.error("CropImage", "Cannot save " + savePath + ": " + e.getMessage());
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("image-path", file.getAbsolutePath()));
		finish();
	}
}
