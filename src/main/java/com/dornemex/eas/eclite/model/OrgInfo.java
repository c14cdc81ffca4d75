/*
 * A serializable department record whose id and name both start empty.
 */
package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/** A department. */
public class OrgInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id = "";
    public String name = "";
}
