package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.PkUserThmeBean;

import java.util.ArrayList;

/**
 * The kinds the PK views switch on.
 */
public class PKEnumUtils {

    /** Which side of the PK bar; EXCEPTION when none applies. */
    public enum OrienTation {
        LEFT, RIGHT, EXCEPTION
    }

    /** The anchor's phone video: part of the screen or all of it. */
    public enum PhoneVideoType {
        SCREEN, FULLSCREEN
    }

    /** How many users a camp shows. */
    public enum UserNumber {
        THREE, TEN, EXCEPTION
    }

    /** Our camp or the other one. */
    public enum PKTypeEnum {
        ONESELF, OPPOSITE
    }

    /** How a camp's avatars are drawn: normal, as the MVP camp, or greyed out. */
    public enum ColorTypeEnum {
        DEFAULT, MVP, GRAY
    }

    /** Receives each camp's avatars with the colour they are to be drawn in. */
    public interface PkIcoCallback {
        void onFirstIcos(PKTypeEnum type, ColorTypeEnum colorType, ArrayList<PkUserThmeBean> icos);

        void onSecondIcos(PKTypeEnum type, ColorTypeEnum colorType, ArrayList<PkUserThmeBean> icos);
    }
}
