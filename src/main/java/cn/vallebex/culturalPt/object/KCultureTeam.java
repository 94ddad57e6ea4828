/*
 * Serializable item of the list that cultureTeam emits. It holds the team's id, name, picture,
 * type, and province, city and county.
 */
package cn.vallebex.culturalPt.object;

import java.io.Serializable;

public class KCultureTeam implements Serializable {
    public String tuserId;
    public String tuserName;
    public String tuserPicture; // 图片的绝对路径
    public int tuserTeamType;
    public String tuserProvince; // 省
    public String tuserCity;
    public String tuserCounty;


    // 分页信息
    public int page;
    /**
     * Paging counters sit on each list item alongside page. An int left out of the JSON stays 0.
     */
    public int rows;
    public int firstResult;
    public String orderByClause;
    public int total;
    public int countPage;// 总页数
}
