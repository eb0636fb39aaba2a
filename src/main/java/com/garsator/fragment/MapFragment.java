/*
 * Shows the contact, hours, payment and location details of the host DealerDetailActivity's
 * dealer, with a map marking both the user and the dealer. onCreateView finds the text views and
 * sets up the MapView and its GoogleMap only when Play services report SUCCESS. onActivityCreated
 * then calls loadDealer to fill the views, attach tap handlers and place markers. The phone, email
 * and website views and context are package-private because the click listeners read them at tap
 * time. The MapView receives the fragment's create, resume, low-memory and destroy calls, as
 * MapView requires.
 */
package com.garsator.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garsator.DealerDetailActivity;
import com.garsator.R;
import com.garsator.util.AppUtil;
import com.garsator.util.InputValidator;
import com.garsator.util.ToastUtil;
import com.garsator.util.Logger;
import com.garsator.model.Dealer;

public class MapFragment extends Fragment {

    private TextView nameView,addressView,timingView,paymentView, distanceView;
    TextView phoneView,emailView,websiteView;
    private Long dealerId;
    Context context;
    private GoogleMap googleMap;
    private MapView mapView;

    /**
     * Each listener is built once with this fragment and reads the current view text when tapped,
     * so a reload of the dealer needs no new listeners.
     */
    private View.OnClickListener emailClickListener  = new EmailClickListener(this);
    private View.OnClickListener callClickListener  = new CallClickListener(this);
    private View.OnClickListener websiteClickListener  = new WebsiteClickListener(this);
    private GoogleMap.OnMarkerClickListener markerClickListener  = new MarkerClickListener(this);


    public static MapFragment newInstance(Long id) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putLong("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    // Joins the comma-separated modes, turning underscores into spaces
    private String formatPaymentModes(String text) {
        String mode = "";
        // Worked example: "cash_on_delivery,card" splits into two modes. The first becomes "cash
        // on delivery" and gets ", " because it is not last, and the second adds "card", giving
        // "cash on delivery, card" before formatText. String.split drops trailing empty strings,
        // so "card," yields just "card", and a null text throws.
        String textArray[] = text.split(",");
        for (int i = 0; i < textArray.length; i++) {

            String mod = "";
            String pieces[] = textArray[i].split("_");
            for (int j = 0; j < pieces.length; j++) {
                mod = mod + pieces[j];
                if (j != pieces.length - 1) mod = mod + " ";
            }
            mode = mode + mod;
            Log.e("DescriptionFragment", "Text Mode :" + mod);
            // An empty segment adds no separator, so "a,,b" becomes "a, b" rather than "a, , b".
            if ((!mod.equals("")) && (i != textArray.length - 1)) {
                mode = mode + ", ";
            }
        }
        Log.e("DescriptionFragment", "Mode :" + mode);
        return AppUtil.formatText(mode);
    }

    public void loadDealer() {
        // Returns without touching the views when the host has no dealer yet.
        Dealer dealer = ((DealerDetailActivity) context).getDealer();
        if (dealer != null) {
            nameView.setText(dealer.getName());
            phoneView.setText(dealer.getPhone());
            addressView.setText(dealer.getAddress());

            emailView.setText(dealer.getEmail());
            // Times arrive as "HH:mm:ss" and are shown in 12-hour "hh:mm a" form.
            String from =AppUtil.convertDateFormat(dealer.getWorkingFrom(),"HH:mm:ss","hh:mm a");
            String to =AppUtil.convertDateFormat(dealer.getWorkingTo(),"HH:mm:ss","hh:mm a");
            String lunchFrom = AppUtil.convertDateFormat(dealer.getLunchFromTime(),"HH:mm:ss","hh:mm a");
            String lunchTo = AppUtil.convertDateFormat(dealer.getLunchToTime(),"HH:mm:ss","hh:mm a");

            String timing ="Working :"+from+" to "+to;
            // The lunch line is appended only when getLunchTime is exactly "1".
            if(dealer.getLunchTime().equals("1")){
                timing += "\nLunch "+":"+lunchFrom+" to "+lunchTo;
            }

            timingView.setText(timing);
            websiteView.setText(dealer.getWebsite());
            paymentView.setText(formatPaymentModes(dealer.getPaymentOption()));

            // Each link gets its handler only when it has something to act on. Otherwise the
            // handler is set to null, so one from an earlier load does not stay attached.
            if(dealer.getPhone().equals("")){
                phoneView.setOnClickListener(null);
            }else{
                phoneView.setOnClickListener(callClickListener);
            }
            if(dealer.getEmail().equals("")){
                emailView.setOnClickListener(null);
            }else{
                emailView.setOnClickListener(emailClickListener);
            }
            if(!InputValidator.isValidUrl(dealer.getWebsite())){
                websiteView.setOnClickListener(null);
            }else{
                websiteView.setOnClickListener(websiteClickListener);
            }

            double dlat =  dealer.getPlaceLat();
            double dlng =  dealer.getPlaceLng();
            // getUserLatLng must return a non-null position, as both the distance and the user
            // marker read it.
            LatLng userLatLng =((DealerDetailActivity) context).getUserLatLng();
            double distance_double = AppUtil.calculateDistance(userLatLng.latitude, userLatLng.longitude, dlat,dlng);

            // The value from calculateDistance is shown as is, followed by "km" with no space.
            distanceView.setText(""+distance_double+"km");


            double latitude = dealer.getPlaceLat();
            double longitude = dealer.getPlaceLng();
            double userLatitude = userLatLng.latitude;
            double userLongitude = userLatLng.longitude;

            LatLng userPosition = new LatLng(userLatitude,userLongitude);


            // The user marker uses the map_image_logo icon and an empty title; the dealer marker
            // below keeps the default icon and shows the dealer name.
            MarkerOptions userMarkerOptions = new MarkerOptions();
            userMarkerOptions.position(userPosition);
            userMarkerOptions.title("");
            userMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_image_logo));
            // googleMap is only assigned in onCreateView when Play services reported SUCCESS.
            googleMap.addMarker(userMarkerOptions);

            LatLng latLng = new LatLng(latitude, longitude);


            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.title(dealer.getName());
            googleMap.addMarker(markerOptions);

            // Centres on the dealer at zoom 16, so a user far away may fall outside the visible
            // map.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,16.0f));


        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadDealer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dealerId = (getArguments() != null) ? getArguments().getLong("id") : 0L;
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_map, container, false);
        nameView = (TextView) rootView.findViewById(R.id.value_name);
        phoneView = (TextView) rootView.findViewById(R.id.value_phone);
        addressView = (TextView) rootView.findViewById(R.id.value_address);

