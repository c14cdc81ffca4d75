/*
 * Pairs a label type with its list of names, using plain accessors.
 */
package com.dornemex.eas.eclite.model;

import java.util.ArrayList;

/** A label type with its label names. */
public class LableTitleModel {
    private String labelType;
    /**
     * Starts as an empty list, but setLabelName replaces it with whatever is passed, null
     * included, and getLabelName hands out the list itself.
     */
    private ArrayList<String> labelName = new ArrayList<String>();

    public String getLabelType() {
        return labelType;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }

    public ArrayList<String> getLabelName() {
        return labelName;
    }

    public void setLabelName(ArrayList<String> labelName) {
        this.labelName = labelName;
    }
}
