/*
 * Lists the groups the user has applied to, each row showing the group name and a status word
 * taken from its apply-check state. getView reuses rows through a ViewHolder. On every bind it
 * resets the status view's background and padding before setStatus writes the label.
 */
package cn.vallebex.culturalPt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.object.GroupDeatilInfo;

import java.util.List;

/**
 * 描述：历史组adpter
 */
public class HistoryGroupAdapter extends BaseAdapter{

	private Context mContext;
	private List<GroupDeatilInfo> list;
	
	public HistoryGroupAdapter(Context mContext,List<GroupDeatilInfo> list) {
		this.mContext = mContext;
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

	public void setList(List<GroupDeatilInfo> list) {
		this.list = list;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.fragment_jiongroup_item, null);
			mHolder = new ViewHolder();
			mHolder.mTitle = (TextView) convertView.findViewById(R.id.jion__title);
			mHolder.mStatus = (TextView) convertView.findViewById(R.id.jion_exit);
			
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		GroupDeatilInfo mGroupDetailInfor = list.get(position);
		mHolder.mTitle.setText(mGroupDetailInfor.getGroupName());
		// A transparent background and zero padding are applied on each bind, so the status shows
		// as plain text in this list.
		mHolder.mStatus.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		mHolder.mStatus.setPadding(0, 0, 0, 0);
		setStatus(mGroupDetailInfor.getApplyCheckState(),mHolder.mStatus);
		return convertView;
	}
	/**
	 * Maps state 1 to 审核中, 2 to 未通过, 3 to 已通过 and 4 to 已退出. Any other value sets no text.
	 */
	private void setStatus(int status,TextView tv){
		switch (status) {
		case 1:
			tv.setText("审核中");
			break;
		case 2:
			tv.setText("未通过");
			break;
		case 3:
			tv.setText("已通过");
			break;
		case 4:
			tv.setText("已退出");
			break;

		default:
			break;
		}
	}
	class ViewHolder {
		private TextView mTitle,mStatus;

	}
}
