/*
 * Mutable holder pairing an EventType with an int value; its package-private fields stay null and
 * 0 until the setters are called.
 */
package com.ixdetra.zlt.enums;

import com.ixdetra.zlt.bean.EventType;

public class EventInfo {
    EventType type;
    int       value;

    public EventType getType() {
        return type;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }
}
