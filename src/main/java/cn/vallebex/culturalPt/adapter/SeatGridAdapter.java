/*
 * Draws one seat-grid cell per SeatInfo, inflating a new view on every call. Non-seat cells show
 * their row number. Seat cells show their column number, a "true" or "false" tag for whether the
 * seat is selected, and a background colour. Selection is looked up in the comma-wrapped string
 * built in the constructor.
 */
package cn.vallebex.culturalPt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.object.SeatInfo;

import java.util.List;

/**
 * 选座表格：行首格显示排号；座位格的 tag 为 "true"（已选，绿色）或 "false"（未选，红色），已售座位为灰色。
 * realySeat 为已选座位 "排_列,排_列"。
 */
public class SeatGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<SeatInfo> list;
	private String realySeat;

	public SeatGridAdapter(Context mContext, List<SeatInfo> list, String realySeat) {
		this.mContext = mContext;
		this.list = list;
		// Wrapping in commas makes contains match whole entries only. "3_5,3_6" becomes
		// ",3_5,3_6,", so seat 3_5 matches while 13_5 and 3_55 do not. Null becomes ",," and
		// matches no seat.
		this.realySeat = "," + (realySeat == null ? "" : realySeat) + ",";
	}

	public void setData(List<SeatInfo> list) {
		this.list = list;
		notifyDataSetChanged();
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
		View view = View.inflate(mContext, R.layout.setitem_layout, null);
		TextView seat = (TextView) view.findViewById(R.id.seat_view);
		SeatInfo info = list.get(position);
		if (!info.getIsSeat()) {
			seat.setText(String.valueOf(info.getRowNumber()));
			return view;
		}
		boolean selected = realySeat.contains("," + info.getSeatRow() + "_" + info.getSeatColumn() + ",");
		seat.setText(String.valueOf(info.getSeatColumn()));
		seat.setTag(selected ? "true" : "false");
		// Selection wins over status; an unselected seat is red when its status is 1 and gray for
		// any other status.
		int color = selected ? R.color.seat_green_color : info.getSeatStatus() == 1 ? R.color.seat_red_color : R.color.seat_gray_color;
		seat.setBackgroundColor(mContext.getResources().getColor(color));
		return view;
	}
}
