package com.ixvavel.sixninexiu.view;

import com.opensource.svgaplayer.SVGACallback;

/**
 * SVGACallback with every event ignored, so that a listener overrides only the events it needs
 * (mostly onFinished).
 */
public abstract class SvgaCallbackAdapter implements SVGACallback {

    @Override
    public void onPause() {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onStep(int frame, double percentage) {
    }
}
