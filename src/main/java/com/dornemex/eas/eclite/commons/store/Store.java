package com.dornemex.eas.eclite.commons.store;

import java.io.Serializable;

/** One table of the cache database: its name is the class's simple name. */
public abstract class Store implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Creates the table. */
    public abstract String getCreateSQL();

    /** Run after the table is created (indexes); null when there is none. */
    public String getPostCreatSQL() {
        return null;
    }

    public String getStoreName() {
        return getClass().getSimpleName();
    }
}
