/*
 * Shows a paged list of clubs fetched over HTTP, filtered by a horizontal strip of tags. Setup
 * runs in order: onCreateView wires the views and listeners, then onActivityCreated builds the
 * list adapter and requests the tags. The first page is requested only after the tag reply
 * arrives. Tapping a tag, pulling down or pulling up all go through getListData, which sends the
 * current tag, page number and a fixed page size. isRefresh tells the callback whether to replace
 * mList or append to it. Tapping a club opens the detail screen with that item as an extra.
 */
package cn.vallebex.culturalPt.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.activity.OrgnizationDetailActivity;
import cn.vallebex.culturalPt.adapter.HorizontalTagListViewAdapter;
import cn.vallebex.culturalPt.adapter.OrgnizationAdapter;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.OrgnizationInfo;
import cn.vallebex.culturalPt.object.OrgnizationTagBean;
import cn.vallebex.culturalPt.view.HorizontalListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

@SuppressLint("ValidFragment")
public class OrgnizationFragment extends Fragment implements
		View.OnClickListener, LoadingHandler.RefreshListenter {

	private PullToRefreshListView ognizationLv;
	private HorizontalListView orgnizationTabLv;
	private OrgnizationAdapter orgnizationAdapter;
	private HorizontalTagListViewAdapter horizontalListViewAdapter;
	private LoadingHandler mLoadingHandler;
	private RelativeLayout loadingLayout;
	private Map<String, String> mParams;
	/**
	 * Static, so every instance of this fragment shares it; index 0 is the "全部" entry added in the
	 * tag callback, so positions match the tab strip.
	 */
	private static List<OrgnizationTagBean> tagsInfos;
	/**
	 * Static and recreated in initData; the adapter is built on this same list, which is cleared
	 * on refresh and appended to on load-more.
	 */
	private static List<OrgnizationInfo> mList;
	/**
	 * The page number sent with the next request; reset to 1 by a tab tap or a pull-down, and
	 * raised by one on a pull-up.
	 */
	private int mPage = 1;
	private Boolean isRefresh = false;
	/**
	 * Sent as clubType; the empty default matches the "全部" tag's id, so no filter is applied at
	 * startup.
	 */
	private String tagType = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.orgnization_layout, null);
		orgnizationTabLv = (HorizontalListView) view
				.findViewById(R.id.orgnize_tab_1v);
		ognizationLv = (PullToRefreshListView) view
				.findViewById(R.id.orgnization_lv);
		loadingLayout = (RelativeLayout) view.findViewById(R.id.loading);
		mLoadingHandler = new LoadingHandler(loadingLayout);
		mLoadingHandler.setOnRefreshListenter(this);
		// Asking the parent not to intercept keeps horizontal swipes on the tag strip; returning
		// false still lets the strip handle the event itself.
		orgnizationTabLv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				container.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		orgnizationTabLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes tagsInfos directly because the strip's adapter was built
				// from that same list; for example, position 0 gives the "全部" id "" and clears the
				// filter.
				tagType = tagsInfos.get(position).getDictId();
				horizontalListViewAdapter.setSelectIndex(position);
				mPage = 1;
				isRefresh = true;
				getListData(mPage);
			}
		});
		ognizationLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData needs getActivity() for the adapter and the views inflated in onCreateView, so
		// it runs here rather than earlier.
		initData();
	}

	private void initData() {
		mList = new ArrayList<OrgnizationInfo>();
		orgnizationAdapter = new OrgnizationAdapter(getActivity(), mList);
		ognizationLv.setAdapter(orgnizationAdapter);
		ognizationLv.setOnItemClickListener(new OrgOnItemClicklistener());
		getTagListData();
	}

	private void onRefreshData() {
		isRefresh = true;
		mPage = 1;
		getListData(mPage);
	}

	// 加载更多
	private void onAddmoreData() {
		isRefresh = false;
		// For example, after page 1 has loaded, a pull-up requests page 2 and its rows are
		// appended to mList.
		mPage += 1;
		getListData(mPage);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onLoadingRefresh() {
		// Only shows the loading state through the handler; no request is sent from here.
		mLoadingHandler.startLoading();
	}

	private void getTagListData() {
		Map<String, String> tagParams = new HashMap<String, String>();
		tagParams.put("dictCode", "CLUB_TYPE");
		MyHttpRequest.onStartHttpGET(
				"http://culture-platform.example:8084/clubFrontIndex/queryChildSysDictByDictCode.do",
				tagParams, new HttpRequestCallback() {
					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						// A status of 1 is treated as success; any other status shows resultStr as
						// the error text.
						if (1 == statusCode) {
							try {
								tagsInfos = JsonUtil
										.getOrgnizationTagList(resultStr);
								OrgnizationTagBean orgnizationTagBean = new OrgnizationTagBean();
								orgnizationTagBean.setDictName("全部");
								orgnizationTagBean.setDictId("");
								// The placeholder goes at index 0, so each server tag sits one
								// position later in the strip; the list then always has at least
								// one entry.
								tagsInfos.add(0, orgnizationTagBean);
								if (tagsInfos.size() > 0) {
									horizontalListViewAdapter = new HorizontalTagListViewAdapter(
											getActivity(), tagsInfos);
									orgnizationTabLv
											.setAdapter(horizontalListViewAdapter);
									horizontalListViewAdapter.setSelectIndex(0);
								}
								getListData(mPage);
							} catch (Exception e) {
								e.printStackTrace();
								mLoadingHandler.showErrorText(e.toString());
							}
						} else {
							mLoadingHandler.showErrorText(resultStr);
						}
					}
				});
	}

	private void getListData(int page) {
		// The loading state is cleared only after a successful parse; the error paths replace it
		// with error text instead.
		mLoadingHandler.startLoading();
		mParams = new HashMap<String, String>();
		mParams.put("clubType", tagType);
		mParams.put("page", String.valueOf(page));
		mParams.put("rows", "20");
		MyHttpRequest.onStartHttpGET(
				"http://culture-platform.example:8084/clubFrontIndex/queryClubList.do",
				mParams, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				if (1 == statusCode) {
					try {
						// Called before parsing so the pull header resets even when parsing
						// throws.
						ognizationLv.onRefreshComplete();
						List<OrgnizationInfo> mAddList = JsonUtil.getOrgnizationList(resultStr);
						// On a load-more, an empty page means nothing is left; for example, with
						// 45 clubs, page 3 returns 5 rows, and page 4 returns none and shows the
						// toast.
						if (mAddList.size() > 0 || isRefresh) {
							// A refresh replaces the list, even with an empty reply. A failed
							// refresh keeps the flag set until loading more clears it.
							if (isRefresh) {
								mList.clear();
								isRefresh = false;
							}
							mList.addAll(mAddList);
							orgnizationAdapter.setList(mList);
							orgnizationAdapter.notifyDataSetChanged();
						} else {
							ToastUtil.showToast("已经全部加载完成。");
						}
						mLoadingHandler.stopLoading();
					} catch (JSONException e) {
						e.printStackTrace();
						mLoadingHandler.showErrorText(e.toString());
					}
				} else {
					ognizationLv.onRefreshComplete();
					mLoadingHandler.showErrorText(resultStr);
				}
			}
		});
	}

	class OrgOnItemClicklistener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// getItemAtPosition asks the list's own adapter, so any header rows the list adds are
			// accounted for in the position.
			OrgnizationInfo orgnizationInfo = (OrgnizationInfo) parent
					.getItemAtPosition(position);
			Intent intent = new Intent(getActivity(),
					OrgnizationDetailActivity.class);
			intent.putExtra("orgnizationInfo", orgnizationInfo);
			startActivity(intent);
		}
	}
}
