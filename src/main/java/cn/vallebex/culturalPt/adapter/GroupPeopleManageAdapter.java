/*
 * Lists the members of a group, each row showing the member's name, phone and a round avatar
 * image. getView reuses rows through a ViewHolder in the view tag and rebinds all three fields
 * from the item at that position, so recycled rows carry nothing over. setList only swaps the list
 * reference and does not refresh the view.
 */
package cn.vallebex.culturalPt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.object.MyGroupPeopleInfor;
import cn.vallebex.culturalPt.view.RoundImageView;

import java.util.List;

/**
 * 描述：群人员管理的adpter
 */
public class GroupPeopleManageAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyGroupPeopleInfor> list;

	public GroupPeopleManageAdapter(Context mContext,
			List<MyGroupPeopleInfor> list) {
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

	public void setList(List<MyGroupPeopleInfor> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// The child views are inflated and looked up once per new row. Recycled rows return their
		// holder through getTag.
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.fragment_managepeople_item, null);
			mHolder = new ViewHolder();
			mHolder.mName = (TextView) convertView.findViewById(R.id.name);
			mHolder.mPhone = (TextView) convertView.findViewById(R.id.phone);
			mHolder.mIMG = (RoundImageView) convertView
					.findViewById(R.id.personal_head);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		MyGroupPeopleInfor peopleInfor = list.get(position);
		mHolder.mName.setText(peopleInfor.getPeopleName());
		// The phone value is appended directly after the 联系方式： prefix.
		mHolder.mPhone.setText("联系方式："+ peopleInfor.getPeoplePhone());
		// The avatar URL is handed unchanged to the application-wide image loader with the list
		// display options.
		MyApplication
				.getInstance()
				.getImageLoader()
				.displayImage(peopleInfor.getPeopleimgUrl(), mHolder.mIMG,
						Options.getListOptions());

		return convertView;
	}

	class ViewHolder {
		private TextView mName, mPhone;
		private RoundImageView mIMG;

	}
}
