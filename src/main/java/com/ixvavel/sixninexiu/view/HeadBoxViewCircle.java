package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * HeadBoxView around a round head image (CircleImageFrameView), for list rows that build it in
 * code: setHeadView wraps the head, setHeadFrame loads the frame.
 */
public class HeadBoxViewCircle extends HeadBoxView {

    public HeadBoxViewCircle(Context context) {
        super(context);
    }

    public void setHeadView(ImageView headView) {
        setIvHead(headView);
    }

    public void setHeadFrame(String headFrame) {
        loadBox(headFrame);
    }
}
