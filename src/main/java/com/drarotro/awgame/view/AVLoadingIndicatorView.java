/*
 * A plain view whose show and hide only toggle visibility; hide uses GONE, so the view also gives
 * up its layout space.
 */
package com.drarotro.awgame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Description : 加载指示器
 */
public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
