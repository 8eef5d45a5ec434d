/*
 * Holds a user's profile. It keeps int ids for the record, student and custom school, long ids for
 * province, city and county, long birth and exam dates, and text for contact details, names,
 * school, status and goals. Every String getter turns null or empty into "", so callers can use
 * the result without a null check. Numeric getters return the raw field, which is 0 when never
 * set. Setters store values unchanged, so a null set here reads back as "" from the getter but as
 * null in toString.
 */
package com.cyvitec.lib_net.bean.user_data;

import android.text.TextUtils;

/**
 * @ClassName UserInfoBean
 * @Description 用户信息
 */
public class UserInfoBean {

    /**
     * These int ids default to 0 when absent, so 0 cannot be told apart from a missing id.
     */
    private int id;
    private int statusCode;
    private int studentId;
    private int customSchoolId;
    /**
     * Region ids are long while the other ids are int; each one pairs with a name field below.
     */
    private long provinceId;
    private long cityId;
    private long countyId;
    /**
     * Kept as plain long numbers with no conversion, so their unit is whatever the supplier used.
     */
    private long birthDate;
    private long examDate;
    private String email;
    private String examGoal;
    private String gender;
    private String homeAddress;
    private String parentName;
    private String parentPhone;
    private String realName;
    private String schoolName;
    private String statusName;
    private String studentPhone;
    private String userName;
    private String studyGoal;
    private String provinceName;
    private String cityName;
    private String countyName;

    /**
     * Returns the raw int, 0 when no value was set.
     */
    public int getCustomSchoolId() {
        return customSchoolId;
    }

    public void setCustomSchoolId(int customSchoolId) {
        this.customSchoolId = customSchoolId;
    }

    public String getProvinceName() {
        // TextUtils.isEmpty covers both null and "", so either one returns "". A whitespace-only
        // name passes through unchanged.
        return TextUtils.isEmpty(provinceName) ? "" : provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return TextUtils.isEmpty(cityName) ? "" : cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return TextUtils.isEmpty(countyName) ? "" : countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    /**
     * The region id getters return raw values with no fallback, unlike the matching name getters.
     */
    public long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(long provinceId) {
        this.provinceId = provinceId;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public long getCountyId() {
        return countyId;
    }

    public void setCountyId(long countyId) {
        this.countyId = countyId;
    }

    public String getUserName() {
        // Follows the same null-or-empty to "" rule, so an absent user name reads as "" rather
        // than null.
        return TextUtils.isEmpty(userName) ? "" : userName;

    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(long birthDate) {
        this.birthDate = birthDate;
    }

    public String getEmail() {
        return TextUtils.isEmpty(email) ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getExamDate() {
        return examDate;
    }

    public void setExamDate(long examDate) {
        this.examDate = examDate;
    }

    public String getExamGoal() {
        return TextUtils.isEmpty(examGoal) ? "" : examGoal;
    }

    public void setExamGoal(String examGoal) {
        this.examGoal = examGoal;
    }

    public String getGender() {
        return TextUtils.isEmpty(gender) ? "" : gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHomeAddress() {
        return TextUtils.isEmpty(homeAddress) ? "" : homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getParentName() {
        return TextUtils.isEmpty(parentName) ? "" : parentName;
    }

    /**
     * Sits between the parentName getter and setter but reads its own studyGoal field with the
     * same empty-string fallback.
     */
    public String getStudyGoal() {
        return TextUtils.isEmpty(studyGoal) ? "" : studyGoal;
    }

    public void setStudyGoal(String studyGoal) {
        this.studyGoal = studyGoal;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentPhone() {
        return TextUtils.isEmpty(parentPhone) ? "" : parentPhone;
    }

    public void setParentPhone(String parentPhone) {
        this.parentPhone = parentPhone;
    }

    public String getRealName() {
        return TextUtils.isEmpty(realName) ? "" : realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSchoolName() {
        return TextUtils.isEmpty(schoolName) ? "" : schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    /**
     * Returned raw. Nothing here links it to statusName, so the two stay consistent only if
     * whoever sets them keeps them so.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusName() {
        return TextUtils.isEmpty(statusName) ? "" : statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getStudentPhone() {
        return TextUtils.isEmpty(studentPhone) ? "" : studentPhone;
    }

    public void setStudentPhone(String studentPhone) {
        this.studentPhone = studentPhone;
    }

    @Override
    public String toString() {
        // Reads the raw fields, not the getters, so an unset name shows as null here even though
        // its getter returns "": a null realName prints as realName='null'.
        return "UserInfoBean{" +
                "birthDate=" + birthDate +
                ", email='" + email + '\'' +
                ", examDate=" + examDate +
                ", examGoal='" + examGoal + '\'' +
                ", gender='" + gender + '\'' +
                ", homeAddress='" + homeAddress + '\'' +
                ", id=" + id +
                ", parentName='" + parentName + '\'' +
                ", parentPhone='" + parentPhone + '\'' +
                ", realName='" + realName + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", statusCode=" + statusCode +
                ", statusName='" + statusName + '\'' +
                ", studentId=" + studentId +
                ", studentPhone='" + studentPhone + '\'' +
                ", userName='" + userName + '\'' +
                ", studyGoal='" + studyGoal + '\'' +
                ", provinceId=" + provinceId +
                ", provinceName='" + provinceName + '\'' +
                ", cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                ", countyId=" + countyId +
                ", countyName='" + countyName + '\'' +
                ", customSchoolId=" + customSchoolId +
                '}';
    }
}
