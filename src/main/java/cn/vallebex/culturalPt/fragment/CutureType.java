/*
 * Maps an int to a talent category by declaration order (0, 1, 2); any other index throws
 * ArrayIndexOutOfBoundsException.
 */
package cn.vallebex.culturalPt.fragment;

/**
 * 文化人才的类型：文化志愿者、文艺团体、文化名人
 */
public enum CutureType {
	WHZYZ, WYTT, WHMR;

	public static CutureType valueOf(int type) {
		return values()[type];
	}
}
