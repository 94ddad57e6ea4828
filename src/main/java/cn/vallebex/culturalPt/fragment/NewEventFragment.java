/*
 * Shows the user's current bookings and lets each one be cancelled. The static load does the
 * shared fetch for this page and PastEventFragment: a GET for the first 20 records, then the given
 * list is cleared and refilled in place and the given adapter notified. OrderAdapter owns its list
 * and wraps load. Its cancel sends the order id to a URL and parameter name chosen by the creator
 * and removes the row on success. Data reloads on every resume.
 */
package cn.vallebex.culturalPt.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.HttpUrlList;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.MyPastObjectInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前活动：已预订、尚未结束的活动，可取消预订
 */
public class NewEventFragment extends Fragment {
	private OrderAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_event, container, false);
		// The cancel URL and parameter name are supplied here rather than fixed inside
		// OrderAdapter.
		mAdapter = new OrderAdapter(getActivity(), new LoadingHandler((RelativeLayout) view.findViewById(R.id.loading)),
				HttpUrlList.MyEvent.CANCEL_EVENT_URL, HttpUrlList.MyEvent.CANCEL_EVENT_ID);
		((ListView) view.findViewById(R.id.listView)).setAdapter(mAdapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on each resume reflects bookings changed on other pages.
		mAdapter.load(HttpUrlList.MyEvent.MY_NEWEVENT_URL);
	}

	/** 取当前用户的一页记录放进 list */
	public static void load(String url, final LoadingHandler loading, final List<MyPastObjectInfo> list, final BaseAdapter adapter) {
		loading.startLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", MyApplication.loginUserInfor.getUserId());
		params.put("pageIndex", "0");
		params.put("pageNum", "20");
		MyHttpRequest.onStartHttpGET(url, params, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				if (statusCode != 1) {
					loading.showErrorText(resultStr);
					return;
				}
				// The list is emptied and refilled rather than replaced, since the caller's
				// adapter is only notified, not handed a new list.
				list.clear();
				list.addAll(JsonUtil.getMyOrderList(resultStr));
				// An empty result shows "暂无记录", and the notify below also clears rows from an
				// earlier load.
				if (list.size() == 0) {
					loading.showErrorText("暂无记录");
				} else {
					loading.stopLoading();
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/** 预订记录（活动或场馆），每行可取消 */
	public static class OrderAdapter extends BaseAdapter {
		private Context mContext;
		private LoadingHandler mLoadingHandler;
		/**
		 * Endpoint for cancelling one booking, with cancelKey as the query parameter name carrying
		 * the order id.
		 */
		private String cancelUrl;
		private String cancelKey;
		/**
		 * Owned by this adapter and filled in place by load; it starts empty, so the list shows no
		 * rows until a response arrives.
		 */
		private List<MyPastObjectInfo> list = new ArrayList<MyPastObjectInfo>();

		public OrderAdapter(Context context, LoadingHandler loading, String cancelUrl, String cancelKey) {
			mContext = context;
			mLoadingHandler = loading;
			this.cancelUrl = cancelUrl;
			this.cancelKey = cancelKey;
		}

		public void load(String url) {
			// Passes this adapter's own list, so the static load fills the data this adapter
			// shows.
			NewEventFragment.load(url, mLoadingHandler, list, this);
		}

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
				convertView = View.inflate(mContext, R.layout.fragment_new_event_item, null);
			}
			final MyPastObjectInfo info = list.get(position);
			MyApplication.getInstance().getImageLoader().displayImage(info.imgUrl,
					(ImageView) convertView.findViewById(R.id.my_event_img), Options.getListOptions());
			((TextView) convertView.findViewById(R.id.my_event_title)).setText(info.title);
			((TextView) convertView.findViewById(R.id.my_event_time)).setText(info.time);
			((TextView) convertView.findViewById(R.id.my_event_location)).setText(info.location);
			((TextView) convertView.findViewById(R.id.my_event_code)).setText(info.code);
			((TextView) convertView.findViewById(R.id.my_event_seat)).setText(info.seat);
			// A new listener is set on each bind, so a recycled row cancels the item it now shows,
			// not the one it was first built for.
			convertView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel(info);
				}
			});
			return convertView;
		}

		private void cancel(final MyPastObjectInfo info) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", MyApplication.loginUserInfor.getUserId());
			// The order id goes out under the parameter name given to the constructor.
			params.put(cancelKey, info.orderId);
			MyHttpRequest.onStartHttpGET(cancelUrl, params, new HttpRequestCallback() {
				@Override
				public void onPostExecute(int statusCode, String resultStr) {
					// Request failures show the transport message; the server's status is only
					// checked on code 1.
					if (statusCode != 1) {
						ToastUtil.showToast(resultStr);
					} else if (JsonUtil.getJsonStatus(resultStr) == 0) {
						ToastUtil.showToast("取消成功");
						list.remove(info);
						notifyDataSetChanged();
					} else {
						// JsonUtil.JsonMSG is read right after getJsonStatus has parsed this same
						// response.
						ToastUtil.showToast(JsonUtil.JsonMSG);
					}
				}
			});
		}
	}
}