        emailView = (TextView) rootView.findViewById(R.id.value_email);
        timingView = (TextView) rootView.findViewById(R.id.value_timing);
        websiteView = (TextView) rootView.findViewById(R.id.value_website);
        paymentView = (TextView) rootView.findViewById(R.id.value_payment);
        distanceView = (TextView) rootView.findViewById(R.id.value_distance);

        try {
            // MapsInitializer must run before CameraUpdateFactory and BitmapDescriptorFactory are
            // used in loadDealer.
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            Log.e("Address Map", "Could not initialize google play", e);
        }
        int status =GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        switch (status) {
        case ConnectionResult.SUCCESS:
                mapView = (MapView) rootView.findViewById(R.id.map);
                // MapView needs the fragment's saved state passed to its onCreate before its map
                // is used.
                mapView.onCreate(savedInstanceState);

            if (mapView!=null) {
                googleMap = mapView.getMap();
                // With gestures off the map stays on the dealer, while taps on markers still reach
                // markerClickListener.
                googleMap.getUiSettings().setAllGesturesEnabled(false);
                googleMap.setOnMarkerClickListener(markerClickListener);
            }
            break;

        // Other statuses, such as a disabled service, leave the map unset with no message.
        case ConnectionResult.SERVICE_MISSING:
            ToastUtil.show(getActivity(),"SERVICE MISSING");
            break;
        case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            ToastUtil.show(getActivity(),"UPDATE REQUIRED");
            break;
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // A mapView left null when Play services were unavailable throws here, and the catch
            // logs it.
            mapView.onDestroy();
            Logger.debug("DescriptionFragment"," ----- ============ ON DESTROY -=======---====-----====----- =====");
        }catch(Exception e){
            Logger.error("DescriptionFragment","onDestroy Error : "+e.getMessage());
        }
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }


    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

}
