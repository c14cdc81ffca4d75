/*
 * Sends a userId and publicId pair to the deriveUserPublicId action. DeriveUserPublicIdResponse
 * reads a groupId back from the reply.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

public class DeriveUserPublicIdRequest extends Request {

	private String userId;
	private String publicId;

	public DeriveUserPublicIdRequest() {
		super();
	}

	public String getUserId() {
		return userId;
	}

	public String getPublicId() {
		return publicId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPublicId(String publicId) {
		this.publicId = publicId;
	}

	public Pair[] getParams() {
		return Pair.p("userId", userId).p("publicId", publicId).get();
	}

    @Override
    public void genMetaData() {
        // Uses request type 1, unlike the type 7 used by the conference, label and picture
        // requests.
        this.setTypeAndAction(1, "ecLite/convers/deriveUserPublicId.action");
    }

}
