/*
 * Runs the painter's home screen. It wires the blank-page, coloring-page, camera, gallery and
 * language buttons, and shows a horizontal strip of saved drawings. Every image that is picked,
 * captured or shared into the app is sent to PainterActivity through openImageDrawingView, and the
 * results come back through onActivityResult by request code. The kid ID and name stored on the
 * application singleton in onCreate decide whether the gallery and camera open the kid-specific
 * screens or the system ones. Subclasses must implement the two abstract ad hooks and may fill the
 * empty lifecycle hooks.
 */
package com.dorlebex.drawpaintlib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.dorlebex.camera.PhotoCameraActivity;
import com.dorlebex.drawpaintlib.cache_and_bmp_loader.CacheAndBitmapLoader;
import com.dorlebex.drawpaintlib.custom_views.WrapContentLinearLayoutManager;
import com.dorlebex.drawpaintlib.dialogs.ColoringPagePickerDialog;
import com.dorlebex.drawpaintlib.dialogs.ImageSourcePickerDialog;
import com.dorlebex.drawpaintlib.localization.LanguageData;
import com.dorlebex.drawpaintlib.localization.LanguagePickerAdapter;
import com.dorlebex.drawpaintlib.localization.LanguageSelectionDialog;
import com.dorlebex.drawpaintlib.ota.OTAmanager;
import com.dorlebex.drawpaintlib.permission_manager.PermissionsManager;
import com.dorlebex.drawpaintlib.utils.AnimationManager;
import com.dorlebex.drawpaintlib.utils.AppLogger;
import com.dorlebex.drawpaintlib.utils.GenUtils;
import com.dorlebex.drawpaintlib.utils.PainterSharedPreferencesUtils;
import com.dorlebex.painter.lib.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The class is abstract and subclasses must implement checkRewardedAndShow and
 * displayInterstitialIfNeeded. The public no-op methods are hooks called at fixed points: initSdk
 * runs after the views are built, onResumeSdk runs at the end of onResume, and postCreateActivity
 * runs when the launch intent is null or is neither a typed ACTION_SEND nor an "action_type" of
 * DORLEBEX_EDIT.
 */
@SuppressLint("NewApi")
public abstract class MainActivity extends Activity{
	
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView5;
	private ImageView imageView6;
	
	private boolean isActivityLoaded;
	private RecyclerView mRecyclerView;
	private LinearLayout mRecyclerViewLayoutHolder;
	private RecyclerView.LayoutManager mLayoutManager;
	private MyDrawingsAdapter mDrawingsAdapter;
	private ColoringPagePickerDialog mColoringPagePciker;
	private ImageSourcePickerDialog mImageSourcePickerDialog;
	protected LanguageSelectionDialog mLanguageSelectionDialog;
	private ImageView mLanguageIconBtn;
	private ImageButton mDorlebexIconBtn;
	
	/**
	 * File Uri the camera writes its photo into. It is set just before either camera is launched
	 * and read back under CAMERA_REQUEST_CODE in onActivityResult. It is null when the photo
	 * directory was unavailable.
	 */
	private Uri mHighQualityImageUri = null;

	/**
	 * The same list instance is handed to mDrawingsAdapter, so it must be refilled in place and
	 * never reassigned. loadMyDrawings replaces its contents on the UI thread.
	 */
	private ArrayList<String> myDrawigsList = new ArrayList<String>();
	/**
	 * Request codes passed to startActivityForResult. onActivityResult switches on them, together
	 * with the literal 445 used for the kid gallery screen.
	 */
	protected static final int COLORING_PAGE_ACTIVITY_REQUEST_CODE = 76676;
	protected static final int BLANK_PAGE_ACTIVITY_REQUEST_CODE = 76675;
	public static final int CAMERA_REQUEST_CODE = 23;
	public static final int SELECT_PICTURE_REQUEST_CODE = 33;
	public static final int SHARED_IMAGE_REQUEST_CODE = 34;
	private static final int INVOCATION_THRESHOLD = 2;
	/**
	 * Each content Uri without a file path column is re-encoded into this one file, so every such
	 * import overwrites the previous temp image.
	 */
	public static final String SPECIAL_SHARE_CONTENT_URI_TEMP_FILE_NAME = "IMG_Temp.jpg";
	private String mLanguageCode;
	private SharedPreferences mSharedSettings; 
	private PermissionsManager mPermissionsManager;
	
	/**
	 * Any callbacks still pending on this handler are dropped in onPause.
	 */
	protected GenUtils.StaticHandler hander = new GenUtils.StaticHandler();
	protected GenUtils.StaticHandler initiator = new GenUtils.StaticHandler();
	
	protected int mInvocationCount = INVOCATION_THRESHOLD;
	
