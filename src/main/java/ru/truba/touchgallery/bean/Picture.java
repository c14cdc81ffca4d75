package ru.truba.touchgallery.bean;

import java.io.Serializable;

/**
 * A picture handed to the viewer: its original and middle-size addresses and its content type.
 */
public class Picture implements Serializable {

    private static final long serialVersionUID = 1L;

    public String original_pic;
    public String bmiddle_pic;
    public String contentType;
}
