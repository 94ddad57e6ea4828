/*
 * Shows a map around the user's stored location above a list of nearby events or venues, sorted by
 * distance. Callers set the static ListType and FromType before the view is created. initData
 * copies the chosen source list, sorts it, numbers it and puts a group-header item at index 0.
 * initView builds the ListView with the map as its header row and a pinned distance bar, and
 * initMap centres the map and adds markers. A broadcast receiver copies collect-state changes into
 * the list, and other screens can read the static lists through getDataList and getVenueDataList.
 */
package cn.vallebex.culturalPt.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.GaoDeMapPoiSeahUtil;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.activity.BigMapViewActivity;
import cn.vallebex.culturalPt.activity.EventDetailsActivity;
import cn.vallebex.culturalPt.activity.EventListActivity;
import cn.vallebex.culturalPt.activity.VenueActivity;
import cn.vallebex.culturalPt.activity.VenueListActivity;
import cn.vallebex.culturalPt.activity.VenueProfileActivity;
import cn.vallebex.culturalPt.adapter.MainListAdapter;
import cn.vallebex.culturalPt.adapter.SearchNearbyAdapter;
import cn.vallebex.culturalPt.handler.DistanceLIstComparator;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.handler.VenueDistanceLIstComparator;
import cn.vallebex.culturalPt.listener.MyLocationSource;
import cn.vallebex.culturalPt.object.EventInfo;
import cn.vallebex.culturalPt.object.VenueDetailInfor;
import cn.vallebex.culturalPt.windows.EventWindows;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class KSearchNearbyFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	/**
	 * Page name reported to Umeng analytics in onResume and onPause.
	 */
	private final String mPageName = "SearchNearbyActivity";
	
	/**
	 * Static and read while the view is built, so callers must set it before the fragment creates
	 * its view. It picks whether initData copies the main-page data or the list-screen data.
	 */
	public static int  FromType = 1;//数据来源：1 代表首页列表，其他代表列表页
	
	/**
	 * Also read in onReceive when a broadcast arrives. It chooses which collect action is
	 * registered and which list the receiver updates.
	 */
	public static int ListType = 1;//列表类型：1 代表活动，其他代表场馆
	
	public  int lastY;
	
	/**
	 * Set in onStart from the map container's layout params, so a wrap_content or match_parent
	 * layout gives a negative constant rather than pixels.
	 */
	private static int control_height;//地图区域的高度
	
	private TextView mNearbyMapControls;//大地图 控制按钮
	
	private MapView mMapView;//可缩放的大地图
		
	private View header;//listview中的mapview
	
	private TextView nearby_distance;//距离
	
	private RelativeLayout nearby_map;
	
	private ListView nearby_listview;
	
	private RelativeLayout titleLayout;
	
	private ImageButton title_left;
	
	private ImageButton title_right;
	
	private TextView title;
	
	private View rootView;
	
	private RelativeLayout mLoading;//进度条
	
	private LoadingHandler mLoadingHandler;
	
	private GaoDeMapPoiSeahUtil mGaoDeMapPoiSeahUtil;
	
	private Context mcontext;
	
	private AMap aMap;
	
	private ReceiveBroadCast receiveBroadCast;
	
	private SearchNearbyAdapter mSearchNearbyAdapter;
	
	private View header_action;//悬停后的view
	
	private TextView header_action_nearby_distance;
	
	private int title_height ;//内容区域高度与标题栏高度之和
	
	private RelativeLayout invis;
	
	private MarkerOptions markerOption;
	
	/**
	 * After initData, index 0 holds the group-header item and later items carry rank tags starting
	 * at 1. Null while venues are shown.
	 */
	private static List<EventInfo> EventlistItem;//附近的列表数据
	
	/**
	 * Venue counterpart of EventlistItem, shaped the same way with a header at index 0. Null while
	 * events are shown.
	 */
	private static List<VenueDetailInfor> VenuelistItem;//附近的列表数据
	
	private static MainListAdapter mEventListAdapter;
	
	/**
	 * 注册广播
	 */
	private void receiveActivityMyBroadCast(){
		// Only one of the two register methods runs per onCreateView, so this field holds the
		// receiver that onDestroy later unregisters.
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter  filter = new IntentFilter();
		filter.addAction(MyApplication.COLLECT_ACTION_FLAG_ACTIVITY);
		getActivity().registerReceiver(receiveBroadCast, filter);
	}
	
	private void receiveVenueMyBroadCast(){
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter  filter = new IntentFilter();
		filter.addAction(MyApplication.COLLECT_ACTION_FLAG_VENUE);
		getActivity().registerReceiver(receiveBroadCast, filter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mcontext = getActivity();
		rootView = inflater.inflate(R.layout.activity_search_nearby, container, false);	
		// Order matters. initData fills the lists that initView hands to the adapter. initView
		// assigns mMapView and mLoadingHandler, and only then can the MapView be created and
		// initMap use both.
		initData();//初始化数据
		initView();//完成视图布局
		if(mMapView!=null){
			mMapView.onCreate(savedInstanceState);
		}
		initMap();
		if(ListType == 1){
			receiveActivityMyBroadCast();
		}else{
			receiveVenueMyBroadCast();
		}
		return rootView;
	}
	
	/**
	 * 列表数据
	 */
	private void initData(){

		// Event branch: the venue list is set to null, so adapter, markers, scroll and click code
		// see only events.
		if(ListType == 1){
			EventlistItem = new ArrayList<EventInfo>();
			VenuelistItem =null;
			if(FromType == 1){
				EventlistItem.addAll(EventFragment.getMainListData());
			}else{
				EventlistItem.addAll(EventListActivity.getListData());
			}
			// An empty source finishes the host activity instead of building the list, since
			// setActivityListData reads element 0.
			if(EventlistItem == null ||EventlistItem.size()<=0){
				ToastUtil.showToast("数据为空。");
				getActivity().finish();
			}else{
				setActivityListData();
			}
		}else{
			EventlistItem = null;
			VenuelistItem = new ArrayList<VenueDetailInfor>();
			if(FromType == 1){
				VenuelistItem.addAll(VenueActivity.getMainListData());		
			}else{
				VenuelistItem.addAll(VenueListActivity.getMainListData());
			}
			if(VenuelistItem == null ||VenuelistItem.size()<=0){
				ToastUtil.showToast("数据为空。");
				getActivity().finish();
			}else{
				setVenueListData();
			}
		}
		
	}
	
	/**
	 * Returns the shared static list, which includes the header item at index 0 once initData has
	 * run.
	 */
	public static List<EventInfo> getDataList(){
		return EventlistItem;
	}
	
	public static List<VenueDetailInfor> getVenueDataList(){
		return VenuelistItem;
	}
		
	/**
	 * 将数据变成符合类似活动列表的格式
	 */
	private void setActivityListData(){
		/*排序*/
		DistanceLIstComparator comparator=new DistanceLIstComparator();
		// Sorting comes before numbering, so tag 1 goes to the item the comparator orders first.
		Collections.sort(EventlistItem,comparator);
			
			// The header shows the first sorted item's distance truncated by intValue, e.g. "2.7"
			// becomes "2". getDistance must parse as a number, or the BigDecimal constructor
			// throws NumberFormatException.
			BigDecimal bg1 = new BigDecimal(EventlistItem.get(0).getDistance());
			
			EventInfo groupHeader = new EventInfo();
			groupHeader.setIsGroup(true);//设置组头标记
			groupHeader.setDistance(String.valueOf(bg1.intValue()));//设置标题
			
			List<EventInfo> list = new ArrayList<EventInfo>();
			list.add(groupHeader);
			
			for (int i=0;i<EventlistItem.size();i++) {	
				EventlistItem.get(i).setTagId(i+1);//设置列表中的排名号码
	    		list.add(EventlistItem.get(i));
			}
			
			// The field now points at a new list one longer than the source. The adapter and the
			// scroll and click handlers index it with the header at position 0.
			EventlistItem = list;
			

	}
	
	/**
	 * 将数据变成符合类似活动列表的格式
	 */
	private void setVenueListData(){
			/*排序*/
			VenueDistanceLIstComparator comparator=new VenueDistanceLIstComparator();
			// Same steps as setActivityListData, using the venue comparator and venue types.
			Collections.sort(VenuelistItem,comparator);

			BigDecimal bg1 = new BigDecimal(VenuelistItem.get(0).getDistance());	
			VenueDetailInfor groupHeader = new VenueDetailInfor();
			groupHeader.setIsGroup(true);//设置组头标记
			groupHeader.setDistance(String.valueOf(bg1.intValue()));//设置标题
			
			List<VenueDetailInfor> list = new ArrayList<VenueDetailInfor>();
			list.add(groupHeader);
			
			for (int i=0;i<VenuelistItem.size();i++) {	
				VenuelistItem.get(i).setTagId(i+1);//设置列表中的排名号码
	    		list.add(VenuelistItem.get(i));
			}
			VenuelistItem = list;
	}
	/**
	 * 初始化大地图
	 */
	private void initMap(){
		// setUpMap runs only on the call that first obtains the map, so the camera, location
		// layer, marker and loading stop happen once per fragment instance.
		if(aMap==null){
			aMap = mMapView.getMap();
			setUpMap();
		}
		aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放按钮
		
		// Both lists are passed, and the one not chosen by ListType is null.
		mGaoDeMapPoiSeahUtil = new GaoDeMapPoiSeahUtil(mcontext, aMap);
		mGaoDeMapPoiSeahUtil.addActivityMarker(EventlistItem,VenuelistItem,1);
	}
	
	private void setUpMap(){

		// Centres on the location stored in MyApplication, then zooms to level 16. The marker
		// below uses the same point.
		aMap.moveCamera(CameraUpdateFactory.newLatLng(MyApplication.getInstance().MyLocation));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(16));// 设置地图可视缩放大小 
		
		//隐藏定位按钮
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		
		// 开启定位并设置定位的类型
		aMap.setLocationSource(new MyLocationSource(mcontext, aMap));
		// MyLocationSource feeds location fixes to the location layer enabled here.
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(1);
		
		//添加 标记  
		markerOption = new MarkerOptions();  
		markerOption.position(MyApplication.getInstance().MyLocation);
		markerOption.draggable(true);//设置Marker可拖动
		markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.location_marker)));
		markerOption.setFlat(true);//设置marker平贴地图效果
		aMap.addMarker(markerOption);
		
		
		// Hides the loading indicator started in initView once the camera and marker are in place.
		mLoadingHandler.stopLoading();	
	}
	

	
	/**
	 * 初始化布局view
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("CutPasteId")
	private void initView(){
		mLoading = (RelativeLayout)rootView.findViewById(R.id.loading);
		mLoadingHandler = new LoadingHandler(mLoading);
		// The indicator stays visible until setUpMap stops it.
		mLoadingHandler.startLoading();
				
		// The map sits in a header row of the ListView, so it scrolls away with the list.
		header = View.inflate(getActivity(), R.layout.search_maolayout, null);
		
		header_action = View.inflate(getActivity(), R.layout.search_map_actionlayout, null);
		header_action_nearby_distance = (TextView) header_action.findViewById(R.id.nearby_one_label);
		
		invis = (RelativeLayout) rootView.findViewById(R.id.invis);
		
		// Pinned-bar label, overwritten by onScroll with the first visible row's distance.
		nearby_distance = (TextView) rootView.findViewById(R.id.nearby_one_label);			
		nearby_distance.setText("0.3 km");
		
		titleLayout =(RelativeLayout) rootView.findViewById(R.id.nearby_title);
		title_left = (ImageButton) titleLayout.findViewById(R.id.title_left);
		title_right = (ImageButton) titleLayout.findViewById(R.id.title_right);
		title = (TextView) titleLayout.findViewById(R.id.title_content);
		title.setVisibility(View.VISIBLE);
		title.setText("附  近");
		title_right.setImageResource(R.drawable.sh_icon_search_nearby);
		title_right.setVisibility(View.GONE);//隐藏搜索按钮
		
		nearby_map = (RelativeLayout)header.findViewById(R.id.nearby_map);
		
		nearby_listview =(ListView) rootView.findViewById(R.id.nearby_listview);
		// Added as a non-selectable header before setAdapter, so it takes position 0 and list
		// index equals row position minus one.
		nearby_listview.addHeaderView(header, null, false);
		
		mMapView =(MapView) header.findViewById(R.id.nearby_map1);
		mNearbyMapControls= (TextView) header.findViewById(R.id.nearby_map_controls);
		mNearbyMapControls.setOnClickListener(this);
		title_left.setOnClickListener(this);
		
		mSearchNearbyAdapter = new SearchNearbyAdapter(getActivity(), EventlistItem,VenuelistItem);
		nearby_listview.setAdapter(mSearchNearbyAdapter);
		
		// Row clicks are registered only when the event list is in use.
		if(EventlistItem!=null){
			nearby_listview.setOnItemClickListener(this);
		}
		nearby_map.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the ListView from intercepting gestures that reach the map container, so
				// drags stay on the map instead of scrolling the list. Returning true consumes the
				// event.
				nearby_listview.requestDisallowInterceptTouchEvent(true);//一直不拦截
				return true;
			}
		});
		nearby_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				
				// Once the map header has scrolled off, the pinned bar shows the first visible
				// row's distance; that row's data index is firstVisibleItem - 1 (map header at 0).
				// setScale(1, ROUND_HALF_UP) rounds to one decimal, so 1.25 shows "1.3Km".
				if(firstVisibleItem >=1){				
					invis.setVisibility(View.VISIBLE);
					/*算出距离*/	
					BigDecimal distance = null;
					// Both bounds checks keep firstVisibleItem-1 inside the list in use. Index 0
					// is the header item, whose distance is already a truncated integer.
					if((EventlistItem !=null)&&(firstVisibleItem-1<EventlistItem.size())){
						distance = new BigDecimal(EventlistItem.get(firstVisibleItem-1).getDistance());
					}else if((VenuelistItem !=null)&&(firstVisibleItem-1<VenuelistItem.size())){
						distance =new BigDecimal(VenuelistItem.get(firstVisibleItem-1).getDistance());
					}
					if(distance != null){
						double dis=distance.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
						nearby_distance.setText(dis+"Km");
					}
				}else{
					// The bar stays hidden while the map header is still the first visible row.
					invis.setVisibility(View.GONE);
				}		
			}
		});
		
	}


	
	@Override
	public void onStart() {
		// title_height becomes the content-area height plus the title bar's layout height, both
		// read when onStart runs.
		int height = titleLayout.getLayoutParams().height;
		title_height = getAreaThree((Activity)mcontext);
		title_height = title_height+height;
		control_height = nearby_map.getLayoutParams().height;
		super.onStart();
	}
	



	/*实现点击事件*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			getActivity().finish();
			break;
		case R.id.title_right:			
			// Passes the title bar to the shared EventWindows search popup.
			EventWindows.getInstance(mcontext).showSearch(titleLayout, false);
			break;
		case R.id.nearby_map_controls:
			// Opens BigMapViewActivity with intent_type "1" and the current title text.
			Intent intent2 = new Intent(mcontext,BigMapViewActivity.class);
			intent2.putExtra("intent_type", "1");
			intent2.putExtra("titleContent", title.getText().toString());
			startActivity(intent2);
			break;

		default:
			break;
		}
	}
	
	
	/*获取内容区域的高度*/
	private int getAreaThree(Activity activity){
		Rect outRect= new Rect();
		// Height of the android.R.id.content view, the area the activity's layout fills.
		activity.getWindow().findViewById(android.R.id.content).getDrawingRect(outRect);
		return outRect.height();
	}
	
	
	/*实现列表点击事件*/
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Row position arg2 maps to list index arg2-1 because the map header holds position 0.
		// Requiring an index above 0 skips the group-header item, e.g. position 2 opens list index
		// 1, the nearest item.
		if((arg2-1)>0){
			if(EventlistItem!=null){
				EventInfo mEventInfo = EventlistItem.get(arg2 -1);
				Intent intent = new Intent(mcontext,EventDetailsActivity.class);
				intent.putExtra("eventId", mEventInfo.getEventId());
				startActivity(intent);
			}else if(VenuelistItem != null){
				Intent intent = new Intent(mcontext,VenueProfileActivity.class);
				intent.putExtra("venueId",VenuelistItem.get(arg2 -1).getVenueId());
				startActivity(intent);
			}
			
		}
	}
	

	
	/**
	 * 广播接收类
	 */
	public class ReceiveBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(ListType == 1){
				// Every item whose id matches the broadcast object gets that object's collect
				// flag. The list is then handed back to the adapter to redraw.
				EventInfo message = (EventInfo) intent.getSerializableExtra(MyApplication.COLLECT_ACTION_OBJECT);
				Iterator<EventInfo> it = EventlistItem.iterator();
				while(it.hasNext()){
					EventInfo ef = it.next();
					if(message.getEventId().equals(ef.getEventId())){
						ef.setEventIsCollect(message.getEventIsCollect());
					}		
				}
				mSearchNearbyAdapter.setEventInfoList(EventlistItem);	
			}else{
				VenueDetailInfor venue = (VenueDetailInfor) intent.getSerializableExtra(MyApplication.COLLECT_ACTION_OBJECT);
				Iterator<VenueDetailInfor> itor = VenuelistItem.iterator();
				while(itor.hasNext()){
					VenueDetailInfor ef = itor.next();
					if(venue.getVenueId().equals(ef.getVenueId())){
						ef.setVenueIsCollect(venue.getVenueIsCollect());
					}		
				}	
				mSearchNearbyAdapter.setVenueDetailInforList(VenuelistItem);
			}
						
		}	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng page start and resume are paired with the page end and pause calls in onPause.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mcontext);
		if(mMapView!=null){
			// The MapView needs these lifecycle calls forwarded from the fragment.
			mMapView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mcontext);
		if(mMapView!=null){
			mMapView.onPause();
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(mMapView!=null){
			// The MapView saves its state into the same bundle that onCreateView later passes to
			// mMapView.onCreate.
			mMapView.onSaveInstanceState(outState);
		}
		
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mMapView!=null){
			mMapView.onDestroy();
		}
		// Unregisters from the same activity the receiver was registered with in onCreateView.
		getActivity().unregisterReceiver(receiveBroadCast);
		if(aMap!=null){
			// Removes the markers and overlays added to the map.
			aMap.clear();
		}
	}
	
	
	
}
