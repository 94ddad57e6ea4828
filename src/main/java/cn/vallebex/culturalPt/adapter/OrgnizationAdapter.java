/*
 * Lists organisations with a name, a founding date and an introduction per row. Rows are recycled
 * through convertView, with a ViewHolder kept in the view's tag. setList replaces the data and
 * calls notifyDataSetChanged so the list redraws.
 */
package cn.vallebex.culturalPt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.object.OrgnizationInfo;

import java.util.List;

public class OrgnizationAdapter extends BaseAdapter {
	private Context mContext;
	private  List<OrgnizationInfo> orgnizationInfos;
	
	public OrgnizationAdapter(Context mContext,List<OrgnizationInfo> orgnizationInfos){
		this.mContext = mContext;
		this.orgnizationInfos = orgnizationInfos;
	}
	
	@Override
	public int getCount() {
		return orgnizationInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return orgnizationInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setList(List<OrgnizationInfo> orgnizationInfos) {
		this.orgnizationInfos = orgnizationInfos;
		OrgnizationAdapter.this.notifyDataSetChanged();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.orgnization_adapter_item, null);
			mHolder = new ViewHolder();
			mHolder.orgnizationNameTv = (TextView) convertView.findViewById(R.id.oegnization_name_tv);
			mHolder.orgnizationDateTv = (TextView) convertView.findViewById(R.id.oegnization_date_tv);
			mHolder.orgnizationIntroduceTv = (TextView) convertView.findViewById(R.id.oegnization_intrduce_tv);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		mHolder.orgnizationNameTv.setText(orgnizationInfos.get(position).getClubName());
		// Shown after a fixed founding-time label, and only the text before the first space of the
		// creation time is kept. A value such as "day time" displays as "day", and a value with no
		// space is kept whole. The creation time must not be null, or split throws.
		mHolder.orgnizationDateTv.setText("成立时间：" + orgnizationInfos.get(position).getCreateTime().split(" ")[0]);
		mHolder.orgnizationIntroduceTv.setText(orgnizationInfos.get(position).getClubIntro());
		
		return convertView;
	}
	
	/**
	 * One per inflated row, holding the three text views found once at inflation.
	 */
	class ViewHolder{
		private TextView orgnizationNameTv;
		private TextView orgnizationDateTv;
		private TextView orgnizationIntroduceTv;
	}

}
