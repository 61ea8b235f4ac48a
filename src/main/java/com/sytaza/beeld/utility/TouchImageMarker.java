package com.sytaza.beeld.utility;

/**
 * Empty marker interface
 */
public interface TouchImageMarker {
}
