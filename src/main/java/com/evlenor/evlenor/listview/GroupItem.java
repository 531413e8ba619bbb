/*
 * Holds one member row for GroupListView: an id used for removal, a name and a phone number.
 */
package com.evlenor.evlenor.listview;

public class GroupItem implements Cloneable{
    public int id;
    public String text;
    public String phone;
}
