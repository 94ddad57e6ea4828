/*
 * Feeds a list view with activity-room rows, each showing a thumbnail, the room name, area,
 * capacity, up to two comma-separated tags and a reserve marker. The list is held by reference and
 * can be swapped through setData or setList, and neither of them refreshes the view. getView
 * reuses rows through a ViewHolder stored as the view tag, then binds fields from the item at that
 * position.
 */
package cn.vallebex.culturalPt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.Util.TextUtil;
import cn.vallebex.culturalPt.object.ActivityRoomInfo;

import java.util.List;

public class ActivityRoomListAdapter extends BaseAdapter {

	private Context context;
	private List<ActivityRoomInfo> listItem;

	public ActivityRoomListAdapter(Context context,
			List<ActivityRoomInfo> listItem) {
		this.context = context;
		this.listItem = listItem;
	}

	/**
	 * Replaces only the backing list reference, exactly as setList does, with no
	 * notifyDataSetChanged call.
	 */
	public void setData(List<ActivityRoomInfo> listItem) {
		this.listItem = listItem;
	}

	public int getCount() {
		return listItem.size();
	}

	public ActivityRoomInfo getItem(int position) {
		return listItem.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift whenever the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public void setList(List<ActivityRoomInfo> listItem) {
		this.listItem = listItem;
	}

	/**
	 * Caches the row's child views so that a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		TextView mTitle, mArea, mPeople,reserve;
		TextView label1,label2,label3;
		ImageView img;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A null convertView means there is no row to reuse, so one is inflated and its holder is
		// attached as the tag. Otherwise the holder comes back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activityroomlist_layout, null);

			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.activityroom_img);
			vh.mTitle = (TextView) convertView.findViewById(R.id.activityroom_name);
			vh.mArea = (TextView) convertView.findViewById(R.id.activityroom_area);
			vh.mPeople = (TextView) convertView.findViewById(R.id.activityroom_people);
			

			// The three label views sit inside the R.id.label container, so they are looked up
			// from it.
			LinearLayout liview = (LinearLayout) convertView.findViewById(R.id.label);
			vh.label1 = (TextView) liview.findViewById(R.id.label1);
			vh.label2 = (TextView) liview.findViewById(R.id.label2);
			vh.label3 = (TextView) liview.findViewById(R.id.label3);
			vh.reserve= (TextView) convertView.findViewById(R.id.activityroom_reserve);
			
			
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();

		}

		// Rows are bound only when the room name is non-empty.
		if (!TextUtils.isEmpty(listItem.get(position).getRoomName())
				) {
			// The reserve view shows only when getSysNo() is 0 and is hidden for any other value.
			if(listItem.get(position).getSysNo() == 0){
				vh.reserve.setVisibility(View.VISIBLE);
				
			}else{
				vh.reserve.setVisibility(View.GONE);
			}
			
			

			vh.mTitle.setText(listItem.get(position).getRoomName());
			// An area of 120 gives "面积: 120平方", and a capacity of 30 gives "客容量: 30人".
			vh.mArea.setText("面积: " + listItem.get(position).getRoomArea()
					+ "平方");
			vh.mPeople.setText("客容量: "
					+ listItem.get(position).getRoomCapacity() + "人");

			// All labels are hidden first so that a recycled row does not keep tags from its
			// previous item. The code below shows only the ones in use.
			vh.label1.setVisibility(View.GONE);
			vh.label2.setVisibility(View.GONE);
			vh.label3.setVisibility(View.GONE);

			
			
			

			// Splitting "a,b" gives two tags. An empty tag string still splits into one empty
			// element, which is why the trim check follows.
			String [] tag = listItem.get(position).getRoomTag()
					.split(",");

			// The trim test skips blank tag strings such as "" or "  ", which would otherwise show
			// one empty label.
			if (tag != null && tag.length > 0 && listItem.get(position).getRoomTag().trim().length() > 0) {
				if (tag.length < 3) {
					switch (tag.length) {
					case 1:
						vh.label1.setText(tag[0]);
						vh.label1.setVisibility(View.VISIBLE);
						break;
					case 2:
						vh.label1.setText(tag[0]);
						vh.label2.setText(tag[1]);

						vh.label1.setVisibility(View.VISIBLE);
						vh.label2.setVisibility(View.VISIBLE);
						break;
					case 3:
						vh.label1.setText(tag[0]);
						vh.label2.setText(tag[1]);
						vh.label3.setText(tag[2]);

						vh.label1.setVisibility(View.VISIBLE);
						vh.label2.setVisibility(View.VISIBLE);
						vh.label3.setVisibility(View.VISIBLE);
						break;

					default:
						break;
					}
				} else {
					// With three or more tags, only the first two are shown.
					vh.label1.setText(tag[0]);
					vh.label2.setText(tag[1]);

					vh.label1.setVisibility(View.VISIBLE);
					vh.label2.setVisibility(View.VISIBLE);
				}
			}

			// The picture URL is passed through TextUtil.getUrlSmall and handed to the
			// application-wide image loader with the list display options.
			MyApplication
					.getInstance()
					.getImageLoader()
					.displayImage(
							TextUtil.getUrlSmall(listItem.get(position)
									.getRoomPicUrl()),
									vh.img,Options.getListOptions());
		}

		return convertView;

	}

}
