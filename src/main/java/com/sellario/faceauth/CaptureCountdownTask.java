package com.sellario.faceauth;

import com.xxd.cloud.xjsocial.R;

/**
 * One step of the capture loop. Each tick with countdown above zero shows a prompt, a different
 * one for the second shot, and reposts a second later. At zero it takes a picture below the
 * target count or submits at it. Above the target, as after onBack, the loop ends.
 */
class CaptureCountdownTask implements Runnable {
    final FaceDetectorView faceView;

    CaptureCountdownTask(FaceDetectorView view){
        this.faceView=view;
    }

    @Override
    public void run() {
        if(faceView.countdown>0){
            if(faceView.capturedCount==0){
                faceView.countDownText.setText("请将脸部完整放入取景框内");
            } else if(faceView.capturedCount==1){
                faceView.countDownText.setText("动一动头部");
            } else{
                faceView.countDownText.setText("请将脸部完整放入取景框内");
            }

            faceView.countdown--;
            faceView.handler.postDelayed(faceView.captureRunnable,1000);
        }else{
            if(faceView.capturedCount<faceView.targetCount){
                try{
                    if(faceView.camera!=null){
                        faceView.countDownText.setText("正在保存脸部数据.");
                        // The view is the JPEG callback and schedules the next tick. With no
                        // camera nothing is reposted, and the loop stops.
                        faceView.camera.takePicture(null, null, null, faceView);
                    }

                } catch(Exception e){
                    e.printStackTrace();
                }

            }  else if(faceView.capturedCount==faceView.targetCount){
                faceView.playSound(R.raw.rhea);
                faceView.showToast("人脸采集完成，正在提交检测...");
                faceView.countDownText.setText("人脸采集完成，正在提交检测");
                faceView.submitFaces();
            }
        }
    }
}
