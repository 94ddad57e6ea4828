/*
 * Binds events to list rows and can append one footer row after them. The footer appears only when
 * the footer flag is set and the list is not empty. Two view types keep event rows and the footer
 * in separate recycling pools, so getView can hand a recycled footer straight back and cast an
 * event row's tag without checks. Each event row shows title, address, date range, price,
 * remaining tickets, a hot or new badge and, optionally, a collect icon.
 */
package cn.vallebex.culturalPt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.Util.TextUtil;
import cn.vallebex.culturalPt.object.EventInfo;

import java.util.List;

/**
 * 活动列表。打开 isShowFootView 后末尾多一行"加载更多"（根视图 id 为 list_foot_text），
 * 与活动行一样由列表的 OnItemClickListener 处理。
 */
public class MainListAdapter extends BaseAdapter {
	private Context mContext;
	private List<EventInfo> list;
	private boolean isShowCollect;
	private boolean isShowFoot;

	/** isShowCollect：行上是否显示收藏状态 */
	public MainListAdapter(Context mContext, List<EventInfo> list, boolean isShowCollect) {
		this.mContext = mContext;
		this.list = list;
		this.isShowCollect = isShowCollect;
	}

	public void setList(List<EventInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void isShowFootView(boolean isShow) {
		isShowFoot = isShow;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Example: 20 events with the footer enabled give 21 rows, with the footer at index 20.
		// Zero events give zero rows, so an empty list never shows a lone footer.
		return list.size() + (isShowFoot && list.size() > 0 ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		// The footer position has no data behind it and returns null, so callers of getItem must
		// check for null.
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is an event row and type 1 the footer; both must stay below the count of 2
		// returned above.
		return position < list.size() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= list.size()) {
			// Thanks to the separate view type, a non-null convertView here is always a footer
			// inflated earlier.
			return convertView != null ? convertView : View.inflate(mContext, R.layout.mainlistview_footlayout, null);
		}
		ViewHolder vh;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_event_list_item, null);
			vh = new ViewHolder();
			vh.mImg = (ImageView) convertView.findViewById(R.id.item_img);
			vh.mLabel = (ImageView) convertView.findViewById(R.id.item_label);
			vh.mCollect = (ImageView) convertView.findViewById(R.id.item_collect);
			vh.mTitle = (TextView) convertView.findViewById(R.id.item_title);
			vh.mAddress = (TextView) convertView.findViewById(R.id.item_address);
			vh.mTime = (TextView) convertView.findViewById(R.id.item_time);
			vh.mValue = (TextView) convertView.findViewById(R.id.item_value);
			vh.mTicketCount = (TextView) convertView.findViewById(R.id.item_tiketcount);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		EventInfo info = list.get(position);
		vh.mTitle.setText(info.getEventName());
		vh.mAddress.setText("地址: " + info.getEventAddress());
		vh.mTime.setText(TextUtil.getDate(info.getActivityStartTime(), info.getEventEndTime()));
		// A price of zero or less shows as free; a positive price is prefixed with the yuan sign.
		vh.mValue.setText(info.getEventPrice() <= 0 ? "免费" : "¥" + info.getEventPrice());
		vh.mTicketCount.setText("余票: " + info.getActivityAbleCount());
		// Remaining tickets are hidden only when the reservation flag is "1"; any other value,
		// including null, shows them.
		vh.mTicketCount.setVisibility("1".equals(info.getActivityIsReservation()) ? View.GONE : View.VISIBLE);
		// "Y" shows the hot badge and "N" the new badge. Any other value, including null, hides
		// the badge, which also clears one left on a recycled row.
		if ("Y".equals(info.getActivityRecommend())) {
			vh.mLabel.setImageResource(R.drawable.sh_icon_event_list_hot_icon);
			vh.mLabel.setVisibility(View.VISIBLE);
		} else if ("N".equals(info.getActivityRecommend())) {
			vh.mLabel.setImageResource(R.drawable.sh_icon_event_list_new_icon);
			vh.mLabel.setVisibility(View.VISIBLE);
		} else {
			vh.mLabel.setVisibility(View.GONE);
		}
		// Visibility depends only on the constructor flag, while the image shows the collected
		// state only when the event's flag is "1".
		vh.mCollect.setVisibility(isShowCollect ? View.VISIBLE : View.GONE);
		vh.mCollect.setImageResource("1".equals(info.getEventIsCollect()) ? R.drawable.sh_icon_collect_after : R.drawable.sh_icon_collect_befor);
		MyApplication.getInstance().getImageLoader().displayImage(info.getEventIconUrl(), vh.mImg, Options.getListOptions());
		return convertView;
	}

	class ViewHolder {
		private ImageView mImg, mLabel, mCollect;
		private TextView mTitle, mAddress, mTime, mValue, mTicketCount;
	}
}
