/*
 * Holds five public static mutable collections shared across the whole process: two lists of
 * strings and three string-keyed maps, to integers or strings.
 */
package com.ixvavel.sixninexiu.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookupCaches {

    public static Map<String, Integer> countsByKey = new HashMap<>();
    public static List<String> keyList=new ArrayList<>();
    public static Map<String,String> valuesByKey=new HashMap<>();
    public static Map<String,Integer> indexesByKey= new HashMap<>();
    public static List<String> orderedKeys=new ArrayList<>();
}
