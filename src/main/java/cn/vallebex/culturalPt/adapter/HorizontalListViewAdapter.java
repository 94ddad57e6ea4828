/*
 * Feeds tag records to a horizontal list and draws each item with
 * HorizontalTagListViewAdapter.label, so both tag bars share one item layout and colouring.
 * selectIndex starts at -1, which matches no position, so nothing is highlighted until
 * setSelectIndex is called. That call redraws every item, so the old highlight clears.
 */
package cn.vallebex.culturalPt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.vallebex.culturalPt.object.IndexTagsInfo;

import java.util.List;

/**
 * 首页/场馆页横向分类标签，选中项为橙色
 */
public class HorizontalListViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<IndexTagsInfo> list;
	private int selectIndex = -1;

	public HorizontalListViewAdapter(Context context, List<IndexTagsInfo> list) {
		this.mContext = context;
		this.list = list;
	}

	public void setList(List<IndexTagsInfo> list) {
		this.list = list;
		notifyDataSetChanged();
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
		return HorizontalTagListViewAdapter.label(mContext, convertView, list.get(position).getTagName(),
				position == selectIndex);
	}
}
