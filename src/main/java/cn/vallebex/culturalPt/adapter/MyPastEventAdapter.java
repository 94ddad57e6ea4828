/*
 * Binds a list of past-event records to list rows, showing each record's title and location.
 * getView inflates the row layout only when no recycled view is offered. It caches the row's two
 * text views in a ViewHolder stored as the view's tag, so recycled rows skip the lookups.
 */
package cn.vallebex.culturalPt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.object.MyPastObjectInfo;

import java.util.List;

public class MyPastEventAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyPastObjectInfo> list;

    public MyPastEventAdapter(Context mContext, List<MyPastObjectInfo> list) {
        super();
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
     * Only swaps the backing list; the list view shows the new data only after
     * notifyDataSetChanged is called on this adapter.
     */
    public void setData(List<MyPastObjectInfo> list){
    	this.list=list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.fragment_past_event_item, null);
            mHolder = new ViewHolder();
            mHolder.mTitle = (TextView) convertView.findViewById(R.id.event_title);
            mHolder.mLocation = (TextView) convertView.findViewById(R.id.event_location);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        MyPastObjectInfo info= list.get(position);
        mHolder.mLocation.setText(info.getLocation());
        mHolder.mTitle.setText(info.getTitle());
        return convertView;
    }
    /**
     * Holds a row's text views; one instance lives in the tag of each inflated row.
     */
    class ViewHolder {
		private TextView mLocation;
		private TextView mTitle;	
	}
}
