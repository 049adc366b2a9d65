/*
 * Plans a route on a Baidu map between the device's current position and a destination passed in
 * through the intent. onCreate reads the destination as a longitude,latitude pair or as an
 * address, resolves it with MKSearch, and starts LocationClient to get the user's own fix. The
 * search listener and MyLocationListener write their asynchronous results into the shared fields
 * mGoalInfo, mMeInfo, startGeo and endGeo, and into the two text fields. click selects the travel
 * mode, swaps start and goal, locates the user, or starts a search; SearchButtonProcess then
 * requests the route by coordinates and the listener draws it. mWhereFrom, mSearchFrom and
 * isSwapped decide where each result is written and which search runs.
 */
package com.ellavel.wqz.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ellavel.wqz.WqzApplication;
import com.ellavel.wqz.util.UIUtils;

import welmenix.wqz.R;

public class RoutePlanActivity extends ActionBarActivity{


    /**
     * Holds one route endpoint: coordinates in degrees in locationData, a display address, and a
     * province that is passed as a city name to searches. province and city start as the same
     * fixed city string until a geocode or location result replaces province.
     */
    public class LocationInfo{

    	public LocationData locationData = new LocationData();

    	public String address;

    	public String province = "重庆";

    	public String city     = "重庆";

    }

    /**
     * This starts as the button injected under the transit id, so transit is the selected mode at
     * launch. click reassigns it to whichever travel-mode button is tapped, so it holds the
     * currently highlighted mode button.
     */
    @InjectView(R.id.map_serach_2_transit_btn)    ImageView mOldWayButton;

    @InjectView(R.id.map_serach_2)        View      mMapSerachFrame;

    @InjectView(R.id.map_serach_2_me_loc)     EditText  mMapSerach2MeLoc;

    @InjectView(R.id.map_serach_2_goal_loc)	  EditText  mMapSerach2GoalLoc;

    @InjectView(R.id.map_serach_2_auto_loc_1) ImageView mMapSerach2AutoLoc1;

    @InjectView(R.id.map_serach_2_auto_loc_2) ImageView mMapSerach2AutoLoc2;

    @InjectView(R.id.bmapView)  MapView mMapView;

    /**
     * Slides the search frame in from above: Y moves from minus one own height to zero. Its
     * duration and interpolator are set in init_Animations.
     */
    public TranslateAnimation up_ta = new TranslateAnimation(

            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,

            0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,

            0.0f);

    /**
     * Reverse of up_ta: moves the frame from its resting place up by one own height. It is started
     * just before the frame is set to GONE.
     */
    public TranslateAnimation up_ta_out = new TranslateAnimation(

            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,

            0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,

            -1.0f);

    /**
     * mGoalInfo is filled from the intent and from geocode results with mWhereFrom 0. mMeInfo is
     * filled from location fixes and from reverse geocodes with mWhereFrom 1.
     */
    public LocationInfo mGoalInfo;
    public LocationInfo mMeInfo;

    /**
     * When true, the two text fields have traded roles: mMapSerach2MeLoc shows the destination and
     * mMapSerach2GoalLoc shows the user's position. Every place that writes an address into a
     * field checks this flag.
     */
    private boolean     isSwapped = false;//用来切换

    /**
     * mWhereFrom tells onGetAddrResult which endpoint a geocode result belongs to: 0 for the goal,
     * 1 for the user's position. mSearchFrom selects the route search: 0 transit, 1 driving, 2
     * walking.
     */
    private int mWhereFrom = 0;
    private int mSearchFrom= 0;

    /**
     * Route endpoints in microdegrees (degrees times 1E6). startGeo comes from location fixes, and
     * endGeo comes from the intent or a goal geocode. The swap button exchanges them, and
     * SearchButtonProcess builds its request from these points.
     */
    private GeoPoint startGeo;
    private GeoPoint endGeo;

    /**
     * Set when the user asks for their position before any fix exists, so that the next fix also
     * pans the map there. It is cleared once used.
     */
    private boolean isRequest = false;

