/*
 * Binds group records to list rows with name, type, area and an image loaded through the app's
 * shared image loader. Child views are looked up once when a row is inflated and cached in a
 * ViewHolder stored as the row's tag. A recycled row is then rebound by setting text and image
 * only. setList swaps the backing list and redraws.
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
import cn.vallebex.culturalPt.object.GroupDeatilInfo;

import java.util.List;

/**
 * 团体列表
 */
public class GroupListAdapter extends BaseAdapter {
	private Context mContext;
	private List<GroupDeatilInfo> list;

	public GroupListAdapter(Context mContext, List<GroupDeatilInfo> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void setList(List<GroupDeatilInfo> list) {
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
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_group_item, null);
			mHolder = new ViewHolder();
			mHolder.mImg = (ImageView) convertView.findViewById(R.id.group_url);
			mHolder.mName = (TextView) convertView.findViewById(R.id.group_name);
			mHolder.mType = (TextView) convertView.findViewById(R.id.group_item_name);
			mHolder.mArea = (TextView) convertView.findViewById(R.id.group_item_quyu);
			// The else branch casts this tag back, so every row this adapter inflates must carry a
			// ViewHolder.
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		GroupDeatilInfo info = list.get(position);
		mHolder.mName.setText(info.getGroupName());
		mHolder.mType.setText(info.getGroupType());
		mHolder.mArea.setText(info.getGroupArea());
		// Each bind reloads the image into the recycled ImageView, replacing whatever the previous
		// group had shown there.
		MyApplication.getInstance().getImageLoader().displayImage(info.getGroupImgUrl(), mHolder.mImg, Options.getListOptions());
		return convertView;
	}

	class ViewHolder {
		private ImageView mImg;
		private TextView mName, mType, mArea;
	}
}
