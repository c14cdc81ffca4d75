/*
 * Plain data holder for an area entry, keeping an id, lmMktId, a first letter and a name as
 * strings, each read and set through its own getter and setter.
 */
package com.dalrivia.phonelive.bean;

public class AreaBean {
    private String id;
    private String lmMktId;
    private String firstLetter;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLmMktId() {
        return lmMktId;
    }

    public void setLmMktId(String lmMktId) {
        this.lmMktId = lmMktId;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getLmName() {
        return lmName;
    }

    public void setLmName(String lmName) {
        this.lmName = lmName;
    }

    private String lmName;

}
