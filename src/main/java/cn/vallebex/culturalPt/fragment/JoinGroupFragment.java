/*
 * Shows the groups the current user has joined, in a SwipeMenuListView. Rows come from one GET
 * request for page 0 with a page size of 20, and a tap opens GroupDetailActivity with the row's
 * group id. The list, adapter, context and dialog are static, so the static cancelGroup can send a
 * quit request for a row by index and remove that row on success. cancelGroup reads state that
 * onActivityCreated sets, so it must not be called before that method has run.
 */
package cn.vallebex.culturalPt.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.DensityUtil;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.activity.GroupDetailActivity;
import cn.vallebex.culturalPt.adapter.JionGroupAdapter;
import cn.vallebex.culturalPt.dialog.LoadingDialog;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.GroupDeatilInfo;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我参加的团体
 *
 */
public class JoinGroupFragment extends Fragment{

    private SwipeMenuListView mListView;
    /**
     * These static fields are assigned in onActivityCreated, so they hold the state of the
     * instance that ran it most recently. cancelGroup works on that instance's list and adapter.
     */
    private static List<GroupDeatilInfo> list;
    private static JionGroupAdapter mAdapter;
    private static Context mContext;
    private LoadingHandler mLoadingHandler;

    private static LoadingDialog mLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, null);

        mListView = (SwipeMenuListView) view.findViewById(R.id.listView);
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps the parent container from intercepting touches on the list, so swipe
                // gestures stay with the list. Returning false lets the list process the event
                // normally.
                container.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        RelativeLayout loadingLayout = (RelativeLayout) view.findViewById(R.id.loading);
        mLoadingHandler = new LoadingHandler(loadingLayout);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        list = new ArrayList<>();
        // Stored for cancelGroup, which is static and has no getActivity() of its own to build its
        // dialog with.
        mContext = getActivity();
        mAdapter = new JionGroupAdapter(getActivity(), list);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), GroupDetailActivity.class);
                // Reads the list field at tap time. getActivityData may have replaced that field
                // with the parsed result.
                intent.putExtra("groupId", list.get(position).getGroupId());
                startActivity(intent);
            }
        });

        // The overlay stays up until getActivityData's callback either stops it or replaces it
        // with an error text.
        mLoadingHandler.startLoading();

        getActivityData(0);
    }

    private void addData() {
        for (int i = 0; i < 10; i++) {
            GroupDeatilInfo gd = new GroupDeatilInfo();
            gd.setGroupArea("上海市 黄浦区");
            gd.setGroupName("浦东新区摄影家协会");
            list.add(gd);
        }
    }


    /**
     * Shows a modal dialog, then sends a quit request with the user id and the applyId of row
     * index. The index must be valid in the static list when this is called.
     */
    public static void cancelGroup(final int index) {
        mLoadingDialog = new LoadingDialog(mContext);
        mLoadingDialog.startDialog("退出中");
        Map<String, String> mActivityParams = new HashMap<>();
        mActivityParams.put("userId", MyApplication.loginUserInfor.getUserId());
        mActivityParams.put("applyId", list.get(index).getApplyId());
        MyHttpRequest.onStartHttpGET("http://www.portal.example:8084/userTeam/userAppQuitTeam.do",
                mActivityParams, new HttpRequestCallback() {
                    @Override
                    public void onPostExecute(int statusCode, String resultStr) {
                        // The dialog is closed first, so it goes away whatever the outcome.
                        mLoadingDialog.cancelDialog();
                        if (1 == statusCode) {
                            int code = JsonUtil.getJsonStatus(resultStr);
                            // JSON status 0 counts as success. For example, with index 2, row 2 is
                            // removed and the adapter is notified. Any other code shows
                            // JsonUtil.JsonMSG.
                            if(code == 0){
                                ToastUtil.showToast("退出成功");
                                // Removes the position captured when the request was sent, not one
                                // looked up again when the response arrives.
                                list.remove(index);
                                mAdapter.notifyDataSetChanged();
                            }else{
                                ToastUtil.showToast(JsonUtil.JsonMSG);
                            }
                        }else{
                            ToastUtil.showToast(resultStr);
                        }
                    }
                });
    }

    /**
     * Loads one page of joined groups. page becomes pageIndex, and pageNum is fixed at "20". The
     * only call passes 0.
     */
    private void getActivityData(int page) {
        Map<String, String> mActivityParams = new HashMap<>();
        mActivityParams.put("userId", MyApplication.loginUserInfor.getUserId());
        mActivityParams.put("pageNum", "20");
        mActivityParams.put("pageIndex", page + "");
        MyHttpRequest.onStartHttpGET("http://www.portal.example:8084/userTeam/userAppNowTeam.do",
                mActivityParams, new HttpRequestCallback() {
                    @Override
                    public void onPostExecute(int statusCode, String resultStr) {
                        if (1 == statusCode) {
                            // Replaces the list field with the parsed result rather than
                            // appending. The adapter gets the new list through setList, and later
                            // taps and cancelGroup calls index into it.
                            list = JsonUtil.getGroupListInfoList(resultStr);
                            if(list != null){
                                if (list.size() > 0) {
                                    mLoadingHandler.stopLoading();
                                    mAdapter.setList(list);
                                } else {
                                    // An empty page and a null result show different messages on
                                    // the overlay. In both cases the list itself stays empty.
                                    mLoadingHandler.showErrorText("没有参加的团体");
                                }
                            }else{
                                mLoadingHandler.showErrorText("数据为空");
                            }

                        } else {
                            mLoadingHandler.showErrorText(resultStr);
                        }
                    }
                });
    }

    private void addmenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.common_red)));
                deleteItem.setWidth(DensityUtil.dip2px(getActivity(), 90.0f));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(getActivity().getResources().getColor(R.color.white_color));
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                return false;
            }
        });

        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });
    }
}
