/*
 * One home-page entry with a title, an image and an action given as a type code plus content; it
 * has only getters.
 */
package com.ixdetra.zlt.bean;

public class HomeIndexBean {

    private String actionContent;

    private int actionType;

    private String image;

    private String title;

    public String getActionContent() {
        return actionContent;
    }

    public int getActionType() {
        return actionType;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
