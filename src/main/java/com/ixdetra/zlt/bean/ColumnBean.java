/*
 * Holds a site column's code, id, name and sort value as a Serializable value object with plain
 * accessors.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

// 网站栏目bean
public class ColumnBean implements Serializable{

    private String classCode;       // 栏目编码
    /**
     * classId and classCode are stored separately; neither is derived from the other.
     */
    private int classId;            // 栏目ID
    private String className;       // 栏目名称
    /**
     * Only stored; no comparator or ordering here uses it, and it is 0 when never set.
     */
    private int sort;               // 排序

    public String getClassCode() {
        return classCode;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public int getSort() {
        return sort;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
