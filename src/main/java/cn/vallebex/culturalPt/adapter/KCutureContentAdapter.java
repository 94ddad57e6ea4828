/*
 * Shows a list of culture volunteers, culture teams or famous people, chosen by the CutureType
 * passed at construction, and gives callers each row's detail URL or title. Both getDetailUrl and
 * getView switch on that type and cast every item to the matching class, so the list must hold
 * only objects of the one class the type expects. getView copies the fields it needs into a KWYBo
 * so one block of binding code serves all three types. It then sizes each row to a height derived
 * once from the screen.
 */
package cn.vallebex.culturalPt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.activity.KTtyyActivity;
import cn.vallebex.culturalPt.fragment.CutureType;
import cn.vallebex.culturalPt.http.retrofit.RetrofitConfig;
import cn.vallebex.culturalPt.object.KCultureHuman;
import cn.vallebex.culturalPt.object.KCultureTeam;
import cn.vallebex.culturalPt.object.KVolunteer;
import cn.vallebex.culturalPt.object.KWYBo;

import java.io.Serializable;
import java.util.List;

/**
 * 文化志愿者，文化团队，文化名人的列表内容
 */
public class KCutureContentAdapter extends BaseAdapter {

	/**
	 * Declared as Serializable so one adapter can hold any of the three item classes; the real
	 * class is fixed by type.
	 */
	List<Serializable> dataSource;
	Activity hostAct;
	CutureType type;
	public KCutureContentAdapter(Activity act,List<Serializable> _dataSource,CutureType type) {
		this.dataSource = _dataSource;
		hostAct = act;
		this.type = type;
	}

	@Override
	public int getCount() {
		return dataSource.size();
	}

	@Override
	public Serializable getItem(int position) {
		return dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 *  根据当前的文化类型返回item的跳转url，isUrl为false时返回标题
	 */
	public String getDetailUrl(int position,boolean isUrl){
		// Both start empty, so a type with no case below returns an empty string.
		String url="";
	 	String title="";
	 	Object bo = dataSource.get(position);
	 	switch(type){
		// Volunteer titles get a fixed label prefix in front of the name, while team and
		// famous-person titles are the bare name.
		case WHZYZ://文化志愿者
			KVolunteer volBo = (KVolunteer)bo;
			url = RetrofitConfig.volunteerUrl(volBo.userVolunteerId);
			title = "文化志愿者:"+volBo.volunteerName;
		break;
		case WYTT://文化团队
			KCultureTeam team = (KCultureTeam)bo;
			url = RetrofitConfig.cultureTeamUrl(team.tuserId);
			title = team.tuserName;
		break;
		case WHMR:
			KCultureHuman human = (KCultureHuman)bo;
			url = RetrofitConfig.cultureHumanUrl(human.famousId);
			title = human.famousName;
		default:break;
		}
		// When isUrl is false the built URL is dropped and the title is returned instead.
		if(!isUrl) url = title;
		return url;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KCutureContentHolder holder;
		if (convertView == null) {
			holder = new KCutureContentHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.k_cuture_content_item, null);
			convertView.setTag(holder);
		} else {
			holder = (KCutureContentHolder) convertView.getTag();
		}
		// Looked up on every bind, whether the row is new or recycled.
		holder.imgView = (ImageView) convertView.findViewById(R.id.kcci_imgView);
		holder.yyBtn = (Button) convertView.findViewById(R.id.kcci_yyView);
		holder.titleView = (TextView) convertView.findViewById(R.id.kcci_titleView);
		holder.infoView = (TextView) convertView.findViewById(R.id.kcci_infoView);
		
		//根据类型决定内容模板
		 
		 KWYBo kwyBo = new KWYBo();
		 // kwyBo is a fresh per-row carrier: each case below fills imgPath, title and content from
		 // its own item class, and the shared code after the switch binds only kwyBo.
		 Object bo = dataSource.get(position);
		 switch(type){
		  // Every listed case hides infoView and the yyBtn button and shows titleView, so the
		  // content value lands on a hidden view and only the image and title are visible.
		  case WHZYZ://文化志愿者
			 holder.infoView.setVisibility(View.GONE);
			 holder.yyBtn.setVisibility(View.GONE);
			 holder.titleView.setVisibility(View.VISIBLE);
			 
			 KVolunteer volBo = (KVolunteer)bo;
			 kwyBo.imgPath =RetrofitConfig.fullImgPath(volBo.headUrl);
			 kwyBo.title = volBo.volunteerName;
			 kwyBo.content = volBo.serviceArea;
			 
		 break;
		 case WYTT://文化团队
			 holder.infoView.setVisibility(View.GONE);
			 holder.yyBtn.setVisibility(View.GONE);
			 holder.titleView.setVisibility(View.VISIBLE);
			 
			  KCultureTeam team = (KCultureTeam)bo;
			  kwyBo.imgPath = RetrofitConfig.fullImgPath(team.tuserPicture);
			  kwyBo.title = team.tuserName;
			  kwyBo.content = "";
			 
		 break;
		case WHMR:
			holder.infoView.setVisibility(View.GONE);
			 holder.yyBtn.setVisibility(View.GONE);
			 holder.titleView.setVisibility(View.VISIBLE);
			 
			  KCultureHuman human = (KCultureHuman)bo;
			  kwyBo.imgPath = RetrofitConfig.fullImgPath(human.famousIconUrl);
			  kwyBo.title = human.famousName;
			  kwyBo.content = human.createTime;
		default:break;
		 }
		 
		 MyApplication.getInstance().getImageLoader().displayImage(kwyBo.imgPath,
		 		holder.imgView,Options.getListOptions());
		 holder.titleView.setText(kwyBo.title);
		 holder.infoView.setText(kwyBo.content);
		
		// A new listener is attached on each bind, replacing the one a recycled row carried; it
		// opens KTtyyActivity from the host activity without passing any item data.
		holder.yyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(hostAct,KTtyyActivity.class);
				hostAct.startActivity(intent);
			}
		});
		
		// Computed once on the first bind and reused; a 1920-pixel screen gives (int)(1920 / 3.5)
		// = 548 pixels, taller than the rows of KArtContentAdapter.
		if(cellHeight <= 0){
			//调整cell的高度
	        float screenHeight = (float) parent.getContext().getResources().getDisplayMetrics().heightPixels;
			cellHeight = (int)(screenHeight / 3.5);
		}
		
		setLayoutParams(convertView, -1, cellHeight);
		return convertView;
	}
	
	int cellHeight;

	/**
	 * Unlike KArtContentAdapter.setLayoutParams, width -1 is turned into WRAP_CONTENT here; height
	 * -1 likewise becomes WRAP_CONTENT, and any other value is used as pixels.
	 */
	protected void setLayoutParams(View view, int width, int height) {
		if (width == -1) {
			width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		if (height == -1) {
			height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		AbsListView.LayoutParams alp = new AbsListView.LayoutParams(width,
				height);
		view.setLayoutParams(alp);
	}
	
	/**
	 * Holds the row views and is stored as the row's tag so recycled rows can recover it.
	 */
	class KCutureContentHolder {
		ImageView imgView;
		Button yyBtn;
		TextView titleView;
		TextView infoView;
	}
	
}
