package com.ixvavel.sixninexiu.bean;

import com.ixvavel.sixninexiu.game.Version;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class VersionResultInfo extends BaseBean<List<Version>> {
}
