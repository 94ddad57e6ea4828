/*
 * Art list fixed to JIANGZUO, loaded through the frontCulture request.
 */
package cn.vallebex.culturalPt.fragment;

public class KJiangZuoContent extends KBaseArtContent {
    public KJiangZuoContent() {
        super(ArtType.JIANGZUO);
    }
}
