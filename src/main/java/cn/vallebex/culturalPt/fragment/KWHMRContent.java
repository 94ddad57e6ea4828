/*
 * Content fragment fixed to the CutureType.WHMR category.
 */
package cn.vallebex.culturalPt.fragment;

public class KWHMRContent extends KBaseCutureContent {

	public KWHMRContent(){
		super(CutureType.WHMR);
	}
}
