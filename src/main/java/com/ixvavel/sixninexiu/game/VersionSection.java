/*
 * Lets a sectioned list mix header rows, built from a title string, with rows that each hold a
 * Version.
 */
package com.ixvavel.sixninexiu.game;

import com.chad.library.adapter.base.entity.SectionEntity;

public class VersionSection extends SectionEntity<Version> {

    public VersionSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public VersionSection(Version version){
        super(version);
    }
}
