/*
 * Lists joined groups by name, each row with an exit control that passes the row position to
 * JoinGroupFragment.cancelGroup. Rows are recycled, but the exit listener is attached again on
 * every bind.
 */
package cn.vallebex.culturalPt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.fragment.JoinGroupFragment;
import cn.vallebex.culturalPt.object.GroupDeatilInfo;

import java.util.List;

/**
 * 我参加的团体，每行可退出
 */
public class JionGroupAdapter extends BaseAdapter {
	private Context mContext;
	private List<GroupDeatilInfo> list;

	public JionGroupAdapter(Context mContext, List<GroupDeatilInfo> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.fragment_jiongroup_item, null);
		}
		((TextView) convertView.findViewById(R.id.jion__title)).setText(list.get(position).getGroupName());
		// Replaced on each getView so a recycled row's button reports its current position, not
		// the one it was first inflated for. The value is an index into this adapter's list, so
		// the data it refers to must keep the same order until the tap.
		convertView.findViewById(R.id.jion_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JoinGroupFragment.cancelGroup(position);
			}
		});
		return convertView;
	}
}
