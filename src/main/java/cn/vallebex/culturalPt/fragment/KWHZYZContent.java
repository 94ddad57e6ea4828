/*
 * Content fragment fixed to the CutureType.WHZYZ category.
 */
package cn.vallebex.culturalPt.fragment;

public class KWHZYZContent extends KBaseCutureContent{

	public KWHZYZContent(){
		super(CutureType.WHZYZ);
	}
}
