/*
 * Feeds a ListView with venue rows plus, when the footer flag is on, one extra trailing row
 * holding the "load more" footer. getCount, getItemViewType and getView all treat position == list
 * size as that footer row, so they stay consistent only while the flag and the list change
 * together with a refresh. setList swaps the data and redraws, while isShowFootView only flips the
 * flag. Venue rows cache their child views in a ViewHolder stored as the row's tag.
 */
package cn.vallebex.culturalPt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.object.VenueDetailInfor;

import java.util.List;

/**
 * 场馆列表：图片、名称、地址、距离和收藏标记。显示尾部时，最后一行是“加载更多”，
 * 点击交给 Context（若它是 View.OnClickListener）。
 */
public class VenueListAdapter extends BaseAdapter {
	private Context mContext;
	private List<VenueDetailInfor> mList;
	private boolean showFoot;

	public VenueListAdapter(Context context, List<VenueDetailInfor> list) {
		mContext = context;
		mList = list;
	}

	/**
	 * Only stores the flag; the row count changes on the next notifyDataSetChanged, for example
	 * the one setList makes.
	 */
	public void isShowFootView(boolean show) {
		showFoot = show;
	}

	public void setList(List<VenueDetailInfor> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Example: 10 venues with the footer shown gives 11 rows, the last one being the footer.
		return mList.size() + (showFoot ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		// The footer position returns null instead of reading past the end of the list.
		return position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep the ListView from recycling a footer view into a venue row, whose
		// tag would then not be a ViewHolder.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < mList.size() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == mList.size()) {
			// The click listener is attached only when the footer is first inflated; a recycled
			// footer view already carries it.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.list_foot, null);
				if (mContext instanceof View.OnClickListener) {
					convertView.findViewById(R.id.list_foot_text).setOnClickListener((View.OnClickListener) mContext);
				}
			}
			return convertView;
		}
		ViewHolder vh;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_venue_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.item_img);
			vh.collect = (ImageView) convertView.findViewById(R.id.item_collect);
			vh.name = (TextView) convertView.findViewById(R.id.item_title);
			vh.address = (TextView) convertView.findViewById(R.id.item_address);
			vh.distance = (TextView) convertView.findViewById(R.id.item_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		VenueDetailInfor info = mList.get(position);
		vh.name.setText(info.getVenueName());
		vh.address.setText("地址: " + info.getVenueAddress());
		// A null or empty distance shows nothing; otherwise "1.2" is shown as "1.2km".
		vh.distance.setText(TextUtils.isEmpty(info.getDistance()) ? "" : info.getDistance() + "km");
		// Visibility is set on both paths because a recycled row keeps the previous venue's
		// collect mark.
		vh.collect.setVisibility(info.getVenueIsCollect() ? View.VISIBLE : View.GONE);
		MyApplication.getInstance().getImageLoader()
				.displayImage(info.getVenueIconUrl(), vh.img, Options.getListOptions());
		return convertView;
	}

	private class ViewHolder {
		private ImageView img, collect;
		private TextView name, address, distance;
	}
}
