/*
 * newInstance stores the channel id, order id, name, page position and third-channel flag as
 * arguments. createContentView builds a bare FrameLayout with id fl_containers, and onViewCreated
 * puts an AnchorListFragment for cid into it.
 */
package com.ixvavel.sixninexiu.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ixvavel.sixninexiu.R

/**
 * One channel tag page of the party tab (LiveHallFragment, LiveChildHallFragment): the rooms of
 * channel "cid", listed by AnchorListFragment.
 */
class LiveTabChildFragment : BaseFragment() {
    companion object {
        fun newInstance(cid: String, orderId: Int, name: String?, position: Int, isThirdCid: Boolean): LiveTabChildFragment {
            val args = Bundle()
            args.putString("cid", cid)
            args.putInt("orderId", orderId)
            args.putString("name", name)
            args.putInt("page_position", position)
            args.putBoolean("isThirdCid", isThirdCid)
            val fragment = LiveTabChildFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun createContentView(inflater: LayoutInflater?): View? {
        val context = inflater?.context ?: return null
        val container = FrameLayout(context)
        // The child transaction and the lookup in onViewCreated find the container by this id.
        container.id = R.id.fl_containers
        return container
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a configuration change or restore the child FragmentManager already holds the list
        // fragment, so it is added only when absent, keeping the restored one and its state.
        if (childFragmentManager.findFragmentById(R.id.fl_containers) == null) {
            // A missing cid becomes an empty string.
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_containers, AnchorListFragment.newInstance(arguments?.getString("cid") ?: ""))
                .commit()
        }
    }
}
