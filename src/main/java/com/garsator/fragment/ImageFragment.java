package com.garsator.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.garsator.R;
import com.garsator.util.Logger;

/**
 * Shows one image whose file name comes from the "image" argument.
 */
public class ImageFragment extends Fragment {
    String imageName;
    ImageView imageView;

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The name is appended unencoded; this runs after onCreateView, so imageView is bound.
        String s = (new StringBuilder()).append("http://dealsite.example/uploads/partner/images/").append(imageName).toString();
        ((Builders.ImageView.F)((Builders.ImageView.F)((Builders.ImageView.F)Ion.with(imageView).resize(200, 200)).placeholder(R.drawable.loading_image)).error(R.drawable.no_image_found)).load(s);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments must be present here; a missing "image" key gives an empty name.
        imageName = getArguments().getString("image", "");
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.image_lay, viewgroup, false);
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
            Logger.error("ImageFragment", (new StringBuilder()).append("onDestroy Error : ").append(e.getMessage()).toString());
        }
    }
}
