/*
 * Content fragment fixed to the CutureType.WYTT category.
 */
package cn.vallebex.culturalPt.fragment;

public class KWYTTContent extends KBaseCutureContent{

	public KWYTTContent(){
		super(CutureType.WYTT);
	}
}
