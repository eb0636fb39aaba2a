/*
 * Uploads the user's profile picture once per start command, then stops. The image path and user
 * name come from PrefsHelper. The file is decoded at reduced size, compressed to JPEG and
 * base64-encoded, then sent as the content and name params. The send runs through a
 * ProfileUploadRunnable posted to the service's Handler. ProfileUploadCallback stops the service
 * after the reply, and stopSelf runs directly when the image cannot be encoded.
 */
package com.garsator.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.garsator.R;
import com.garsator.network.ApiRequest;
import com.garsator.network.LoadCallback;
import com.garsator.prefs.PrefsHelper;
import com.garsator.util.Base64Encoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The Class UploadProfilePicService.
 */
public class UploadProfilePicService extends Service {

    /** The user name. */
    private String userName;

    /** The image path. */
    private String imagePath;

    /** The handler. */
    private Handler handler;

    /** The uploader. */
    ApiRequest uploader;

    /** The upload callback. */
    LoadCallback uploadCallback = new ProfileUploadCallback(UploadProfilePicService.this);

    /**
     * (non-Javadoc).
     *
     * @param arg0 the arg0
     * @return the i binder
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * (non-Javadoc).
     *
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        // Created in onCreate, so the handler posts to the main thread's looper.
        handler = new Handler();
        String url = getResources().getString(R.string.upload_image_php);
        // One request object per service instance; each start command overwrites its params before
        // posting.
        uploader = new ApiRequest(UploadProfilePicService.this, url);
        super.onCreate();
    }

    /**
     * (non-Javadoc).
     *
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            Log.w("UpdateProfilePicService", "Removed Handler Callbacks");
            // Drops a posted upload that has not run yet when the service is destroyed first.
            handler.removeCallbacks(uploadRunnable);
        }
        Log.w("mine", "CLICKED");
        super.onDestroy();
    }

    /**
     * (non-Javadoc).
     *
     * @param intent the intent
     * @param flags the flags
     * @param startId the start id
     * @return the int
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read fresh on every start, so a new pick in prefs is what gets sent.
        userName = PrefsHelper.getUserName(getApplicationContext());
        imagePath = PrefsHelper.getImagePath(getApplicationContext());
        Log.e("IN CHECK", "START");
        uploadImage();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Upload image.
     */
    private void uploadImage() {
        String encodedImage = encodeImage(imagePath);
        if (encodedImage != null) {
            Map<String, String> passParams = new HashMap<String, String>();
            passParams.put("content", encodedImage);
            passParams.put("name", userName);
            uploader.setParams(passParams);
            uploader.setCallback(uploadCallback);
            // Posting queues the send behind the current start command instead of running it
            // inside onStartCommand.
            handler.post(uploadRunnable);
        } else {
            Log.e("UpdateProfilePicService", "Could not decode image..");
            stopSelf();
        }
    }

    /**
     * Encode image.
     *
     * @param imagePath the image path
     * @return the string
     */
    private String encodeImage(String imagePath) {
        Bitmap imageBitmap;
        ByteArrayOutputStream imageByteStream;
        String encodedImage;
        // A null or empty path yields null, which makes uploadImage stop the service.
        if (imagePath != null && imagePath.length() != 0) {
            imageBitmap = decodeScaledBitmap(imagePath);
            if (imageBitmap == null) {
                return null;
            }
            imageByteStream = new ByteArrayOutputStream();
            // Quality 90 out of 100 applies to the already downsampled bitmap.
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, imageByteStream);
            encodedImage = Base64Encoder.encode(imageByteStream.toByteArray());
        }else {
            encodedImage =null;
        }
        return encodedImage;
    }

    private Bitmap decodeScaledBitmap(String imagePath) {
        // Target minimum side in pixels; the first pass reads only the dimensions, without
        // allocating pixels.
        final int Size = 200;
        Bitmap bitmap = null;

        File imgFile = new File(imagePath);

        try {


            // Decode image size
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(imgFile);
            BitmapFactory.decodeStream(boundsStream,
                    null, options);
            boundsStream.close();

            // Double the sample size while both halved sides stay at least Size
            int width_tmp = options.outWidth, height_tmp = options.outHeight;
            int scale = 1;
            // Example: for 1600x1200, the halved sides 800x600 and 400x300 both stay at 200 or
            // more, so scale goes 1, 2, 4. At 4, halving gives 200x150 and the loop stops, so the
            // file decodes at 400x300.
            while (true) {
                if (width_tmp / scale / 2 < Size
                        || height_tmp / scale / 2 < Size) {
                    break;
                }
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            // The scale is always a power of two, which inSampleSize applies exactly.
            options2.inSampleSize = scale;
            FileInputStream imageStream = new FileInputStream(imgFile);
            bitmap = BitmapFactory.decodeStream(imageStream, null, options2);
            imageStream.close();

        } catch (IOException e) {
        }
        // A missing or unreadable file ends up here as null via the caught IOException.
        return bitmap;
    }

    /** The upload runnable. */
    private Runnable uploadRunnable = new ProfileUploadRunnable(this);
}
