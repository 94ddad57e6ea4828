/*
 * Content fragment fixed to the ArtType.YANCHU category.
 */
package cn.vallebex.culturalPt.fragment;

public class KYanChuContent extends KBaseArtContent {
	
	public KYanChuContent(){
		super(ArtType.YANCHU);
	}
	
}
