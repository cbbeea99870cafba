package com.ixvavel.sixninexiu.bean;

import java.util.ArrayList;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class SingleTypeResultInfo extends BaseBean<ArrayList<AnchorInfo>> {
}
