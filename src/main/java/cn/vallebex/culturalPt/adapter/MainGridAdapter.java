/*
 * Fills the main screen grid with one tile per MainGridInfo. Each tile is labelled from a fixed
 * list of six names and images by position, and its two badge backgrounds are chosen from the
 * item's flags. setData swaps in a new list and refreshes the grid at once.
 */
package cn.vallebex.culturalPt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.object.MainGridInfo;

import java.util.List;

public class MainGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<MainGridInfo> list;
	/**
	 * Indexed by position together with names, so only positions 0 to 5 have an entry and both
	 * arrays must keep the same length.
	 */
	private int[] imgs = {R.drawable.test_main_grid_item3 ,R.drawable.test_main_grid_item3
		 ,R.drawable.test_main_grid_item3 ,R.drawable.test_main_grid_item3 ,R.drawable.test_main_grid_item3
		 ,R.drawable.test_main_grid_item3 };
	/**
	 * Tile labels by position; getView also writes the label back into the MainGridInfo through
	 * setTagName, so an item's tag name depends on where it sits in the list.
	 */
	private String[] names = {"展 览","演 出","情 侣","老 人","开 心","孤 独"};
	public MainGridAdapter(Context mContext,List<MainGridInfo> list) {
		this.mContext = mContext;
		this.list = list;
	}
	
	public void setData(List<MainGridInfo> list) {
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
		ViewHolder mHolder;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// from the tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.activity_main_grid_item, null);
			mHolder = new ViewHolder();
			mHolder.mContentUrl = (ImageView) convertView.findViewById(R.id.main_grid_content);
			mHolder.mUpdate = (ImageView) convertView.findViewById(R.id.main_grid_update);
			mHolder.mRecently = (ImageView) convertView.findViewById(R.id.main_grid_recently);
			mHolder.mText = (TextView) convertView.findViewById(R.id.main_grid_text);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		MainGridInfo info = list.get(position);
		info.setTagName(names[position]);
		
		mHolder.mText.setText(names[position]);
		mHolder.mContentUrl.setImageResource(imgs[position]);
		
		// Each badge uses the _p drawable when its flag is true and the _n one otherwise; both
		// branches set a background, so a recycled tile never keeps the previous tile's badge.
		if (info.isActivityNearByExist()) 
			mHolder.mRecently.setBackgroundResource(R.drawable.sh_icon_grid_recently_p);
		else 
			mHolder.mRecently.setBackgroundResource(R.drawable.sh_icon_grid_recently_n);
		
		if (info.isActivityIsExist()) 
			mHolder.mUpdate.setBackgroundResource(R.drawable.sh_icon_grid_update_p);
		else 
			mHolder.mUpdate.setBackgroundResource(R.drawable.sh_icon_grid_update_n);
		return convertView;
	}
	
	private class ViewHolder{
		private ImageView mContentUrl;//图片
		private TextView mText;//类型
		private ImageView mUpdate;//最新活动
		private ImageView mRecently;//附近活动
	}

}
