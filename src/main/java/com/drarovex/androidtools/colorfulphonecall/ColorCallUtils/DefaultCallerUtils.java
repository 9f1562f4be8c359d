/*
 * Holds the eight fixed caller names the adapter cycles through, picked by (position + 1) % 8,
 * with 0 mapping to Caller8.
 */
package com.drarovex.androidtools.colorfulphonecall.ColorCallUtils;

public class DefaultCallerUtils {
    public static final String Caller1= "Bella";
    public static final String Caller2= "Ellie";
    public static final String Caller3= "Albert";
    public static final String Caller4= "Ethan";
    public static final String Caller5= "Felix";
    public static final String Caller6= "Lillie";
    public static final String Caller7= "Hugh";
    public static final String Caller8= "Rachel";

    public DefaultCallerUtils() {
    }
}
