/*
 * A screen region with position, size and stacking order (zIndex), optionally bound to a user id.
 * Every method except toString and isSame locks the instance. The package-private methods let code
 * in this package move, bind and swap regions. copy() takes snapshots that the listener callbacks
 * can compare as previous and current state.
 */
package com.sysadex.fission_iroom.window;

import com.sysadex.fission_iroom.utils.TextUtils;
import com.google.j2objc.annotations.ObjectiveCName;

import java.util.Locale;

/**
 * UserWindow represents a section region on user screen
 */
@ObjectiveCName("PIUserWindowInternal")
public class UserWindow {
    private int top;
    private int left;
    private int width;
    private int height;
    private int zIndex;
    private String uid;

    public static final int MATCH_PARENT = -1;

    @ObjectiveCName("initWithTop:withLeft:withWidth:withHeight:withZIndex:")
    public UserWindow(int top, int left, int width, int height, int zIndex) {
        // The window starts with no user, so userPresent() is false until bind is called.
        this(top, left, width, height, zIndex, null);
    }

    @ObjectiveCName("initWithTop:withLeft:withWidth:withHeight:withZIndex:withUid:")
    public UserWindow(int top, int left, int width, int height, int zIndex, String uid) {
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
        this.zIndex = zIndex;
        this.uid = uid;
    }

    @ObjectiveCName("assignZIndex:")
    public synchronized void assignZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    @ObjectiveCName("updateWithTop:withLeft:withWidth:withHeight:")
    public synchronized void update(int top, int left, int width, int height) {
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
    }

    public synchronized int getTop() {
        return top;
    }

    public synchronized int getLeft() {
        return left;
    }

    public synchronized int getWidth() {
        return width;
    }

    public synchronized int getHeight() {
        return height;
    }

    public synchronized int getZIndex() {
        return zIndex;
    }

    public synchronized String getUid() {
        return uid;
    }

    @ObjectiveCName("moveWithTop:withLeft:")
    synchronized void move(int top, int left) {
        this.top = top;
        this.left = left;
    }

    /**
     * Check if there is a user bound to this region
     *
     * @return {@code true} if this region has a user bound to
     */
    synchronized boolean userPresent() {
        return uid != null;
    }

    /**
     * Check if this region is bound to given user
     *
     * @param uid user id
     * @return {@code true} if bound
     */
    @ObjectiveCName("isBoundTo:")
    synchronized boolean isBoundTo(String uid) {
        return TextUtils.equals(this.uid, uid);
    }

    @ObjectiveCName("bind:")
    synchronized void bind(String uid) {
        this.uid = uid;
    }

    /**
     * Unbind any user bound to this region
     */
    synchronized void unbind() {
        this.uid = null;
    }

    @ObjectiveCName("swap:")
    synchronized void swap(UserWindow window) {
        int tmpTop = top;
        top = window.top;
        window.top = tmpTop;
        int tmpLeft = left;
        left = window.left;
        window.left = tmpLeft;
        int tmpWidth = width;
        width = window.width;
        window.width = tmpWidth;
        int tmpHeight = height;
        height = window.height;
        window.height = tmpHeight;
        int tmpZIndex = zIndex;
        zIndex = window.zIndex;
        window.zIndex = tmpZIndex;
    }

    /**
     * Returns a new, independent window with the same geometry and uid, taken under the lock.
     * Later changes to this window do not affect the copy.
     */
    synchronized UserWindow copy() {
        return new UserWindow(top, left, width, height, zIndex, uid);
    }

    @Override
    public String toString() {
        // Prints as width x height @ top, left, zIndex, then the uid. For example, 640x480@10,20,3
        // - u1.
        return String.format(Locale.ENGLISH, "UserWindow: %dx%d@%d,%d,%d - %s", width, height, top, left, zIndex, uid);
    }

    /**
     * Is the other window the same?
     *
     * @param window the window to compare
     * @return true if the same
     */
    @ObjectiveCName("isSame:")
    boolean isSame(UserWindow window) {
        // Checks every field, uid included. Two windows with the same geometry but different users
        // are not the same.
        return top == window.top &&
                left == window.left &&
                width == window.width &&
                height == window.height &&
                zIndex == window.zIndex &&
                TextUtils.equals(uid, window.uid);
    }
}
