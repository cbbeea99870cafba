package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;

/**
 * A dialog whose content is built in code (a DialogContent) instead of inflated from a layout.
 */
abstract class ContentDialog extends BaseDialog {

    ContentDialog(Context context) {
        super(context);
    }

    /**
     * Puts the title, texts and buttons into content, which then becomes the dialog's view.
     */
    abstract void fill(DialogContent content);

    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected void initView() {
        super.initView();
        DialogContent content = new DialogContent(getContext());
        fill(content);
        setContentView(content.root);
    }
}
