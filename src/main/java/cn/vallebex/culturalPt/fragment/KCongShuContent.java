/*
 * Art list fixed to CONGSHU, loaded through the congShu request.
 */
package cn.vallebex.culturalPt.fragment;

public class KCongShuContent extends KBaseArtContent {
    public KCongShuContent() {
        super(ArtType.CONGSHU);
    }
}
