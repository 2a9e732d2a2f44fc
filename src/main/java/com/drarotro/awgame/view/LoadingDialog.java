/*
 * A dialog, styled with the app's progress-dialog theme, whose only content is an indeterminate
 * ProgressBar; it is shown while the game page loads.
 */
package com.drarotro.awgame.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.drarotro.awgame.R;

/**
 * Description : 加载中提示框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.uuuo_progrss_dialog);
        setContentView(new ProgressBar(context));
    }
}
