/*
 * Backs the image picker grid for a comment. Position 0 is always the add-image cell, and each
 * later position shows the local file at paths[position - 1]. Every call inflates a new view
 * instead of reusing convertView, so an add cell and an image cell are never mixed up.
 */
package cn.vallebex.culturalPt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.Options;

import java.util.ArrayList;

/**
 * 点评图片预览：第 0 格为"添加图片"，其后为已选图片
 */
public class PreViewGridAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> paths;

	public PreViewGridAdapter(Context mContext, ArrayList<String> paths) {
		this.mContext = mContext;
		this.paths = paths;
	}

	public void setData(ArrayList<String> paths) {
		this.paths = paths;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One extra cell holds the add button: three paths give four cells, and an empty list
		// gives only the add cell.
		return paths.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : paths.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return View.inflate(mContext, R.layout.item_write_gridview_add, null);
		}
		View view = View.inflate(mContext, R.layout.item_write_gridview, null);
		MyApplication.getInstance().getImageLoader().displayImage("file://" + paths.get(position - 1),
				(ImageView) view.findViewById(R.id.item_write_img), Options.getListOptions(R.drawable.sh_icon_addpictrue));
		return view;
	}
}
