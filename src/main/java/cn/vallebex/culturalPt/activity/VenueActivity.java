/*
 * Shows a paged list of venues plus a horizontal row of venue tags, each loaded over HTTP GET with
 * callbacks that update the views. onCreate wires the views, starts the loading overlay and fires
 * the tag and first-page requests; pull-down, pull-up, the footer and the overlay's retry all
 * funnel into addData, which shares mPage, isRefresh and the static list with the adapter. Tapping
 * a tag opens a filtered venue list, and tapping a row opens that venue's profile. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, copies a venue's collect state
 * from other screens into the matching rows.
 */
package cn.vallebex.culturalPt.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.adapter.HorizontalListViewAdapter;
import cn.vallebex.culturalPt.adapter.VenueListAdapter;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.handler.VersionUpdate;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.IndexTagsInfo;
import cn.vallebex.culturalPt.object.ScreenInfo;
import cn.vallebex.culturalPt.object.VenueDetailInfor;
import cn.vallebex.culturalPt.view.AutoListView;
import cn.vallebex.culturalPt.view.HorizontalListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class VenueActivity extends FragmentActivity implements View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener,
        LoadingHandler.RefreshListenter {
    //这里是场馆
    private RelativeLayout loadingLayout;// 无数据显示布局
    private LoadingHandler mLoadingHandler;// 无数据显示布局帮助类
    private PullToRefreshListView mListView;// 列表
    /**
     * Sent as pageIndex but advanced in steps of 20 (0, 20, 40...), so it works as a row offset
     * that matches the pageNum of 20.
     */
    private int mPage = 0;// 列表请求页数
    private VenueListAdapter mAdapter;
    /**
     * Set by every path that restarts at offset 0; addData clears the list only while this is
     * true, and only when a non-empty page arrives, then resets it.
     */
    private Boolean isRefresh = false;
    private List<IndexTagsInfo> activityTagsList = new ArrayList<IndexTagsInfo>();
    /**
     * Filled by the tag request; index 0 becomes the added "全部" entry, so click positions on the
     * tag row index straight into this list.
     */
    private List<IndexTagsInfo> venueTagsList = new ArrayList<IndexTagsInfo>();
    private HorizontalListView labelList_venue;

    private HorizontalListViewAdapter labelList_venue_Adapter;
    private ReceiveBroadCast receiveBroadCast;
    /**
     * Hands other classes the same list object the adapter shows, so they see it change in place;
     * it is null until initData has run.
     */
    public static List<VenueDetailInfor> getMainListData() {
        return list;
    }

    private static List<VenueDetailInfor> list;

    /**
     * Listens only for MyApplication.COLLECT_ACTION_FLAG_VENUE, and onDestroy must unregister this
     * same receiver instance.
     */
    private void receiveMyBroadCast() {
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(MyApplication.COLLECT_ACTION_FLAG_VENUE);
        registerReceiver(receiveBroadCast, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_venue);
        mListView = (PullToRefreshListView) findViewById(R.id.venue_list);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        labelList_venue = (HorizontalListView) findViewById(R.id.index_labellist_2);

        //这里来设置下拉刷新的监听。
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                onRefreshData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                onAddmoreData();
            }
        });

        labelList_venue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;// false的话listView响应事件的同时会触发labelList_venue的onItemClick事件
            }
        });

        labelList_venue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                labelList_venue_Adapter.setSelectIndex(position);
                // Each tag, including "全部", opens a new screen; this list is never filtered here.
                setTagsGotoVenueList(venueTagsList.get(position).getTagId());
            }
        });

        mLoadingHandler = new LoadingHandler(loadingLayout);
        // 设置重新加载监听事件
        mLoadingHandler.setOnRefreshListenter(this);
        // The overlay is shown before any request starts, so addData's stopLoading or
        // showErrorText always has something to hide or replace.
        mLoadingHandler.startLoading();
        isRefresh = false;
        // Must come before getIndexTags, because setData in that request's callback uses
        // labelList_venue_Adapter.
        initLabelListData();
        getIndexTags(); //获取首页的标签列表
        // Creates the list before the receiver is registered, since onReceive iterates it.
        initData();
        initNavView();
        receiveMyBroadCast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiveBroadCast);
    }

    private void initNavView() {
        RelativeLayout nav = (RelativeLayout) findViewById(R.id.title);
        TextView title_content = (TextView) nav
                .findViewById(R.id.title_content);
        title_content.setVisibility(View.VISIBLE);
        title_content.setText("场馆预订");
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.title_right).setVisibility(View.GONE);
    }

    private void onRefreshData() {
        mPage = 0;
        isRefresh = true;
        addData(mPage);
    }

    private void onAddmoreData() {
        // Pull-up moves one page on. For example, after two pull-ups the request carries pageIndex
        // 40 with pageNum 20.
        mPage += 20;
        addData(mPage);
    }

    private void initData() {
        mPage = 0;
        // Replaces the static list with a new one, so a list taken earlier from getMainListData is
        // no longer the one the adapter shows.
        list = new ArrayList<>();
        mAdapter = new VenueListAdapter(this, list);
        mAdapter.isShowFootView(true);
        mListView.setAdapter(mAdapter);
        addData(mPage);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions count the list's header views, so they are taken off first. The bounds
                // check ignores clicks on positions that have no venue row, such as the footer.
                position -= mListView.getRefreshableView().getHeaderViewsCount();
                if (position >= 0 && position < list.size()) {
                    Intent intent = new Intent(VenueActivity.this, VenueProfileActivity.class);
                    intent.putExtra("venueId", list.get(position).getVenueId());
                    startActivity(intent);
                }
            }
        });
    }

    //获取首页标签
    private void getIndexTags() {
        MyHttpRequest.onStartHttpGET("http://culture-api.example:8084/tag/appActivityTags.do", null,
                new HttpRequestCallback() {
                    @Override
                    public void onPostExecute(int flag, String message) {
                        // A flag of 1 is treated as success; on any other flag the tag row stays
                        // empty with no message.
                        if (1 == flag) {
                            JsonUtil.getIndexTags(message, activityTagsList, venueTagsList);
                            setData();
                        }
                    }
                });
    }

    /**
     * Builds the query from the app's stored location and user id, and sends it with the page
     * offset. In the callback, a null parse result shows "数据为空", an empty page toasts that all
     * items are loaded, and a non-empty page is appended or, during a refresh, replaces the list.
     * Every branch ends the pull-to-refresh spinner, so the list never stays stuck in a refreshing
     * state.
     */
    private void addData(int page) {
        Map<String, String> mParams = new HashMap<String, String>();
        // The coordinates are turned into strings by concatenation, so they are sent in Java's
        // default double format.
        mParams.put("Lat", MyApplication.getInstance().MyLocation.latitude + "");
        mParams.put("Lon", MyApplication.getInstance().MyLocation.longitude + "");
        mParams.put("pageNum", "20");
        mParams.put("pageIndex", page + "");
        mParams.put("userId", MyApplication.loginUserInfor.getUserId());
        mParams.put("venueArea", "1234");
        MyHttpRequest.onStartHttpGET("http://culture-api.example:8084/venue/venueAppIndex.do", mParams,
                new HttpRequestCallback() {
                    @Override
                    public void onPostExecute(int flag, String message) {
                        if (1 == flag) {
                            List<VenueDetailInfor> ddlist = JsonUtil.getVenueListInfoList(message);
                            if (ddlist != null) {
                                mListView.onRefreshComplete();
                                if (ddlist.size() > 0) {
                                    if (isRefresh) {
                                        list.clear();
                                        isRefresh = false;
                                    }
                                    // Appends without checking for duplicates, so a page that is
                                    // requested twice shows its rows twice.
                                    list.addAll(ddlist);
                                    mAdapter.setList(list);
                                } else {
                                    ToastUtil.showToast("已经全部加载完成。");
                                }
                                mLoadingHandler.stopLoading();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mListView.onRefreshComplete();
                                mLoadingHandler.showErrorText("数据为空");
                            }
                        } else {
                            mListView.onRefreshComplete();
                            // On failure the callback message is shown as the overlay text, and
                            // mPage keeps any offset already added.
                            mLoadingHandler.showErrorText(message);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            // The list footer's text works as a load-more button and moves the offset on exactly
            // as pull-up does.
            case R.id.list_foot_text:
                mPage += 20;
                addData(mPage);
                break;
        }
    }

    @Override
    public void onLoad() {
        // Only ends the spinner and loads nothing.
        mListView.onRefreshComplete();
    }

    @Override
    public void onRefresh() {
        mPage = 0;
        isRefresh = true;
        addData(mPage);
    }

    @Override
    public void onLoadingRefresh() {
        mPage = 0;
        isRefresh = true;
        addData(mPage);
        mLoadingHandler.startLoading();
    }

    private void initLabelListData() {
        labelList_venue_Adapter = new HorizontalListViewAdapter(this, venueTagsList);
        labelList_venue.setAdapter(labelList_venue_Adapter);
    }

    /**
     * Puts a "全部" tag with empty id and image at the front of the server's tags, then refreshes
     * the tag row. The version check runs only here, after a successful tag response.
     */
    private void setData() {
        IndexTagsInfo indexTagsInfo = new IndexTagsInfo(); //添加全部的标签
        indexTagsInfo.setTagName("全部");
        indexTagsInfo.setTagId("");
        indexTagsInfo.setTagImageUrl("");
        venueTagsList.add(0, indexTagsInfo);
        labelList_venue_Adapter.setList(venueTagsList);
        VersionUpdate.onVersionUpdate(this,false);
    }

    private void setTagsGotoVenueList(String tagsId) {
        ScreenInfo screenInfo = new ScreenInfo();
        screenInfo.setType(tagsId);
        // The tab type "1" is passed along unchanged with the chosen tag id as the filter for
        // VenueListActivity.
        screenInfo.setTabType("1");
        Intent intent = new Intent(this, VenueListActivity.class);
        intent.putExtra("screenInfo", screenInfo);
        startActivity(intent);
    }

    /**
     * Updates every row whose venue id equals the broadcast venue's id, then passes the list back
     * to the adapter so the change shows.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            VenueDetailInfor message = (VenueDetailInfor) intent.getSerializableExtra(MyApplication.COLLECT_ACTION_OBJECT);
            for (VenueDetailInfor venueDetail : list) {
                if (message.getVenueId().equals(venueDetail.getVenueId())) {
                    venueDetail.setVenueIsCollect(message.getVenueIsCollect());
                }
            }
            mAdapter.setList(list);
        }
    }

}
