/*
 * Feeds one list with either nearby events or nearby venues, using a row layout that holds both an
 * event block and a venue block and shows one of them. The constructor fixes the mode: a non-null
 * event list selects events, otherwise venues. getCount and getItem follow that mode, while
 * getView picks its branch from whichever list is non-null. Items flagged as group entries render
 * only as a distance header. The adapter is also the rows' click listener: getView stores each
 * item in the tag of its clickable view, and onClick reads it back to open event details, venue
 * details or a map.
 */
package cn.vallebex.culturalPt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.Util.TextUtil;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.activity.BigMapViewActivity;
import cn.vallebex.culturalPt.activity.EventDetailsActivity;
import cn.vallebex.culturalPt.activity.VenueProfileActivity;
import cn.vallebex.culturalPt.object.EventInfo;
import cn.vallebex.culturalPt.object.VenueDetailInfor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchNearbyAdapter extends BaseAdapter implements View.OnClickListener{
	private Context context;
	private List<EventInfo> listItem;
	private List<VenueDetailInfor> VenuelistItem;
	private Map<Integer, View> viewMap = new HashMap<Integer, View>();
	/**
	 * 1 means the event list drives counts and items, 2 the venue list. It is set only in the
	 * constructor, so the setters change data but never the mode.
	 */
	private int type = 1;
	public SearchNearbyAdapter(Context context,List<EventInfo> listItem, List<VenueDetailInfor> mVenuelistItem) {
		super();
		this.context = context;
		this.listItem = listItem;
		VenuelistItem = mVenuelistItem;
		if (listItem != null) {
			type = 1;
		} else {
			type = 2;
		}
	}

	public void setEventInfoList(List<EventInfo> listItem) {
		this.listItem = listItem;
		notifyDataSetChanged();
	}

	public void setVenueDetailInforList(List<VenueDetailInfor> mVenuelistItem) {
		VenuelistItem = mVenuelistItem;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (type == 1) ? listItem.size() : VenuelistItem.size();
	}

	@Override
	public Object getItem(int position) {
		return (type == 1) ? listItem.get(position) : VenuelistItem
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int item, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// All child views of both blocks are found once at inflation, so a recycled row can switch
		// between event and venue display without further lookups.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.search_nearby_listview_item, null);
			vh = new ViewHolder();
			vh.mActivity = (LinearLayout) convertView.findViewById(R.id.activity);
			vh.mVenue = (LinearLayout) convertView.findViewById(R.id.venue);
			vh.mSpaceing = (TextView) convertView.findViewById(R.id.nearby_spaceing);
			vh.mActivity_img = (ImageView) vh.mActivity
					.findViewById(R.id.item_img);
			vh.mActivity_title = (TextView) vh.mActivity
					.findViewById(R.id.item_title);
			vh.mActivity_address = (TextView) vh.mActivity
					.findViewById(R.id.item_address);
			vh.mActivity_tiketcount = (TextView) vh.mActivity
					.findViewById(R.id.item_tiketcount);
			vh.mActivity_label = (ImageView) vh.mActivity
					.findViewById(R.id.item_label);
			vh.mActivity_value = (TextView) vh.mActivity
					.findViewById(R.id.item_value);
			vh.mActivity_time = (TextView) vh.mActivity
					.findViewById(R.id.item_time);
			vh.mActivity_item_toplayout = (LinearLayout) vh.mActivity
					.findViewById(R.id.item_toplayout);
			vh.mActivity_item_mapaddress = (RelativeLayout) vh.mActivity
					.findViewById(R.id.item_mapaddress);
			vh.mVenue_Name = (TextView) vh.mVenue.findViewById(R.id.venue_name);
			vh.mVenue_Adress = (TextView) vh.mVenue.findViewById(R.id.venue_adress);
			vh.mVenue_Url = (ImageView) vh.mVenue.findViewById(R.id.venue_url);
			vh.mVenue_mMetro = (ImageView) vh.mVenue
					.findViewById(R.id.venue_item_metro);
			vh.mVenue_mBus = (ImageView) vh.mVenue.findViewById(R.id.venue_item_bus);
			vh.mVenue_mRating = (RatingBar) vh.mVenue
					.findViewById(R.id.venue_rating);
			vh.mVenue_mComment = (TextView) vh.mVenue
					.findViewById(R.id.venue_comment);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The event list takes precedence: while it is non-null, the venue list is ignored even if
		// it is set.
		if (listItem != null) {
			vh.mVenue.setVisibility(View.GONE);
			vh.mActivity.setVisibility(View.VISIBLE);
			EventInfo eventInfo = listItem.get(item);
			// These tags let onClick recover the event from whichever of the two clickable areas
			// was tapped.
			vh.mActivity_item_toplayout.setTag(eventInfo);
			vh.mActivity_item_mapaddress.setTag(eventInfo);
			// A group entry acts as a section header: its event block is hidden and only the
			// distance text shows, so a distance of 1.5 gives "1.5Km".
			if (!eventInfo.getIsGroup()) {
				vh.mSpaceing.setVisibility(View.GONE);
				// A price of zero or below shows a free label and removes the field's compound
				// drawables. Any positive price is shown after a yuan sign.
				if (eventInfo.getEventPrice() <= 0) {
					vh.mActivity_value.setText("免费");
					vh.mActivity_value.setCompoundDrawables(null, null, null, null);
				} else {
					vh.mActivity_value.setText("¥" + String.valueOf(eventInfo.getEventPrice()));
				}
				vh.mActivity_title.setText(eventInfo.getEventName());
				vh.mActivity_address.setText("地址: " + eventInfo.getEventAddress());
				// 默认ListView样式
				MyApplication
						.getInstance()
						.getImageLoader()
						.displayImage(eventInfo.getEventIconUrl(),
								vh.mActivity_img, Options.getListOptions());
				vh.mActivity_tiketcount.setText("余票: "
						+ eventInfo.getActivityAbleCount());
				// A reservation flag of "1" hides the remaining-ticket count, and any other value
				// shows it. The flag must be non-null because equals is called on it.
				if (eventInfo.getActivityIsReservation().equals("1")) {
					vh.mActivity_tiketcount.setVisibility(View.GONE);
				} else {
					vh.mActivity_tiketcount.setVisibility(View.VISIBLE);
				}
				// "Y" shows the hot icon, "N" the new icon, and anything else hides the label, so
				// a recycled row never keeps a stale icon.
				if (eventInfo.getActivityRecommend().equals("Y")) {
					vh.mActivity_label.setImageResource(R.drawable.sh_icon_event_list_hot_icon);
					vh.mActivity_label.setVisibility(View.VISIBLE);
				} else if (eventInfo.getActivityRecommend().equals("N")) {
					vh.mActivity_label.setImageResource(R.drawable.sh_icon_event_list_new_icon);
					vh.mActivity_label.setVisibility(View.VISIBLE);
				} else {
					vh.mActivity_label.setVisibility(View.GONE);
				}
				vh.mActivity_time.setText(TextUtil.getDate(
								eventInfo.getActivityStartTime(),
								eventInfo.getEventEndTime()));

				vh.mActivity_item_toplayout.setOnClickListener(this);
				vh.mActivity_item_mapaddress.setOnClickListener(this);
			} else {
				vh.mActivity.setVisibility(View.GONE);
				vh.mSpaceing.setVisibility(View.VISIBLE);
				vh.mSpaceing.setText(eventInfo.getDistance() + "Km");
			}
		} else if (VenuelistItem != null) {
			// For venue rows the whole venue block is clickable, and the venue is stored in its
			// tag for onClick.
			vh.mVenue.setVisibility(View.VISIBLE);
			vh.mVenue.setOnClickListener(this);
			vh.mActivity.setVisibility(View.GONE);
			VenueDetailInfor venueInfo = VenuelistItem.get(item);
			vh.mVenue.setTag(venueInfo);
			if (!venueInfo.getIsGroup()) {
				vh.mSpaceing.setVisibility(View.GONE);
				vh.mVenue_Name.setText(venueInfo.getVenueName());
				vh.mVenue_Adress.setText("地点: " + venueInfo.getVenueAddress());
				// listview呈现样式
				MyApplication
						.getInstance()
						.getImageLoader()
						.displayImage(venueInfo.getVenueIconUrl(),
								vh.mVenue_Url, Options.getListOptions());
				// A value of "1" hides the metro icon and any other value shows it; the bus flag
				// below works the same way.
				if (venueInfo.getVenueHasMetro().equals("1")) {
					vh.mVenue_mMetro.setVisibility(View.GONE);
				} else {
					vh.mVenue_mMetro.setVisibility(View.VISIBLE);
				}
				if (venueInfo.getVenueHasBus().equals("1")) {
					vh.mVenue_mBus.setVisibility(View.GONE);
				} else {
					vh.mVenue_mBus.setVisibility(View.VISIBLE);
				}
				vh.mVenue_mRating.setRating(venueInfo.getVenueRating());
				// The comment line appears only for a non-empty comment, rendered as the
				// commenter's name, a colon and the trimmed text.
				if (venueInfo.getVenueComment() != null && venueInfo.getVenueComment().length() > 0) {
					vh.mVenue_mComment.setVisibility(View.VISIBLE);
					vh.mVenue_mComment.setText(venueInfo.getVenuePersonName() + " : " + venueInfo.getVenueComment().trim());
				} else {
					vh.mVenue_mComment.setVisibility(View.GONE);
				}
			} else {
				vh.mVenue.setVisibility(View.GONE);
				vh.mSpaceing.setVisibility(View.VISIBLE);
				vh.mSpaceing.setText(venueInfo.getDistance() + "Km");
			}
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView mSpaceing;
		private LinearLayout mActivity;
		private LinearLayout mVenue;
		private ImageView mActivity_img;
		private TextView mActivity_title;
		private TextView mActivity_address;
		private TextView mActivity_value;
		private TextView mActivity_time;
		private LinearLayout mActivity_item_toplayout;
		private RelativeLayout mActivity_item_mapaddress;
		private ImageView mActivity_label;
		private TextView mActivity_tiketcount;
		private TextView mVenue_Name;
		private TextView mVenue_Adress;
		private ImageView mVenue_Url;
		private ImageView mVenue_mMetro;
		private ImageView mVenue_mBus;
		private RatingBar mVenue_mRating;
		private TextView mVenue_mComment;// 评论
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; each case reads the item that getView put in that
		// view's tag.
		switch (v.getId()) {
		case R.id.venue:
			VenueDetailInfor venueInfo = (VenueDetailInfor) v.getTag();
			// Opens the venue's detail screen, passing its id as the venueId extra.
			Intent intent = new Intent(context, VenueProfileActivity.class);
			intent.putExtra("venueId", venueInfo.getVenueId());
			context.startActivity(intent);
			break;
		case R.id.item_toplayout:
			EventInfo eventInfo = (EventInfo)v.getTag();
			Intent i=new Intent(context, EventDetailsActivity.class);
			i.putExtra("eventId", eventInfo.getEventId());
			context.startActivity(i);
			break;
		case R.id.item_mapaddress:
			EventInfo Into = (EventInfo)v.getTag();
			// The map opens only when both latitude and longitude are non-null, non-empty and not
			// the string "0"; otherwise a toast reports that the event has no coordinates.
			if (Into.getEventLat() != null && Into.getEventLat().length() > 0 && !Into.getEventLat().equals("0") &&
					Into.getEventLon() != null && Into.getEventLon().length() > 0 && !Into.getEventLon().equals("0")) {// 能否定位？
				// The SDK string is parsed into the API level, which decides below whether a
				// custom transition is applied.
				int version = Integer.valueOf(Build.VERSION.SDK);// SDK版本号
				Intent i1 = new Intent(context, BigMapViewActivity.class);
				// The map screen receives mode "2", the event name as its title, the raw
				// coordinate strings and the address.
				i1.putExtra("intent_type", "2");
				i1.putExtra("titleContent", Into.getEventName());
				i1.putExtra("lat", Into.getEventLat());
				i1.putExtra("lon", Into.getEventLon());
				i1.putExtra("address", Into.getEventAddress());
				context.startActivity(i1);
				// Above API level 10 the custom enter and exit animations replace the default, and
				// this cast requires the adapter's context to be an Activity.
				if (version > 10) {
					((Activity) context).overridePendingTransition(R.anim.getinto_animation, R.anim.exit_animation);
				}
				break;
			} else {
				ToastUtil.showToast("活动的坐标信息没有录入");
				break;
			}

		default:
			break;
		}
	}
}
