/*
 * Binds a list of KArtNewBo art-resource records to rows showing an icon, title, content text and
 * creation time, and lets callers fetch a row's detail URL or title by position. The adapter keeps
 * the list reference passed to its constructor rather than a copy. getView inflates or recycles a
 * row and fills it from the record at that position. It then forces every row to the same height,
 * which is worked out once from the screen height and kept in cellHeight.
 */
package cn.vallebex.culturalPt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.fragment.ArtType;
import cn.vallebex.culturalPt.http.retrofit.RetrofitConfig;
import cn.vallebex.culturalPt.object.KArtNewBo;

import java.util.List;

/**
 * 艺术资源的列表内容
 */
public class KArtContentAdapter extends BaseAdapter {

	List<KArtNewBo> dataSource;
	Activity hostAct;
	/**
	 * getDetailUrl switches on this, but with only a default branch every value behaves the same.
	 */
	ArtType type;
	public KArtContentAdapter(Activity act,List<KArtNewBo> _dataSource,ArtType type) {
		this.dataSource = _dataSource;
		hostAct = act;
		this.type = type;
	}

	@Override
	public int getCount() {
		return dataSource.size();
	}

	@Override
	public KArtNewBo getItem(int position) {
		return dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 *  返回item的跳转url，isUrl为false时返回标题
	 */
	public String getDetailUrl(int position,boolean isUrl){
		// The URL is always built from sourceId; when isUrl is false it is replaced by
		// sourceTitle, so the return is either the detail link or the display title.
		KArtNewBo bo = dataSource.get(position);
		String url = RetrofitConfig.sourceDetailUrl(bo.sourceId);
	 	String title = bo.sourceTitle;
	 	switch(type){
		default:
			if(!isUrl)
				url = title;
		}
		return url;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KCutureContentHolder holder;
		if (convertView == null) {
			holder = new KCutureContentHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.k_art_content_item, null);
			convertView.setTag(holder);
		} else {
			holder = (KCutureContentHolder) convertView.getTag();
		}
		// The views are looked up again on every call, even for a recycled row whose holder
		// already has them.
		holder.imgView = (ImageView) convertView.findViewById(R.id.kaci_imgView);
		holder.departView = (TextView) convertView.findViewById(R.id.kaci_departView);
		holder.titleView = (TextView) convertView.findViewById(R.id.kaci_titleView);
		holder.dateView = (TextView) convertView.findViewById(R.id.kaci_dateView);
		 
		 KArtNewBo bo = dataSource.get(position);
		 MyApplication.getInstance().getImageLoader().displayImage(RetrofitConfig.fullImgPath(bo.sourceIconUrl),
		 		holder.imgView,Options.getListOptions());
		
		 holder.titleView.setText(bo.sourceTitle);
		 holder.departView.setText(bo.sourceContent);
		 holder.dateView.setText(bo.createTime);
		
		// cellHeight starts at 0 and is set on the first bind only; for example a 1920-pixel-tall
		// screen gives (int)(1920 / 4.5) = 426 pixels for this and every later row.
		if(cellHeight <= 0){
			//调整cell的高度
	        float screenHeight = (float) parent.getContext().getResources().getDisplayMetrics().heightPixels;
			cellHeight = (int)(screenHeight / 4.5);
		}
		
		setLayoutParams(convertView, -1, cellHeight);
		
		return convertView;
	}
	int cellHeight;
	/**
	 * Width -1 is passed through unchanged, which is the value of MATCH_PARENT, while height -1
	 * becomes WRAP_CONTENT and any other value is used as pixels; the params type matches the
	 * AbsListView that hosts the rows.
	 */
	protected void setLayoutParams(View view, int width, int height) {
		if (width == -1) {
			width = -1;
		}
		if (height == -1) {
			height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		AbsListView.LayoutParams alp = new AbsListView.LayoutParams(width,
				height);
		view.setLayoutParams(alp);
	}

	/**
	 * Holds the four row views and is stored as the row's tag so a recycled row can be matched
	 * back to its holder.
	 */
	class KCutureContentHolder {
		ImageView imgView;
		TextView departView;
		TextView titleView;
		TextView dateView;
	}
	
}
