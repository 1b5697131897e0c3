package com.ralsatec.global.bean;

/**
 * One login way as the login dialog shows it: the icon and short label of the icon row, the icon
 * and long label of the rectangle list, and the way's own colour (the dialog also hands a text
 * colour, which nothing draws, so it is not kept).
 */
public class LoginWayItem {
    private final int iconRes;
    private final String label;
    private final int rectangleIconRes;
    private final String longLabel;
    private final int color;

    public LoginWayItem(int iconRes, String label, int rectangleIconRes, String longLabel, int color, int textColor) {
        this.iconRes = iconRes;
        this.label = label;
        this.rectangleIconRes = rectangleIconRes;
        this.longLabel = longLabel;
        this.color = color;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getLabel() {
        return label;
    }

    public int getRectangleIconRes() {
        return rectangleIconRes;
    }

    public String getLongLabel() {
        return longLabel;
    }

    /**
     * The rectangle list draws the way's own colour as the shadow of its cell.
     */
    public int getShadowColor() {
        return color;
    }
}
