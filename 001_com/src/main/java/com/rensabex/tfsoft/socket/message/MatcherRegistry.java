/*
 * Holds a map from ByteMatcher keys to ByteMatcher values and answers byte-array queries against
 * it. resolve looks up a value by wrapping the input as a key, while matchesKey and matchesValue
 * scan every key or value with its matches test. Null input short-circuits to null or false.
 */
package com.rensabex.tfsoft.socket.message;

import com.rensabex.tfsoft.socket.matcher.ByteMatcher;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MatcherRegistry {
    final MatcherRegistry self = this;
    private HashMap handlers;
    private String name;

    public MatcherRegistry(String aName) {
        this.name = aName;
    }

    /**
     * A hit depends on ByteMatcher's equals and hashCode; a null key returns null before the map
     * is touched.
     */
    public ByteMatcher lookup(ByteMatcher key) {
        if (key == null) {
            return null;
        }
        return (ByteMatcher) getHandlers().get(key);
    }

    /**
     * The map is created on first use; while it is empty, every query returns null or false.
     */
    protected HashMap getHandlers() {
        if (this.handlers == null) {
            this.handlers = new HashMap();
        }
        return this.handlers;
    }

    public boolean matchesKey(byte[] input) {
        if (input == null) {
            return false;
        }
        Iterator it = getHandlers().entrySet().iterator();
        while (it.hasNext()) {
            // The scan stops at the first key whose matches accepts the input; HashMap order is
            // unspecified, but only the boolean leaves the method.
            if (((ByteMatcher) ((Map.Entry) it.next()).getKey()).matches(input)) {
                return true;
            }
        }
        return false;
    }

    public boolean matchesValue(byte[] input) {
        if (input == null) {
            return false;
        }
        Iterator it = getHandlers().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if (((ByteMatcher) pairs.getValue()).matches(input)) {
                return true;
            }
        }
        return false;
    }

    public byte[] resolve(byte[] input) {
        if (input == null) {
            return null;
        }
        // A fresh ByteMatcher wraps the input as the key; the result is the matched value's data,
        // or null when no entry is found.
        ByteMatcher match = lookup(new ByteMatcher(input));
        return match == null ? null : match.getData();
    }
}
