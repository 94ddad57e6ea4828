/*
 * Hosts four fragment pages in a ViewPager, with a row of four tab views above it. Tab taps and
 * swipes both go through selectIndex. It highlights the chosen tab, tells the old fragment onHide
 * and the new one onShow, and moves the pager only when the change came from a tap. currIndex
 * keeps the tabs, the pager and the fragment callbacks in step.
 */
package cn.vallebex.culturalPt.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.adapter.KArtAdapter;
import cn.vallebex.culturalPt.fragment.KBaseArtContent;
import cn.vallebex.culturalPt.fragment.KCongShuContent;
import cn.vallebex.culturalPt.fragment.KJiLuContent;
import cn.vallebex.culturalPt.fragment.KJiangZuoContent;
import cn.vallebex.culturalPt.fragment.KYanChuContent;

import java.util.ArrayList;
import java.util.List;

public class KArtActivity extends FragmentActivity {
    ViewPager viewPager;
    KArtAdapter adapter;
    /**
     * Order matters: index 0 to 3 is the pager position and the tab index used in selectIndex.
     */
    List<KBaseArtContent> fragments; 
    
    //view
    View congShuView;
    View yanChuView;
    View jiangZuoView;
    View jiLuView;

    /**
     * Index of the page now shown; it starts at 0 to match the first fragment, which receives
     * onShow after layout.
     */
    int currIndex = 0;
    
    KBaseArtContent congShuFragment;
    KBaseArtContent yanChuFragment;
    KBaseArtContent jiangZuoFragment;
    KBaseArtContent jiLuFragment;

    /**
     * Back finishes the activity. Each tab view maps to its page index, with isScroll true so the
     * pager follows the tap.
     */
    View.OnClickListener myClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			 
			if(v.getId()==R.id.title_left){
				finish();
			}else if(v==congShuView){
				selectIndex(0,true);
			}else if(v==yanChuView){
				selectIndex(1,true);
			}else if(v==jiangZuoView){
				selectIndex(2,true);
			}else if(v==jiLuView){
				selectIndex(3,true);
			}
			 
		}
    	
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.k_art);
		
		initNavView();
		
		viewPager=(ViewPager)findViewById(R.id.ka_viewPager);
		 
		congShuView = findViewById(R.id.ka_congShuView);
		yanChuView = findViewById(R.id.ka_yanChuView);
		jiangZuoView = findViewById(R.id.ka_jiangZuoView);
		jiLuView = findViewById(R.id.ka_jiLuView);
		
		congShuView.setOnClickListener(myClick);
		yanChuView.setOnClickListener(myClick);
		jiangZuoView.setOnClickListener(myClick);
		jiLuView.setOnClickListener(myClick);
		
		fragments = new ArrayList<KBaseArtContent>();
		
		congShuFragment=new KCongShuContent();
		yanChuFragment=new KYanChuContent();
		jiangZuoFragment=new KJiangZuoContent();
		jiLuFragment=new KJiLuContent();
		
		fragments.add(congShuFragment);
		fragments.add(yanChuFragment);
		fragments.add(jiangZuoFragment);
		fragments.add(jiLuFragment);
		
	    adapter=new KArtAdapter(this, fragments);
	    
	    viewPager.setAdapter(adapter);
	    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int index) {
				
				// A swipe has already moved the pager, so isScroll is false and only tabs and
				// fragments update.
				selectIndex(index,false);
			}

	    });
	    
	    //默认（页面要等 ViewPager 第一次布局时才建好，所以放到布局之后）
	    viewPager.post(new Runnable() {
			@Override
			public void run() {
				// Only the first fragment is shown here; later pages get onShow through
				// selectIndex.
				congShuFragment.onShow();
			}
		});
		
	}

	private void initNavView() {
		RelativeLayout navLayout = (RelativeLayout)findViewById(R.id.title);  
		
		TextView navContent = (TextView)navLayout.findViewById(R.id.title_content);
		navContent.setVisibility(View.VISIBLE);
		navContent.setText("艺术长廊");
		
		View leftView = findViewById(R.id.title_left);
		leftView.setOnClickListener(myClick);
		View rightView = findViewById(R.id.title_right);
		rightView.setVisibility(View.GONE);
	}

	private void selectIndex(int index,boolean isScroll) {
		
		// Choosing the current page does nothing, so a fragment never gets onShow twice in a row.
		if(currIndex!=index){
			// The old fragment is hidden before currIndex moves on.
			fragments.get(currIndex).onHide();
			switch (index) {
			case 0:
				setSelectView(congShuView,yanChuView,jiangZuoView,jiLuView);
				break;

			case 1:
				setSelectView(yanChuView,congShuView,jiangZuoView,jiLuView);
				break;
				
			case 2:
				setSelectView(jiangZuoView,congShuView,yanChuView,jiLuView);
				break;
				
			case 3:
				setSelectView(jiLuView,congShuView,yanChuView,jiangZuoView);
				break;
			}
			
		    // currIndex is updated before setCurrentItem. When onPageSelected then calls
		    // selectIndex(index, false), the early check returns, so there is no second
		    // onHide/onShow.
		    currIndex = index;
		    
		    if(isScroll){
		    	viewPager.setCurrentItem(currIndex, true);
		    }
		    
		    fragments.get(currIndex).onShow();
		    
		} 
		
	}
	
	/**
	 * Colours the selected tab's title and underline orange; each other tab gets the normal text
	 * colour and a white underline.
	 */
	private void setSelectView(View selectView,View...desSelectView){
		int selectColor = getResources().getColor(R.color.orange_color);
		int desColor = getResources().getColor(R.color.text_color);
		
		((TextView)selectView.findViewById(R.id.ka_titView)).setTextColor(selectColor);
		selectView.findViewById(R.id.ka_bottomView).setBackgroundColor(selectColor);
		
		for (View view : desSelectView) {
			((TextView)view.findViewById(R.id.ka_titView)).setTextColor(desColor);
			view.findViewById(R.id.ka_bottomView).setBackgroundColor(Color.WHITE);
		}
	}
	
}
