/*
 * Backs a grid of selectable labels for group settings, each item a GroupEditActivity.LabelObject
 * carrying a name, an id and a check flag. setSelection flips the flag of the tapped item in place
 * and refreshes. getView paints checked items orange with white text and all others white. The
 * list object is shared with the caller through getList, so the caller can read the selection
 * state straight from the same objects.
 */
package cn.vallebex.culturalPt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.activity.GroupEditActivity;

import java.util.List;

/*
 *添加群组设置标签选项的适配器
 */
public class GroupEditGridAdapter extends BaseAdapter{
	private Context mContext;
	private List<GroupEditActivity.LabelObject> list;
	
	public GroupEditGridAdapter(Context mContext,List<GroupEditActivity.LabelObject> list) {
		this.mContext = mContext;
		this.list = list;
	}
	public List<GroupEditActivity.LabelObject> getList() {
		return list;
	}
	/**
	 * 设置数据源，并刷新
	 * @param list
	 */
	public void setData(List<GroupEditActivity.LabelObject> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	/**
	 * 根据position设置点击操作
	 * @param index
	 */
	public void setSelection(int index) {
		// Items whose labelId is "disable" ignore taps, with no toggle and no refresh.
		if(!list.get(index).labelId.equals("disable")){
			if(list.get(index).isCheck){ //如果已经选中,则设置成不是选中状态
				list.get(index).isCheck = false;
			}else{
				list.get(index).isCheck= true;//如果没有选中，则设置为选中状态
			}
			
			// The refresh makes getView repaint the toggled cell's colours.
			notifyDataSetChanged();
		}
		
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
			convertView = View.inflate(mContext, R.layout.adapter_window_item, null);
			mHolder = new ViewHolder();
			mHolder.mText = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// replaceAll with an empty pattern matches at every gap, so "ab" becomes " a b ", with a
		// space before, between and after the characters.
		String str = list.get(position).labelName.trim().replaceAll("", " ");
		mHolder.mText.setText(str);
		// Both branches set the background and the text colour, so a recycled cell always shows
		// its current item's state.
		if (list.get(position)!=null && list.get(position).isCheck ) {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.orange_color));
			mHolder.mText.setTextColor(mContext.getResources().getColor(R.color.white_color));
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white_color));
			mHolder.mText.setTextColor(mContext.getResources().getColor(R.color.event_text_color));
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView mText;
	}
}
