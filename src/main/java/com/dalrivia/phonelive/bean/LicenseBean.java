/*
 * Holds a licence number and a work licence as two plain strings, with no parsing or checks; a new
 * bean has both null.
 */
package com.dalrivia.phonelive.bean;

/**
 * A licence type of the custom room list (staff certificate).
 */
public class LicenseBean {
    private String licenseNum;
    private String workLicense;

    public LicenseBean() {
    }

    public String getLicenseNum() {
        return licenseNum;
    }

    public void setLicenseNum(String licenseNum) {
        this.licenseNum = licenseNum;
    }

    public String getWorkLicense() {
        return workLicense;
    }

    public void setWorkLicense(String workLicense) {
        this.workLicense = workLicense;
    }

}
