/*
 * Runs a face-capture screen that fills a list of face bitmaps and submits them for identity
 * checking. Once the SurfaceView's surface exists, it opens a camera preview. A tap on the start
 * button posts CaptureCountdownTask on the shared handler, and that task counts down, then calls
 * takePicture with this view as the callback. onPictureTaken crops and scales each shot and keeps
 * it only if FaceDetector finds a face. It then reposts the countdown, or calls submitFaces once
 * capturedCount equals targetCount. Fields such as countdown, capturedCount, camera and handler
 * are package-visible because the task classes read and change them.
 */
package com.sellario.faceauth;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.FaceDetector;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liang.scancode.defineview.MyImageView;
import com.sellario.b2c.vbasket.MyApplication;
import com.sellario.cloud.model.IDCard;
import com.xxd.cloud.xjsocial.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FaceDetectorView extends BasePageView implements Camera.PictureCallback , SurfaceHolder.Callback,View.OnClickListener{

    private static final String TAG = FaceDetectorView.class.getSimpleName();
    private SurfaceHolder surfaceHolder;
    private  SurfaceView surfaceView;
    private  ImageView startButton;
    /**
     * Package-visible so CaptureCountdownTask can write its prompts here.
     */
    TextView countDownText;
    private TextView switchCameraButton;
    private LinearLayout previewLayout;
    private RelativeLayout topMask;
    private RelativeLayout leftMask;
    private RelativeLayout bottomMask;
    private RelativeLayout rightMask;
    private MyImageView scanImageView;
    private TextView  infoText;
    private TextView lightButton;
    private boolean flashOn;
    private View beforeDetectorLayout;
    /**
     * Sensor orientation of the open camera, stored by setCameraDisplayOrientation and used to
     * rotate each decoded picture.
     */
    private int cameraOrientation;

    /**
     * Read by ScrollRightTask to scroll to the newest thumbnail.
     */
    HorizontalScrollView previewScrollView;
    Camera  camera;
    /**
     * Every countdown step, first post and repost, goes through this one handler, so the loop runs
     * on the thread that built the view.
     */
    Handler handler=new Handler();
    /**
     * Number of one-second prompt ticks before each shot; with 1, a shot comes about one second
     * after the prompt.
     */
    private int defaultCountdown =1;
    int countdown=  defaultCountdown ;
    /**
     * Set only between surfaceCreated and surfaceDestroyed; startPreview opens no camera while it
     * is false.
     */
    private boolean surfaceReady=false;
    /**
     * Blocks further start taps from posting a second countdown loop; cleared by resetCapture.
     */
    private boolean capturing=false;
    private int cameraId=0;
    /**
     * A single instance, reposted by itself and by onPictureTaken.
     */
    Runnable captureRunnable =new CaptureCountdownTask(this);
     /**
      * Counts only shots in which a face was found; onBack sets it past targetCount so the loop
      * stops.
      */
     int capturedCount;
     int   targetCount;
     IDCard idCard;
    /**
     * Holds the scaled, unmarked bitmaps in capture order; submitFaces sends the last one at full
     * quality.
     */
    private List  capturedImages;
    /**
     * Used for both the preview and the picture size, so both share one aspect ratio.
     */
    Camera.Size pictureSize;


    /**
     * initViews must run before setupSurface, because it assigns surfaceView and startButton; the
     * permission answer arrives later through onRequestPermissionsResult.
     */
    public FaceDetectorView(Activity activity,int targetCount,IDCard idCard){
        super(activity);
        this.targetCount = targetCount;
        this.idCard = idCard;
        this.capturedImages =new ArrayList();
        initViews();
        setupSurface();
        requestCameraPermission();
    }

    private void showScanViews() {
        findView(R.id.scan_image_inner).setVisibility(View.VISIBLE);
        findView(R.id.addImage1).setVisibility(View.VISIBLE);
        findView(R.id.addImage2).setVisibility(View.VISIBLE);
    }


    /**
     * Registers this view for surface events; the preview can only start after surfaceCreated and
     * surfaceChanged follow.
     */
    private void setupSurface(){
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        startButton.setOnClickListener(this);
    }


    /**
     * Asks only on API 23 and up and only when not yet granted, with request code 1, the code
     * onRequestPermissionsResult checks; if already granted, surfaceChanged starts the preview.
     */
    private void requestCameraPermission(){
        try{
            if(Build.VERSION.SDK_INT>=23){
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.CAMERA},
                            1);
                }
            }
        }catch(Exception ex){

        }
    }
    /**
     * Opens a camera only when none is held and the surface is ready; otherwise it returns at
     * once, so callers such as resetCapture release the camera first.
     */
    private void startPreview(){
        try{
            if(camera==null&&surfaceReady){
                camera= Camera.open(cameraId);
            }else{
                Log.d(TAG,"startPreview will return");
                return;
            }
            Camera.Parameters  parameters=camera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            // For a 1080x1920 portrait screen the ratio is 0.5625, which matches a 1920x1080
            // preview size, whose height/width is also 0.5625.
            pictureSize=chooseBestSize(parameters,new Point(screenWidth,screenHeight));
            System.out.println("pictureSize.width:"+pictureSize.width+",height:"+pictureSize.height);
            parameters.setPreviewSize(pictureSize.width,pictureSize.height);
            parameters.setPictureSize(pictureSize.width,pictureSize.height);
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            parameters.setPreviewFrameRate(20);
            setCameraDisplayOrientation(cameraId,camera);
            try{
                // A failure here is ignored, and the preview then starts with the camera's current
                // parameters.
                camera.setParameters(parameters);
            }catch (Exception ex){

            }
            try {
                camera.setPreviewDisplay(surfaceHolder);
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
            camera.startPreview();
        }catch (Error|Exception exception){
            showAlert("启动相机失败！请检查" + AppConfig.appName + "是否有启动相机的权限");
        }
    }
    /**
     * Brings the screen back to its first state and reopens the camera; it runs after permission
     * is granted and after each camera switch.
     */
    final void resetCapture(){
        capturedCount=0;
        capturedImages.clear();
        previewLayout.removeAllViews();
        capturing=false;
        countDownText.setText("点击下面的相机按钮开始检测");
        releaseCamera();
        startPreview();
    }


    /**
     * Sends the card holder's name and number to VerifyIDCard; AuthResultHandler receives the
     * reply.
     */
    final  void verifyIdCard(){
        ProgressDialogManager.getInstance().show(activity, "正在人脸认证...");
        RequestParams params = new RequestParams();
        params.put("Name", idCard.getName());
        params.put("IDCardNo", idCard.getCradnum());
        String url = AppConfig.baseUrl + AppConfig.servicePath + "/VerifyIDCard";
        HttpRequester.getInstance().request(url, params, new AuthResultHandler(this));
    }

     /**
      * Needs idCard content that parses as JSON with a CP0100 field, which becomes UserID; a
      * failed parse or any other exception shows a toast and dismisses the progress dialog.
      */
     final void submitFaces(){
        if (idCard != null) {
            ProgressDialogManager.getInstance().show(activity, "正在人脸认证...");
             try {
                 JSONObject jsonObject = new JSONObject(
                         idCard.getContent());
                 String idCardNumber = jsonObject.getString("CP0100");

                 RequestParams ps = new RequestParams();
                 ps.put("CommandCode", "2002");
                 ps.put("UserID", idCardNumber);
                 ps.put("OperatorID", "");
                 ps.put("Operator", AppConfig.phoneNumber);
                 ps.put("IP", CommonUtils.getWifiIpAddress());
                 ps.put("Source", "11");
                 String x=new String(ps.toBytes(),"UTF-8");
                 System.out.println("ps:"+x);
                 ArrayList imgs=new ArrayList();
                 int imgSize=this.capturedImages.size();

                 // the last image is sent at full quality, the others at 50
                 for(int i=0;i<imgSize;i++){
                     // With three images the qualities are 50, 50, 100.
                     int quality=50;
                     if(i==(imgSize-1)){
                         quality=100;
                     }
                     imgs.add(BitmapUtil.bitmapToBase64((Bitmap)this.capturedImages.get(i), quality));
                 }
                 ps.put("ImageList", imgs);
                 String url = AppConfig.baseUrl + AppConfig.servicePath + "/DynamicIdentify";
                 HttpRequester.getInstance().request(url, ps,
                         new FaceCheckHandler(this,idCardNumber,imgs));
             } catch (Exception ex) {
                 showToast("认证失败");
                 ProgressDialogManager.getInstance().dismiss(activity);
             }
        }else{
            showToast("请选择认证人员");
        }
    }

    /**
     * Round-trips through JPEG at quality 100 to get a new RGB_565 copy; the source is left
     * untouched.
     */
    private Bitmap recompressBitmap(Bitmap source){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bss = baos.toByteArray();
        return BitmapFactory.decodeByteArray(bss, 0, bss.length,
                options);
    }

    /**
     * Returns null when no face is found; otherwise it returns a copy of the input with a green
     * square around the first face. The square has a side of twice the eye distance. Midpoint
     * (160,120) with eye distance 40 gives the rectangle 120..200 by 80..160.
     */
    private Bitmap markFaces(Bitmap bitmap ,int maxFaceCount){
        // FaceDetector needs an RGB_565 bitmap
        Bitmap detectBitmap=recompressBitmap(bitmap);
        FaceDetector faceDetector=new FaceDetector(detectBitmap.getWidth(),detectBitmap.getHeight(),maxFaceCount);
        FaceDetector.Face[] faces=new FaceDetector.Face[maxFaceCount];
        int detectedCount=faceDetector.findFaces(detectBitmap,faces);
        // Only the detection result is needed, so the RGB_565 copy is freed at once.
        detectBitmap.recycle();
        Bitmap markBmp=null;
        if(detectedCount>0){
            PointF  midPoint=new PointF();
          faces[0].getMidPoint(midPoint);
           float eyesDistance= faces[0].eyesDistance();
            markBmp= copyBitmap(bitmap);
            Canvas canvas =new Canvas(markBmp);
            Paint paint=new Paint();
            paint.setColor(Color.GREEN);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2f);
            canvas.drawRect(midPoint.x-eyesDistance,midPoint.y-eyesDistance,midPoint.x+eyesDistance,midPoint.y+eyesDistance,paint);

        }
        return markBmp;
    }
    /**
     * Rotates by the sensor orientation; with 90, a 1920x1080 JPEG becomes 1080x1920.
     */
    private Bitmap decodeRotatedBitmap(byte[] imgData){
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap  bitmap= BitmapFactory.decodeByteArray(imgData,0,imgData.length,options);
        Matrix  matrix=new Matrix();
        matrix.setRotate(cameraOrientation);
        bitmap=Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
        return bitmap;
    }
    /**
     * Compares height/width of each supported preview size with the screen's width/height and
     * keeps the closest, the first one winning ties because the test is strict. It returns null if
     * the list is empty; the starting difference of 100 is only a sentinel.
     */
    private Camera.Size  chooseBestSize(android.hardware.Camera.Parameters parameters, Point screenSize){
        Camera.Size  bestSize=null;
        float screenRatio=(float)screenSize.x/(float)screenSize.y;
        float minRatioDiff=100;
            List<Camera.Size> pictureSizes=parameters.getSupportedPreviewSizes();
            for(Camera.Size    size:pictureSizes){
                float  ratio=(float)size.height/(float)size.width;
                if(Math.abs(ratio-screenRatio)<minRatioDiff){
                    minRatioDiff=Math.abs(ratio-screenRatio);
                    bestSize=size;
                }
            }
            return  bestSize;
    }
    /**
     * Shows a login-expired dialog with the given message. OK goes to ReloginClickListener;
     * Cancel only closes it.
     */
    void showReloginDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setTitle("登录过期")
                .setMessage(message)
                .setPositiveButton("确定", new ReloginClickListener(this))
                .setNegativeButton("取消", null).show();
    }
    /**
     * Logs the image count and broadcasts the result action; a failure to broadcast is ignored.
     */
    void reportResult(String idCardNumber,int errorCode,ArrayList imageList){
     System.out.println("imgs.size:"+imageList.size());
        try{
            MyApplication.getInstance().broadcastAction("FaceDetector.Result.Action");
        }catch(Exception e){}

    }
    /**
     * Keeps the source's config and mutability; markFaces draws on this copy, not on the source.
     */
    private Bitmap copyBitmap(Bitmap source){
       return  source.copy(source.getConfig(),source.isMutable());

    }

    /**
     * Each cell is a square sized to the scroll view's current height, so the strip must already
     * be laid out. The label shows capturedCount, which onPictureTaken has already raised, so the
     * first thumbnail reads 1.
     */
    private void addPreviewThumbnail(Bitmap bitmap){
        previewScrollView.setVisibility(View.VISIBLE);
        int  t=previewScrollView.getHeight();
        LinearLayout.LayoutParams  lp=new LinearLayout.LayoutParams(t,t);
        RelativeLayout  relativeLayout=new RelativeLayout(activity);
        ImageView  thumbView=new ImageView(activity);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        thumbView.setImageBitmap(bitmap);
        relativeLayout.addView(thumbView,t,t);
        TextView   countTextView=new TextView(activity);
        countTextView.setTextColor(Color.GREEN);
        countTextView.setTextSize(50);
        countTextView.getPaint().setFakeBoldText(true);

        countTextView.setText("" + capturedCount);
        countTextView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams   tvlp=new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT ,ViewGroup.LayoutParams.WRAP_CONTENT);
        tvlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        tvlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        tvlp.rightMargin=10;
        relativeLayout.addView(countTextView,tvlp);
        lp.leftMargin=20;
        previewLayout.addView(relativeLayout,lp);
        // Posted rather than run now, so the scroll happens after this call returns and the new
        // cell can be laid out.
        thumbView.post(new ScrollRightTask(this ));
    }

    private void initViews(){
        // The title is the card holder's name, or a fixed label when there is no idCard.
        super.initView(R.layout.face_detector_view, idCard != null ? idCard.getName() : "人脸采集");
        beforeDetectorLayout=findView(R.id.beforeFaceDetectorLayout);
        beforeDetectorLayout.setVisibility(View.VISIBLE);
        surfaceView =(SurfaceView)findView(R.id.surface_view);
        startButton=(ImageView) findView(R.id.start);
         countDownText =(TextView)findView(R.id.count_down);
        switchCameraButton=(TextView)findView(R.id.switchCamera);
        switchCameraButton.setClickable(true);
        cameraId=0;
        switchCameraButton.setOnClickListener(this);
        previewLayout =(LinearLayout)findView(R.id.previewLayout);
        previewScrollView=(HorizontalScrollView)findView(R.id.previewScrollView);
        infoText =(TextView)findView(R.id.infoText);
        infoText.setText("");
        infoText.setVisibility(View.GONE);
        scanImageView =(MyImageView)findView(R.id.scan_image);
        leftMask =(RelativeLayout)findView(R.id.left_mask);
        rightMask=(RelativeLayout)findView(R.id.right_mask);
        topMask=(RelativeLayout)findView(R.id.top_mask);
        bottomMask=(RelativeLayout)findView(R.id.bottom_mask);
        lightButton =(TextView)findView(R.id.iv_light);
        lightButton.setOnClickListener(this);
        findView(R.id.showFaceBoxButton).setOnClickListener(this);
        findView(R.id.startFaceButton).setOnClickListener(this);
        // The tag "show" matches the scan views being visible at start, so the first tap on this
        // button hides them.
        findView(R.id.showFaceBoxButton).setTag("show");
       showScanViews();

    }
    private void hideScanViews(){
        findView(R.id.scan_image_inner).setVisibility(View.GONE);
        findView(R.id.addImage1).setVisibility(View.GONE);
        findView(R.id.addImage2).setVisibility(View.GONE);
    }
    /**
     * Front camera with sensor 270 on a display at ROTATION_0 gives (270+0)%360=270, mirrored to
     * 90. A back camera with sensor 90 at ROTATION_90 gives (90-90+360)%360=0. Any failure leaves
     * the display orientation unchanged.
     */
    public  void setCameraDisplayOrientation(int cameraId,Camera  camera){
        try{
            android.hardware.Camera.CameraInfo info =
                    new android.hardware.Camera.CameraInfo();
            android.hardware.Camera.getCameraInfo(cameraId, info);
            WindowManager  ms=(WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
            android.view.Display display=ms.getDefaultDisplay();
            int  rotation=display.getRotation();
            Log.i(TAG,"getRotation's rotation is "+String.valueOf(rotation));
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0: degrees = 0; break;
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
            }
            cameraOrientation=info.orientation;
            int result;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (info.orientation + degrees) % 360;
                result = (360 - result) % 360;  // compensate the mirror
            } else {  // back-facing
                result = (info.orientation - degrees + 360) % 360;
            }
            camera.setDisplayOrientation(result);
        }catch(Exception exx){}

    }
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        try{
            switch (requestCode) {
                case 1:
                    // A grant resets capture, which opens the camera; an empty result array
                    // throws, and the catch below swallows it.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        resetCapture();
                    }else{
                        showAlert("没有权限启动相机！请检查" + AppConfig.appName + "是否有启动相机的权限");
                    }
                    return;
            }
        }catch(Exception ex){

        }

    }
    public void turnOnFlash() {
        try{
            if (camera != null  ) {
                Camera.Parameters parameters = camera.getParameters();
                // Torch mode keeps the light on during preview; if the camera rejects it, the
                // failure is ignored.
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            }
        }catch(Exception ex){

        }

    }
    public void turnOffFlash() {
        try{
            if (camera != null ) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        }catch(Exception ex){

        }
    }

    /**
     * Turns the flash off while the camera is still held, then stops the preview and releases it.
     * Clearing the field is what lets startPreview open a camera again.
     */
    public void releaseCamera() {
        turnOffFlash();
        if (camera != null) {
            try {
                camera.setPreviewDisplay(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    public void playStartSound() {
        playSound(R.raw.audio_initiate);
    }

    public void playStopSound() {
        playSound(R.raw.videostop);
    }

    public void playSound(int toneID) {

        AudioManager mgr = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        // Plays nothing when the notification volume is zero.
        int volume = mgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        if (volume != 0) {
            boolean b = false;
            if (!b) {
                MediaPlayer mp = null;
                if (mp == null) {
                    // create returns null if the player can't be built, and then no tone is
                    // played.
                    mp = MediaPlayer.create(activity, toneID);
                }
                if (mp != null) {
                    // Each tone gets its own player, released once it has played.
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            player.release();
                        }
                    });
                    mp.start();
                }
            }
        }
    }

    public void playClickSound() {
        playSound(R.raw.camera_click);
    }

    @Override
    public  boolean onBack(){
        // push the count past the target so the capture loop stops
        this.capturedCount=targetCount+1;
        // Releasing here also leaves camera null, so a later picture callback finds no camera to
        // restart.
        releaseCamera();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.start:
                // The capturing flag makes repeated taps do nothing until resetCapture clears it.
                if(!capturing){
                    playClickSound();
                    capturing=true;
                    handler.post(captureRunnable);
                }
                break;
            case R.id.switchCamera:
                // When tagged "dynamicIdentify", this button resubmits the images it already holds
                // instead of switching cameras.
                if(switchCameraButton.getTag()!=null&&"dynamicIdentify".equals(switchCameraButton.getTag())){
                    countDownText.setText("重新提交检测");
                    submitFaces();
                }else{
                    // Toggles between camera ids 0 and 1, then reopens through resetCapture, which
                    // also drops earlier captures.
                    cameraId=cameraId!=0?0:1;
                    if(cameraId==0)
                        switchCameraButton.setText("前摄像头");
                    else
                        switchCameraButton.setText("后摄像头");
                    resetCapture();
                }
                break;
            case  R.id.iv_light:
                if (flashOn) {
                    turnOffFlash();
                } else {
                    turnOnFlash();
                }
                // The flag flips even if the flash call failed silently.
                flashOn = !flashOn;
                break;
            case R.id.showFaceBoxButton:
                // A null tag means the scan views are hidden.
                if(v.getTag()==null){
                    showScanViews();

                    v.setTag("show");
                }else{
                    hideScanViews();
                    v.setTag(null);
                }
                break;
            case  R.id.startFaceButton:
                setupSurface();
                // Registers the surface callback once more, then slides the intro layout away to
                // show the preview.
                beforeDetectorLayout.startAnimation(AnimationUtils.loadAnimation(this.activity,R.anim.slide_out_to_top));
                beforeDetectorLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onPictureTaken(byte[] bytes, Camera camera) {
        Bitmap       myBitmap=null;

        try{
            myBitmap=decodeRotatedBitmap(bytes);
            // map the scan frame from view coordinates to bitmap coordinates
            double  dx = myBitmap.getWidth()/(double)surfaceView.getWidth();
            double  dy = myBitmap.getHeight()/(double)surfaceView.getHeight();
            final int left=(int)(scanImageView.getLeft()*dx);
            final int top=(int)(scanImageView.getTop()*dy);
            final int width=(int)(scanImageView.getWidth()*dx);
            final int height=(int)(scanImageView.getHeight()*dy);

            System.out.println("myImageView.getWidth():"+scanImageView.getWidth()+",myImageView.getHeight():"+scanImageView.getHeight());
            System.out.println("dx:"+dx+",dy:"+dy);
            System.out.println("leftmask.width:"+surfaceView.getWidth()+"topmask.heigth:"+surfaceView.getHeight());
            System.out.println("left:"+left+",top:"+top);
            System.out.println("width:"+width+",height:"+height);

            System.out.println("left+width:"+(left+width)+",bitmap.width:"+myBitmap.getWidth());
            System.out.println("top+height:"+(top+height)+",bitmap.height:"+myBitmap.getHeight());

            // Throws if the crop runs past the bitmap; the catch then skips this shot and the
            // count does not change.
            Bitmap holdBitmap=Bitmap.createBitmap(myBitmap,left,top ,width ,height);
            System.out.println("final.bitmap.width:"+holdBitmap.getWidth()+",Height:"+holdBitmap.getHeight());

            myBitmap= BitmapUtil.scaleBitmap(holdBitmap,320,240);
            // Face detection runs on the scaled crop; the unmarked bitmap is stored, and the
            // marked copy becomes the thumbnail.
            Bitmap   newBitmap=markFaces(myBitmap,1);
            if(newBitmap!=null){
                System.out.println("faceBitmap.width:"+newBitmap.getWidth()+",Height:"+newBitmap.getHeight());
                capturedCount++;
                System.out.println("zoom.bitmap.width:"+myBitmap.getWidth()+",Height:"+myBitmap.getHeight());
                this.capturedImages.add(myBitmap);
                addPreviewThumbnail(newBitmap);
                playStartSound();

            }else{
                playStopSound();
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }finally {
            // Runs after success, no face, or an exception alike, so the loop either submits or
            // reposts for another try.
            if(capturedCount==targetCount){
                playSound(R.raw.rhea);
                showToast("人脸采集完成，正在提交检测...");
                countDownText.setText("人脸采集完成，正在提交检测");
                submitFaces();
            }else{
                countdown=  defaultCountdown ;
                handler.postDelayed(captureRunnable,1000);
            }
        }
        // The preview stops after a picture is taken, so it is restarted here on the field's
        // camera.
        this.camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        surfaceReady=true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        // Only the first call after a surface appears opens the camera; later size changes return
        // early while a camera is held.
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Later startPreview calls will not open a camera until a new surface exists; the camera
        // is released, so the next surfaceChanged opens it again on the new surface.
        surfaceReady=false;
        releaseCamera();
    }

}
