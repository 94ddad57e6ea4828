/*
 * Art list fixed to JILU, loaded through the frontCulture request.
 */
package cn.vallebex.culturalPt.fragment;

public class KJiLuContent extends KBaseArtContent {
    public KJiLuContent() {
        super(ArtType.JILU);
    }
}
