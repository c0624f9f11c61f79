/*
 * Pairs a list of photo path strings with an int position; the constructor and setters store the
 * given list reference directly, so later changes to that list show through getStringPath.
 */
package com.seldenor.water.business.patrol.entity;

import java.util.List;

public class PhotoList {

    private List<String> StringPath;
    private int pos;

    public PhotoList(){}

    public PhotoList(List<String> stringPath, int pos) {
        this.StringPath = stringPath;
        this.pos = pos;
    }

    public List<String> getStringPath() {
        return StringPath;
    }

    public void setStringPath(List<String> stringpath) {
        this.StringPath = stringpath;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
