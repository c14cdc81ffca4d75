/*
 * Simple data holder for an industry entry, keeping an id, an industry number and an industry name
 * as strings, each read and set through its own getter and setter.
 */
package com.dalrivia.phonelive.bean;

public class IndustryBean {
    private String id;
    private String industryNum;
    private String industryName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndustryNum() {
        return industryNum;
    }

    public void setIndustryNum(String industryNum) {
        this.industryNum = industryNum;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }
}
