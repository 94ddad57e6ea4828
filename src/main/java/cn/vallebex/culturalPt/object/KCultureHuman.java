/*
 * Serializable item of the list that cultureHuman emits. famousIsDel is an int here, unlike the
 * boolean delete flag in KArtNewBo.
 */
package cn.vallebex.culturalPt.object;

import java.io.Serializable;

public class KCultureHuman implements Serializable {
    public String famousIconUrl; // 图片的绝对路径
    public String createTime;
    public String famousId;
    public String famousName;
    public String famousMemo;
    public int famousIsDel;
}
