/*
 * Looks up people by a mobiles string within an eid, sending mobiles, token and eid as a JSON body
 * to the getPersonByPhonesAndEid action. Pure-JSON mode is on, so getPureJSON decides what is
 * sent.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

public class GetPersonsByMobilesRequest extends Request{

    private String mobiles;
    private String eid;
    private String token;

    @Override
    public Pair[] getParams() {
        // Form pairs carry all three values as set, including a null eid.
        return Pair.p("mobiles", mobiles).p("eid",eid).p("token",token).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(3, "openorg/person/getPersonByPhonesAndEid");
    }
    @Override
    public boolean isPureJSONRequestMode() {
        return true;
    }

    public void setMobiles(String mobiles) {
        this.mobiles = mobiles;
    }

    public String getMobiles() {
        return mobiles;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getEid() {
        return eid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobiles",mobiles);
        jsonObject.put("token",token);
        // eid is replaced by "" when null, so that key is always in the body. mobiles and token
        // are dropped by put if null, e.g. eid null and token null give {"mobiles":…,"eid":""}.
        jsonObject.put("eid",eid == null ? "" : eid);
        return jsonObject;
    }
}
