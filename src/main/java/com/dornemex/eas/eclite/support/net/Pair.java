package com.dornemex.eas.eclite.support.net;

import java.util.ArrayList;
import java.util.List;

/**
 * A request parameter. {@code Pair.p("a", 1).p("b", "x").get()} builds the parameter list: the static
 * {@code p} starts a chain and the chain's own {@code p} adds to it.
 */
public class Pair {

    private final String name;
    private final Object value;

    public Pair(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    /** The value as sent in a form: "" for null. */
    public String getStringValue() {
        return value == null ? "" : String.valueOf(value);
    }

    /** Starts a parameter list with one pair. */
    public static Chain p(CharSequence name, Object value) {
        Chain chain = new Chain(name.toString(), value);
        chain.pairs.add(chain);
        return chain;
    }

    /** A pair that also carries the list it started or was added to. */
    public static class Chain extends Pair {
        private List<Pair> pairs = new ArrayList<Pair>();

        private Chain(String name, Object value) {
            super(name, value);
        }

        /** Adds a pair to this list. */
        public Chain p(String name, Object value) {
            Chain next = new Chain(name, value);
            next.pairs = pairs;
            pairs.add(next);
            return next;
        }

        public Pair[] get() {
            return pairs.toArray(new Pair[pairs.size()]);
        }
    }
}
