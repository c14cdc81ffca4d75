/*
 * Factory interface whose single method returns a new Holder-typed instance.
 */
package com.talnoro.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