	protected static final int INTERSTITIAL_INVOCATION_COUNTER = 3;
	/**
	 * True when the launch intent delivered an image, so the first onResume skips reloading the
	 * drawings strip. Both onResume and onPause reset it to false.
	 */
	private boolean mShareRequest = false;
	protected boolean isFeedPrevLounch = false;
	protected boolean isIntialLounch = true;
	protected OTAmanager mOTAmanager;
	/**
	 * Delays the OTA check started by initAndStartOTAmanager by 200 ms.
	 */
	private OTAmanager.StaticHandler otaHandler = new OTAmanager.StaticHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored first, so that a camera result delivered to a recreated instance still finds
		// the file it should open.
		if (savedInstanceState != null) {
			mHighQualityImageUri = savedInstanceState.getParcelable("mHighQualityImageUri");
		}
		// Initialized before setContentView so that any Fresco views in the layout find the
		// library ready when they are inflated.
		Fresco.initialize(this);
		setContentView(R.layout.main_activity_view_layout);
		mSharedSettings = getSharedPreferences("PainterPrefs", Context.MODE_PRIVATE);
		mPermissionsManager = new PermissionsManager();
		initViews();
		initSdk();
		// The bar takes 24% of the screen height in landscape and 12% in portrait.
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			initMyDrawingsBar(true);
		}else{
			initMyDrawingsBar(false);
		}

		Intent intent = getIntent();
		if(intent != null){
			// Kid data is stored only when the extra is present and non-null. Otherwise both
			// values are cleared, so a kid from an earlier launch does not stay on the application
			// singleton.
			if(intent.hasExtra("dorlebexKidId") && intent.getStringExtra("dorlebexKidId") != null){
				DorlebexPainterApplication.getInstance().setDorlebexKidID(intent.getStringExtra("dorlebexKidId"));
				DorlebexPainterApplication.getInstance().setDorlebexKidName(intent.getStringExtra("dorlebexName"));
			}else{
				DorlebexPainterApplication.getInstance().setDorlebexKidID(null);
				DorlebexPainterApplication.getInstance().setDorlebexKidName(null);
			}
			String action = intent.getAction();
			String type = intent.getType();

			// An image shared with ACTION_SEND and a path handed over under the DORLEBEX_EDIT
			// action both go straight to the editor. In those two cases postCreateActivity is not
			// called.
			if (Intent.ACTION_SEND.equals(action) && type != null) {
				AppLogger.printWarningLog("ON ACTION SEND");
				if (type.startsWith("image/")) {
					mShareRequest = true;
					handleExternalSendImageUri(intent);
				}
			}else{
				if(intent.getStringExtra("action_type") != null && intent.getStringExtra("action_type").equals("DORLEBEX_EDIT")){
					if(intent.getStringExtra("contentData") != null) {
						mShareRequest = true;
						handleExternalSendImagePath(intent.getStringExtra("contentData"));
					}
				}else{
					postCreateActivity();
				}
			}
		}else{
			postCreateActivity();
		}
	}

	@Override
	protected void onResume() {
        if (Build.VERSION.SDK_INT >= 19) {
        }
		super.onResume();
		// Turns loader tasks back on, since onDestroy switches them off.
		CacheAndBitmapLoader.setExitTasksEarly(false);
		// Returns the drawings strip to its first item on each resume.
		if (mRecyclerView !=null){
			mRecyclerView.smoothScrollToPosition(0);
		}
		// Drawings reload on each resume only when storage permission is held, and not on the
		// resume that follows a share launch.
		if(!mShareRequest && mPermissionsManager.checkIfHasSdCardPermission(this)){
			loadMyDrawings();
		}
		mShareRequest = false;
		onResumeSdk();
	}

	public void onResumeSdk(){}

	@Override
	protected void onPause() {
		super.onPause();
		if (hander != null) {
			// Passing null removes every pending callback and message on this handler.
			hander.removeCallbacksAndMessages(null);
		}
		mShareRequest = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera app writes to this Uri while this activity may be destroyed and recreated.
		outState.putParcelable("mHighQualityImageUri", mHighQualityImageUri);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tells the bitmap loader to stop its work early once the activity is gone.
		CacheAndBitmapLoader.setExitTasksEarly(true);
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	
	public void initSdk(){}

	/**
	 * Creates the manager and runs the update check 200 ms later. On API 23 and above the check
	 * runs only if write-storage permission is already granted, and nothing is requested
	 * otherwise. When the manager asks to exit through the listener, this activity finishes.
	 */
	protected void initAndStartOTAmanager(){
		mOTAmanager = new OTAmanager();
		otaHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(Build.VERSION.SDK_INT >=23){
					if (ContextCompat.checkSelfPermission(MainActivity.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						mOTAmanager.checkOTAUpdate(MainActivity.this, new OTAmanager.OnExitDorlebexRequestListener() {
							@Override
							public void onExitDorlebex() {
								finish();
							}
						});
					}
				}else{
					mOTAmanager.checkOTAUpdate(MainActivity.this, new OTAmanager.OnExitDorlebexRequestListener() {
						@Override
						public void onExitDorlebex() {
							finish();
						}
					});
				}
			}
		}, 200);
	}

	public void launchWidget(){}
	
	public void openBlankActivity(){}
	
	public void postCreateActivity(){}
	
	public void onPermissionAllowedAction(){}
		
	/**
	 * Lists the drawings on a new thread at maximum priority and hands the result to the UI
	 * thread. If the listing throws, the error is logged and the list and adapter stay as they
	 * were.
	 */
	private void loadMyDrawings() {
		class MyRunnable implements Runnable{
			public void run() {
				try {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					// The adapter's list is changed on the UI thread only, and only once the listing succeeded.
					final List<String> drawings = PainterActivityHelper.getMyDrawings(getApplicationContext());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							myDrawigsList.clear();
							myDrawigsList.addAll(drawings);
							mDrawingsAdapter.notifyDataSetChanged();
						}
					});
				} catch (Exception e){
					AppLogger.printErrorLog("Loading my drawings failed: " + e);
				}
			}
		}
		Thread t = new Thread(new MyRunnable());
		t.start();
	}
	
	private void initViews(){
		imageView1 = (ImageView)findViewById(R.id.btnImageView1);
		imageView2 = (ImageView)findViewById(R.id.btnImageView2);
		// Without ads, the coloring button shows a different icon.
		if(DorlebexPainterApplication.NO_ADS){
			ImageView coloringIcon = (ImageView) findViewById(R.id.imageView3);
			int drawableId = R.drawable.n_coloring_icon_2;
			Drawable drawable = getResources().getDrawable(drawableId);
			coloringIcon.setImageDrawable(drawable);
		}
		imageView5 = (ImageView)findViewById(R.id.btnImageView5);
		imageView6 = (ImageView)findViewById(R.id.btnImageView6);
	    findViewById(R.id.blankPageBtn).setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		AnimationManager.animateClick(v, new AnimationManager.IOnSimpleAnimationListener(){
					@Override
					public void onAnimStart() {}
					@Override
					public void onAnimEnd() {
						openBlankActivity();
					}
	    		});
	    	}
	    });
	
	    // After each tap the button is disabled for 3 seconds, so repeated taps during the click
	    // animation cannot open several pickers.
	    final View coloringPageButtV = findViewById(R.id.coloringPageBtn);
	    coloringPageButtV.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		AnimationManager.animateClick(v, new AnimationManager.IOnSimpleAnimationListener(){
					@Override
					public void onAnimStart() {}
					@Override
					public void onAnimEnd() {
						// When ads are enabled, the picker opens only if checkRewardedAndShow
						// returns true.
						if(!DorlebexPainterApplication.NO_ADS){
							if(checkRewardedAndShow())
								openColoringPagePicker();
						}else{
							openColoringPagePicker();
							
						}
					}
	    		});
	    		coloringPageButtV.setEnabled(false);
	    		new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						coloringPageButtV.setEnabled(true);
					}
				}, 3000);
	    	}
	    });
	    
	    findViewById(R.id.cameraBtn).setOnClickListener(new View.OnClickListener() {
	      @Override
		  public void onClick(View v) {
	    	AnimationManager.animateClick(v, new AnimationManager.IOnSimpleAnimationListener(){
				@Override
				public void onAnimStart() {}
				@Override
				public void onAnimEnd() {
					startCameraView();
		    	}
	    	});
	      }
	    });

	    findViewById(R.id.galleryBtn).setOnClickListener(new View.OnClickListener() {
	      @Override
		  public void onClick(View v) {
	    	AnimationManager.animateClick(v, new AnimationManager.IOnSimpleAnimationListener(){
				@Override
				public void onAnimStart() {}
				@Override
				public void onAnimEnd() {
					// With storage permission and a kid ID other than "-1000", the kid's folder is
					// opened in CustomDorlebexGalleryActivity under request code 445. The folder
					// is built as root plus "name id" plus a suffix, so a kid "Kid" with ID "7"
					// gives "<root>/Kid 7<suffix>". If the root folder does not exist, nothing
					// opens. Without a kid ID, the system picker is used.
					if (mPermissionsManager.checkIfHasSdCardPermission(MainActivity.this)) {
						if (DorlebexPainterApplication.getInstance().getDorlebexKidID() != null && !DorlebexPainterApplication.getInstance().getDorlebexKidID().equals("-1000")) {
							File sdDirectory = Environment.getExternalStorageDirectory();
							if (sdDirectory != null) {
								File dorlebexImagesRootFolder = new File(sdDirectory.getAbsolutePath() +File.separator+getString(R.string.DORLEBEX_IMAGES_ROOT_FOLDER));
								if(dorlebexImagesRootFolder != null && dorlebexImagesRootFolder.exists()) {
									File activeKidFolder = new File(dorlebexImagesRootFolder.getAbsolutePath() + File.separator + DorlebexPainterApplication.getInstance().getDorlebexKidName() + " " + DorlebexPainterApplication.getInstance().getDorlebexKidID() + getString(R.string.DORLEBEX_KID_IMAGES_FOLDER_SUFFIX));
				    				ArrayList<String> list = new ArrayList<String>();
									list.add(activeKidFolder.getAbsolutePath());
									Intent intent = new Intent(MainActivity.this, CustomDorlebexGalleryActivity.class);
									intent.putStringArrayListExtra("SOURCE_FOLDERS_KEY", list);
									startActivityForResult(intent, 445);
								}
							}
						} else {
							openGalleryView();
						}
					} else {
						// Without permission, storage access is requested and the same routing
						// runs once it is granted.
						mPermissionsManager.requestSdCardPermission(MainActivity.this, new PermissionsManager.IOnPermissionsEventListener() {
							@Override
							public void onHasPermissions() {
								if (DorlebexPainterApplication.getInstance().getDorlebexKidID() != null && !DorlebexPainterApplication.getInstance().getDorlebexKidID().equals("-1000")) {
									File sdDirectory = Environment.getExternalStorageDirectory();
									if (sdDirectory != null) {
										File dorlebexImagesRootFolder = new File(sdDirectory.getAbsolutePath() +File.separator+getString(R.string.DORLEBEX_IMAGES_ROOT_FOLDER));
										if(dorlebexImagesRootFolder != null && dorlebexImagesRootFolder.exists()) {
											File activeKidFolder = new File(dorlebexImagesRootFolder.getAbsolutePath() + File.separator + DorlebexPainterApplication.getInstance().getDorlebexKidName() + " " + DorlebexPainterApplication.getInstance().getDorlebexKidID() + getString(R.string.DORLEBEX_KID_IMAGES_FOLDER_SUFFIX));
											ArrayList<String> list = new ArrayList<String>();
											list.add(activeKidFolder.getAbsolutePath());
											Intent intent = new Intent(MainActivity.this, CustomDorlebexGalleryActivity.class);
											intent.putStringArrayListExtra("SOURCE_FOLDERS_KEY", list);
											startActivityForResult(intent, 445);
										}
									}
								} else {
									openGalleryView();
								}
							}

							@Override
							public void onUserSettingInvoke() {

							}
						});
					}
		    	}
	    	});
	      }
	    });
		
	    mDorlebexIconBtn = (ImageButton) findViewById(R.id.dorlebexIconBtn);
		initLanguageButtonView();
	}
	
	private void initLanguageButtonView(){
		mLanguageIconBtn = (ImageView) findViewById(R.id.languageIconBtn);
		mLanguageIconBtn.setOnClickListener(new View.OnClickListener() {
	      @Override
		  public void onClick(View v) {
	    	AnimationManager.animateClick(v, new AnimationManager.IOnSimpleAnimationListener(){
				@Override
				public void onAnimStart() {}
				@Override
				public void onAnimEnd() {
					startLanguageSelectionDialog();
		    	}
	    	});
	      }
	    });
		// A saved language choice takes precedence over the device's default language.
		mLanguageCode = PainterSharedPreferencesUtils.loadSharedPreferencesData(this, "SELECTED_LANGUAGE_KEY");
		if(mLanguageCode == null){
			mLanguageCode = Locale.getDefault().getLanguage();
		}
		refreshLanguage(mLanguageCode);
	}
	
	private void startLanguageSelectionDialog() {
		mLanguageSelectionDialog = new LanguageSelectionDialog(this, new LanguagePickerAdapter.IOnLanguageDialogListener() {
			@Override
			public void onLanguageSelected(String languageCode) {
				if(languageCode != null ){
					// When "he" is chosen, the code checks whether any available locale reports
					// "he". Java's Locale has traditionally reported Hebrew as "iw", so "iw" is
					// used when "he" is not found.
					if(languageCode.equals("he")){
						boolean isLanguageFound = false;
			            for (Locale locale : Locale.getAvailableLocales()) {
			            	 if(locale.getLanguage().toLowerCase(Locale.getDefault()).equals(languageCode)){
			            		 isLanguageFound = true;
			            		 break;
			            	 }
			            }
			            if(!isLanguageFound){
			            	languageCode = "iw";
			            }
					}
					// The language is applied first and then persisted, so it is also in effect on
					// the next launch.
					refreshLanguage(languageCode);
					PainterSharedPreferencesUtils.saveSharedPreferencesData(MainActivity.this, "SELECTED_LANGUAGE_KEY", languageCode);
				}
				// The dialog closes even when no language code was returned.
				mLanguageSelectionDialog.closeDialog();	
			}
			
		});
		mLanguageSelectionDialog.openDialog();
	}
	
	/**
	 * Loads the flag icon for the code under a cache key made of the resource value with the code
	 * appended. It then switches the app language and sets the two titles again so they are
	 * resolved in the new locale. mLanguageCode is updated even when the code is null.
	 */
	private void refreshLanguage(String languageCode){
		if(languageCode != null){
			CacheAndBitmapLoader.load(this, LanguageData.getLanguageResourceByLang(languageCode)).setAlternativeKey(LanguageData.getLanguageResourceByLang(languageCode)+languageCode).into(mLanguageIconBtn);;
		}
		mLanguageCode = languageCode;
		GenUtils.setDeviceLanguage(this, languageCode);
		((TextView)findViewById(R.id.blankPageTitle)).setText(R.string.blank_page);
		((TextView)findViewById(R.id.coloringTitle)).setText(R.string.coloring_page);
	}
	
	
	/**
	 * Sets up a horizontal, non-overscrolling strip whose height is a percentage of the screen
	 * height. For a 1920 px tall portrait screen, the bar is 1920*12/100 = 230 px and each
	 * thumbnail side is 230*85/100 = 195 px.
	 */
	private void initMyDrawingsBar(boolean isLandscapeMode){
		mRecyclerViewLayoutHolder = (LinearLayout) findViewById(R.id.myDrawingHolderLay);
		mRecyclerView = (RecyclerView) findViewById(R.id.my_drawings_recycle_view);
		mRecyclerView.setFadingEdgeLength(0);
		mRecyclerView.setVerticalFadingEdgeEnabled(false);
		mRecyclerView.setHorizontalFadingEdgeEnabled(false);
		mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		Point point = GenUtils.getScreenSize(getApplicationContext());
		int multiplier;
		if(isLandscapeMode){
			multiplier = 24;
		}else{
			multiplier = 12;
		}
		// The integer product is taken before the float division and the result is truncated when
		// cast.
		int barHeight = (int) (point.y*multiplier/100f);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mRecyclerViewLayoutHolder.getLayoutParams();
		layoutParams.height = barHeight;
		mRecyclerViewLayoutHolder.setLayoutParams(layoutParams);
		int innerImageViewHeight = (int) (barHeight*85/100f);
		
		// Thumbnails are square, with the same value for width and height. Tapping one opens
		// PainterActivity in PREVIEW_MODE with the tapped position.
		mDrawingsAdapter = new MyDrawingsAdapter(getApplicationContext(), myDrawigsList, innerImageViewHeight, innerImageViewHeight, new MyDrawingsAdapter.IOnItemnClickListener() {
			@Override
			public void onItemClick(String path, int pos) {
				GoogleAnalyticsHelper.sendEvent(GoogleAnalyticsHelper.TrackerType.APP_TRACKER, "View", "From main page");
				Intent intent = new Intent(MainActivity.this,PainterActivity.class);
		    	intent.putExtra("mode", PainterActivity.ColoringMode.PREVIEW_MODE.ordinal());
		    	intent.putExtra("position", pos);
		    	startActivity(intent);
			}	
		});
		mRecyclerView.setAdapter(mDrawingsAdapter);
	}
	
	protected void openBlankPageView(){
	}

	protected abstract boolean checkRewardedAndShow();

	protected abstract void displayInterstitialIfNeeded();
	
	/*********************Coloring Page Picker*********************/
	protected void openColoringPagePicker(){
		// A new dialog is created on each call. A chosen page closes the dialog and opens
		// PainterActivity in COLORING_PAGE mode. Its OK result triggers
		// displayInterstitialIfNeeded.
		mColoringPagePciker = new ColoringPagePickerDialog(this);
		mColoringPagePciker.setOnColoringPageClickListener(new com.dorlebex.drawpaintlib.dialogs.ColoringPagePickerDialog.IonColoringClickListener() {
			@Override
			public void onColoringPageImageClick(String path) {
				GoogleAnalyticsHelper.sendEvent(GoogleAnalyticsHelper.TrackerType.APP_TRACKER, "Create New", "Coloring");
				Intent intent = new Intent(MainActivity.this,PainterActivity.class);
				intent.putExtra("mode", PainterActivity.ColoringMode.COLORING_PAGE.ordinal());
				intent.putExtra("path", path);
				mColoringPagePciker.closeDialog();
				startActivityForResult(intent, COLORING_PAGE_ACTIVITY_REQUEST_CODE);
			}
		});
		mColoringPagePciker.openDialog();
	}
	
	/*********************Coloring Page Picker - END*********************/
	
	/*********************Image Drawing*********************/
	private void openImageDrawingView(String path, boolean isSpecialContentUri, int requestCode){
		// The caller's request code travels as an extra, but the result always returns under
		// SHARED_IMAGE_REQUEST_CODE. A result other than RESULT_OK for that code finishes this
		// activity.
		Intent intent = new Intent(this,PainterActivity.class);
        intent.putExtra("mode", PainterActivity.ColoringMode.IMAGE.ordinal());
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("path", path);
        intent.putExtra("isSpecialUri", isSpecialContentUri);
        startActivityForResult(intent, SHARED_IMAGE_REQUEST_CODE);
	}
	
	//Open the Camera Driver
    private void openCameraView(){
    	// The intent is pinned to the first app that answers ACTION_IMAGE_CAPTURE. If no app
    	// answers, the intent is left implicit.
    	if(this != null && !isFinishing()) {
	    	//We check which built-in cameraapp can do the job
	    	PackageManager pm = getPackageManager();
	    	String cameraPackageName = null;
	    	List<ResolveInfo> list = pm.queryIntentActivities(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PackageManager.MATCH_DEFAULT_ONLY);
	    	if (list != null && list.size() > 0){
	    		cameraPackageName = list.get(0).activityInfo.packageName;
	    	}
			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			if(cameraPackageName != null) {
				intent.setPackage(cameraPackageName);
			}
			// A fresh, timestamped output file is chosen on each launch and also stored for
			// onActivityResult.
			mHighQualityImageUri = generateTimeStampPhotoFileUri();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mHighQualityImageUri);
			// Replaces the process VM policy with one that has no checks enabled, so no VM policy
			// detection applies to the file Uri passed in EXTRA_OUTPUT.
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
			startActivityForResult(intent, CAMERA_REQUEST_CODE);
	    }
	} 
	private void openDorlebexCameraView(){
	    	if(this != null && !isFinishing()) {
				// Opens the in-app camera in kid mode with the kid's name and ID and without a
				// preview thumbnail. The result comes back under CAMERA_REQUEST_CODE just like the
				// system camera's.
				mHighQualityImageUri = generateTimeStampPhotoFileUri();
				Intent intent = new Intent(this, PhotoCameraActivity.class);
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mHighQualityImageUri);
				intent.putExtra("INTENT_KEY_IS_KID_MODE", true);
				intent.putExtra("INTENT_KEY_KID_NAME", DorlebexPainterApplication.getInstance().getDorlebexKidName());
				intent.putExtra("INTENT_KEY_KID_ID", DorlebexPainterApplication.getInstance().getDorlebexKidID());
				intent.putExtra("INTENT_KEY_IS_SHOW_PREVIEW_THUMBNAIL", false);
				startActivityForResult(intent, CAMERA_REQUEST_CODE);
	    }
		}
    //Open SD-card Gallery
    
    
    private void openGalleryView(){
    	// If no app can handle the pick intent, the exception is swallowed and the tap does
    	// nothing.
    	try {
			//Bring in the gallery application if installed
	      	Intent galIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	      	galIntent.setType("image/*");
	        startActivityForResult(galIntent, SELECT_PICTURE_REQUEST_CODE);
    	} catch (ActivityNotFoundException e) {
        } 
    }
    
    /**
     * Returns null when there is no photo directory. Otherwise the name is "IMG", the current
     * milliseconds and "I.jpg", so 123 ms gives "IMG123I.jpg".
     */
    private Uri generateTimeStampPhotoFileUri() {
		Uri photoFileUri = null;
		File outputDir = PainterActivityHelper.getPhotoDirectory();
		if (outputDir != null) {
			Time t = new Time();
			t.setToNow();
			File photoFile = new File(outputDir, "IMG" + System.currentTimeMillis()+"I" + ".jpg");
			photoFileUri = Uri.fromFile(photoFile);
		}
		return photoFileUri;
	}
    
    /**
     * isSpecialContentUri becomes true only when the image was re-encoded into the shared temp
     * file rather than read from a real path.
     */
    private class SharedImgData {
    	String path;
    	boolean isSpecialContentUri = false;
    }
    
    /**
     * toString returns the text, so list adapters display the label. The icon argument is unboxed
     * into an int, so it must not be null.
     */
    public static class Item {
        public final String text;
        public final int icon;
        public Item(String text, Integer icon) {
            this.text = text;
            this.icon = icon;
        }
        @Override
        public String toString() {
            return text;
        }
    }
    
    /**
     * Resolves a Uri to a file path in stages. A null Uri gives a result with a null path. With no
     * cursor, the Uri's encoded path is used. If the DATA column exists, the first row's value is
     * used. Otherwise the image is decoded and saved as the temp JPEG. The Uri's encoded path is
     * also the fallback after any exception. The method never returns null.
     */
    public SharedImgData getRealPathFromURI(Context context, Uri contentUri) {
    	SharedImgData sharedImgData = new SharedImgData();
    	if(contentUri != null){
	 	    Cursor cursor = null;
	 	    try {
	 	        String[] proj = { MediaStore.Images.Media.DATA };
	 	        cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
	 	        if(cursor == null || cursor.isClosed()){
	 	        	sharedImgData.path = contentUri.getEncodedPath();
	 	        	return sharedImgData;
	 	        }
	 	        // A column index of -1 means the provider offers no DATA column.
	 	        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
	 	        if(column_index != -1){
	 	        	cursor.moveToFirst();
		 	        sharedImgData.path = cursor.getString(column_index);
		 	        return sharedImgData;
	 	        }else{
	 	        	// No file path column: copy the content into a temporary file instead
	 	        	try{
	 	        		ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(contentUri, "r");
	 	        		FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
	 	        		// Decoding through the file descriptor reads the image even when the
	 	        		// provider exposes no path.
	 	        		Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
	 	        	    parcelFileDescriptor.close();
	 	        	    File tempFile = new File(PainterActivityHelper.getAppPhotoDirectory(getApplicationContext()), MainActivity.SPECIAL_SHARE_CONTENT_URI_TEMP_FILE_NAME);
	 	        	    // The old temp image is deleted first, so the new export replaces it.
	 	        	    if(tempFile.exists()){
	 	        	    	tempFile.delete();
	 	        	    }
	 	        	    try{
		 	                FileOutputStream out = new FileOutputStream(tempFile);
		 	                try {
		 	                	// The image is re-encoded as JPEG at quality 90.
		 	                	image.compress(Bitmap.CompressFormat.JPEG, 90, out);
		 	                	out.flush();
		 	                } finally {
		 	                	out.close();
		 	                }
			 	        }catch (Exception e){}
	 	        	    try{
		 	        	    sharedImgData.path = tempFile.getPath();
		 	        	    sharedImgData.isSpecialContentUri = true;
		 	        	   return sharedImgData;
		 	        	}catch(Exception e){}
	 	        	}catch(Exception e){}
	 	        	sharedImgData.path = contentUri.getEncodedPath();
	 	        	return sharedImgData;
	 	        }
	 	    }
	 	    catch(Exception e){
	 	    	sharedImgData.path = contentUri.getEncodedPath();
               return sharedImgData;
	 	    }
	 	    finally {
	 	        // Runs on every return path, including the early ones.
	 	        if (cursor != null) {
	 	            cursor.close();
	 	        }
	 	    }
    	}
    	return sharedImgData;
	}

	/**
	 * Gallery and camera choices both close the dialog first. Here only a null kid ID leads to the
	 * system picker, while the gallery button also treats "-1000" as no kid. The camera choice
	 * asks for camera permission when it is missing and then calls startCameraView.
	 */
	private void openImagePickerDialog() {
		mImageSourcePickerDialog = new ImageSourcePickerDialog(this);
		mImageSourcePickerDialog.setOnImagePickedClickListener(new ImageSourcePickerDialog.IOnImagePickerSourceClickListener() {
			@Override
			public void onGalleryClicked() {
				mImageSourcePickerDialog.closeDialog();
				if (DorlebexPainterApplication.getInstance().getDorlebexKidID() != null) {
					File sdDirectory = Environment.getExternalStorageDirectory();
					if (sdDirectory != null) {
						File dorlebexImagesRootFolder = new File(sdDirectory.getAbsolutePath() + File.separator + getString(R.string.DORLEBEX_IMAGES_ROOT_FOLDER));
						if (dorlebexImagesRootFolder != null && dorlebexImagesRootFolder.exists()) {
							File activeKidFolder = new File(dorlebexImagesRootFolder.getAbsolutePath() + File.separator + DorlebexPainterApplication.getInstance().getDorlebexKidName() + " " + DorlebexPainterApplication.getInstance().getDorlebexKidID() + getString(R.string.DORLEBEX_KID_IMAGES_FOLDER_SUFFIX));
							ArrayList<String> list = new ArrayList<String>();
							list.add(activeKidFolder.getAbsolutePath());
							Intent intent = new Intent(MainActivity.this, CustomDorlebexGalleryActivity.class);
							intent.putStringArrayListExtra("SOURCE_FOLDERS_KEY", list);
							startActivityForResult(intent, 445);
						}
					}
				} else {
					openGalleryView();
				}
			}

			@Override
			public void onCameraClicked() {
				mImageSourcePickerDialog.closeDialog();
				if (mPermissionsManager.checkIfHasCameraPermission(MainActivity.this)) {
					startCameraView();
				} else {
					mPermissionsManager.requestCameraPermission(MainActivity.this, new PermissionsManager.IOnPermissionsEventListener() {
						@Override
						public void onHasPermissions() {
							startCameraView();
						}

						@Override
						public void onUserSettingInvoke() {

						}
					});
				}
			}
		});
		mImageSourcePickerDialog.openDialog();
	}

	private void makeRequestForCamera() {
		// Read storage, write storage and camera are requested together under
		// CAMERA_PERMISSION_REQUEST_CODE. The answer arrives in onRequestPermissionsResult, which
		// calls startCameraView again.
		ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.CAMERA}, PermissionsManager.CAMERA_PERMISSION_REQUEST_CODE);
	}
	
	protected void startCameraView(){
		// Without any camera on the device, only a toast is shown.
		if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)){
			// From API 23 on, all three permissions must already be granted, otherwise they are
			// requested. A kid ID other than "-1000" selects the in-app camera.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				int hasReadExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
				int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				int hasCameraPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);

				if (hasReadExternalStoragePermission == PackageManager.PERMISSION_GRANTED
						&& hasWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED && hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
					if(DorlebexPainterApplication.getInstance().getDorlebexKidID() != null && !DorlebexPainterApplication.getInstance().getDorlebexKidID().equals("-1000"))
				    	openDorlebexCameraView();
				    else
				    	openCameraView(); 
				}else{
					makeRequestForCamera();
				}
			} else {
				if(DorlebexPainterApplication.getInstance().getDorlebexKidID() != null && !DorlebexPainterApplication.getInstance().getDorlebexKidID().equals("-1000"))
                    openDorlebexCameraView();
				else
				    openCameraView(); 
			}
		}else{
			Toast.makeText(this, R.string.camera_needed, Toast.LENGTH_SHORT).show();
		}	
	}

	/**
	 * For RESULT_OK, a path from the kid gallery (445), the camera Uri, or a picked Uri each open
	 * the editor, and editor results trigger displayInterstitialIfNeeded. For other result codes,
	 * a cancelled camera or gallery triggers displayInterstitialIfNeeded, and an editor result
	 * finishes this activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
	  super.onActivityResult(requestCode, resultCode, data);
      if(resultCode==RESULT_OK){  
    	  switch (requestCode) {
    	  case 445:
    		  if (data != null) {
    			  // The kid gallery returns a plain path in RESULT_VALUE_KEY, which is used as is.
    			  String path = data.getStringExtra("RESULT_VALUE_KEY");
    			  if(path != null){
    				  GoogleAnalyticsHelper.sendEvent(GoogleAnalyticsHelper.TrackerType.APP_TRACKER, "Create New", "Gallery");
					  openImageDrawingView(path, false, SELECT_PICTURE_REQUEST_CODE);
				  }
    		  }
    	  break;
    	  case CAMERA_REQUEST_CODE:
    		  // The event is sent before the Uri is checked, so it is also counted when there is
    		  // no output file.
    		  GoogleAnalyticsHelper.sendEvent(GoogleAnalyticsHelper.TrackerType.APP_TRACKER, "Create New", "Camera");
    		  if(mHighQualityImageUri != null) {
    			  openImageDrawingView(mHighQualityImageUri.getPath(), false, CAMERA_REQUEST_CODE);
    		  }
    	  break;
          case SELECT_PICTURE_REQUEST_CODE:        
            //The gallery application returns the location of the image    
        	if (data != null) {
	    		Uri selectedImage = data.getData();
	    		if(selectedImage != null){
		    		GoogleAnalyticsHelper.sendEvent(GoogleAnalyticsHelper.TrackerType.APP_TRACKER, "Create New", "Gallery");
		    		// Content Uris are resolved to a path, or copied into the temp file, before
		    		// the editor opens.
		    		SharedImgData sharedImgData = getRealPathFromURI(this, selectedImage);
		    		openImageDrawingView(sharedImgData.path, sharedImgData.isSpecialContentUri, SELECT_PICTURE_REQUEST_CODE);
	    		}
        	}
        	break;  
          case COLORING_PAGE_ACTIVITY_REQUEST_CODE:
        	    displayInterstitialIfNeeded();
        		break;
          case SHARED_IMAGE_REQUEST_CODE:
        	  	displayInterstitialIfNeeded();
        		break;
          default:
        	break;
      }
    } else {
    	switch (requestCode) {
	    	case CAMERA_REQUEST_CODE:
	    		displayInterstitialIfNeeded();
		    	break;
	    	case SELECT_PICTURE_REQUEST_CODE:      
	    		displayInterstitialIfNeeded();
				break;
	    	case SHARED_IMAGE_REQUEST_CODE:
	    		// Closes this activity when the editor returns without RESULT_OK, for example
	    		// after a share launch.
	    		finish();
	    		break;
			default:
			break;
    	}
    }
  }
   
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
     super.onRequestPermissionsResult(requestCode, permissions, grantResults);
     // Handling is delegated to PermissionsManager. On a grant, only the first result is
     // inspected. The storage grant opens the system picker regardless of kid ID, and the camera
     // grant re-enters startCameraView, which checks all three permissions again.
     mPermissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults, this, new PermissionsManager.IOnPermissionsResultEventListener() {
		 @Override
		 public void onHasPermissions(int requestCode) {
			 switch (requestCode) {
				 case PermissionsManager.SD_CARD_PERMISSION_REQUEST_CODE:
					 if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						 openGalleryView();
					 } else {
						 Toast.makeText(MainActivity.this, "Permission has been denied by user", Toast.LENGTH_SHORT).show();
					 }
					 break;
				 case PermissionsManager.CAMERA_PERMISSION_REQUEST_CODE:
					 if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						 startCameraView();
					 } else {
						 Toast.makeText(MainActivity.this, "Permission has been denied by user", Toast.LENGTH_SHORT).show();
					 }
					 break;
			 }
		 }

		 @Override
		 public void onDenyPermissions(int requestCode) {

		 }

		 @Override
		 public void onUserSettingInvoke(int requestCode) {

		 }
	 });
  }

	/**
	 * A share without EXTRA_STREAM does nothing and leaves the activity open. A Uri that resolves
	 * to no path finishes the activity.
	 */
	private void handleExternalSendImageUri(Intent intent){
		Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		if(imageUri != null) {
			SharedImgData imgData = getRealPathFromURI(this, imageUri);
			if(imgData != null && imgData.path != null){
	    		openImageDrawingView(imgData.path, imgData.isSpecialContentUri, SELECT_PICTURE_REQUEST_CODE);
	    	} else {
			    finish();
			}
		}
	}

	/**
	 * A null path finishes the activity. Otherwise the path goes to the editor without conversion,
	 * tagged as a gallery pick.
	 */
	private void handleExternalSendImagePath(String path){
		if(path != null){
			openImageDrawingView(path, false, SELECT_PICTURE_REQUEST_CODE);
		} else {
			finish();
		}
	}


}
