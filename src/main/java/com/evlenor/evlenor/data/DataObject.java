/*
 * Holds one built-in list entry: a display title, an icon name, a position, and a copy of the icon
 * kept as the key that reset updates match on.
 */
package com.evlenor.evlenor.data;

public class DataObject {

    public String title;
    public String icon;    
    public int order;
    public String original;

    public DataObject(String title, String icon, int order) {
        this.title = title;
        this.icon = icon;
        this.order = order;
        this.original = icon;
    }    

}
