/*
 * Shows an AMap map for a destination given in the launching intent. Once the map has loaded, it
 * geocodes the "destAddress" extra; when the device location is known, it fits both points on
 * screen and draws a radius circle around the user. The map view's lifecycle is forwarded from the
 * activity's create, resume, destroy and save-state callbacks. A successful geocode stores the
 * address and coordinates and reveals the navigate control, whose handler passes those values to
 * an external map app or offers a web page when that app is missing. The LocationSource methods
 * keep one listener, and onLocationChanged forwards to it.
 */
package com.tmall.mmaster2.activity;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.taobao.android.nav.Nav;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.databinding.ActivityMapBinding;
import com.tmall.mmaster2.dialog.DialogBuilder;
import com.tmall.mmaster2.mmodule.amap.MAMapCallback;
import com.tmall.mmaster2.mmodule.amap.MAMapResult;
import com.tmall.mmaster2.utils.BaseUtils;
import com.tmall.mmaster2.utils.MAMapUI;

/**
 * 地图页面
 */
public class MapActivity extends BaseActivity implements LocationSource, AMap.OnMapLoadedListener, AMapLocationListener {

    private ActivityMapBinding binding;

    /**
     * These are set only by a successful geocode, at the same moment the navigate control is made
     * visible; onClickNavigate reads them.
     */
    private String mAddress;
    private double mLon, mLat;
    /**
     * Held between activate and deactivate; null means there is no one to forward locations to.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMapBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Both privacy flags are set before the map view's onCreate runs.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        // The saved state handed to the map view here is the bundle that the onSaveInstanceState
        // overrides below write into.
        binding.mapView.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        binding.ivBack.setOnClickListener(view -> {
            finish();
            AESAutoLogHelper.trackViewOnClick(view);
        });

        // The map is fetched only while the field is null, so a later call to init would keep the
        // first map.
        if (aMap == null) {
            aMap = binding.mapView.getMap();
        }
        aMap.getUiSettings().setCompassEnabled(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);

        MyLocationStyle style = new MyLocationStyle();
        style.myLocationType(1);
        style.showMyLocation(true);
        aMap.setMyLocationStyle(style);
        // With my-location enabled, the current position can later be read through
        // aMap.getMyLocation in the geocode callback.
        aMap.setMyLocationEnabled(true);

        // Drawing waits for onMapLoaded, so the camera moves act on a loaded map.
        aMap.setOnMapLoadedListener(this);

    }

    @Override
    public void onMapLoaded() {
        Intent intent = getIntent();
        if (intent != null) {
            String address = intent.getStringExtra("destAddress");
            // userRadius defaults to 0, and 0 draws no circle.
            drawDestAddressAndUserPosition(address, intent.getIntExtra("userRadius", 0));
        }
    }

    /**
     * 绘制目的地址与用户位置
     * @param address 目的地址
     * @param userRadius 用户指定的半径范围
     */
    private void drawDestAddressAndUserPosition(String address, int userRadius) {
        // An empty or missing address leaves the map and the address text untouched.
        if (TextUtils.isEmpty(address)) {
            return;
        }
        // 将地址文字解析为经纬度坐标
        MAMapUI.instance().geoSearch(address, new MAMapCallback<MAMapResult.GeoSearchResult>() {

            @Override
            public void onResult(boolean success, MAMapResult.GeoSearchResult result) {
                // Only strictly positive coordinates count as a hit; a result with latitude or
                // longitude at or below zero shows the failure text.
                if (success && result.latitude > 0 && result.longitude > 0) {
                    mAddress = address;
                    mLat = result.latitude;
                    mLon = result.longitude;
                    LatLng latLng = new LatLng(result.latitude, result.longitude);

                    // 绘制目的地址，如果用户位置存在，则绘制用户位置，并以两个点作为大小显示视图
                    binding.tvAddress.setText(address);
                    binding.ivOpenNavigate.setVisibility(View.VISIBLE);
                    Location myLocation = aMap.getMyLocation();
                    // The device location is read once, at geocode time; if it is missing or not
                    // strictly positive, the camera only pans to the destination with
                    // changeLatLng, keeping the current zoom.
                    if (myLocation != null && myLocation.getLatitude() > 0 && myLocation.getLongitude() > 0) {
                        LatLng myLatLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
                        // Bounds built from the destination and the user point are shown with 240
                        // padding around them.
                        LatLngBounds latLngBounds = new LatLngBounds.Builder().include(latLng).include(myLatLng).build();
                        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 240));

                        // 绘制半径范围
                        if (userRadius > 0) {
                            // The circle is centred on the user, not the destination, with
                            // userRadius as its radius and a fill alpha of 80 out of 255.
                            aMap.addCircle(new CircleOptions()
                                    .center(myLatLng)
                                    .radius(userRadius)
                                    .fillColor(Color.argb(80, 170, 255, 100))
                                    .strokeWidth(1));
                        }
                    } else {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                    }
                } else {
                    binding.tvAddress.setText("很抱歉，定位失败");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binding.mapView != null) {
            binding.mapView.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (binding.mapView != null) {
            binding.mapView.onResume();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always just finishes, with no result set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (binding.mapView != null) {
            binding.mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Both save-state overloads forward to the map view; the PersistableBundle overload passes on
     * only the plain bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (binding.mapView != null) {
            binding.mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // 定位回调监听
        if (mListener != null) {
            mListener.onLocationChanged(amapLocation);
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    /**
     * Uses mLat, mLon and mAddress from the last successful geocode; the address is URI-encoded
     * into dname while the coordinates go in as plain doubles, e.g. dlat=30.25&dlon=120.16.
     */
    public void onClickNavigate(View view) {
        if (BaseUtils.isAppInstalled(this, "com.autonavi.minimap")) {
            // 调用高德地图导航
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "amapuri://route/plan/?sourceApplication=勤鸽管家&dlat=" + mLat + "&dlon=" + mLon + "&dname=" + Uri.encode(mAddress) + "&dev=0&t=3&rideType=elebike"));
                startActivity(intent);
            } catch (Exception e) {
                // A failed launch is only printed, with no message to the user.
                e.printStackTrace();
            }
        } else {
            // When the map app package is missing, confirming the dialog opens its web page in the
            // app's webview route.
            DialogBuilder.build(this)
                    .setTitle(getString(R.string.app_name))
                    .setMessage(getString(R.string.activity_install_amap_tip))
                    .setOnOkClick(new Runnable() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", "https://wap.amap.com/");
                            Nav.from(MapActivity.this).withExtras(bundle).toUri("alimsf://webview");
                        }
                    })
                    .confirm();
        }
    }

}
