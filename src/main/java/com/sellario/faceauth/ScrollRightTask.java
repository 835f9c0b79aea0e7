/*
 * Scrolls a FaceDetectorView's thumbnail strip fully right, so the newest thumbnail comes into
 * view.
 */
package com.sellario.faceauth;

import android.view.View;

class ScrollRightTask implements Runnable {
    final FaceDetectorView faceView;

    ScrollRightTask(FaceDetectorView view){
        this.faceView=view;
    }

    @Override
    public void run() {

        faceView.previewScrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
