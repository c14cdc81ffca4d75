package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/** One contact way of a person (phone, e-mail…): its type, name and value. */
public class LoginContact implements Serializable {

    private static final long serialVersionUID = 1L;

    public String type;
    public String name;
    public String value;
}
