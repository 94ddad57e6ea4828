package cn.vallebex.culturalPt.fragment;

/**
 * 艺术长廊的资料分类，value 为 sourceListApp.do 的 sourceCate
 */
public enum ArtType {
	CONGSHU(0), YANCHU(1), JIANGZUO(2), JILU(3);

	int value;

	ArtType(int value) {
		this.value = value;
	}
}