    /**
     * MapController完成地图控制
     */
    private MapController mMapController     = null;

    /**
     * 用MKSearch查询地址、经纬度及路线
     */
    MKSearch mSearch = null;

    /**
     * 路线图层，用于驾车、步行路线
     */
    RouteOverlay      routeOverlay         = null;

    /**
     * Transit results are drawn with this overlay, and driving and walking results with
     * routeOverlay. Each new result replaces the one drawn before.
     */
    TransitOverlay	  transitOverlay 	   = null;

    /**
     * 对LocationClient进行声明
     */
    LocationClient 	 mLocClient;
    /**
     * 监听函数--接收定位到的数据
     */
    public MyLocationListener myListener = new MyLocationListener();
    /**
     * MyLocationOverlay对象，可以更方便的显示自己的位置
     */
    MyLocationOverlay myLocationOverlay = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        WqzApplication app = (WqzApplication)this.getApplication();
        // The map manager lives on the application object and is created at most once, here if
        // nothing created it earlier. It is created before the layout holding the MapView is
        // inflated.
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(getApplicationContext());
            app.mBMapManager.init(new WqzApplication.MyGeneralListener());
        }

        setContentView(R.layout.activity_route_query);
        setTitle("线路查询");

        setOkIcon(getResources().getDrawable(R.drawable.btn_map));

        mGoalInfo = new LocationInfo();
        // The extra is expected as longitude,latitude. For "10.5,20.25" the goal gets latitude
        // 20.25 and longitude 10.5, and endGeo becomes (20250000, 10500000); the int cast drops
        // any fraction of a microdegree. A value without a comma throws
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        String location = getIntent().getStringExtra("jwd");
        Log.i("RoutePlanActivity", "location 为：" + location);
        if(!TextUtils.isEmpty(location)){
        	 String[] loc = location.split(",");
        	 mGoalInfo.locationData.latitude  = Double.parseDouble(loc[1]);
        	 mGoalInfo.locationData.longitude = Double.parseDouble(loc[0]);
        	 double lat = Double.parseDouble(loc[1]) * 1e6;
        	 double lon = Double.parseDouble(loc[0]) * 1e6;
        	 endGeo = new GeoPoint((int)lat, (int)lon);
        }
        String addr = getIntent().getStringExtra("addr");
        Log.i("RoutePlanActivity", "addr 为：" + addr);
        // This may be null when the extra is absent. It is shown in the goal field and is geocoded
        // below whenever no usable coordinates were given.
        mGoalInfo.address = addr;


        // Injection must follow setContentView because the views are looked up in the inflated
        // layout. The view fields used from here on are null before this call.
        ButterKnife.inject(this);

        mMapSerach2GoalLoc.setText(mGoalInfo.address);

        init_Animations();

        AlertDialog.Builder builder;
        if (UIUtils.hasHoneycomb()) {
            builder = new AlertDialog.Builder(this);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        //说明
        builder
                .setTitle("免责声明")
                .setMessage(
                        getResources().getString(R.string.map_hint))
                .setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();


        //设置启用内置的缩放控件
        mMapView.setBuiltInZoomControls(true);
        mMapController = mMapView.getController();
        // Zoom level 18 is applied again whenever a goal geocode result arrives.
        mMapController.setZoom(18);
        mMapController.enableClick(true);

        //初始化MKSearch
        mSearch = new MKSearch();
        // All search results arrive asynchronously through this listener. Route callbacks draw the
        // first plan returned, and address callbacks are dispatched by mWhereFrom.
        mSearch.init(app.mBMapManager, new MKSearchListener() {
            public void onGetWalkingRouteResult(MKWalkingRouteResult res, int iError) {
            	dismissProgressDialog();
                // On success only the first route of the first plan is drawn. Clearing the overlay
                // list first also removes the my-location overlay and any goal marker, so only the
                // route remains. The map is then zoomed to the route's span and panned to its
                // start.
                if(iError == 0 && res != null) {
                	routeOverlay = new RouteOverlay(RoutePlanActivity.this, mMapView);
                    routeOverlay.setData(res.getPlan(0).getRoute(0));
                    mMapView.getOverlays().clear();
                    mMapView.getOverlays().add(routeOverlay);
                    mMapView.refresh();

                    //使用zoomToSpan()绽放地图，使路线能完全显示在地图上
                    mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());

                    // 移动地图到起点
                    mMapView.getController().animateTo(res.getStart().pt);
                }else{
                	 // A nonzero error code and a null result are reported with the same message.
                	 Toast.makeText(RoutePlanActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                }
            }

            public void onGetTransitRouteResult(MKTransitRouteResult res, int iError) {
            	dismissProgressDialog();
                if(iError == 0 && res != null) {
                	transitOverlay = new TransitOverlay(RoutePlanActivity.this, mMapView);
                	// A transit plan is handed to the overlay whole, rather than as a single route
                	// the way driving and walking are.
                	transitOverlay.setData(res.getPlan(0));
                    mMapView.getOverlays().clear();
                    mMapView.getOverlays().add(transitOverlay);
                    mMapView.refresh();

                    //使用zoomToSpan()绽放地图，使路线能完全显示在地图上
                    mMapView.getController().zoomToSpan(transitOverlay.getLatSpanE6(), transitOverlay.getLonSpanE6());

                    // 移动地图到起点
                    mMapView.getController().animateTo(res.getStart().pt);
                }else{
                	Toast.makeText(RoutePlanActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                }
            }

            public void onGetDrivingRouteResult(MKDrivingRouteResult res, int iError) {
            	dismissProgressDialog();
                if(iError == 0 && res != null) {
                	routeOverlay = new RouteOverlay(RoutePlanActivity.this, mMapView);
                    routeOverlay.setData(res.getPlan(0).getRoute(0));
                    mMapView.getOverlays().clear();
                    mMapView.getOverlays().add(routeOverlay);
                    mMapView.refresh();

                    //使用zoomToSpan()绽放地图，使路线能完全显示在地图上
                    mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());

                    // 移动地图到起点
                    mMapView.getController().animateTo(res.getStart().pt);
                }else{
                	makeToast("抱歉，未找到结果");
                }
            }

            @Override
            public void onGetAddrResult(MKAddrInfo res, int error) {
                // On failure the progress dialog is closed and the raw error number is shown in
                // the toast.
                if (error != 0) {
                    dismissProgressDialog();
                    String str = String.format("错误号：%d", error);
                    makeToast(str);
                }else {
                   MKGeocoderAddressComponent info = res.addressComponents;
                   // mWhereFrom 0 means the result is the destination. Its province replaces the
                   // current one only when address components came back, and endGeo is replaced by
                   // the resolved point. The address goes into whichever field currently holds the
                   // destination.
                   if(mWhereFrom==0) {
                       if(info != null){
                           mGoalInfo.province = info.province;
                       }
                       mGoalInfo.address  = res.strAddr;
                       endGeo = res.geoPt;
                       if(isSwapped){
                           mMapSerach2MeLoc.setText(mGoalInfo.address);
                       }else{
                           mMapSerach2GoalLoc.setText(mGoalInfo.address);
                       }
                       mMapView.getController().animateTo(res.geoPt);
                       mMapController.setZoom(18);
                       mMapController.setCenter(res.geoPt);
                       //显示目标地址
                       showGoalOverlay(res.geoPt.getLatitudeE6(), res.geoPt.getLongitudeE6());
                       mMapView.invalidate();
                   }else if(mWhereFrom==1){
                	   dismissProgressDialog();
                	   if(info != null){
                          mMeInfo.province = info.province;
                      }
                      mMeInfo.address  = res.strAddr;
                      if(isSwapped){
                          mMapSerach2GoalLoc.setText(mMeInfo.address);
                      }else{
                          mMapSerach2MeLoc.setText(mMeInfo.address);
                      }
                   }
                }
            }

            @Override
            public void onGetPoiResult(MKPoiResult res, int type, int error) {
            }

            @Override
            public void onGetBusDetailResult(MKBusLineResult result, int iError) {

            }

            @Override
            public void onGetSuggestionResult(MKSuggestionResult res, int type) {

            }

            @Override
            public void onGetPoiDetailSearchResult(int type, int iError) {

            }

			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type,
					int error) {

			}
        });

        // Coordinates are used only when both are nonzero. When the jwd extra is missing, both
        // stay 0.0 and the address text is geocoded instead. Either way mWhereFrom 0 routes the
        // result to the goal.
        if((mGoalInfo.locationData.longitude != 0.0) && (mGoalInfo.locationData.latitude != 0.0)){
            int lat = (int)(mGoalInfo.locationData.latitude * 1E6);
            int lon = (int)(mGoalInfo.locationData.longitude * 1E6);
            GeoPoint ptCenter = new GeoPoint(lat, lon);
            mWhereFrom = 0;
            mSearch.reverseGeocode(ptCenter);
        }else{
            mWhereFrom = 0;
            mSearch.geocode(mGoalInfo.address, "");
        }


        // Created before the location client starts, because the listener writes every fix into
        // it.
        mMeInfo = new LocationInfo();
        mLocClient = new LocationClient( this );
        mLocClient.registerLocationListener( myListener );
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // Asks for a fix every 1000 ms, although the listener stops the client after its first
        // non-null fix.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        // Fixes from here on reach myListener. The overlay created next is given mMeInfo's
        // LocationData object; the listener updates that object and sets it again before each
        // refresh.
        mLocClient.start();
        //定位图层初始化
        myLocationOverlay = new MyLocationOverlay(mMapView);
        //设置定位数据
        myLocationOverlay.setData(mMeInfo.locationData);
        //添加定位图层
        mMapView.getOverlays().add(myLocationOverlay);
        myLocationOverlay.enableCompass();
        //修改定位数据后刷新图层生效
        mMapView.refresh();

    }

    /**
     * Gives both slide animations a 500 ms duration and a linear interpolator. It is called once
     * from onCreate, after injection.
     */
    public void init_Animations() {
        up_ta.setInterpolator(new LinearInterpolator());

        up_ta_out.setInterpolator(new LinearInterpolator());
        up_ta.setDuration(500);
        up_ta_out.setDuration(500);
    }

  //显示目的地标注
    public void showGoalOverlay(int lat, int lon){
        // lat and lon are microdegrees, so 20.25 degrees is passed as 20250000. A new
        // ItemizedOverlay holding one item is built on each call and added next to the existing
        // overlays.
        ItemizedOverlay mOverlay = new ItemizedOverlay(
                                   getResources().getDrawable(R.drawable.icon_gcoding), mMapView);

        //用给定的经纬度构造GeoPoint，单位是微度 (度 * 1E6)
        GeoPoint p1 = new GeoPoint(lat, lon);
        // 用OverlayItem准备Overlay数据
        OverlayItem item1 = new OverlayItem(p1, "目的地", "");
        // 将item 添加到overlay中
        mOverlay.addItem(item1);

        // 将overlay 添加至MapView中
        mMapView.getOverlays().add(mOverlay);

        // 刷新地图
        mMapView.refresh();
    }


    /**
     * 发起路线规划搜索
     *
     * @param ms   起点
     * @param goal 终点
     */
    void SearchButtonProcess(String ms, String goal) {

        // 对起点终点的坐标赋值，根据坐标进行搜索
        MKPlanNode stNode = new MKPlanNode();
        // startGeo stays null until a location fix arrives, and endGeo stays null until the goal
        // is given or resolved.
        stNode.pt = startGeo;

        MKPlanNode enNode = new MKPlanNode();
        enNode.pt = endGeo;
        Log.i("------------------", stNode.pt + "" + enNode.pt + mGoalInfo.province);
        // This dialog is closed by the matching route callback in the search listener.
        showProgressDialog("正在计算线路...");
        // The start city is always the fixed city string. Driving and walking pass the goal's
        // province as the end city, while transit passes none. Only 0, 1 and 2 are ever assigned
        // to mSearchFrom.
        switch (mSearchFrom) {
            case 0:
                 mSearch.transitSearch("重庆", stNode, enNode);
                 break;

            case 1:
                 mSearch.setDrivingPolicy(0);
                 mSearch.drivingSearch("重庆", stNode, mGoalInfo.province, enNode);
                 break;

            case 2:
                 mSearch.walkingSearch("重庆", stNode, mGoalInfo.province, enNode);
                 break;

            default:
                 break;
        }
    }

    @OnClick({R.id.map_serach_2_transit_btn, R.id.map_serach_2_drive_btn,
              R.id.map_serach_2_walk_btn, R.id.map_serach_2_search_way_btn, R.id.map_serach_2_change_loc_btn,
              R.id.map_serach_2_auto_loc_1, R.id.map_serach_2_auto_loc_2})
    void click(View v) {
        // The travel-mode buttons behave as a radio group through mOldWayButton. The previously
        // selected button is reset to its normal image, the tapped one gets its highlighted image,
        // and mSearchFrom is set. For example, with transit selected, tapping drive resets transit
        // to map_transit_btn_n, highlights drive and sets mSearchFrom to 1. Tapping the mode that
        // is already selected changes nothing.
        if(v.getId() == R.id.map_serach_2_transit_btn){
            if(mOldWayButton.getId() != R.id.map_serach_2_transit_btn){
                if(mOldWayButton.getId() == R.id.map_serach_2_drive_btn){
                    mOldWayButton.setImageResource(R.drawable.map_drive_btn_n);
                }else if(mOldWayButton.getId() == R.id.map_serach_2_walk_btn){
                    mOldWayButton.setImageResource(R.drawable.map_walk_btn_n);
                }
                mOldWayButton = (ImageView)v;
                ((ImageView)v).setImageResource(R.drawable.map_transit_btn_h);

                mSearchFrom = 0;
            }
        }else if(v.getId() == R.id.map_serach_2_drive_btn){
        	 if(mOldWayButton.getId() == R.id.map_serach_2_transit_btn){
                 mOldWayButton.setImageResource(R.drawable.map_transit_btn_n);
             }else if(mOldWayButton.getId() == R.id.map_serach_2_drive_btn){
            	 return;
             }else if(mOldWayButton.getId() == R.id.map_serach_2_walk_btn){
            	 mOldWayButton.setImageResource(R.drawable.map_walk_btn_n);
             }
             mOldWayButton = (ImageView)v;
             ((ImageView)v).setImageResource(R.drawable.map_drive_btn_h);
             mSearchFrom = 1;
             
        }else if(v.getId() == R.id.map_serach_2_walk_btn){
            if(mOldWayButton.getId() == R.id.map_serach_2_transit_btn){
                mOldWayButton.setImageResource(R.drawable.map_transit_btn_n);
            }else if(mOldWayButton.getId() == R.id.map_serach_2_drive_btn){
                mOldWayButton.setImageResource(R.drawable.map_drive_btn_n);
            }else if(mOldWayButton.getId() == R.id.map_serach_2_walk_btn){
            	return;
            }
            mOldWayButton = (ImageView)v;
            ((ImageView)v).setImageResource(R.drawable.map_walk_btn_h);
            mSearchFrom = 2;

        }else if(v.getId() == R.id.map_serach_2_search_way_btn){
            // The fields are read by role: when isSwapped is set, the goal-styled field holds the
            // start. An empty start is reported before an empty end. Only when both fields have
            // text does the frame slide away and the search begin.
            String start = "";
            String end   = "";
            if(isSwapped){
                start = mMapSerach2GoalLoc.getText().toString();
                end   = mMapSerach2MeLoc.getText().toString();

            }else{
                start = mMapSerach2MeLoc.getText().toString();
                end   = mMapSerach2GoalLoc.getText().toString();
            }
           if(TextUtils.isEmpty(start)){
        	   makeToast("请输入我的位置");
           }else if(TextUtils.isEmpty(end)){
        	   makeToast("请输入目的地");
           }else if(TextUtils.isEmpty(start)){
        	   makeToast("请输入我的位置");
           }else if(TextUtils.isEmpty(end)){
        	   makeToast("请输入目的地");
           }else{
                //收回路线图
                mMapSerachFrame.startAnimation(up_ta_out);
                mMapSerachFrame.setVisibility(View.GONE);
                Log.i("RoutePlanActivity", " 起点=" + start + " 终端=" + end);
                SearchButtonProcess(start, end);
           }
        }else if(v.getId() == R.id.map_serach_2_change_loc_btn){
            // Swaps the coordinate endpoints and restyles the fields so that each takes the
            // other's role. The text stays where it is; only the field counted as start and the
            // field counted as goal change. The locate icon moves to the field that now holds the
            // user's position.
            GeoPoint point = startGeo;
            startGeo       = endGeo;
            endGeo         = point;
            if(!isSwapped){
                isSwapped = true;
                mMapSerach2MeLoc.setBackgroundResource(R.drawable.map_goal_edit_bg);
                mMapSerach2MeLoc.setHint("输入目的地");

                mMapSerach2GoalLoc.setBackgroundResource(R.drawable.map_me_edit_bg);
                mMapSerach2GoalLoc.setHint("我的位置");

                mMapSerach2AutoLoc1.setVisibility(View.INVISIBLE);
                mMapSerach2AutoLoc2.setVisibility(View.VISIBLE);
            }else{
                isSwapped = false;
                 //以下是用于地图的样式设置
                mMapSerach2MeLoc.setBackgroundResource(R.drawable.map_me_edit_bg);
                mMapSerach2MeLoc.setHint("我的位置");

                mMapSerach2GoalLoc.setBackgroundResource(R.drawable.map_goal_edit_bg);
                mMapSerach2GoalLoc.setHint("输入目的地");

                mMapSerach2AutoLoc1.setVisibility(View.VISIBLE);
                mMapSerach2AutoLoc2.setVisibility(View.INVISIBLE);
            }
        } else if(v.getId() == R.id.map_serach_2_auto_loc_1 || v.getId() == R.id.map_serach_2_auto_loc_2){
        	// Both paths below end in a callback that closes this dialog: either a new fix through
        	// MyLocationListener or a reverse geocode with mWhereFrom 1.
        	showProgressDialog("正在定位...");
            // A latitude of Double.MIN_VALUE is taken to mean there is no fix yet. In that case
            // the client is started again, since the listener stops it after each fix, and
            // isRequest makes the next fix pan the map.
            if(mMeInfo.locationData.latitude == Double.MIN_VALUE){
                //如果当前没有位置信息就启动定位
            	 isRequest = true;
                 mLocClient.start();
                 mLocClient.requestLocation();
            }else{
                // When a fix is already held, its coordinates are converted to microdegrees and
                // reverse geocoded only to obtain an address for the user's position.
                int lat = (int)(mMeInfo.locationData.latitude * 1E6);
                int lon = (int)(mMeInfo.locationData.longitude * 1E6);
                GeoPoint ptCenter = new GeoPoint(lat, lon);
                mWhereFrom = 1;
                mSearch.reverseGeocode(ptCenter);
            }
        }

    }

	@Override
	protected void onClickOk(View view) {
		super.onClickOk(view);
		//显示或者隐藏从上而下的查询布局
        if(mMapSerachFrame.getVisibility() == View.VISIBLE){
            // The frame's current visibility decides the direction: a visible frame slides out and
            // is hidden, and a hidden frame slides in and is shown.
            mMapSerachFrame.startAnimation(up_ta_out);
            mMapSerachFrame.setVisibility(View.GONE);
        }else{
            mMapSerachFrame.startAnimation(up_ta);
            mMapSerachFrame.setVisibility(View.VISIBLE);
        }
	}
	@Override
	public void showProgressDialog(String text) {
		// The dialog and its text view are built on the first call and reused afterwards. Later
		// calls only update the text and show the dialog again, and null or empty text keeps the
		// previous message.
		if (mProgressDialog == null) {
			mProgressDialog = new Dialog(this, R.style.dialog);
			View view = getLayoutInflater().inflate(R.layout.layout_progress,null);
			mProgressDialog.setCancelable(true);
			progressTextView = (TextView) view.findViewById(R.id.progress_text);
			mProgressDialog.setContentView(view);
		}
		if (!TextUtils.isEmpty(text)) {
			progressTextView.setText(text);
		}
		mProgressDialog.show();
	}
   @Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	   boolean handled = false;
       // The search key toggles the frame without animation and is always consumed. Every other
       // key goes to the default handling.
       if (keyCode == KeyEvent.KEYCODE_SEARCH) {
    	   handled = true;
    	   if(mMapSerachFrame.getVisibility() == View.VISIBLE){
                mMapSerachFrame.setVisibility(View.GONE);
            }else{
                mMapSerachFrame.setVisibility(View.VISIBLE);
            }
       } else {
    	  handled = super.onKeyDown(keyCode, event);
       }
       return handled;
}
	@Override
    protected void onPause() {
        // The map view's pause and resume are driven by the matching activity callbacks.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
    	if (mLocClient != null)
             mLocClient.stop();
        mMapView.destroy();
        mSearch.destory();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view saves its state into, and restores it from, the same bundle the activity
        // uses.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mMapView.onRestoreInstanceState(savedInstanceState);
    }


	   /**
	     * 定位SDK监听函数
	     */
	    public class MyLocationListener implements BDLocationListener {

	        @Override
	        public void onReceiveLocation(BDLocation location) {
	        	// The progress dialog is closed on every callback, even when the location is null
	        	// and nothing else changes.
	        	dismissProgressDialog();
	            if (location != null) {

	                mMeInfo.locationData.latitude  = location.getLatitude();
	                mMeInfo.locationData.longitude = location.getLongitude();

	                // Each non-null fix overwrites startGeo, whatever the current value of
	                // isSwapped.
	                startGeo = new GeoPoint((int)(location.getLatitude()*1e6), (int)(location.getLongitude()*1e6));


	                // The province is replaced only when the fix carries one; otherwise the
	                // previous value stays.
	                if(!TextUtils.isEmpty(location.getProvince())){
	                	mMeInfo.province = location.getProvince();
	                }
	                mMeInfo.locationData.accuracy = location.getRadius();
	                mMeInfo.locationData.direction = location.getDerect();
	                //设置定位数据
		            myLocationOverlay.setData(mMeInfo.locationData);
		            //更新图层数据执行刷新后生效
		            mMapView.refresh();
		            // Stopping here means each start of the client yields one non-null fix. The
		            // locate buttons start the client again when no fix has been recorded.
		            mLocClient.stop();
		            Log.e("xl", location.getLatitude()+"------xxxxxxxxxxxxxxxxxxxxxxxx---->"+location.getAddrStr());
                    // The fix's address goes into whichever field currently holds the user's
                    // position.
                    if(isSwapped){
                        mMapSerach2GoalLoc.setText(location.getAddrStr());
                    }else{
                        mMapSerach2MeLoc.setText(location.getAddrStr());
                    }
                    // Only a fix requested by a locate button pans the map. The fix from startup
                    // only updates the overlay and the text field.
                    if(isRequest){
                    	isRequest = false;
                    	mMapController.animateTo(new GeoPoint((int)(mMeInfo.locationData.latitude* 1e6), (int)(mMeInfo.locationData.longitude*1e6)));
                    }
	            }
	        }

	        @Override
	        public void onReceivePoi(BDLocation poiLocation) {

	        }
	    }

}
