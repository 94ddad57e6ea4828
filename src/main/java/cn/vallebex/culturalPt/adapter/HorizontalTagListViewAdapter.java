/*
 * Feeds category records to a horizontal list, showing each record's dictName and highlighting the
 * selected position. label is the shared item renderer that HorizontalListViewAdapter also uses.
 * The selected position starts at -1, meaning none, and every change redraws all items.
 */
package cn.vallebex.culturalPt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.object.OrgnizationTagBean;

import java.util.List;

/**
 * 社团分类横向标签，选中项为橙色
 */
public class HorizontalTagListViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<OrgnizationTagBean> list;
	/**
	 * -1 matches no position, so no category is highlighted until setSelectIndex is called.
	 */
	private int selectIndex = -1;

	public HorizontalTagListViewAdapter(Context context, List<OrgnizationTagBean> list) {
		this.mContext = context;
		this.list = list;
	}

	public void setSelectIndex(int index) {
		selectIndex = index;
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
		return label(mContext, convertView, list.get(position).getDictName(), position == selectIndex);
	}

	/** 一个标签项：文字，选中为橙色 */
	static View label(Context context, View convertView, String name, boolean selected) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.horizontal_list_item, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.index_label_text);
		text.setText(name);
		text.setTextColor(context.getResources().getColor(selected ? R.color.orange_color : R.color.text_color));
		return convertView;
	}
}
