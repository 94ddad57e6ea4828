/*
 * A read-only holder for a club's name, intro, logo address and creation time. Implementing
 * Serializable lets it go into an Intent extra.
 */
package cn.vallebex.culturalPt.object;

import java.io.Serializable;

/**
 * 社团：名称、简介、标志图片和成立时间
 */
public class OrgnizationInfo implements Serializable {
	public String clubName;
	public String clubIntro;
	public String clubLogo;
	public String createTime;

	public String getClubName() {
		return clubName;
	}

	public String getClubIntro() {
		return clubIntro;
	}

	public String getClubLogo() {
		return clubLogo;
	}

	public String getCreateTime() {
		return createTime;
	}
}
