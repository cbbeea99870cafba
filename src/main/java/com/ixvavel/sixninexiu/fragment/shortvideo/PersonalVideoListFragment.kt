/*
 * Supplies a fragment subclass whose only behaviour of its own is returning its layout resource;
 * both view lifecycle overrides only call the superclass.
 */
package com.ixvavel.sixninexiu.fragment.shortvideo

import android.os.Bundle
import android.view.View
import com.ixvavel.sixninexiu.R

class PersonalVideoListFragment : com.ixvavel.sixninexiu.fragment.LazyLoadFragment(){
    override fun setLayoutId(): Int {
        return R.layout.fragment_personal_video_list_common
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
