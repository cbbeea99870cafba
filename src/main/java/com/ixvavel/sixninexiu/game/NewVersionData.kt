/*
 * Holds the list of game version sections.
 */
package com.ixvavel.sixninexiu.game

data class NewVersionData(
    val gameList: List<VersionSection>
)
