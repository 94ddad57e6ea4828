/*
 * Serializable form of each item in the lists that frontCulture and congShu emit. The converter
 * fills its public fields from the response JSON by matching names.
 */
package cn.vallebex.culturalPt.object;

import java.io.Serializable;

public class KArtNewBo implements Serializable {
    public int sourceType;// 表示当前资料的分类
    public int sourceCate;// 二级分类
    public String sourceContent; // 表示内容，富文本格式
    public String sourceId;
    public String sourceConnectUrl; // 外部链接，选填
    public boolean sourceIsDel;
    public String sourceDocUrl; // 附件链接，选填
    public String createTime; // 创建时间
    public String sourceIconUrl; // 表示图片地址
    public String sourceTitle;// 表示资料的标题
}
