package com.sytaza.beeld.model;

/**
 * One searched query of tTags with the number of times it was searched.
 */
public class RecentTag {
    public String tagName;
    public int searchCount;
}
