package com.dalrivia.phonelive.bean;

/**
 * A picture of a chat message or a contact.
 */
public class Photo {
    private int id;
    private String path;

    public Photo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
