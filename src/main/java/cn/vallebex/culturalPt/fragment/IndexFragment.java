/*
 * Builds the home screen: a slideshow, five shortcut buttons, two horizontal tag strips (activity
 * tags and venue tags), and two embedded lists of recommended activities and venues, all inside
 * one scroll view. onActivityCreated and onLoadingRefresh run the same sequence: bind the tag
 * adapters, then fire three independent GET requests whose callbacks fill the tag lists, the
 * activity list and the venue list. Only the venue callback closes or errors the loading overlay.
 * Taps on tags, list rows or buttons start other activities, passing ids or filter objects as
 * intent extras.
 */
package cn.vallebex.culturalPt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.activity.EventActivity;
import cn.vallebex.culturalPt.activity.EventDetailsActivity;
import cn.vallebex.culturalPt.activity.EventListActivity;
import cn.vallebex.culturalPt.activity.KArtActivity;
import cn.vallebex.culturalPt.activity.KCultureActivity;
import cn.vallebex.culturalPt.activity.KWebViewActivity;
import cn.vallebex.culturalPt.activity.VenueActivity;
import cn.vallebex.culturalPt.activity.VenueProfileActivity;
import cn.vallebex.culturalPt.activity.VenueListActivity;
import cn.vallebex.culturalPt.adapter.HorizontalListViewAdapter;
import cn.vallebex.culturalPt.adapter.MainListAdapter;
import cn.vallebex.culturalPt.adapter.VenueListAdapter;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.handler.VersionUpdate;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.ActivityConditionInfo;
import cn.vallebex.culturalPt.object.EventInfo;
import cn.vallebex.culturalPt.object.IndexTagsInfo;
import cn.vallebex.culturalPt.object.ScreenInfo;
import cn.vallebex.culturalPt.object.VenueDetailInfor;
import cn.vallebex.culturalPt.view.CustomScrollView;
import cn.vallebex.culturalPt.view.HorizontalListView;
import cn.vallebex.culturalPt.view.ScrollViewListView;
import cn.vallebex.culturalPt.view.SlideShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 首页面
 *
 */
