/*
 * Binds MessageInfo items to two-line rows, using the message type as the title and the message
 * content as the body, with recycled rows reusing the holder stored in their tag.
 */
package cn.vallebex.culturalPt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.object.MessageInfo;

import java.util.List;

public class MyMessageAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<MessageInfo> list;
	
	public MyMessageAdapter(Context mContext,List<MessageInfo> list) {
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
	
	/**
	 * Only swaps the reference; unlike MainGridAdapter.setData it does not call
	 * notifyDataSetChanged, so the list redraws only when that is called separately.
	 */
	public void setList(List<MessageInfo> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.activity_my_message_item, null);
			mHolder = new ViewHolder();
			mHolder.mTitle = (TextView) convertView.findViewById(R.id.message_title);
			mHolder.mContent = (TextView) convertView.findViewById(R.id.message_content);
			convertView.setTag(mHolder);
			
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		// The item is read fresh on each call, so a recycled row always shows the text of its
		// current position.
		MessageInfo info = list.get(position);
		
		
		mHolder.mTitle.setText(info.getMessageType());
		mHolder.mContent.setText(info.getMessageContent());
		
		return convertView;
	}
	
	class ViewHolder{
		private TextView mTitle;
		private TextView mContent;
	}

}
