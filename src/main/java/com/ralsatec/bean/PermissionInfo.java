/*
 * An immutable value object whose three fields are set once in the constructor and only read after
 * that.
 */
package com.ralsatec.bean;

/**
 * One device permission as the permission dialog lists it.
 */
public class PermissionInfo {
    private final String name;
    private final String icon;
    private final String desc;

    public PermissionInfo(String name, String icon, String desc) {
        this.name = name;
        this.icon = icon;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }
}
