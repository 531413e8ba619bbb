package com.evlenor.evlenor.db.objects;

/**
 * A row of the groups table, which has the same columns as the location tables.
 */
public class Group extends Location {
}
