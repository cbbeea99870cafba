package com.ixvavel.sixninexiu.fragment;

/**
 * Topic (activity) page of the short videos, opened by class with the topic id in "actid": the
 * topic's videos, page by page, as MicroVideoTopicListFragment lists them.
 */
public class MvTopicDetailFragment extends MicroVideoTopicListFragment {
}
