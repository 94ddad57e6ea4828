/*
 * Plain bean with private fields and getters and setters for a culture item. It covers the id,
 * image URL, name, area, dictName, description, a collect flag and a collect count. Unlike the
 * other objects here, it does not implement Serializable.
 */
package cn.vallebex.culturalPt.object;

public class NotInvoluntaryInfo {
    /**
     * Property names come from the accessors, so a binder that uses them sees acultureImgUrl and
     * cultuleIsCollect exactly as spelled.
     */
    private String acultureImgUrl;
    /**
     * A Boolean wrapper, so it is null until set. Unboxing the getter's result to boolean would
     * then throw NullPointerException.
     */
    private Boolean cultuleIsCollect;
    private String cultureArea;
    /**
     * The count is held as a String, not a number, and is returned exactly as stored.
     */
    private String collectNum;
    private String cultureDes;
    private String cultureId;
    private String cultureName;
    private String dictName;

    public String getCultureId() {
        return cultureId;
    }

    public void setCultureId(String cultureId) {
        this.cultureId = cultureId;
    }

    public String getAcultureImgUrl() {
        return acultureImgUrl;
    }

    public void setAcultureImgUrl(String acultureImgUrl) {
        this.acultureImgUrl = acultureImgUrl;
    }

    public String getCultureName() {
        return cultureName;
    }

    public void setCultureName(String cultureName) {
        this.cultureName = cultureName;
    }

    public String getCultureArea() {
        return cultureArea;
    }

    public void setCultureArea(String cultureArea) {
        this.cultureArea = cultureArea;
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public String getCultureDes() {
        return cultureDes;
    }

    public void setCultureDes(String cultureDes) {
        this.cultureDes = cultureDes;
    }

    /**
     * Named getX rather than isX, because bean rules only allow isX for primitive boolean.
     */
    public Boolean getCultuleIsCollect() {
        return cultuleIsCollect;
    }

    public void setCultuleIsCollect(Boolean cultuleIsCollect) {
        this.cultuleIsCollect = cultuleIsCollect;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }
}
