// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): which conferences a list query asks for.
package com.yuntongxun.ecsdk;

public class ECConferenceCondition {
    String memberId;
    int idType;
    ECConferenceEnums.ECConferenceType confType;
    ECConferenceEnums.ECSearchType searchType;

    public void setMemberId(String memberId) { this.memberId = memberId; }
    public void setIdType(int idType) { this.idType = idType; }
    public void setConfType(ECConferenceEnums.ECConferenceType confType) { this.confType = confType; }
    public void setSearchType(ECConferenceEnums.ECSearchType searchType) { this.searchType = searchType; }
}
