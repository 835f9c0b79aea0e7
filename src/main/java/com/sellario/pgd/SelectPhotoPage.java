/*
 * A photo picker. A posted task reads the JPEG and PNG images from MediaStore, newest taken first,
 * and indexes them by day in photoGroups and dates and by parent folder in folderPhotos and
 * folderNames, keeping every photo in allPhotos. The user picks into selectedPhotos from a
 * day-grouped list, a flat grid or a folder list, and can preview the picks full screen. Adapters
 * are refreshed through handler messages -10 to -13. OK returns the chosen paths and an hd flag as
 * the activity result.
 */
package com.sellario.pgd;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sellario.cloud.model.Photo;
import com.sellario.faceauth.BasePageView;
import com.xxd.cloud.xjsocial.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPhotoPage extends BasePageView implements View.OnClickListener{
	/**
	 * True while the flat grid is shown in place of listView.
	 */
	boolean isGridMode;//是否是大图模式
	private ImageLoaderConfiguration imageConfig;
	private TextView okButton;
	ListView listView;//列表
	GridView gridView;//大图模式
	/**
	 * The select-all handler treats 0 as no limit.
	 */
	int maxCount;//最多可选择的照片
	/**
	 * Day keys in the order first met in the cursor, so the newest day comes first; each key
	 * indexes photoGroups.
	 */
	List dates;
	/**
	 * Picked photos in the order they were picked; photos unchecked in the preview are removed
	 * when it closes.
	 */
	ArrayList selectedPhotos;
	/**
	 * Set once the selection is returned, so that onBack then only restores the image loader
	 * configuration.
	 */
	private boolean confirmed;
	List allPhotos;
	/**
	 * Maps each folder name to its photos; folderNames keeps the names in the order first met.
	 */
	Map folderPhotos;
	List folderNames;
	PhotoGroupAdapter groupAdapter;
	private FolderAdapter folderAdapter;
	
	/**
	 * Maps each day string to the photos taken that day, newest first.
	 */
	Map photoGroups;
	private RelativeLayout previewLayout;//预览
	private ProgressBar progressBar;
	private ViewPager previewPager;//预览滑动
	TextView title;
	TextView positionText;//预览图片位置
	ImageButton gridToggleButton;
	ImageView selectedIcon;//是否选中的标志
	DisplayImageOptions displayOptions;
	public SelectPhotoPage(Activity activity,int maxCount){
		super(activity);
		this.maxCount = maxCount;
		photoGroups =new HashMap();
		dates = new ArrayList();
		selectedPhotos = new ArrayList();
		allPhotos = new ArrayList();
		folderPhotos = new HashMap();
		folderNames = new ArrayList();
		initView();
		// Saves the loader configuration in use so that hidePreview and onBack can put it back
		// after the preview installs its own.
		imageConfig = ImageLoader.getInstance().getConfig();
		// Thumbnails are cached only in memory and decoded as RGB_565, which uses 2 bytes per
		// pixel.
		displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.showImageOnLoading(R.drawable.select_pic)
		.cacheOnDisc(false).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	private void initView(){
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.select_photo_view, null);
		listView = (ListView)findView(R.id.listView);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(0);
		listView.setDivider(null);
		listView.setSelector(R.drawable.transparent);
		progressBar = (ProgressBar)findView(R.id.progressBar);
		okButton = (TextView)findView(R.id.okButton);
		findView(R.id.cancelButton).setOnClickListener(this);
		findView(R.id.photoButton).setOnClickListener(this);
		findView(R.id.preView).setOnClickListener(this);//预览按钮
		findView(R.id.okButton).setOnClickListener(this);//确定按钮
		findView(R.id.gridButton).setOnClickListener(this);//列表按钮
		findView(R.id.hidePreLayoutButton).setOnClickListener(this);//隐藏预览
		findView(R.id.preOkButton).setOnClickListener(this);
		hdImage = (ImageView) findView(R.id.uploadHight);
		hdImage.setClickable(true);
		groupAdapter = new PhotoGroupAdapter(this);
		listView.setAdapter(groupAdapter);
		gridView = (GridView)findView(R.id.gridview);
		gridView.setCacheColorHint(0);
		gridView.setSelector(R.drawable.transparent);
		gridToggleButton = (ImageButton)findView(R.id.gridButton);
		previewLayout = (RelativeLayout)findView(R.id.preLayout);
		previewLayout.setVisibility(View.GONE);
		previewPager = (ViewPager)findView(R.id.myviewpager);
		positionText = (TextView)findView(R.id.posText);
		positionText.setText("");
		selectedIcon = (ImageView)findView(R.id.selected);
		selectedIcon.setClickable(true);
		selectedIcon.setOnClickListener(this);//勾的点击事件
		title = (TextView)findView(R.id.titleText);
		title.setText("最近照片");
		// Posting makes the MediaStore query run later on the UI thread, after the constructor has
		// returned.
		this.rootView.post(new LoadPhotosTask(this));
		// Tag 1 means HD is off.
		hdImage.setTag(1);//高清图片
		hdImage.setOnClickListener(new HdToggleListener(this));
	}
	
	/**
	 * Fills the shared collections from one cursor, and one Photo object is shared by its day
	 * group, allPhotos and its folder group. The finally block sends -10 in every case, so the
	 * spinner hides and whatever was read is shown.
	 */
	final void loadPhotos() {
		try {
			String mimeTypes[] = new String[] { "image/jpeg", "image/png",
					"image/jpg" };
			String projection[] = new String[] { MediaStore.Images.Media._ID,
					MediaStore.Images.Media.DISPLAY_NAME,
					MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.SIZE,
					MediaStore.Images.Media.DATE_TAKEN };
			// Only the three listed MIME types are selected, sorted by DATE_TAKEN descending.
			Cursor cursor = activity.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					"mime_type=? or mime_type=? or mime_type=?", mimeTypes,
					MediaStore.Images.Media.DATE_TAKEN + " desc");
			// The formatted day is both the grouping key and the label, so photos from the same
			// local calendar day share one group.
			SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日");
			while (cursor.moveToNext()) {
				String path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				long date = cursor.getLong(cursor
						.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
				String dateS = f.format(new Date(date));
				List photos = (List) photoGroups.get(dateS);
				if (photos == null) {
					photos = new ArrayList();
					photoGroups.put(dateS, photos);
					dates.add(dateS);
				}
				Photo p = new Photo();
				p.setDatetaken(date);
				p.setId(cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media._ID)));
				p.setName(cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
				p.setPath(path);
				p.setSize(cursor.getLong(cursor
						.getColumnIndex(MediaStore.Images.Media.SIZE)));
				photos.add(p);
				allPhotos.add(p);
				//folder
				String folderName = new File(path).getParentFile().getName();
				List photosOfFolder = (List)folderPhotos.get(folderName);
				if(photosOfFolder == null){
					photosOfFolder = new ArrayList();
					folderPhotos.put(folderName, photosOfFolder);
					folderNames.add(folderName);
				}
				photosOfFolder.add(p);
			}
			cursor.close();
		} catch (Exception e) {
		}finally{
			// Any exception, including a null cursor failing at moveToNext, is swallowed, and the
			// rows read before it are kept.
			sendWhat( - 10);
		}
	}
	/**
	 * Builds the preview's loader configuration: memory and disc cache limits set to the screen
	 * size, EXACTLY scaling, RGB_565 and the app icon when an image fails to load.
	 */
	private ImageLoaderConfiguration buildPreviewConfig(){
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(activity);
		builder.memoryCacheExtraOptions(activity.getResources().getDisplayMetrics().widthPixels,activity.getResources().getDisplayMetrics().heightPixels);
		builder.discCacheExtraOptions(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels, Bitmap.CompressFormat.PNG, 80, null);

		CacheUtils.createCache();
		DisplayImageOptions.Builder dbuilder = new DisplayImageOptions.Builder();
		dbuilder.showImageOnFail(R.drawable.icon);
		dbuilder.cacheInMemory(true);
		dbuilder.cacheOnDisc(false);
		dbuilder.imageScaleType(ImageScaleType.EXACTLY);
		dbuilder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.defaultDisplayImageOptions(dbuilder.build());
		return builder.build();
	}
	/**
	 * Closes the preview. It restores the window flags, drops the photos unchecked in the preview,
	 * refreshes the views and the OK count, and puts back the saved loader configuration.
	 */
	private void hidePreview(){
		// 取消全屏设置  
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();  
        // Clears only the fullscreen bit and keeps the other window flags.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        activity.getWindow().setAttributes(attrs);  
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);  
		previewLayout.setVisibility(View.GONE);
		// Removal runs in a second loop, because removing during the for-each over selectedPhotos
		// would throw ConcurrentModificationException.
		List toRemove = new ArrayList();
		for(Photo p:(ArrayList<Photo>)selectedPhotos){
			if(!p.isChecked()){
				toRemove.add(p);
			}
		}
		for(Photo p:(List<Photo>)toRemove){
			selectedPhotos.remove(p);
		}
		sendWhat( - 11);
		// -12 casts the grid's adapter, so the message is sent only when an adapter exists.
		if(gridView != null && gridView.getAdapter() != null){
			sendWhat( - 12);
		}
		updateOkButton();
		ImageLoader.getInstance().setConfig(imageConfig);
	}
	
	/**
	 * Switches between the grouped list and the flat grid of all photos. It also resets the title
	 * and shows the folder button again, so it also serves as the way back from the folder list.
	 */
	private void toggleGridMode(){
		findView(R.id.photoButton).setVisibility(View.VISIBLE);
		title.setText("最近照片");
		if(isGridMode){
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			isGridMode = false;
			// Attaches the grouped adapter again, because showFolderList may have replaced it.
			listView.setAdapter(groupAdapter);
			sendWhat( - 11);
			gridToggleButton.setBackgroundResource(R.drawable.grid_icon_seletor);
		}else{
			listView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			isGridMode = true;
			// The first time the grid opens it creates the adapter; later openings reset its
			// photos to allPhotos.
			if(gridView.getAdapter() == null){
				gridView.setAdapter(new PhotoGridAdapter(this));
			}else{
				((PhotoGridAdapter)gridView.getAdapter()).setPhotos(allPhotos);
			}	
			gridToggleButton.setBackgroundResource(R.drawable.list_icon_seletor);
		}
	}
	/**
	 * Shows the folder list in listView and hides the folder button. It clears isGridMode, so the
	 * next toggle goes to the grid.
	 */
	private void showFolderList(){
		title.setText("相册列表");
		
		gridView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		isGridMode = false;
		if(folderAdapter == null){
			folderAdapter = new FolderAdapter(this);
		}
		listView.setAdapter(folderAdapter);
		sendWhat( - 13);
		gridToggleButton.setBackgroundResource(R.drawable.list_icon_seletor);
		findView(R.id.photoButton).setVisibility(View.GONE);
	}
	@Override
	public void onClick(View view) {
		// Cancel reports RESULT_OK but passes no intent.
		if(view.getId() == R.id.cancelButton){
			activity.setResult(Activity.RESULT_OK,null);
			activity.finish();
		}else if(view.getId() == R.id.gridButton){
			toggleGridMode();
		}else if(view.getId() == R.id.preView){
			// The preview opens only when something is selected; it pages through selectedPhotos
			// in order and starts at "1/n".
			if(selectedPhotos.size()>0){
				ImageLoader.getInstance().setConfig(buildPreviewConfig());
				activity.getWindow().setFlags(  
						WindowManager.LayoutParams.FLAG_FULLSCREEN,   
						WindowManager.LayoutParams.FLAG_FULLSCREEN);  
				previewLayout.setVisibility(View.VISIBLE);
				positionText.setText("1/"+selectedPhotos.size());
				selectedIcon.setImageResource(R.drawable.round_selected);
				previewPager.setAdapter(new PreviewAdapter(this));
				// Keeps 3 pages alive on each side of the current one.
				previewPager.setOffscreenPageLimit(3);
				previewPager.setOnPageChangeListener(new PreviewPageListener(this));
			}
		}else if(view.getId() == R.id.selected){
			// Only the checked flag changes here, and selectedPhotos shrinks only in hidePreview,
			// so the pager index stays in line with the list.
			Photo p = (Photo)selectedPhotos.get(previewPager.getCurrentItem());
			if(p!= null){
				p.setChecked(!p.isChecked());
				selectedIcon.setImageResource(p.isChecked()?R.drawable.round_selected:R.drawable.round_unselected);
			}
		}else if(view.getId() == R.id.hidePreLayoutButton){
			hidePreview();
		}else if(view.getId() == R.id.photoButton){
			showFolderList();
		}else if(view.getId() == R.id.okButton || view.getId() == R.id.preOkButton){
			// Paths are returned in the order picked; for example, two picks give a two-element
			// array.
			if(selectedPhotos.size()>0){
				String[] paths = new String[selectedPhotos.size()];
				int index = 0;
				for(Photo p:(ArrayList<Photo>)selectedPhotos){
					paths[index++] = p.getPath();
				}
				confirmed = true;
				Intent it = new Intent();
				it.putExtra("photos", paths);
				// Tag 2 is set by HdToggleListener when HD is chosen.
				if((Integer)hdImage.getTag() == 2){
					it.putExtra("hd", true);
				}else{
					it.putExtra("hd", false);
				}
				activity.setResult(Activity.RESULT_OK,it);
				activity.finish();
			}
			else{
				// With nothing selected, OK finishes without setting a result.
				activity.finish();
			}
		}
	}
	/**
	 * The HD toggle; its Integer tag, 1 or 2, holds the state.
	 */
	ImageView hdImage;
	
	/**
	 * -10 marks the end of loading and also hides the spinner; -11 refreshes the grouped list, -12
	 * the grid and -13 the folder list. Errors thrown during -10, -11 and -13 are swallowed, while
	 * -12 catches exceptions and logs them.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == -10) {
			progressBar.setVisibility(View.GONE);
			try{
				groupAdapter.notifyDataSetChanged();
			}catch(Error e){
				
			}
		} else if (msg.what == -11) {
			try{
				groupAdapter.notifyDataSetChanged();
			}catch(Error e){
				
			}
		} else if(msg.what == -12){
			System.out.println("processMessage:"+msg.what+" gridView:"+gridView);
			try{
				((PhotoGridAdapter)gridView.getAdapter()).notifyDataSetChanged();
			}catch(Exception e){
				e.printStackTrace();
			}
		}else if(msg.what == -13){
			try{
				folderAdapter.notifyDataSetChanged();
			}catch(Error e){
				
			}
		}
	}
	/**
	 * The label shows the selection count, so three picks show "(3)".
	 */
	final void updateOkButton(){
		okButton.setText("确定("+selectedPhotos.size()+")");
	}
	/**
	 * Returns true when the page handles back itself. Both branches restore the saved loader
	 * configuration. After confirmation, or when neither the preview nor the folder list is
	 * involved, it returns false.
	 */
	@Override
	public boolean onBack() {
			//隐藏图片预览
			if(confirmed){
				ImageLoader.getInstance().setConfig(imageConfig);
			}else{
				ImageLoader.getInstance().setConfig(imageConfig);
				if(previewLayout.getVisibility() == View.VISIBLE){
					hidePreview();
					return true;
				}
				//相册列表返回相片列表，相片列表返回相册列表，相册列表返回各自的大图模式
				else if(listView.getAdapter() instanceof FolderAdapter){
					// If the grid is visible while the folder adapter is still on the list, back
					// returns to the folder list.
					if(gridView != null && gridView.getVisibility() == View.VISIBLE){
						showFolderList();
						return true;
					}else{
						// Setting isGridMode to true makes toggleGridMode take its list branch,
						// which brings back the grouped list.
						isGridMode = true;
						toggleGridMode();
						return true;
					}
				}
			}
		return false;
	}
	
}
