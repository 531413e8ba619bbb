/*
 * The two kinds of DriveItem row; only Group rows show a clickable arrow.
 */
package com.evlenor.evlenor.listview;

public enum DriveItemType {
    Place,
    Group
}
