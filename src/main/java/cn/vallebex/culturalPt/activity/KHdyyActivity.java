/*
 * Builds a booking screen titled "团体预约" inside a pull-to-zoom scroll view, with a header image
 * above an inflated content layout. The content holds a month calendar with back, today and
 * forward buttons, a person-count stepper, and a set of time-slot buttons. onCreate first measures
 * the slot width, then runs setTitle and initView, and only then calls initTimes, which needs the
 * timeContent container found in initView. Slot buttons get consecutive ids starting at
 * BTN_START_ID. setSelectMeals finds them again by walking those ids, so they double as the
 * selection state.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.view.KCalendarView;
import cn.vallebex.culturalPt.view.pulltozoomscrollview.PullToZoomScrollViewEx;

import java.util.ArrayList;
import java.util.List;

public class KHdyyActivity extends Activity implements LoadingHandler.RefreshListenter,View.OnClickListener {

	PullToZoomScrollViewEx scrollView;
	ImageView mHeadIcon;
	
	private LoadingHandler mLoadingHandler;
	Button backwardBtn,todayBtn,forwardBtn,reduceBtn,addBtn;
	TextView selecttime,actNameView,addressView,setTypeView,persionNumView,priceView;
	KCalendarView calendarView;
	View reserveLayout;
	LinearLayout timeContent;
	EditText phoneView;
	
	int timeSelectBtnWidth;
	/**
	 * First id given to a generated slot button; ids run upward from here with no gaps, and
	 * setSelectMeals stops at the first missing id.
	 */
	final private int BTN_START_ID = 34;
	
	String selectTime;
	
	/**
	 * Handles only the title back button; clicks on other ids fall to the default branch and do
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.k_ttyy);
		MyApplication.getInstance().addActivitys(this);
		// Each slot button is two fifths of the screen width, e.g. 1080 px gives 432 px, so two
		// buttons fit side by side in one row.
		timeSelectBtnWidth = this.getResources().getDisplayMetrics().widthPixels * 2 / 5;
		setTitle();
		initView();
		
		List<String> list = new ArrayList<String>();
		list.add("12:00-14:00");
		list.add("14:00-16:00");
		list.add("16:00-18:00");
		list.add("18:00-20:00");
		initTimes(list);
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		RelativeLayout loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		mLoadingHandler = new LoadingHandler(loadingLayout);
		mLoadingHandler.setOnRefreshListenter(this);
		scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
		LayoutInflater.from(this).inflate(R.layout.event_detail_collectlayout, null, false);
		mHeadIcon = (ImageView) LayoutInflater.from(this).inflate(R.layout.scrollview_profile_zoom_view, null, false);
		View contentView = LayoutInflater.from(this).inflate(R.layout.k_hdyy_scrollcontent, null, false);
		
		scrollView.setZoomView(mHeadIcon);
		scrollView.setScrollContentView(contentView);
		
		backwardBtn = (Button) contentView.findViewById(R.id.hdyy_backwardBtn);
		todayBtn = (Button) contentView.findViewById(R.id.hdyy_todayBtn);
		forwardBtn = (Button) contentView.findViewById(R.id.hdyy_forwardBtn);
		selecttime = (TextView) contentView.findViewById(R.id.hdyy_selecttime);
		
		calendarView = (KCalendarView) contentView.findViewById(R.id.hdyy_calendarView);
		calendarView.initCalendar();
		// Runs right after initCalendar so the month label and today button match the calendar's
		// starting state.
		todayBtnStatus();
		
		reserveLayout = findViewById(R.id.ttyy_reserveLayout);
		timeContent = (LinearLayout) contentView.findViewById(R.id.hdyy_timeContent);
		phoneView = (EditText) contentView.findViewById(R.id.hdyy_phoneView);
		actNameView = (TextView) contentView.findViewById(R.id.hdyy_actNameView);
		addressView = (TextView) contentView.findViewById(R.id.hdyy_addressView);
		setTypeView = (TextView) contentView.findViewById(R.id.hdyy_setTypeView);
		persionNumView = (TextView) contentView.findViewById(R.id.hdyy_persionNumView);
		addBtn = (Button) contentView.findViewById(R.id.hdyy_addBtn);
		reduceBtn = (Button)contentView.findViewById(R.id.hdyy_reduceBtn);
		priceView = (TextView) contentView.findViewById(R.id.hdyy_priceView);
		
		backwardBtn.setOnClickListener(myClick);
		todayBtn.setOnClickListener(myClick);
		forwardBtn.setOnClickListener(myClick);
		addBtn.setOnClickListener(myClick);
		reduceBtn.setOnClickListener(myClick);
	}

	/**
	 * 设置顶部
	 */
	private void setTitle() {

		RelativeLayout mTitle = (RelativeLayout) findViewById(R.id.title);
		mTitle.findViewById(R.id.title_left).setOnClickListener(this);
		ImageButton mTitleRight = (ImageButton)mTitle.findViewById(R.id.title_right);
		mTitleRight.setOnClickListener(this);
		mTitleRight.setImageResource(R.drawable.sh_icon_title_share);
		mTitleRight.setVisibility(View.GONE);
		TextView mTitle_tv = (TextView)mTitle.findViewById(R.id.title_content);
		mTitle_tv.setText("团体预约");
		mTitle_tv.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingRefresh() {
	}
	
	/**
	 * Copies the calendar's current label into the text view, and hides the today button while the
	 * calendar already shows today.
	 */
	private void todayBtnStatus(){
		selecttime.setText(calendarView.getCurrCalendar());
		if(calendarView.isToday()){
			todayBtn.setVisibility(View.GONE);
		}else{
			todayBtn.setVisibility(View.VISIBLE);
		}
	}
	
	View.OnClickListener myClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == forwardBtn){
				calendarView.nextMonthCalendar();
				todayBtnStatus();
			}else if(v == todayBtn){
				calendarView.initCalendar();
				todayBtnStatus();
			}else if(v == backwardBtn){
				calendarView.preMonthCalendar();
				todayBtnStatus();
			}else if(v == addBtn){
				// The count lives only in the text view, so it is parsed from the displayed text
				// on each tap.
				int	persionNum = Integer.parseInt(persionNumView.getText().toString());
				persionNumView.setText(String.valueOf(persionNum + 1));
			}else if(v == reduceBtn){
				int	persionNum = Integer.parseInt(persionNumView.getText().toString());
				// The count never drops below 1, e.g. 3 becomes 2, while 1 stays 1 and shows a
				// toast.
				if(persionNum <= 1){
					persionNum = 1;
					ToastUtil.showToast("人数必须 > 1");
				}else{
					persionNum -= 1;
				}
				persionNumView.setText(String.valueOf(persionNum));
			}
		}
	};
	
	
	/**
	 * 初始化时间控件(方法里面默认两个时间段为一行)
	 * @param mealses
	 */
	private void initTimes(List<String> mealses){
		// Works on a copy so the caller's list is not emptied as entries are removed.
		List<String> mealsTemp = new ArrayList<String>(mealses);
		LinearLayout.LayoutParams llp = null;
		int btnStartId = BTN_START_ID;
		// Takes slots two at a time per row. With the four slots from onCreate this gives rows
		// [12:00-14:00, 14:00-16:00] and [16:00-18:00, 18:00-20:00] with ids 34 to 37. An odd
		// count leaves one slot alone in the last row.
		while(mealsTemp.size() > 0){
			// One row LayoutParams object is created on the first pass and reused for every row.
			if(llp == null){
				llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				llp.setLayoutDirection(LinearLayout.HORIZONTAL);
				llp.gravity = Gravity.CENTER;
			}
			String timeInfo = mealsTemp.remove(0);
			
			LinearLayout innerLayout = new LinearLayout(this);
			innerLayout.setOrientation(LinearLayout.HORIZONTAL);
			innerLayout.setGravity(Gravity.CENTER);
			addTimeInfoLayout(innerLayout,timeInfo,btnStartId++);
			if(mealsTemp.size() >= 1){
				String secondTimeInfo = mealsTemp.remove(0);
				addTimeInfoLayout(innerLayout,secondTimeInfo,btnStartId++);
			}
			timeContent.addView(innerLayout,llp);
		}
	}
	
	/**
	 * 抽取添加方法
	 * @param parentView
	 * @param info
	 */
	private void addTimeInfoLayout(LinearLayout parentView,String info,int btnId){
		// Weight 1 splits a row evenly between its cells, and a lone cell fills the whole row.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.setLayoutDirection(LinearLayout.HORIZONTAL);
		llp.gravity = Gravity.CENTER;
		llp.weight = 1;
		llp.setMargins(0, 10, 0, 10);
		LinearLayout innerLayout = new LinearLayout(this);
		innerLayout.setOrientation(LinearLayout.HORIZONTAL);
		innerLayout.setGravity(Gravity.CENTER);
		
		final Button btn = new Button(this);
		btn.setId(btnId);
		btn.setBackgroundResource(R.drawable.cell_bg);
		btn.setTextColor(Color.BLACK);
		btn.setText(info);
		// The tag keeps the slot text so the click handler can pass it to setSelectMeals.
		btn.setTag(info);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSelectMeals(v.getTag().toString());
			}
		});
		LinearLayout.LayoutParams btnLlp = new LinearLayout.LayoutParams(timeSelectBtnWidth, LayoutParams.WRAP_CONTENT);
		innerLayout.addView(btn,btnLlp);
		parentView.addView(innerLayout,llp);
	}
	
	/**
	 * 
	 * 设置选中项   
	 */   
	private void setSelectMeals(String selectTime){
		// Example: selecting "14:00-16:00" checks ids 34, 35, 36 and 37 in turn. Only 35 matches
		// the text, so it gets the selected background and the others get the normal one. The
		// lookup for 38 finds nothing and ends the loop. A null argument resets every button.
		this.selectTime = selectTime;
		Button btn;
		int indexTemp = BTN_START_ID;
		while((btn = (Button)timeContent.findViewById(indexTemp++)) != null){
			if(selectTime == null || !selectTime.equals(btn.getText().toString())){
				btn.setBackgroundResource(R.drawable.cell_bg);
			}else{
				btn.setBackgroundResource(R.drawable.time_select_bg);
			}
		}
	}
}
