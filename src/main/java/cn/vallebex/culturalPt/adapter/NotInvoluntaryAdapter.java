/*
 * Shows culture entries as rows with a name and an image loaded through the application's shared
 * image loader. It ignores the convertView passed in and keeps its own map from position to row
 * view. Each position therefore gets one inflated row, which is rebound and reused whenever that
 * position is drawn again.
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
import cn.vallebex.culturalPt.object.NotInvoluntaryInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotInvoluntaryAdapter extends BaseAdapter{
	private Context mContext;
	private List<NotInvoluntaryInfo> list;
	/**
	 * Views are never removed from this map, so it grows to one view per position ever shown and
	 * survives setList.
	 */
	private Map<Integer, View> viewMap = new HashMap<Integer, View>();
	public NotInvoluntaryAdapter(Context mContext,List<NotInvoluntaryInfo> list){
		this.mContext=mContext;
		this.list=list;
	}
	public void setList(List<NotInvoluntaryInfo> list){
		this.list=list;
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
		View view=viewMap.get(position);
		ViewHolder mHolder;
		if(view==null){
			mHolder=new ViewHolder();
			view=View.inflate(mContext, R.layout.adapter_not_involuntary_item, null);
			mHolder.mName=(TextView)view.findViewById(R.id.not_name);
			mHolder.mUrl=(ImageView)view.findViewById(R.id.not_url);
			view.setTag(mHolder);
		}else{
			mHolder=(ViewHolder) view.getTag();
		}
		NotInvoluntaryInfo GDI=list.get(position);
		// A null entry leaves the cached row showing whatever name and image it last displayed.
		if(GDI!=null){
			mHolder.mName.setText(GDI.getCultureName());
			MyApplication.getInstance().getImageLoader().displayImage(GDI.getAcultureImgUrl(), mHolder.mUrl, Options.getListOptions());
		}
		viewMap.put(position, view);
		return view;
	}
	private class ViewHolder{
		private TextView mName;
		private ImageView mUrl;
	}
}
