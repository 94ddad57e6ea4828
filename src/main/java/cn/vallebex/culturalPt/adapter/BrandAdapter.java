/*
 * Supplies a fixed set of four brand tiles, each a background image with a text image layered in
 * R.layout.fragment_brand_layout. The position indexes both drawable arrays together, so entry i
 * of brandBgs pairs with entry i of brandTexts. The count comes from brandBgs alone, so both
 * arrays need the same length for every position to have a text image.
 */
package cn.vallebex.culturalPt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.vallebex.culturalPt.R;

public class BrandAdapter extends BaseAdapter{
	private int[] brandBgs = new int[]{R.drawable.brand_bg2,
			R.drawable.brand_bg4,R.drawable.brand_bg1,
			R.drawable.brand_bg3};
	private int[] brandTexts = new int[] {R.drawable.brand_text2,
			R.drawable.brand_text4,
			R.drawable.brand_text1,
			R.drawable.brand_text3};
	
	private Context mContext;
	public BrandAdapter(Context mContext) {
		this.mContext = mContext;
	}
	@Override
	public int getCount() {
		return brandBgs.length;
	}

	@Override
	public Object getItem(int position) {
		// No data object backs a tile, so null is returned for every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			
			convertView = View.inflate(mContext, R.layout.fragment_brand_layout, null);
			mHolder = new ViewHolder();
			mHolder.brandBgIv = (ImageView) convertView
					.findViewById(R.id.brand_bg);
			mHolder.brandIv = (ImageView) convertView
					.findViewById(R.id.brand_iv);
			
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Position 0 pairs brand_bg2 with brand_text2, and position 2 pairs brand_bg1 with
		// brand_text1.
		mHolder.brandBgIv.setImageResource(brandBgs[position]);
		mHolder.brandIv.setImageResource(brandTexts[position]);
		return convertView;
	}

	class ViewHolder {
		private ImageView brandBgIv;
		private ImageView brandIv;
		
	}
}
