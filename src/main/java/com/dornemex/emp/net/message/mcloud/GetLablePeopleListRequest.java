package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Asks for one page of the people carrying a label: company eid, page size count, row offset
 * begin, and the label name.
 */
public class GetLablePeopleListRequest extends Request {

    private String eid;
    private String count;
    private String begin;
    private String labelName;

    public Pair[] getParams() {
        return Pair.p("eid", eid).p("count", count).p("begin", begin).p("labelName", labelName).get();
    }

    @Override
    public void genMetaData() {
        this.setTypeAndAction(HttpRemoter.TYPE_EMP_LITE, "ecLite/getLabelPeopleParams.action");
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
