/*
 * Holds one search hit. The searchType code tells which of the person, group, file and message
 * fields the caller filled.
 */
package com.melvenix.android.domain;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;

import java.io.Serializable;

/**
 * 搜索结果的一条：按 searchType 是联系人、群组、公共号、我的文件，或（从服务器取得的）聊天记录、文件、公共号消息
 */
public class SearchInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int TYPE_CONTACT = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_PUBLICACCOUNT = 2;
    public static final int TYPE_MYFILE = 3;
    public static final int TYPE_WEB_MSG = 4;
    public static final int TYPE_WEB_FILE = 5;
    public static final int TYPE_WEB_PUBACCT_MSG = 6;

    public int searchType;
    /** 联系人或公共号 */
    public PersonDetail person;
    /** 群组；消息所在的会话 */
    public Group group;
    public KdDocInfos file;
    public RecMessageItem message;

    /**
     * Only the type is set here. The caller must fill the field that matches the type; the others
     * stay null.
     */
    public SearchInfo(int searchType) {
        this.searchType = searchType;
    }
}
