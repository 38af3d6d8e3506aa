/*
 * Holds fixed int ids, one for each name, numbered from 0 for _all up to 10 for tab in
 * alphabetical order of the names.
 */
package com.belravel.customtabs.customtabtypes;

/**
 * A generated class to hold all needed constants.
 */
public class BR {
    public static final int _all = 0;
    public static final int customTab = 1;
    public static final int group = 2;
    public static final int item = 3;
    public static final int member = 4;
    public static final int offer = 5;
    public static final int page = 6;
    public static final int player = 7;
    public static final int slide = 8;
    public static final int style = 9;
    public static final int tab = 10;
}
