/*
 * Groups five public string constants that other code reads as keys.
 */
package com.ixvavel.sixninexiu.constants;

public class AppKeys {
    public static final String keyOne = "YOUR_KEY_ONE";
    public static final String keyTwo = "YOUR_KEY_TWO";
    public static final String keyThree = "YOUR_KEY_THREE";

    public static final String keyFour = "YOUR_KEY_FOUR";

    public static final String keyFive = "YOUR_KEY_FIVE";
}
