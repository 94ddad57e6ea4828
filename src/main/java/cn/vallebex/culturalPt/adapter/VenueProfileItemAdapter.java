/*
 * Lists a venue's events, one row each with name, start-to-end date and price; setData replaces
 * the whole list and redraws.
 */
package cn.vallebex.culturalPt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.object.EventInfo;

import java.util.List;

/**
 * 场馆的活动：名称、起止日期和价格。
 */
public class VenueProfileItemAdapter extends BaseAdapter {
	private Context mContext;
	private List<EventInfo> mList;

	public VenueProfileItemAdapter(Context context, List<EventInfo> list) {
		mContext = context;
		mList = list;
	}

	/**
	 * The new list must not be null, since getCount calls size on it.
	 */
	public void setData(List<EventInfo> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Child views are looked up again on every bind rather than cached in a holder.
			convertView = View.inflate(mContext, R.layout.venue_profile_campaign_item, null);
		}
		// The text fields below are written on every bind, so recycled rows never show the
		// previous event's values.
		EventInfo info = mList.get(position);
		((TextView) convertView.findViewById(R.id.exhibition_title)).setText(info.getEventName());
		((TextView) convertView.findViewById(R.id.exhibition_time)).setText(info.getActivityStartTime() + " 至 " + info.getEventEndTime());
		((TextView) convertView.findViewById(R.id.exhibition_mony)).setText(info.getEventPrice() <= 0 ? "免费" : "¥" + info.getEventPrice());
		// A price of zero or below reads as free ("免费"); otherwise the yuan sign is prefixed, so
		// 30 becomes "¥30".
		return convertView;
	}
}
