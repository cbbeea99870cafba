/*
 * Declares a class with no body, no members and no constructor parameters.
 */
package com.ixvavel.sixninexiu.view.dialog

class PlaceholderDialog
