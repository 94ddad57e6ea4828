/*
 * Lists brand activities from a list of BrandInfo, each row showing an icon, the activity name and
 * its memo. setList swaps the list and refreshes the view in the same call. getView reuses rows
 * through a ViewHolder kept in the view tag and rebinds all three fields on each call, so recycled
 * rows never keep earlier content.
 */
package cn.vallebex.culturalPt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.Util.TextUtil;
import cn.vallebex.culturalPt.object.BrandInfo;

import java.util.List;

@SuppressLint("UseSparseArrays")
public class BrandClassfyAdapter extends BaseAdapter{
	private Context mContext;
	private List<BrandInfo> brandInfos;
	public BrandClassfyAdapter(Context mContext,List<BrandInfo> brandInfos) {
		this.mContext = mContext;
		this.brandInfos = brandInfos;
	}
	
	@Override
	public int getCount() {
		return brandInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return brandInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Swapping the list and calling notifyDataSetChanged makes the view query getCount and getView
	 * again against the new data.
	 */
	public void setList(List<BrandInfo> brandInfos) {
		this.brandInfos = brandInfos;
		notifyDataSetChanged();
	}
	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// The child views are inflated and cached only for a fresh row. A recycled row hands its
		// holder back from the tag.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_brand_list_item, null);
			
			mHolder.brandImgIv = (ImageView) convertView
					.findViewById(R.id.brand_item_img);
			mHolder.brandTitleTv = (TextView) convertView.findViewById(R.id.brand_item_title);
			mHolder.brandContentTv = (TextView) convertView.findViewById(R.id.brand_item_content_tv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// The icon URL goes through TextUtil.getUrlSmall and is loaded by the application-wide
		// image loader with the shared list options.
		MyApplication
		.getInstance()
		.getImageLoader()
		.displayImage(
				TextUtil.getUrlSmall(brandInfos.get(position).getActivityIconUrl()),
				mHolder.brandImgIv,Options.getListOptions());
		mHolder.brandTitleTv.setText(brandInfos.get(position).getActivityName());
		mHolder.brandContentTv.setText(brandInfos.get(position).getActivityMemo());
		return convertView;
	}

	/**
	 * Holds the three child views, looked up once per inflated row.
	 */
	class ViewHolder {
		ImageView brandImgIv;
		TextView brandTitleTv;
		TextView brandContentTv;
	}
}
