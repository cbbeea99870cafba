package com.ixvavel.sixninexiu.bean;

import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FamilyRankBean extends BaseBean<List<Family>> {
}
