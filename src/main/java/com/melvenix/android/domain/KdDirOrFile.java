/*
 * Holds one row of a file list: a folder in dirInfo or a file in fileInfo.
 */
package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * 文件列表的一行：一个文件夹（dirInfo）或一个文件（fileInfo）
 */
public class KdDirOrFile implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 文件夹：名称与更新时间（unix 秒的文本） */
    public static class KdDirInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String boxName;
        public String updateTime;
    }

    public KdDirInfo dirInfo;
    public KdDocInfos fileInfo;

    public KdDirOrFile() {
    }

    /**
     * Nothing checks that only one of the two is set, so a reader must decide which field to test
     * first.
     */
    public KdDirOrFile(KdDirInfo dirInfo, KdDocInfos fileInfo) {
        this.dirInfo = dirInfo;
        this.fileInfo = fileInfo;
    }
}
