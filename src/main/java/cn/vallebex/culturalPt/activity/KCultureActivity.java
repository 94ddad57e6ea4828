/*
 * Shows three content pages in a ViewPager, each with a tab button above it, plus a grid of brands
 * that opens BrandClassfyActivity. Tab taps and page swipes both go through selectIndex. It hides
 * the page being left, updates every tab's look, moves the pager only when a button asked for the
 * change, and then shows the new page. The fragments list, the tags list and the pager's pages all
 * share the same index order, and currIndex holds the position currently shown.
 */
package cn.vallebex.culturalPt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.adapter.BrandAdapter;
import cn.vallebex.culturalPt.adapter.KCutureAdapter;
import cn.vallebex.culturalPt.fragment.KBaseCutureContent;
import cn.vallebex.culturalPt.fragment.KWHMRContent;
import cn.vallebex.culturalPt.fragment.KWHZYZContent;
import cn.vallebex.culturalPt.fragment.KWYTTContent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class KCultureActivity extends FragmentActivity 
{
	KCutureAdapter adapter;
	
	KBaseCutureContent whzyzFragment;

	KBaseCutureContent wyttFragment;

	KBaseCutureContent whmrFragment;
	
	Button whzyzBtn,whttBtn,whmrBtn;
	
	/**
	 * Pages in pager order; selectIndex calls onHide and onShow on these by the same index it uses
	 * for tags.
	 */
	List<KBaseCutureContent> fragments;
	
	ViewPager viewPager;
	
	List<KCFContentTag> tags = new ArrayList<KCFContentTag>();
	
	/**
	 * Index of the page last shown; starts at 0 to match the pager's first page.
	 */
	int currIndex = 0;
	
	/**
	 * Shared by the title back button and the three tabs; each tab passes true so the pager
	 * scrolls to the matching page.
	 */
	View.OnClickListener myClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.title_left){
				finish();
			}else if(v == whzyzBtn){
				selectIndex(0,true);
			}else if(v == whttBtn){
				selectIndex(1,true);
			}else if(v == whmrBtn){
				selectIndex(2,true);
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.k_cuture_fragment);
		initNavView();
		viewPager = (ViewPager) findViewById(R.id.kcf_viewPager);
		whzyzBtn = (Button) findViewById(R.id.kcf_whzyzBtn);
		whttBtn = (Button) findViewById(R.id.kcf_whttBtn);
		whmrBtn = (Button) findViewById(R.id.kcf_whmrBtn);
		
		whzyzBtn.setOnClickListener(myClick);
		whttBtn.setOnClickListener(myClick);
		whmrBtn.setOnClickListener(myClick);
		GridView brandLv = (GridView) findViewById(R.id.brand_lv);
		brandLv.setAdapter(new BrandAdapter(this));
		brandLv.setOnItemClickListener(new BrandOnItemClicklistener());
		
		fragments = new ArrayList<KBaseCutureContent>();
		whzyzFragment = new KWHZYZContent();
		wyttFragment = new KWYTTContent();
		whmrFragment = new KWHMRContent();
		
		fragments.add(whzyzFragment);
		fragments.add(wyttFragment);
		fragments.add(whmrFragment);
		
		
		// Tags must be added in the same order as the fragments, because selectIndex uses one
		// index for both lists.
		tags.add(new KCFContentTag(whzyzBtn, R.drawable.k_wnhzyz_normal,R.drawable.k_wnhzyz_press));
		tags.add(new KCFContentTag(whttBtn, R.drawable.k_wytt_normal,R.drawable.k_wytt_press));
		tags.add(new KCFContentTag(whmrBtn, R.drawable.k_whmr_normal,R.drawable.k_whmr_press));
		
		adapter = new KCutureAdapter(this, fragments);
		viewPager.setAdapter(adapter);
		// A swipe has already moved the pager, so selectIndex is called with false to update tabs
		// and pages without scrolling again.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				selectIndex(position,false);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// selectIndex(0, ...) returns early while currIndex is already 0, so the first page is
		// shown by calling it directly, once the pager's first layout has made the pages.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				whzyzFragment.onShow();
			}
		});
	}
	
	/**
	 * 初始化顶部导航控件
	 */
	private void initNavView(){
		RelativeLayout mTitle = (RelativeLayout) findViewById(R.id.title);
		TextView mTitle_tv = (TextView)mTitle.findViewById(R.id.title_content);
		mTitle_tv.setVisibility(View.VISIBLE);
		mTitle_tv.setText("文化人才");
		findViewById(R.id.title_left).setOnClickListener(myClick);
		findViewById(R.id.title_right).setVisibility(View.GONE);
	}
	
	class BrandOnItemClicklistener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			Intent intent = new Intent(KCultureActivity.this, BrandClassfyActivity.class);
			// The extra carries the tapped grid cell's position.
			intent.putExtra("position", arg2);
			startActivity(intent);
		}
		
	}
	
	/**
	 * Example: currIndex is 0 and the second tab is tapped. Page 0 gets onHide, tag 1 is selected
	 * and tags 0 and 2 are cleared, and currIndex becomes 1. Then the pager scrolls to page 1 and
	 * page 1 gets onShow. currIndex is set before setCurrentItem, so any onPageSelected(1) that
	 * follows returns early at the equality check.
	 */
	private void selectIndex(int index,boolean isScroll){
		if(currIndex == index){
			return;
		}
		fragments.get(currIndex).onHide();
		for(int i = 0;i<tags.size();i++){
			KCFContentTag tag = tags.get(i);
			tag.select(i == index);
		}
		currIndex = index;
		if(isScroll){
			viewPager.setCurrentItem(currIndex, true);
		}
		fragments.get(currIndex).onShow();
	}
}
