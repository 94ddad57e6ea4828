/*
 * Renders the tag cells of a filter popup, each showing a SearchInfo tag name with colours chosen
 * by that item's selected flag. Selection lives in the items themselves, so code that toggles a
 * flag must call notifyDataSetChanged on this adapter for the colours to change.
 */
package cn.vallebex.culturalPt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.object.SearchInfo;

import java.util.List;

/**
 * 筛选弹窗的标签格子，选中的标签高亮
 */
public class WindowsAdapter extends BaseAdapter {
	private Context mContext;
	private List<SearchInfo> list;

	public WindowsAdapter(Context mContext, List<SearchInfo> list) {
		this.mContext = mContext;
		// The list is kept by reference; items added or toggled elsewhere appear on the next
		// refresh.
		this.list = list;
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
			convertView = View.inflate(mContext, R.layout.adapter_window_item, null);
		}
		TextView mText = (TextView) convertView.findViewById(R.id.name);
		SearchInfo info = list.get(position);
		mText.setText(info.getTagName());
		// Both the background and the text colour are set in each branch, because a recycled cell
		// keeps the colours of the item it showed before.
		if (info.isSeleced()) {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.orange_color));
			mText.setTextColor(mContext.getResources().getColor(R.color.white_color));
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white_color));
			mText.setTextColor(mContext.getResources().getColor(R.color.event_text_color));
		}
		return convertView;
	}
}