public class IndexFragment extends Fragment implements
        	LoadingHandler.RefreshListenter {

    /**
     * Tag for the Log calls in the HTTP callbacks.
     */
    private String TAG = "IndexFragment";

    /**
     * The tag list objects are created with the fields and never replaced. JsonUtil.getIndexTags
     * receives them directly, and setData hands the same objects back to the adapters.
     */
    private HorizontalListView labelList_activity;
    private List<IndexTagsInfo> activityTagsList = new ArrayList<>();
    private HorizontalListViewAdapter labelList_activity_Adapter;

    private HorizontalListView labelList_venue;
    private List<IndexTagsInfo> venueTagsList = new ArrayList<>();
    private HorizontalListViewAdapter labelList_venue_Adapter;

    private ScrollViewListView activityListView;
    private List<EventInfo> mactivityList;
    private MainListAdapter mactivityListAdapter;

    private TextView activity_title;

    private SlideShowView mSlideShowView;

    private ScrollViewListView venueListView;
    /**
     * Static, so every instance of this fragment shares it. initVenueData points it at a new empty
     * list on each call, and the item click listener reads whatever list it holds at tap time.
     */
    private static List<VenueDetailInfor> VenueList;
    private VenueListAdapter mVenueListAdapter;

    private CustomScrollView mScrollView;

    /**
     * Created in initActivityListData rather than onCreateView, yet used by the venue request's
     * callback. initActivityListData must therefore run before any venue response can arrive.
     */
    private LoadingHandler mLoadingHandler;
    private RelativeLayout loadingLayout;

    private ImageView huoDongBtn;
    private ImageView changGuanBtn;
    private ImageView shuFangBtn;
    private ImageView yiShuBtn;
    private ImageView wenHuaBtn;
    private View.OnClickListener myClick;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index, null);

        loadingLayout = (RelativeLayout) view.findViewById(R.id.loading);

        mScrollView = (CustomScrollView) view.findViewById(R.id.scrollview);

        labelList_activity = (HorizontalListView) view.findViewById(R.id.index_labellist_1);

        labelList_venue = (HorizontalListView) view.findViewById(R.id.index_labellist_2);

        activity_title = (TextView) view.findViewById(R.id.activity_title);

        activityListView = (ScrollViewListView) view.findViewById(R.id.activity_list);
        // Both embedded lists are made non-focusable so that neither takes focus away from the
        // surrounding scroll view.
        activityListView.setFocusable(false);

        venueListView = (ScrollViewListView) view.findViewById(R.id.venue_list);
        venueListView.setFocusable(false);

        //触摸标签列表时不让父容器拦截触摸事件
        labelList_activity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the fragment's container from intercepting this gesture, so a horizontal
                // drag on the tag strip is not taken over by the parent.
                container.requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event unconsumed, so the strip still scrolls and
                // handles item clicks itself.
                return false;
            }
        });

        labelList_venue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                container.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        labelList_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Activity tags only navigate. Unlike the venue strip, no selection index is set
                // on the adapter.
                setTagsGotoActivityList(activityTagsList.get(position).getTagId());
            }
        });
        labelList_venue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped tag is marked selected in the venue strip before the venue list is
                // opened.
                labelList_venue_Adapter.setSelectIndex(position);
                setTagsGotoVenueList(venueTagsList.get(position).getTagId());
            }
        });
        mSlideShowView = (SlideShowView) view.findViewById(R.id.slideshowView);

        huoDongBtn = (ImageView) view.findViewById(R.id.index_huoDongBtn);
        changGuanBtn = (ImageView) view.findViewById(R.id.index_changGuanBtn);
        shuFangBtn = (ImageView) view.findViewById(R.id.index_shuFangBtn);
        yiShuBtn = (ImageView) view.findViewById(R.id.index_yiShuBtn);
        wenHuaBtn = (ImageView) view.findViewById(R.id.index_wenHuaBtn);

        // One listener serves all five shortcut buttons and picks the target by comparing view
        // identity. Only the shuFangBtn branch adds extras: a page title and a path for
        // KWebViewActivity to load.
        myClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();

                if (v == huoDongBtn) {
                    i.setClass(getActivity(), EventActivity.class);
                } else if (v == changGuanBtn) {
                    i.setClass(getActivity(), VenueActivity.class);
                } else if (v == shuFangBtn) {
                    i.setClass(getActivity(), KWebViewActivity.class);
                    i.putExtra(KWebViewActivity.WEBVIEW_TITLE, "网上书房");
                    i.putExtra(KWebViewActivity.WEBVIEW_PATH, "http://portal.example/frontBookRoom/bookRoomOnlineH5.do");
                } else if (v == yiShuBtn) {
                    i.setClass(getActivity(), KArtActivity.class);
                } else if (v == wenHuaBtn) {
                    i.setClass(getActivity(), KCultureActivity.class);
                }

                // All five buttons the listener is registered on match a branch, so the intent
                // always has a target class here.
                startActivity(i);
            }
        };

        huoDongBtn.setOnClickListener(myClick);
        changGuanBtn.setOnClickListener(myClick);
        shuFangBtn.setOnClickListener(myClick);
        yiShuBtn.setOnClickListener(myClick);
        wenHuaBtn.setOnClickListener(myClick);
        return view;
    }

    /**
     * 点击分类进入活动列表
     */
    private void setTagsGotoActivityList(String tagsId) {
        // Only the theme is set on the filter object. Its other fields keep whatever defaults
        // ActivityConditionInfo gives them.
        ActivityConditionInfo activityInfo = new ActivityConditionInfo();
        activityInfo.setActivityTheme(tagsId);

        Intent intent = new Intent(getActivity(), EventListActivity.class);
        intent.putExtra("activityInfo", activityInfo);
        startActivity(intent);
    }

    /**
     * 点击分类进入场馆列表
     */
    private void setTagsGotoVenueList(String tagsId) {
        ScreenInfo screenInfo = new ScreenInfo();
        screenInfo.setType(tagsId);
        // The venue filter carries the tag id as its type and a fixed tab type of "1".
        screenInfo.setTabType("1");

        Intent intent = new Intent(getActivity(), VenueListActivity.class);
        intent.putExtra("screenInfo", screenInfo);
        startActivity(intent);
    }

    /**
     * Sends one parameterless GET request whose single response holds both tag sets. On status 1,
     * JsonUtil.getIndexTags fills both field lists from it, and setData pushes them to the
     * adapters. Any other status is only logged.
     */
    private void getIndexTags() {
        MyHttpRequest.onStartHttpGET("http://www.portal.example:8084/tag/appActivityTags.do",
                null, new HttpRequestCallback() {
                    @Override
                    public void onPostExecute(int statusCode, String resultStr) {
                        // Logs the raw response before the status check, so error text is logged
                        // too.
                        Log.d(TAG, resultStr);
                        if (1 == statusCode) {
                            JsonUtil.getIndexTags(resultStr, activityTagsList, venueTagsList);
                            setData();
                        }
                    }
                }
        );
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: the tag adapters must exist before the tag callback calls setData.
        // initActivityListData creates mLoadingHandler before initVenueData sends the request
        // whose callback uses it.
        super.onActivityCreated(savedInstanceState);
        initLabelListData();
        getIndexTags();
        initActivityListData();
        initVenueData();
    }

    /**
     * 活动列表
     */
    private void initActivityListData() {
        // The overlay handler is rebuilt on every load, and this fragment is registered as its
        // refresh listener, which routes refresh requests to onLoadingRefresh.
        mLoadingHandler = new LoadingHandler(loadingLayout);
        mLoadingHandler.setOnRefreshListenter(this);

        mactivityList = new ArrayList<>();

        mactivityListAdapter = new MainListAdapter(getActivity(), mactivityList, true);
        activityListView.setAdapter(mactivityListAdapter);

        activityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the current list are ignored, so a tap during a reload cannot
                // index past the end.
                if (position >= 0 && position < mactivityList.size()) {
                    EventInfo eventInfo = mactivityList.get(position);
                    Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
                    intent.putExtra("eventId", eventInfo.getEventId());
                    startActivity(intent);
                }
            }
        });
        // Sent after the adapter is bound, so the callback only has to append to mactivityList and
        // call setList.
        getActivityListData();
    }

    private void getActivityListData() {
        HashMap<String, String> mParams = new HashMap<>();
        // Location and user id are read when the request is built. pageIndex "0" with pageNum "10"
        // asks for one first page, and no later page is requested anywhere here.
        mParams.put("Lat", MyApplication.getInstance().MyLocation.latitude + "");
        mParams.put("Lon", MyApplication.getInstance().MyLocation.longitude + "");
        mParams.put("activityIsRecommend", "Y");
        mParams.put("pageNum", "10");
        mParams.put("userId", MyApplication.loginUserInfor.getUserId());
        mParams.put("pageIndex", "0");
        mParams.put("activityArea", "1234");
        MyHttpRequest.onStartHttpGET("http://www.portal.example:8084/activity/appActivityListIndex.do",
                mParams, new HttpRequestCallback() {
                    @Override
                    public void onPostExecute(int statusCode, String resultStr) {
                        if (1 == statusCode) {
                            try {
                                List<EventInfo> mAddList = JsonUtil.getEventList(resultStr);
                                // If three events come back, they are appended and the adapter is
                                // refreshed. If zero come back, the list and its title are hidden
                                // instead of showing an empty section.
                                if (mAddList.size() > 0) {
                                    mactivityList.addAll(mAddList);
                                    mactivityListAdapter.setList(mactivityList);
                                } else {
                                    activityListView.setVisibility(View.GONE);
                                    activity_title.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d(TAG, e.toString());
                            }
                        } else {
                            Log.d(TAG, resultStr);
                        }
                    }
                });
    }


    /**
     * 场馆列表
     */
    private void initVenueData() {
        // Each call starts a fresh list and adapter, so a refresh does not append to venues from
        // an earlier load.
        VenueList = new ArrayList<VenueDetailInfor>();
        mVenueListAdapter = new VenueListAdapter(getActivity(), VenueList);
        venueListView.setAdapter(mVenueListAdapter);
        // The request goes out before the click listener is attached. The response arrives
        // asynchronously through the callback, so the listener is in place first.
        addVenueListData();

        venueListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < VenueList.size()) {
                    Intent intent = new Intent(getActivity(), VenueProfileActivity.class);
                    intent.putExtra("venueId", VenueList.get(position).getVenueId());
                    startActivity(intent);
                }
            }
        });
    }

    private void addVenueListData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("Lat", MyApplication.getInstance().MyLocation.latitude + "");
        mParams.put("Lon", MyApplication.getInstance().MyLocation.longitude + "");
        mParams.put("pageNum", "3");
        mParams.put("venueIsRecommend", "2");
        mParams.put("pageIndex", "0");
        mParams.put("venueArea", "51");
        mParams.put("userId", MyApplication.loginUserInfor.getUserId());
        MyHttpRequest.onStartHttpGET("http://www.portal.example:8084/venue/venueAppIndex.do",
                mParams, new HttpRequestCallback() {
                    @Override
                    public void onPostExecute(int statusCode, String resultStr) {
                        if (1 == statusCode) {
                            // A null or empty result leaves the list untouched, but the overlay is
                            // still stopped below.
                            List<VenueDetailInfor> ddlist = JsonUtil.getVenueListInfoList(resultStr);
                            if (ddlist != null && ddlist.size() > 0) {
                                VenueList.addAll(ddlist);
                                mVenueListAdapter.setList(VenueList);
                            }

                            // This is the only place the overlay is closed. The activity and tag
                            // callbacks never touch it, so the screen appears once venues load,
                            // whatever happened to the other two requests.
                            mLoadingHandler.stopLoading();
                        } else {
                            // On failure, the response text is shown on the overlay whose refresh
                            // listener is this fragment.
                            mLoadingHandler.showErrorText(resultStr);
                        }
                    }
                });
    }

    private void initLabelListData() {
        // Both adapters wrap the long-lived tag list fields. Rebuilding them here on refresh is
        // why setData only has to call setList with those same objects.
        labelList_activity_Adapter = new HorizontalListViewAdapter(getActivity(), activityTagsList);
        labelList_venue_Adapter = new HorizontalListViewAdapter(getActivity(), venueTagsList);
        labelList_activity.setAdapter(labelList_activity_Adapter);
        labelList_venue.setAdapter(labelList_venue_Adapter);
    }


    private void setData() {
        labelList_activity_Adapter.setList(activityTagsList);
        labelList_venue_Adapter.setList(venueTagsList);

        // The version check runs after every successful tag load, including loads started by
        // onLoadingRefresh.
        VersionUpdate.onVersionUpdate(getActivity(), false);
    }

    @Override
    public void onLoadingRefresh() {
        // Repeats the onActivityCreated sequence exactly: it rebuilds adapters, the activity and
        // venue lists and the LoadingHandler, then resends all three requests.
        initLabelListData();
        getIndexTags();
        initActivityListData();
        initVenueData();
    }


}
