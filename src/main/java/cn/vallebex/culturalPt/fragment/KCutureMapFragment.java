/*
 * Shows places on an AMap map above a pager of place cards. onCreateView starts the loading view,
 * passes the saved state to the MapView and runs initMap. initMap sets up the map once, then
 * fetches the place list over HTTP; the reply adds one marker per place, centres on the first and
 * fills the pager with one card per place. Swiping the pager moves the camera to the selected
 * place, and a card's navigation icon opens BigMapViewActivity for that place.
 */
package cn.vallebex.culturalPt.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.activity.BigMapViewActivity;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.listener.MyLocationSource;
import cn.vallebex.culturalPt.object.KMapBo;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.core.CoordinateConvert;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 文化地图
 */
public class KCutureMapFragment extends Fragment implements AMapNaviListener {
    View rootView;

    private MapView mMapView;

    AMap aMap;
    RelativeLayout loadingLayout;

    LoadingHandler mLoadingHandler;

    ViewPager viewPager;

    /**
     * Null until the place list arrives; the page listener reads its place list by page index.
     */
    CultureMapAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.k_culture_map, container, false);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading);
        mLoadingHandler = new LoadingHandler(loadingLayout);
        mLoadingHandler.startLoading();

        viewPager = (ViewPager) rootView.findViewById(R.id.kcm_viewPager);

        mMapView = (MapView) rootView.findViewById(R.id.kcm_mapView);
        if (mMapView != null) {

            // The MapView gets onCreate with the saved state before initMap calls getMap.
            mMapView.onCreate(savedInstanceState);
        }

        initMap();

        return rootView;
    }

    private void initMap() {
        // The map and its location setup are made once per fragment instance; later calls only
        // reapply the zoom controls and the page listener and request again.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }

        aMap.getUiSettings().setZoomControlsEnabled(true);


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page index and list index match because the adapter builds one page per entry of
                // this same list. Zoom 16 is the same level used for the first marker.
                KMapBo bo = adapter.bos.get(i);
                LatLng latLng = new LatLng(bo.mapLat, bo.mapLon);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        String url = "http://culture-map.example:8083/map/mapIndexApp.do?mapType=2";
        // The callback reads statusCode 1 as success; any other code shows resultStr as error text
        // in the loading view.
        MyHttpRequest.onStartHttpGET(url, null, new HttpRequestCallback() {
            @Override
            public void onPostExecute(int statusCode, String resultStr) {
                if (1 == statusCode) {
                    mLoadingHandler.stopLoading();
                    // fastjson maps the JSON array onto KMapBo fields. An empty array adds no
                    // markers, leaves the camera where it is and gives a pager with zero pages.
                    List<KMapBo> bos = JSON.parseArray(resultStr, KMapBo.class);

                    int temp = 0;
                    for (KMapBo bo : bos) {
                        LatLng latLng = new LatLng(bo.mapLat, bo.mapLon);
                        aMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .title(bo.mapTitle)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.sh_icon_event_location))
                                .draggable(true));

                        // temp counts the markers added, so only the first place centres the
                        // camera; three places give three markers and one camera move.
                        if (temp == 0) {
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                        }
                        temp++;
                    }

                    // The pager takes a quarter of the window height, so a height of 1920 gives
                    // 480. This is set before the adapter is attached.
                    viewPager.getLayoutParams().height = MyApplication.getWindowHeight() / 4;
                    adapter = new CultureMapAdapter(bos);
                    viewPager.setAdapter(adapter);
                } else {
                    mLoadingHandler.showErrorText(resultStr);
                }
            }
        });
    }

    private void setUpMap() {
        // Starts at zoom 16 before any location or place is known.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // The my-location layer and its button get their positions from MyLocationSource.
        aMap.setLocationSource(new MyLocationSource(getActivity(), aMap));
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        MarkerOptions markerOption = new MarkerOptions();
        // A separate flat marker at the location held by MyApplication, drawn with the
        // location_marker image.
        markerOption.position(MyApplication.getInstance().MyLocation);
        markerOption.draggable(true);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.location_marker)));
        markerOption.setFlat(true);
        aMap.addMarker(markerOption);

        // The loading view is already stopped here, before the place request answers; the success
        // callback stops it again.
        mLoadingHandler.stopLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView has its own lifecycle. onResume, onPause, onSaveInstanceState and onDestroy
        // each pass the matching call on to it.
        if (mMapView != null) {
            mMapView.onResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }

        if (aMap != null) {
            // Clears the markers and other overlays from the map after the MapView is destroyed.
            aMap.clear();
        }
    }

    //GPS 坐标转换为高德坐标
    public LatLng baiduConverter(LatLng latLng) {
        // CoordinateConvert returns a GeoPoint in millionths of a degree, so each part is divided
        // by 1E6; for example, 39908000 becomes 39.908.
        GeoPoint geoPoint = CoordinateConvert.fromGpsToAMap(
                latLng.latitude, latLng.longitude);
        latLng = new LatLng(geoPoint.getLatitudeE6() / 1E6,
                geoPoint.getLongitudeE6() / 1E6);
        return latLng;
    }

    /**
     * Every AMapNaviListener callback here has an empty body, so navigation events cause no action
     * in this fragment.
     */
    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onCalculateRouteSuccess() {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    /**
     * Pager adapter that holds the place list and one prebuilt card fragment per place, in the
     * same order.
     */
    class CultureMapAdapter extends FragmentPagerAdapter {
        List<KMapBo> bos;
        List<CultureMapFragment> fragments;

        public CultureMapAdapter(List<KMapBo> bos) {
            // Pages belong to this fragment, so they go to its child fragment manager.
            super(getChildFragmentManager());

            this.bos = bos;

            fragments = new ArrayList<CultureMapFragment>();
            for (KMapBo bo : bos) {
                // Cards are created up front, and getItem returns these instances rather than
                // building new ones.
                CultureMapFragment fragment = new CultureMapFragment(bo);
                fragments.add(fragment);
            }
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            // Equals fragments.size(), since the constructor adds exactly one fragment per place.
            return bos.size();
        }
    }

    public static class CultureMapFragment extends Fragment {
        KMapBo bo;

        // The place travels in the arguments, so a page that the system re-creates with this
        // constructor still has it.
        public CultureMapFragment() {
        }

        public CultureMapFragment(KMapBo bo) {
            Bundle args = new Bundle();
            args.putSerializable("bo", bo);
            setArguments(args);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Read back from the arguments rather than taken from the field, so a re-created page
            // still finds its place.
            bo = (KMapBo) getArguments().getSerializable("bo");
            // Inflated with a null parent, so the layout attributes on the item's root are not
            // applied.
            View view = inflater.inflate(R.layout.k_culture_map_item, null);
            TextView titleView = (TextView) view.findViewById(R.id.kcmi_titleView);
            TextView addressView = (TextView) view.findViewById(R.id.kcmi_addressView);
            ImageView navView = (ImageView) view.findViewById(R.id.kcmi_navView);

            titleView.setText(bo.mapTitle);
            addressView.setText(bo.mapAddress);

            navView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the big map for this place. The coordinates go as strings, with
                    // intent_type set to "2".
                    Intent intent = new Intent(getActivity(), BigMapViewActivity.class);
                    intent.putExtra("titleContent", bo.mapTitle);
                    intent.putExtra("intent_type", "2");
                    intent.putExtra("lon", String.valueOf(bo.mapLon));
                    intent.putExtra("lat", String.valueOf(bo.mapLat));
                    intent.putExtra("address", bo.mapAddress);
                    startActivity(intent);
                }
            });

            return view;
        }
    }
}
