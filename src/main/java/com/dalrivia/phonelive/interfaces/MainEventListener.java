/*
 * Single-method contract asking an implementer to load its data.
 */
package com.dalrivia.phonelive.interfaces;

public interface MainEventListener {
    void loadData();
}
