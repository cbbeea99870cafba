package com.ixvavel.sixninexiu.bean;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FamilyDetailResulyInfo extends BaseBean<FamilyDetailData> {
}
