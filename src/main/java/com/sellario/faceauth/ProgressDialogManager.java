/*
 * Holds at most one ProgressDialog: show only changes the text of a visible dialog owned by the
 * same activity, otherwise it closes the old one and opens a new non-cancelable one, and dismiss
 * closes it and forgets it.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 加载提示框：同一时间只显示一个，再次 show 时更新文字
 */
public class ProgressDialogManager {
    private static final ProgressDialogManager instance = new ProgressDialogManager();
    private ProgressDialog dialog;

    public static ProgressDialogManager getInstance() {
        return instance;
    }

    public void show(Activity activity, String message) {
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            dialog.setMessage(message);
            return;
        }
        dismiss(activity);
        // A finishing activity gets no new dialog, and the old one has already been closed above.
        if (activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.show();
    }

    /**
     * The activity argument is not checked, so any caller closes the current dialog.
     */
    public void dismiss(Activity activity) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
