/*
 * Shows the logged-in user's collected events and reloads them on every resume. Subclasses swap
 * four hooks: getUrl, parse, bindRow and openItem, while setRow fills the shared row layout.
 * onResume shows the loading view, sends a GET for the first 20 items, and its main-thread
 * callback shows an error or empty message or hides the loader, then replaces the list and
 * refreshes the adapter. Any non-null List that parse returns is shown; a null result is treated
 * as an empty list.
 */
package cn.vallebex.culturalPt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.Util.TextUtil;
import cn.vallebex.culturalPt.activity.EventDetailsActivity;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.HttpUrlList;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.EventInfo;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏的活动（CollectVenueFragment 沿用本类，只换地址、解析和行内容）
 */
public class CollectActivityFragment extends Fragment {
	/**
	 * Wildcard type so each subclass can store its own item class; items are cast back in bindRow
	 * and openItem.
	 */
	private List<?> list = new ArrayList<Object>();
	private LoadingHandler mLoadingHandler;
	private BaseAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_event, container, false);
		mLoadingHandler = new LoadingHandler((RelativeLayout) view.findViewById(R.id.loading));
		ListView listView = (ListView) view.findViewById(R.id.listView);
		// The anonymous adapter reads the list field on every call, so assigning a new list and
		// notifying is enough to show new data.
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(getActivity(), R.layout.fragment_collect_item, null);
				}
				bindRow(convertView, list.get(position));
				return convertView;
			}
		};
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The hook decides which detail page opens for the clicked item.
				startActivity(openItem(list.get(position)));
			}
		});
		return view;
	}

	/** 每次回到页面都重新加载，详情页里取消的收藏随之消失 */
	@Override
	public void onResume() {
		super.onResume();
		mLoadingHandler.startLoading();
		Map<String, String> params = new HashMap<String, String>();
		// Needs a logged-in user, since the user id is read directly from
		// MyApplication.loginUserInfor.
		params.put("userId", MyApplication.loginUserInfor.getUserId());
		// Only the first page of 20 items is ever requested here.
		params.put("pageIndex", "0");
		params.put("pageNum", "20");
		MyHttpRequest.onStartHttpGET(getUrl(), params, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				// Any code other than 1 is a request failure, and resultStr then holds the message
				// built by MyHttpRequest.
				if (statusCode != 1) {
					mLoadingHandler.showErrorText(resultStr);
					return;
				}
				List<?> data = parse(resultStr);
				// null from parse means the body could not be read, shown as "数据为空"; an empty list
				// means nothing is collected yet.
				if (data == null) {
					mLoadingHandler.showErrorText("数据为空");
				} else if (data.size() == 0) {
					mLoadingHandler.showErrorText("还没有收藏");
				} else {
					mLoadingHandler.stopLoading();
				}
				// The list is replaced even on the error branches, so rows from an earlier load
				// disappear; null becomes an empty list.
				list = data == null ? new ArrayList<Object>() : data;
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	protected String getUrl() {
		return HttpUrlList.Collect.ACTIVITY_LIST;
	}

	/**
	 * Returns null on malformed JSON instead of throwing, which onResume reports as empty data.
	 */
	protected List<?> parse(String json) {
		try {
			return JsonUtil.getEventList(json);
		} catch (JSONException e) {
			return null;
		}
	}

	protected void bindRow(View row, Object item) {
		EventInfo info = (EventInfo) item;
		// Start and end times are joined into one date text by TextUtil.getDate.
		setRow(row, info.getEventIconUrl(), info.getEventName(), info.getEventAddress(),
				TextUtil.getDate(info.getActivityStartTime(), info.getEventEndTime()));
	}

	protected Intent openItem(Object item) {
		return new Intent(getActivity(), EventDetailsActivity.class).putExtra("eventId", ((EventInfo) item).getEventId());
	}

	/**
	 * Shared by subclasses; the row passed in must be a fragment_collect_item view, since it looks
	 * up that layout's ids.
	 */
	protected void setRow(View row, String img, String title, String location, CharSequence time) {
		MyApplication.getInstance().getImageLoader()
				.displayImage(img, (ImageView) row.findViewById(R.id.item_img), Options.getListOptions());
		((TextView) row.findViewById(R.id.collect_title)).setText(title);
		((TextView) row.findViewById(R.id.collect_locaiton)).setText(location);
		((TextView) row.findViewById(R.id.collect_time)).setText(time);
	}
}
