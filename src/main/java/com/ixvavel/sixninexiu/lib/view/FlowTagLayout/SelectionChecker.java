package com.ixvavel.sixninexiu.lib.view.FlowTagLayout;

/** An adapter of a FlowTagLayout that says which tags start selected. */
public interface SelectionChecker {
    boolean isSelected(int position);
}
