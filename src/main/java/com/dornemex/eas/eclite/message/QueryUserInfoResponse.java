/*
 * Decodes a reply whose "data" object holds one user's profile strings, storing each in a field
 * that a getter later returns. decodeBody fills all ten fields in one pass. The getters never
 * return null. Industry, trade and workLicense fall back to "总部" when they are empty or hold the
 * text "null".
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;
import com.yuntongxun.plugin.common.common.utils.TextUtil;

import org.json.JSONObject;

public class QueryUserInfoResponse extends Response {
    private String department;
    private String HSIAccount;
    private String industry;
    private String name;
    private String jobTitle;
    private String network;
    private String phone;
    private String phones;
    private String trade;
    private String workLicense;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        // getJSONObject throws when "data" is missing or is not an object, so the whole decode
        // fails instead of leaving any fields set.
        JSONObject data = bodyJSON.getJSONObject("data");
        // optString gives "" for an absent key, so every field is non-null once decodeBody
        // finishes; the null checks in the getters matter only before it runs.
        department = data.optString("department");
        HSIAccount = data.optString("HSIAccount");
        industry = data.optString("industry");
        name = data.optString("name");
        jobTitle = data.optString("jobTitle");
        network = data.optString("network");
        phone = data.optString("phone");
        phones = data.optString("phones");
        trade = data.optString("trade");
        workLicense = data.optString("workLicense");
    }

    public String getDepartment() {
        return department == null ? "" : department;
    }
    public String getHSIAccount(){
        return HSIAccount == null ? "":HSIAccount;
    }
    public String getIndustry() {
        // Example: industry "null" or "" returns "总部", while "IT" returns "IT"; the equals check
        // runs only after isEmpty, so a null industry never reaches it.
        return TextUtil.isEmpty(industry) ? "总部" : industry.equals("null") ? "总部" : industry;
    }
    public String getName(){
        return name == null?"":name;
    }
    public String getJobTitle(){
        return jobTitle == null?"":jobTitle;
    }
    public String getNetwork(){
        return network == null?"":network;
    }
    public String getPhone(){
        return phone == null? "":phone;
    }
    public String getPhones(){
        return phones ==null? "":phones;
    }
    public String getTrade() {
        return TextUtil.isEmpty(trade) ? "总部" : trade.equals("null") ? "总部" : trade;
    }
    public String getWorkLicense() {
        return TextUtil.isEmpty(workLicense)  ? "总部" : workLicense.equals("null")? "总部":workLicense;
    }
}
