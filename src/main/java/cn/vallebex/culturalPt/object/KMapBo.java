package cn.vallebex.culturalPt.object;

import java.io.Serializable;

/**
 * Serializable like the other response objects, so a culture map page keeps its place in its
 * fragment arguments.
 */
public class KMapBo implements Serializable {
    public String mapId;
    public String mapTitle;
    public String mapAddress;
    public String mapIconUrl; // 表地图相关资料icon地址，可为外部地址，也可以是云平台的地址
    public String mapContent;// 表地图图文内容
    public String mapConnectUrl; // 地图文件下载地址，可以是外部资料地址，也可以是云平台地址
    public String mapOpen; // 文化地图所在的开放时间
    public String mapDrive; // 文化地图所在的驾车路线
    public String mapTransit; // 地图所在的公共交通
    public String createTime;
    public int mapType;// 表示地图的类型
    public float mapLat;// 表示地图的纬度
    public float mapLon;
    public String mapIsDel;


}
