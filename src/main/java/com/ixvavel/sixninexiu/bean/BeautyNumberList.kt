/*
 * Response wrapper whose data maps each String key to an ArrayList of Account.
 */
package com.ixvavel.sixninexiu.bean

import java.util.ArrayList
import java.util.HashMap

data class  BeautyNumberList(val code: Int, val data:HashMap<String, ArrayList<Account>>, val message:String)
