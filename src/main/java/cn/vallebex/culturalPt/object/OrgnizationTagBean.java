/*
 * Pairs a dictionary id with its display name for one club category, both as strings with a getter
 * and setter.
 */
package cn.vallebex.culturalPt.object;

/**
 * 社团分类（字典项）
 */
public class OrgnizationTagBean {
	private String dictId;
	private String dictName;

	public String getDictId() {
		return dictId;
	}

	public void setDictId(String dictId) {
		this.dictId = dictId;
	}

	public String getDictName() {
		return dictName;
	}

	public void setDictName(String dictName) {
		this.dictName = dictName;
	}
}
