package com.evlenor.evlenor.listview;

import android.graphics.drawable.Drawable;

/**
 * One row of the main list and the rename screens: a place or a group. The id is the row's id in
 * its table, and order is written back to that row's ord column.
 */
public class DriveItem {
    public Drawable icon;
    public String text;
    public int id;
    public DriveItemType type;
    public boolean active;
    public int order;
}
