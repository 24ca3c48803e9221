/*
 * Stores one touch gesture: the down point, the current point and an android.graphics.Path. Each
 * value has a getter and setter that only read or write it, and the accessor names keep the m
 * prefix.
 */
package com.belsatra.igolf.Bean;

import android.graphics.Path;

/**
 * 类描述： 数值实体类
 */
public class ArrowBean {
    /**
     * The coordinates are floats that default to 0, and nothing keeps them in step with path.
     */
    private float mTouchDownX;
    private float mTouchDownY;
    private float mTouchX;
    private float mTouchY;
    /**
     * path is held by reference, so drawing into the Path returned by getPath also changes the
     * bean's path.
     */
    private Path path;

    @Override
    public String toString() {
        return "ArrowBean{" +
                "mTouchDownX=" + mTouchDownX +
                ", mTouchDownY=" + mTouchDownY +
                ", mTouchX=" + mTouchX +
                ", mTouchY=" + mTouchY +
                ", path=" + path +
                '}';
    }

    public float getmTouchDownX() {
        return mTouchDownX;
    }

    public void setmTouchDownX(float mTouchDownX) {
        this.mTouchDownX = mTouchDownX;
    }

    public float getmTouchDownY() {
        return mTouchDownY;
    }

    public void setmTouchDownY(float mTouchDownY) {
        this.mTouchDownY = mTouchDownY;
    }

    public float getmTouchX() {
        return mTouchX;
    }

    public void setmTouchX(float mTouchX) {
        this.mTouchX = mTouchX;
    }

    public float getmTouchY() {
        return mTouchY;
    }

    public void setmTouchY(float mTouchY) {
        this.mTouchY = mTouchY;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }
}
