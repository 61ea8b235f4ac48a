package com.sytaza.beeld.model;

/**
 * One row of tSetting.
 */
public class Setting {
    public int isHd;
    public String deviceToken;
    public int isLowerData;
}
