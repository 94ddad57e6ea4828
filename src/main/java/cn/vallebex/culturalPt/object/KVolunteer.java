/*
 * Serializable item of the list that volunteer emits, mirroring the volunteer record field by
 * field. Nearly every value arrives as a string, including dates and flags. Only appointmentState
 * and volunteerSex are ints.
 */
package cn.vallebex.culturalPt.object;

import java.io.Serializable;

public class KVolunteer implements Serializable {
    /**
     * userVolunteerId is kept apart from userId, which holds the logged-in user's id.
     */
    public String userVolunteerId;
    public String volunteerName;
    public String volunteerMemo;
    public String serviceArea; // 公益志愿者所在的服务区域
    public String createTime;
    public String company;
    public String endTime;
    public String speciality; // 特长
    public String userId; // 登录的用户id
    public String phone;
    public String email;
    public String qq;
    public String jobs;
    public String nation; // 民族
    public String volunteerState;
    public String address;
    public String birthday;
    public String education;
    public String politicalStatus;// 政治面貌
    public String isDisplay;
    public String graduate;
    public String applyPromise;
    public String serviceTime;
    public String birthPlace;
    public String applySign;
    public String physicalStatus;// 身体状态
    public int appointmentState;
    public String religion; // 宗教信仰
    public String userCardNo;
    public String headUrl;
    /**
     * As an int, this stays 0 when the JSON omits it, and the same holds for appointmentState.
     */
    public int volunteerSex;
}
