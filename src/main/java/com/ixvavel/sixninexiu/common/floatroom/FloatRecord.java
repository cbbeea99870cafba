package com.ixvavel.sixninexiu.common.floatroom;

import com.ixvavel.sixninexiu.bean.FloatConfig;
import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FloatRecord implements Serializable {
    private FloatConfig floatConfig;

    public FloatConfig getFloatConfig() { return floatConfig; }
    public void setFloatConfig(FloatConfig floatConfig) { this.floatConfig = floatConfig; }
}
