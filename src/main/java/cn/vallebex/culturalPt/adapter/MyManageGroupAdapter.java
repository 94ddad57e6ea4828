/*
 * Lists groups the user manages. Each row shows the group name and the GroupDeatilInfo people
 * figure, with three text buttons that open the edit, member-management and message-management
 * screens for that group. getView keeps one row view per position in a map and rebinds its text
 * and click handlers on every call. setList replaces the backing list without notifying the list
 * view.
 */
package cn.vallebex.culturalPt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.activity.GroupEditActivity;
import cn.vallebex.culturalPt.activity.GroupMessageManageActivity;
import cn.vallebex.culturalPt.activity.MyGroupPeopleManageActivity;
import cn.vallebex.culturalPt.object.GroupDeatilInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyManageGroupAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<GroupDeatilInfo> list;
	/**
	 * Maps position to the row view built for it; entries are added in getView and never removed,
	 * so a position keeps its view even after setList.
	 */
	private Map<Integer,View> m = new HashMap<Integer,View>();
	public MyManageGroupAdapter(Context mContext,List<GroupDeatilInfo> list) {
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
		//按位置缓存每一行的View，不复用convertView
		View view = m.get(position);
		ViewHolder mHolder;
		// A view is inflated only the first time a position is shown; later calls reuse the cached
		// one, whatever convertView the list passes.
		if (view == null) {
			view = View.inflate(mContext, R.layout.fragment_mymanagegroup_item, null);
			mHolder = new ViewHolder();
			mHolder.mTitle = (TextView) view.findViewById(R.id.group__title);
			mHolder.mPeopleNum = (TextView) view.findViewById(R.id.people_num);
			mHolder.mEdit = (TextView) view.findViewById(R.id.edit);
			mHolder.mManage = (TextView) view.findViewById(R.id.manage);
			mHolder.mMessage = (TextView) view.findViewById(R.id.message);
			view.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) view.getTag();
		}
		// Declared final so the three click listeners can capture it; each handler sends this
		// whole item to its screen.
		final GroupDeatilInfo GroupDetailInfor = list.get(position);
		
		mHolder.mTitle.setText(GroupDetailInfor.getGroupName());
		mHolder.mPeopleNum.setText(GroupDetailInfor.getGroupMaxPople());
		
		mHolder.mEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,GroupEditActivity.class);
				// The edit screen gets the item under the key "GroupId", while both management
				// screens read it under "groupManage".
				intent.putExtra("GroupId", GroupDetailInfor);
				mContext.startActivity(intent);
			}
		});
		
		mHolder.mManage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,MyGroupPeopleManageActivity.class);
				intent.putExtra("groupManage", GroupDetailInfor);
				mContext.startActivity(intent);
				
			}
		}); 
		
		mHolder.mMessage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,GroupMessageManageActivity.class);
				intent.putExtra("groupManage", GroupDetailInfor);
				mContext.startActivity(intent);
				
			}
		});
		// Stored after binding so the next call for this position finds the filled view.
		m.put(position, view);
		return view;
	}
	
	class ViewHolder{
		private TextView mTitle;
		private TextView mPeopleNum;
		private TextView mEdit;
		private TextView mManage;
		private TextView mMessage;
	}

}
