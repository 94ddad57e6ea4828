/*
 * Pairs a button with its normal and pressed background resources; select(true) shows the pressed
 * one and select(false) the normal one.
 */
package cn.vallebex.culturalPt.activity;

import android.widget.Button;

class KCFContentTag{
	Button btn;
	int norRes;
	int pressRes;
	
	public KCFContentTag(Button btn, int norRes, int pressRes) {
		super();
		this.btn = btn;
		this.norRes = norRes;
		this.pressRes = pressRes;
	}
	  
	public void select(boolean isSelect){
		btn.setBackgroundResource(isSelect?pressRes:norRes);
	}
	
}
