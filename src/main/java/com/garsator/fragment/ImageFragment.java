/*
 * Displays one dealer image named by the "image" argument. The name is read in onCreate and the
 * image view is found in onCreateView. The download starts in onActivityCreated, once both exist.
 */
package com.garsator.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;
import com.garsator.R;
import com.garsator.util.Logger;

public class ImageFragment extends Fragment {
    String imageName;
    ImageView imageView;

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Ion resizes the image to 200x200, showing loading_image while it loads and
        // no_image_found on failure.
        Ion.with(imageView).resize(200, 200).placeholder(R.drawable.loading_image).error(R.drawable.no_image_found)
                .load("http://dealsite.example/uploads/partner/images/" + imageName);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments must be set, since they are read without a null check; a missing "image" key
        // falls back to an empty name.
        imageName = getArguments().getString("image", "");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.image_lay, container, false);
        imageView = (ImageView)view.findViewById(R.id.imageView1);
        return view;
    }

    public void onDestroy() {
        super.onDestroy();
        try
        {
            Logger.debug("ImageFragment", " ----- ============ ON DESTROY -=======---====-----====----- =====");
        }
        catch (Exception e)
        {
            Logger.error("ImageFragment", "onDestroy Error : " + e.getMessage());
        }
    }
}
