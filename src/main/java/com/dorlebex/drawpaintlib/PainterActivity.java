/*
 * Hosts a drawing screen that either edits a drawing (blank page, coloring page or photo) on a
 * PainterView or browses saved drawings in a ViewPager, chosen from the intent's "mode" extra.
 * Setup runs in stages. onCreate wires the top bar, bottom bar and color bar, then a global-layout
 * callback on the color bar sizes the bars and creates the size bar, painter view and preview
 * pager. Once the painter surface reports ready and storage permission is held, startPainter
 * applies the mode. Tool buttons refill the palette list shared with the color bar adapter and set
 * the painter's draw mode and brush type, while saving, photo decoding and gallery loading run on
 * plain threads that hand results back through runOnUiThread. Edit and preview modes flip view
 * visibilities and share the preview path list and the saved flag that the back button checks.
 */
package com.dorlebex.drawpaintlib;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.dorlebex.drawpaintlib.cache_and_bmp_loader.BaseConnectionClient;
import com.dorlebex.drawpaintlib.cache_and_bmp_loader.CacheAndBitmapLoader;
import com.dorlebex.drawpaintlib.color_bar.ColorBarAdapter;
import com.dorlebex.drawpaintlib.color_bar.RecyclerItemClickListener;
import com.dorlebex.drawpaintlib.custom_views.IndicatorView;
import com.dorlebex.drawpaintlib.custom_views.WrapContentLinearLayoutManager;
import com.dorlebex.drawpaintlib.dialogs.ConfirmationDeleteDialog;
import com.dorlebex.drawpaintlib.dialogs.ConfirmationExitDialog;
import com.dorlebex.drawpaintlib.dialogs.LoadingDialog;
import com.dorlebex.drawpaintlib.dialogs.StickerPickerDialog;
import com.dorlebex.drawpaintlib.ota.OTAmanager;
import com.dorlebex.drawpaintlib.painter.ColorResource;
import com.dorlebex.drawpaintlib.painter.PainterView;
import com.dorlebex.drawpaintlib.painter.ResourceManager;
import com.dorlebex.drawpaintlib.painter.brushes.PathBrush;
import com.dorlebex.drawpaintlib.permission_manager.PermissionsManager;
import com.dorlebex.drawpaintlib.preview_pager.PreviewImageAdapter;
import com.dorlebex.drawpaintlib.ui.contols_views.VerticalSeekBar;
import com.dorlebex.drawpaintlib.utils.AnimationManager;
import com.dorlebex.drawpaintlib.utils.GenUtils;
import com.dorlebex.painter.lib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Activity that owns every view of the painter screen. Many fields stay null until the color bar's
 * layout callback has run initVerticalBar, initDrawSurfaceView and initPreviewLayout, so click
 * handlers that touch them assume that pass has already happened.
 */
@SuppressLint("NewApi")
public class PainterActivity extends FragmentActivity {

	/**
	 * Created by initAndStartOTAmanager; its update check can ask this activity to finish through
	 * the exit listener.
	 */
	protected OTAmanager mOTAmanager;

	/**
	 * Screen modes passed as an ordinal in the intent's "mode" extra: 0 blank page, 1 coloring
	 * page, 2 image, 3 preview. startPainter maps the int back with values()[mode], so the extra
	 * must stay within 0 to 3 and the constant order must not change.
	 */
	public static enum ColoringMode {
		BLANK_PAGE, COLORING_PAGE, IMAGE, PREVIEW_MODE
	}

	/**
	 * Brush size bar height as a percentage of screen height; a 1920 px tall screen gives 1920 *
	 * 36 / 100 = 691.2, cast to 691 px.
	 */
	private final static int SIZE_BAR_AS_SCREEN_PORTION_IN_PERCENT = 36;

	/**
	 * Handler used only to delay the update check in initAndStartOTAmanager.
	 */
	private final OTAmanager.StaticHandler otaHandler = new OTAmanager.StaticHandler();
	private AnimationManager mAnimationManager;
	private PermissionsManager mPermissionsManager;
	private RelativeLayout mainRootLayout;
	private LinearLayout undoReduButtonsDivider;
	private ImageButton undoBtn;
	private ImageButton reduBtn;
	private ImageButton saveBtn;
	private LinearLayout backBtn;
	/**
	 * Created in initDrawSurfaceView after the color bar's layout pass; null before that.
	 */
	private PainterView painterView;
	private VerticalSeekBar brushSizeBar;
	private LinearLayout seekBarBgLay;
	private FrameLayout seekSizeChangeBgFrameLay;
	private IndicatorView mSizeChangableIndicatorView;
	private ImageView seekIndicatorView;
	private LinearLayout seekIndicatorLayout;
	private LinearLayout barHolderLay;
	private LinearLayout bottomToolBarLay;
	/**
	 * Single loading dialog reused by page loads, photo loads, saves, bucket fills, edits and
	 * preview loading.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Handler created in onCreate, used for the delays before starting the painter and before
	 * opening the sticker picker.
	 */
	private GenUtils.StaticHandler handler;
	/**
	 * Set by the background thread in setDrawingOnImageMode and read in its UI-thread runnable to
	 * hand the decoded photo to the painter.
	 */
	private Bitmap newBitmap;
	private LinearLayout pencilBtn;
	private LinearLayout brushButton;
	private LinearLayout sprayBtn;
	private LinearLayout bucketBtn;
	private LinearLayout stickerBtn;
	private LinearLayout brushSizeBtn;
	private LinearLayout eraserBtn;
	private LinearLayout colorPickerHolderLayout;
	private RecyclerView mRecyclerView;
	private RecyclerView.LayoutManager mLayoutManager;
	private ColorBarAdapter mPanelAdapter;
	/**
	 * Palette shown in the color bar. Each tool clears and refills this same list and builds a new
	 * ColorBarAdapter over it, and item taps flip its chosen and dirty flags.
	 */
	private ArrayList<ColorResource> mCurrentImageList = new ArrayList<ColorResource>();
	/**
	 * Index of the selected color, kept when the palette is swapped, so every palette must have an
	 * entry at this index; the bucket tool resets it to 0 when it points at black.
	 */
	private int mCurrentColorIndex = 0;
	/**
	 * Height in pixels shared by the color bar and the bottom tool bar, set once in onCreate;
	 * color cells, tool buttons and the preview button row are all sized from it.
	 */
	private int mToolsAndButtonsBarsHeight;
	/**
	 * Selected color value, first read from the pencil palette after layout and passed to the
	 * painter when it is created or a color is tapped.
	 */
	private int mCurrentColor;
    /**
     * The sticker, exit and delete dialogs are created on first use and kept, so each registers
     * its listener once.
     */
    private StickerPickerDialog mStickerPickerDialog;
    private ConfirmationExitDialog mExitConfirmationDialog;
    private ConfirmationDeleteDialog mConfirmationDeleteDialog;
    private PreviewImageAdapter mPreviewImageAdapter;
    /**
     * Index of the drawing shown in the preview pager, or -1 when none is; delete and edit check
     * it against the list bounds before use.
     */
    private int mCurrentPreviewdItem = -1;
	/**
	 * Saved drawing paths shown in preview mode. The PreviewImageAdapter holds this same list, so
	 * it is changed in place and each change is followed by notifyDataSetChanged.
	 */
	private ArrayList<String> mPreviewItemsList=new ArrayList<String>();
	private ViewPager mPreviewViewPagger;
	private LinearLayout previewHolderLayout;
	private LinearLayout mPreviewButtonsHolderLayout;// holder for buttons like delete,
								// edit and send
    private Button deleteBtn;

    private Button sendBtn;

    private Button editBtn;

    View view1,view2;

    /**
     * Target file of the latest save, assigned on the save thread.
     */
    private File mLatestImageSaved;

    /**
     * Set when the media scan of a save completes and reset by setEditMode. While false and the
     * painter has content, leaving asks for confirmation. Written from the scan callback and read
     * on the UI thread.
     */
    private boolean currentDrawingHasBeenSaved = false;

    /**
     * True while the next page selection comes from code rather than a swipe, so that selection is
     * not reported as a gallery view.
     */
    private boolean isInitialSet = true;

    /**
     * Runs an update check 200 ms later. From Android M it runs only if write storage permission
     * is already granted, and is skipped without asking otherwise; on older versions it always
     * runs. The listener finishes this activity when the check asks to exit.
     */
    protected void initAndStartOTAmanager() {

        mOTAmanager = new OTAmanager();

		otaHandler.postDelayed(new Runnable() {

			@Override
            public void run() {

                // From Android M the storage permission has to be granted at runtime
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
					if (ContextCompat.checkSelfPermission(PainterActivity.this, android.Manifest
							.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						mOTAmanager.checkOTAUpdate(PainterActivity.this, new OTAmanager.OnExitDorlebexRequestListener() {

							@Override
                            public void onExitDorlebex() {
								finish();

							}
						});
					}
				}
				else {
					mOTAmanager.checkOTAUpdate(PainterActivity.this, new OTAmanager.OnExitDorlebexRequestListener() {

						@Override
                        public void onExitDorlebex() {
							finish();
						}
					});
				}
			}
		}, 200);
	}

    /**
     * Order matters here. Fresco and the bitmap loader are set up before any view loads images,
     * setContentView precedes every findViewById, and the bar height is computed before the bar
     * init methods, whose layout callback later builds the remaining views.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fresco.initialize(this);
		CacheAndBitmapLoader.setExitTasksEarly(false);
		mAnimationManager = new AnimationManager(this);
		mPermissionsManager = new PermissionsManager();
		setContentView(R.layout.main_painter_view_layout);
		CacheAndBitmapLoader.init(this);
		mainRootLayout = (RelativeLayout) findViewById(R.id.mainRootLayout);
		// Screen size in pixels; only the height is used here.
		Point screenDimensions = GenUtils.getScreenSize(this);
		// our panels and buttons will take the 10% of the screen height
		// in case it is landscape mode we will take 12% percent
		int multiplier = 12;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			multiplier = 10;

		}
		// Worked example: a 1920 px tall portrait screen gives 1920 * 10 / 100 = 192 px; a 1080 px
		// tall landscape screen gives 1080 * 12 / 100 = 129.6, cast down to 129 px.
		mToolsAndButtonsBarsHeight = (int) (((screenDimensions.y * multiplier)) / 100f);
		loadingDialog = new LoadingDialog(this);
		handler = new GenUtils.StaticHandler();
		initTopBarButtons();
		// Configate buttons and assign actions there
		initBottomBarButtons();
		// Configate colors
		initColorPickerBar();
		// Hides the system bars before the first frame; onResume applies the same flags again.
		applyImmersiveMode();
	}

	/**
	 * Reapplies the immersive flags each time the activity returns to the foreground.
	 */
	@Override
	protected void onResume() {
		applyImmersiveMode();
		super.onResume();
	}

	/**
	 * Only the switch to landscape is handled. The painter holder gets match-parent params of the
	 * class its parent expects, since layout params must match the parent's type. The painter
	 * view, a child of that LinearLayout holder, gets LinearLayout params. Returning to portrait
	 * changes nothing here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	 	if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

	 		LinearLayout painterHolderView = (LinearLayout) findViewById(R.id.painterHolder);
	 		ViewParent painterHolderParent = painterHolderView.getParent();
	 		//If it's a RelativeLayout
	 		if (painterHolderParent instanceof RelativeLayout){
	 			painterHolderView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
	 		}
	 		//If it's a LinearLayout
	 		else if (painterHolderParent instanceof LinearLayout){
	 			painterHolderView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
	 		}
	 		// The painter view exists only after the color bar's layout callback, so a rotation
	 		// before then skips it.
	 		if (painterView!=null){
	 			painterView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
	 		}
	    }

	}



	/***
	 * Creates the painter view, adds it to its holder and hooks up its
	 * listeners. Once the surface is ready the painter is started.
	 */
	public void initDrawSurfaceView() {
		
		painterView = new PainterView(getBaseContext());
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity=Gravity.CENTER;
		 LinearLayout painterHolder = (LinearLayout) findViewById(R.id.painterHolder);
		painterHolder.addView(painterView, params);
		painterView.setOnTouchDrawSurfaceListener(new PainterView.IonTouchDrawSurfaceListener() {

			@Override
			public void onTouchUp() {
			}

			@Override
			public void onTouchDown() {
				// A touch on the canvas closes the brush size slider and its background when the
				// bar holder is on screen.
				if (barHolderLay.isShown()) {
					brushSizeBar.setVisibility(View.INVISIBLE);
					seekBarBgLay.setVisibility(View.INVISIBLE);
				}

			}

		});
		// Passes the color that initColorPickerBar read from the palette before calling this
		// method.
		painterView.setColor(mCurrentColor);
		painterView.setOnSurfaceInitiatedListener(new PainterView.IonSurfaceInitiated() {

			@Override
			public void onInitiated() {
				// The painter starts 300 ms after the surface reports ready. With storage
				// permission it starts at once. Otherwise the request goes through
				// PermissionsManager, and a grant leads to startPainter through its listener or
				// through onRequestPermissionsResult.
				handler.postDelayed(new Runnable() {
					
					@Override
                    public void run() {
						if (mPermissionsManager.checkIfHasSdCardPermission(PainterActivity.this)){
							startPainter();


						} else {
						mPermissionsManager.requestSdCardPermission(PainterActivity.this, new PermissionsManager.IOnPermissionsEventListener() {

							@Override
                            public void onHasPermissions() {
								startPainter();

							}

							@Override
                            public void onUserSettingInvoke() {
							}

						});
						}

					}
				}, 300);				// Actually used to init the modes
			}
		});
		// Bucket fills report the start and end of their work. Both callbacks post to the UI
		// thread, so the loading dialog can be shown and closed from whatever thread calls them;
		// res is a string resource id for the dialog text.
		painterView.setOnBucketColoringListener(new PainterView.IOnDoingWorkListener() {

			@Override
			public void onStartWork(final int res) {
				runOnUiThread(new Runnable() {

					@Override
                    public void run() {
						loadingDialog.setDialogText(res);
						loadingDialog.openDialog();

					}
				});

			}

			@Override
			public void onFinishWork() {
				runOnUiThread(new Runnable() {

					@Override
                    public void run() {
						loadingDialog.closeDialog();

					}
				});

			}
		});
		// Stays hidden until setEditMode shows it; preview mode keeps it hidden.
		painterView.setVisibility(View.INVISIBLE);

	}



	/**
	 * init the top bar buttons: undo, redo, save and back
	 */
	private void initTopBarButtons() {
		undoReduButtonsDivider= ((LinearLayout) findViewById(R.id.undoReduButtonsDivider));
		undoBtn = (ImageButton) findViewById(R.id.undoBtn);
        undoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Undo and redo are kept by the painter view. These handlers assume painterView
                // already exists, which holds only after the color bar's layout callback.
                painterView.onUndoAction();

            }
        });
        reduBtn = (ImageButton) findViewById(R.id.reduBtn);
        reduBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                painterView.onRedoAction();

            }
        });
        saveBtn = (ImageButton) findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The top bar passes true, so after the write the screen switches to preview with
                // the new drawing instead of finishing.
                saveImageToDisk(true);
            }

        });

		backBtn = (LinearLayout) findViewById(R.id.goBackBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same check as the hardware back key.
                onBackPresedCheckState();
            }
        });
	}

	/**
	 * configurate all buttons and their onclick callbacks from the buttons
	 * panel
	 */
	@SuppressLint("NewApi")
	public void initBottomBarButtons() {

		// The drawing tools each send an analytics event, make themselves the only selected tool
		// through clearSelectionFromButtons, load their palette into the shared list and set the
		// painter's draw mode and brush type.
		pencilBtn = (LinearLayout) findViewById(R.id.pencilBtnLay);
        pencilBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.sendEvent(
                        GoogleAnalyticsHelper.TrackerType.APP_TRACKER, "Tools",
                        "Pencil Activated");
                setPencilMode();

                disableOrEnableBlackColorIfNeeded();
            }

        });
		// Pencil is the default tool, so its button starts selected.
		pencilBtn.setSelected(true);
		brushButton = (LinearLayout) findViewById(R.id.brushBtnLay);
        brushButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.sendEvent(
                        GoogleAnalyticsHelper.TrackerType.APP_TRACKER, "Tools",
                        "Brush Activated");
                clearSelectionFromButtons();
                brushButton.setSelected(true);
                // The brush palette replaces the current one in place. The selected index carries
                // over, so the same slot is marked chosen in the new palette.
                mCurrentImageList.clear();
                mCurrentImageList.addAll(ResourceManager
                        .getBrushesColorsResources());
                mCurrentImageList.get(mCurrentColorIndex).setChoosen(true);
                // Cells use height / 2.25; with a 192 px bar that is 85.3, cast to 85 px.
                mPanelAdapter = new ColorBarAdapter(PainterActivity.this,
                        mCurrentImageList, (int) (mToolsAndButtonsBarsHeight / 2.25f),
                        mToolsAndButtonsBarsHeight, mCurrentColorIndex);
                mRecyclerView.setAdapter(mPanelAdapter);
                mPanelAdapter.notifyDataSetChanged();
                painterView.setDrawMode(PainterView.Draw_Mode.DRAW);
                painterView.setBrushType(PathBrush.BrushType.BLUR);
                mAnimationManager.animShowColorBar(colorPickerHolderLayout,
                        mToolsAndButtonsBarsHeight);
                disableOrEnableBlackColorIfNeeded();
            }

        });
		sprayBtn = (LinearLayout) findViewById(R.id.sprayBtnLay);
        sprayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.sendEvent(
                        GoogleAnalyticsHelper.TrackerType.APP_TRACKER, "Tools",
                        "Spray Activated");
                clearSelectionFromButtons();
                sprayBtn.setSelected(true);
                mCurrentImageList.clear();
                mCurrentImageList.addAll(ResourceManager.getSprayColorsResources());
                mCurrentImageList.get(mCurrentColorIndex).setChoosen(true);
                mPanelAdapter = new ColorBarAdapter(PainterActivity.this,
                        mCurrentImageList, (int) (mToolsAndButtonsBarsHeight / 2.25f),
                        mToolsAndButtonsBarsHeight, mCurrentColorIndex);
                mRecyclerView.setAdapter(mPanelAdapter);
                painterView.setDrawMode(PainterView.Draw_Mode.DRAW);
                painterView.setBrushType(PathBrush.BrushType.SPRAY_CAN);
                mAnimationManager.animShowColorBar(colorPickerHolderLayout,
                        mToolsAndButtonsBarsHeight);
                disableOrEnableBlackColorIfNeeded();

            }

        });
		bucketBtn = (LinearLayout) findViewById(R.id.bucketBtnLay);
        bucketBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.sendEvent(
                        GoogleAnalyticsHelper.TrackerType.APP_TRACKER, "Tools",
                        "Bucket Activated");
                // Clearing the coloring-page flag first means setColoringMode does not hide the
                // tool bars. Coloring pages reach bucket mode from startPainter or the edit button
                // instead.
                painterView.setIsColoringPage(false);
                setColoringMode();
                disableOrEnableBlackColorIfNeeded();

                // Bucket coloring does not support black, move to the first color
                if (mCurrentImageList.get(mCurrentColorIndex).getColor() == Color.BLACK) {
                    // Black may still be selected from the previous palette at the same index. The
                    // selection moves to index 0, and the painter gets that color.
                    mCurrentImageList.get(mCurrentColorIndex).setChoosen(false);
                    mCurrentColorIndex = 0;
                    mCurrentImageList.get(mCurrentColorIndex).setChoosen(true);
                    painterView.setColor(mCurrentImageList
                            .get(mCurrentColorIndex).getColor());

                }

            }

        });
		stickerBtn = (LinearLayout) findViewById(R.id.stickerBtnLay);
        stickerBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.sendEvent(
                        GoogleAnalyticsHelper.TrackerType.APP_TRACKER, "Tools",
                        "Sticker Activated");
                clearSelectionFromButtons();
                stickerBtn.setSelected(true);
                // Stickers use no brush and no colors, so the color bar is hidden.
                painterView.setBrushType(PathBrush.BrushType.NONE);
                painterView.setDrawMode(PainterView.Draw_Mode.STICKER);
                mAnimationManager.animHideColorBar(colorPickerHolderLayout,
                        mToolsAndButtonsBarsHeight);
                // The picker opens 150 ms later, after the color bar hide animation has started.
                // Its listener places the chosen sticker path on the painter and closes the
                // dialog.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mStickerPickerDialog == null) {
                            mStickerPickerDialog = new StickerPickerDialog(
                                    PainterActivity.this);
                            mStickerPickerDialog
                                    .setOnStickerClickListener(new StickerPickerDialog.IonStickerClickListener() {

                                        @Override
                                        public void onStickerClick(String path) {
                                            GoogleAnalyticsHelper
                                                    .sendEvent(
                                                            GoogleAnalyticsHelper.TrackerType.APP_TRACKER,
                                                            "Tools",
                                                            "Sticker Selected");
                                            painterView.setStickerImage(path);
                                            mStickerPickerDialog.closeDialog();

                                        }
                                    });

                        }
                        mStickerPickerDialog.openDialog();

                    }
                }, 150);

            }

        });
		// The size toggle is attached to seekIndicatorLayout; tapping it shows or hides the slider
		// and its background together.
		brushSizeBtn = (LinearLayout) findViewById(R.id.brushSizeBtnLay);
		seekIndicatorLayout = (LinearLayout) findViewById(R.id.brushSizeIndicatorLay);
        seekIndicatorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // toggle the brush size bar

                if (brushSizeBar.isShown()) {
                    brushSizeBar.setVisibility(View.INVISIBLE);
                    seekBarBgLay.setVisibility(View.INVISIBLE);

                } else {
                    brushSizeBar.setVisibility(View.VISIBLE);
                    seekBarBgLay.setVisibility(View.VISIBLE);
                }

            }
        });
		eraserBtn = (LinearLayout) findViewById(R.id.eraserBtnLay);
        eraserBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.sendEvent(
                        GoogleAnalyticsHelper.TrackerType.APP_TRACKER, "Tools",
                        "Eraser Activated");

                // The eraser keeps the current palette and selection but hides the color bar.
                clearSelectionFromButtons();
                painterView.setDrawMode(PainterView.Draw_Mode.DRAW);
                painterView.setBrushType(PathBrush.BrushType.ERASER);
                eraserBtn.setSelected(true);
                mAnimationManager.animHideColorBar(colorPickerHolderLayout,
                        mToolsAndButtonsBarsHeight);
            }

        });

	}

	/*
	 * Init color picking bar for all color choosing
	 */
	private void initColorPickerBar() {
		// here we will set the adapter for the color picker layout
		mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
		// Clears any child views left in the recycler before the layout manager is attached.
		mRecyclerView.removeAllViews();
		// use a linear layout manager
		mLayoutManager = new WrapContentLinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false);
		mRecyclerView.setHasFixedSize(false);
		mRecyclerView.setLayoutManager(mLayoutManager);
		colorPickerHolderLayout = (LinearLayout) findViewById(R.id.colorPickerHolderLayout);
		// The rest of setup waits for the layout pass reported by GenUtils, when sizes are known.
		// This callback sets the first palette and then creates the size bar, painter view and
		// preview pager.
		GenUtils.setOnGlobalLayoutFinishListener(colorPickerHolderLayout, new GenUtils.OnGlobalLayoutFinishedListener() {

			@Override
			public void onLayoutFinished() {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) colorPickerHolderLayout.getLayoutParams();
				params.height = mToolsAndButtonsBarsHeight;
				// we add 12% negative bottom margin to hide the under
				// cells a bit
				int botomMargin = (int) (((12 * mToolsAndButtonsBarsHeight)) / 100f);
				params.setMargins(0, 0, 0, -botomMargin);
				colorPickerHolderLayout.setLayoutParams(params);
				mCurrentImageList.clear();
				mCurrentImageList.addAll(ResourceManager.getPencilColorsResources());
				// The starting color comes from the pencil palette at index 0. It is read before
				// the painter view is created, so initDrawSurfaceView can pass it on.
				mCurrentColor = mCurrentImageList.get(mCurrentColorIndex).getColor();
				mCurrentImageList.get(mCurrentColorIndex).setChoosen(true);
				mCurrentImageList.get(mCurrentColorIndex).setDirty(true);
				// Pencil cells here use height / 2.3, e.g. 192 / 2.3 = 83 px, slightly smaller
				// than the 2.25 divisor setPencilMode uses.
				mPanelAdapter = new ColorBarAdapter(PainterActivity.this, mCurrentImageList, (int) (mToolsAndButtonsBarsHeight / 2.3f), mToolsAndButtonsBarsHeight,
						mCurrentColorIndex);
				mRecyclerView.setAdapter(mPanelAdapter);
				mPanelAdapter.notifyDataSetChanged();
				// now adjust the size of the bottom tool bar and init the
				// remaining views

				adjustBottomToolBarSize();
				initVerticalBar();
				initDrawSurfaceView();
				initPreviewLayout();
			}
		});

		mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// A tap on the already selected cell, or on a cell with no adapter position, only
				// refreshes the bar. Otherwise the old cell is unchosen and the new one chosen,
				// both are marked dirty, and the new color goes to the painter.
				if (mCurrentColorIndex != position && position != RecyclerView.NO_POSITION) {
					mCurrentImageList.get(mCurrentColorIndex).setChoosen(false);
					mCurrentImageList.get(mCurrentColorIndex).setDirty(true);
					mCurrentImageList.get(position).setChoosen(true);
					mCurrentImageList.get(position).setDirty(true);
					mCurrentColorIndex = position;
					mCurrentColor = mCurrentImageList.get(mCurrentColorIndex).getColor();
					painterView.setColor(mCurrentColor);
				}
				mPanelAdapter.notifyDataSetChanged();
			}

		}));

	}

	/*
	 * Init vertical bar for changing the brush size
	 */
	public void initVerticalBar() {
		barHolderLay = (LinearLayout) findViewById(R.id.barHolderLay);
		brushSizeBar = (VerticalSeekBar) findViewById(R.id.brushSizeBar);
		seekBarBgLay = (LinearLayout) findViewById(R.id.bgLay);
		seekSizeChangeBgFrameLay = (FrameLayout) findViewById(R.id.sizeChangeBgFrameLay);
		mSizeChangableIndicatorView = (IndicatorView) findViewById(R.id.sizeChangableIndicatorView);
		brushSizeBar.setVisibility(View.INVISIBLE);
		seekBarBgLay.setVisibility(View.INVISIBLE);
		// The slider runs from 0 to 50 and the indicator gets a 5 to 55 range. Both start at 10
		// and receive the same progress value.
		mSizeChangableIndicatorView.setRangeValues(5, 55);
		mSizeChangableIndicatorView.setCurrentSize(10);
		brushSizeBar.setMax(50);
		brushSizeBar.setProgress(10);
		brushSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress 0 is raised to 1, so the brush size passed on is never zero.
				if (progress < 1) {
					progress = 1;
				}
				painterView.setCurrentBrushSize(progress);
				mSizeChangableIndicatorView.setCurrentSize(progress);
			}
		});
		// Placement waits for layout, when the brush size button has a measured size and a window
		// location.
		GenUtils.setOnGlobalLayoutFinishListener(brushSizeBar, new GenUtils.OnGlobalLayoutFinishedListener() {

			@Override
			public void onLayoutFinished() {
				// Position by brush size button location
				int[] viewLocation = new int[2];
				brushSizeBtn.getLocationInWindow(viewLocation);
				int[] rootLocation = new int[2];
				mainRootLayout.getLocationInWindow(rootLocation);
				// Both locations are in window coordinates, so subtracting the root's position
				// gives the button's offset relative to mainRootLayout.
				int relativeLeft = viewLocation[0] - rootLocation[0];
				int relativeTop = viewLocation[1] - rootLocation[1];
				Point point = GenUtils.getScreenSize(getApplicationContext());
				int barHeight = (int) (((point.y * SIZE_BAR_AS_SCREEN_PORTION_IN_PERCENT)) / 100f);
				int width = seekSizeChangeBgFrameLay.getMeasuredWidth();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) seekBarBgLay.getLayoutParams();
				params.height = barHeight;
				params.width = width;
				seekBarBgLay.setLayoutParams(params);
				LinearLayout.LayoutParams mParams = (android.widget.LinearLayout.LayoutParams) seekIndicatorLayout.getLayoutParams();
				mParams.height = seekSizeChangeBgFrameLay.getMeasuredHeight();
				seekIndicatorLayout.setLayoutParams(mParams);
				params = (RelativeLayout.LayoutParams) barHolderLay.getLayoutParams();
				params.height = barHeight;
				// The holder is centred on the button, with its bottom lined up with the button's
				// bottom. Example: a 120 px wide button at left 400 and an 80 px frame give (120 -
				// 80) / 2 + 400 = 420. A button top of 1700, height 134 and bar 691 give 1700 -
				// 691 + 134 = 1143, and 1143 + 691 = 1834 = 1700 + 134.
				params.setMargins((brushSizeBtn.getMeasuredWidth() - seekSizeChangeBgFrameLay.getMeasuredWidth()) / 2 + relativeLeft, relativeTop - barHeight
						+ brushSizeBtn.getMeasuredHeight(), 0, 0);
				barHolderLay.setLayoutParams(params);
				// The holder is shown while the slider and its background start hidden; the
				// indicator tap toggles them.
				barHolderLay.setVisibility(View.VISIBLE);
				brushSizeBar.setVisibility(View.INVISIBLE);
				seekBarBgLay.setVisibility(View.INVISIBLE);

			}
		});
	}

	/**
	 * Will adjust the bottom toolbar dynamically
	 * */
	private void adjustBottomToolBarSize() {

		bottomToolBarLay = (LinearLayout) findViewById(R.id.buttomToolBarLayout);
		RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) bottomToolBarLay.getLayoutParams();
		relParams.height = mToolsAndButtonsBarsHeight;
		bottomToolBarLay.setLayoutParams(relParams);
		// now set for all his children same height
		int innerHeight = (int) (((70 * mToolsAndButtonsBarsHeight)) / 100f);
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) brushSizeBtn.getLayoutParams();
		mParams.height = innerHeight;
		brushSizeBtn.setLayoutParams(mParams);
		mParams = (LinearLayout.LayoutParams) stickerBtn.getLayoutParams();
		mParams.height = innerHeight;
		stickerBtn.setLayoutParams(mParams);
		mParams = (LinearLayout.LayoutParams) bucketBtn.getLayoutParams();
		mParams.height = innerHeight;
		bucketBtn.setLayoutParams(mParams);
		mParams = (LinearLayout.LayoutParams) pencilBtn.getLayoutParams();
		mParams.height = innerHeight;
		pencilBtn.setLayoutParams(mParams);
		mParams = (LinearLayout.LayoutParams) brushButton.getLayoutParams();
		mParams.height = innerHeight;
		brushButton.setLayoutParams(mParams);
		mParams = (LinearLayout.LayoutParams) sprayBtn.getLayoutParams();
		mParams.height = innerHeight;
		sprayBtn.setLayoutParams(mParams);
		mParams = (LinearLayout.LayoutParams) eraserBtn.getLayoutParams();
		mParams.height = innerHeight;
		eraserBtn.setLayoutParams(mParams);
	}

	/**
	 * so we can safely change the state of buttons . Basically all buttons that
	 * are related to the bottom tool selector bar
	 * 
	 */
	private void clearSelectionFromButtons() {
		// Each tool that marks a button as selected calls this first, so at most one of these
		// seven stays selected.
		brushSizeBtn.setSelected(false);
		stickerBtn.setSelected(false);
		bucketBtn.setSelected(false);
		pencilBtn.setSelected(false);
		brushButton.setSelected(false);
		sprayBtn.setSelected(false);
		eraserBtn.setSelected(false);
	}

	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	/**
	 * Set the coloring page drawable to the drawing view and set the mode to
	 * drawing for edit
	 */
	private void setColoringPage(String imagePath) {
		// Loads the page through the shared cache loader, using an alternative key of the path
		// plus "b". With null passed to into, the result is used only through onLoadFinished.
		CacheAndBitmapLoader.load(this, imagePath).setAlternativeKey(imagePath + "b").setOnLoadFinished(new CacheAndBitmapLoader.IOnLoadFinishedListener() {

			@Override
			public void onLoadFinished(Drawable bitmapDrawable) {
                // When a drawable arrives, the loading dialog opened by startPainter is closed and
                // the bitmap goes to the painter. The cast assumes the loader returns a
                // BitmapDrawable.
                if (bitmapDrawable != null) {
                    Bitmap currentBitmap = ((BitmapDrawable) bitmapDrawable)
                            .getBitmap();
                    loadingDialog.closeDialog();
                    painterView.setImageForEditing(currentBitmap, true, true);

                }
			}
		}).into(null);
	}

	/**
	 * load bitmap from file path and set it to painter view to be edit
	 * 
	 * @param path
	 * @param isSpecialUri if true the file is deleted after loading
	 */
	private void setDrawingOnImageMode(String path, boolean isSpecialUri, final int type) {

		try {
			// Decoding runs on a new thread at maximum priority, so a large photo does not block
			// the UI; only the hand-off to the painter runs on the UI thread.
			new Thread(new Runnable() {

				@Override
                public void run() {

					// fix rotate issues in image
					File file = new File(path);
					if (file.exists()) {
						Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

						Matrix rotationMatrix = GenUtils.getRotationCorrectionMatrixForImage(path);
						// The target is the painter's available area, so the photo is decoded no
						// larger than needed to fill it.
						Point size = painterView.getAvaliableViewSize();
						int targetW = size.x;
						int targetH = size.y;

						// Get the dimensions of the bitmap
						BitmapFactory.Options bmOptions = new BitmapFactory.Options();
						// With inJustDecodeBounds set, decodeFile returns no bitmap and only fills
						// outWidth and outHeight. calculateInSampleSize compares these with the
						// target size.
						bmOptions.inJustDecodeBounds = true;

						BitmapFactory.decodeFile(path, bmOptions);

						// Determine how much to scale down the image
						int scaleFactor = BaseConnectionClient.calculateInSampleSize(bmOptions, targetW, targetH);

						// Decode the image file into a Bitmap sized to fill
						// the view
						BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
						decodeOptions.inJustDecodeBounds = false;
						// inSampleSize keeps one pixel in every scaleFactor along each side; a
						// factor of 2 turns a 4000 x 3000 photo into 2000 x 1500.
						decodeOptions.inSampleSize = scaleFactor;
						Bitmap bitmap = BitmapFactory.decodeFile(path, decodeOptions);

						if (bitmap != null && !bitmap.isRecycled()) {
							// When a rotation correction exists, a filtered, rotated copy is made;
							// otherwise the decoded bitmap is used as is.
							if (rotationMatrix != null) {
								newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotationMatrix, true);

							} else {
								newBitmap = bitmap;
							}
						}

						// The file is removed after decoding, whether or not a bitmap was
						// produced.
						if (isSpecialUri) {
							file.delete();
						}
						runOnUiThread(new Runnable() {

							@Override
                            public void run() {
								painterView.setImageForEditing(newBitmap, false, true);
							}
						});

					}

				}

			}).start();
		} catch (Exception e) {

		}

	}

	/**
	 * Reads the mode from the intent, defaulting to BLANK_PAGE when the extra is absent. Blank
	 * page opens edit mode with pencil tools. Coloring page shows loading, loads the page
	 * asynchronously and switches to bucket mode with the tool bars hidden; a missing path leaves
	 * the screen unchanged. Image decodes the photo at the URL-decoded path in the background.
	 * Preview shows the saved drawings starting at the "position" extra.
	 */
	@SuppressWarnings("deprecation")
	private void startPainter() {
		Intent intent = getIntent();

		if (null != intent) {
			int mode = intent.getIntExtra("mode", ColoringMode.BLANK_PAGE.ordinal());
			ColoringMode coloringMode = ColoringMode.values()[mode];
			switch (coloringMode) {
			case BLANK_PAGE:
				setEditMode();
				painterView.setIsColoringPage(false);
				setPencilMode();
				break;
			case COLORING_PAGE:
				String path = intent.getStringExtra("path");
				if (path != null) {
					loadingDialog.setDialogText(R.string.loading);
					loadingDialog.openDialog();
					setEditMode();
					// setIsColoringPage(true) is called before setColoringMode, so that
					// setColoringMode hides the brushes and size bars.
					setColoringPage(path);
					painterView.setIsColoringPage(true);
					setColoringMode();
				}
				break;
			case IMAGE:
				loadingDialog.setDialogText(R.string.loading);
				loadingDialog.openDialog();
				setEditMode();
				path = intent.getStringExtra("path");
				boolean isSpecialUri = intent.getBooleanExtra("isSpecialUri", false);
				// requestCode defaults to MainActivity.CAMERA_REQUEST_CODE and is forwarded as the
				// type argument.
				int type = intent.getIntExtra("requestCode", MainActivity.CAMERA_REQUEST_CODE);
				if (path != null) {
					try {
						// Escapes such as %20 in the path become plain characters, here a space,
						// before the file is opened.
						path = URLDecoder.decode(path, "utf-8");
					} catch (UnsupportedEncodingException e) {

					}
					setDrawingOnImageMode(path, isSpecialUri, type);
				}
				loadingDialog.closeDialog();
				break;
			case PREVIEW_MODE:
				loadingDialog.setDialogText(R.string.loading);
				loadingDialog.openDialog();
				// With -1, loadMyDrawings leaves the pager where it is.
				mCurrentPreviewdItem=intent.getIntExtra("position", -1);
				// setPreviewMode clears the list first; loadMyDrawings refills it later from its
				// own thread's UI post.
				setPreviewMode();
				loadMyDrawings(mCurrentPreviewdItem,false);
				loadingDialog.closeDialog();
				break;

			default:
				break;
			}
		}

	}

    /**
     * Save image to disk.
     */
	private void saveImageToDisk(final boolean updatePreviewList) {
		GoogleAnalyticsHelper.sendEvent(
				GoogleAnalyticsHelper.TrackerType.APP_TRACKER, "Save",
				"Save Artwork");
		loadingDialog.setDialogText(R.string.loading);
		loadingDialog.openDialog();
        new Thread(new Runnable() {

            @Override
            public void run() {
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                String type = painterView.getIsColoringPage() ? "C" : "I";
                String uniqueDorlebexID = "_";
                if (DorlebexPainterApplication.getInstance().getDorlebexKidID() != null) {
                    uniqueDorlebexID = "_kId_" + DorlebexPainterApplication.getInstance().getDorlebexKidID() + "_";
                }

                mLatestImageSaved = new File(
                        PainterActivityHelper
                                .getAppPhotoDirectory(getApplicationContext()),
                        "IMG_" + System.currentTimeMillis() + uniqueDorlebexID + type + ".jpg");
                Bitmap image = painterView.getImageForSaving();
                // A name already in use is deleted first, so the new JPEG replaces it.
                if (mLatestImageSaved.exists()) {
                    mLatestImageSaved.delete();
                }

                try {
                    FileOutputStream out = new FileOutputStream(mLatestImageSaved);
                    try {
                        // JPEG at quality 90; the finally block closes the stream even if
                        // compression throws.
                        image.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                    // Broadcast first to filesystem to show the saved image
                    MediaScannerConnection.scanFile(PainterActivity.this,
                            new String[]{mLatestImageSaved.toString()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path,
                                                            Uri uri) {
                                    // The scan callback is not guaranteed to run on the UI thread,
                                    // so every view change below is posted with runOnUiThread.
                                    currentDrawingHasBeenSaved = true;
                                    if (updatePreviewList) {
                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                // loadMyDrawings posts its list update after this
                                                // runnable ends, so the clear inside setPreviewMode
                                                // cannot wipe the reloaded list, and isNewAdded
                                                // moves the pager to item 0.
                                                loadMyDrawings(-1, true);
                                                setPreviewMode();
                                                Toast.makeText(PainterActivity.this, getString(R.string.drawing_has_been_saved), Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                loadingDialog.closeDialog();
                                            }
                                        });

                                    } else {
                                        // Return back from the edit mode
                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                loadingDialog.closeDialog();
                                                // Reached from the exit dialog's Save button, so the
                                                // activity closes with RESULT_OK once the file is
                                                // written and scanned.
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        });
                                    }

                                }
                            });

                } catch (Exception e) {
                    // On any failure, such as a write error or an exception from the painter's
                    // image, only the dialog is closed and the saved flag stays false.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            loadingDialog.closeDialog();

                        }
                    });

                }

            }

        }).start();
	}

    private void initPreviewLayout() {
        previewHolderLayout = (LinearLayout) findViewById(R.id.previewHolderLayout);
        mPreviewButtonsHolderLayout = (LinearLayout) findViewById(R.id.previewButtonsHolderLay);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPreviewButtonsHolderLayout
                .getLayoutParams();
        // The preview button row is twice the bar height, e.g. 384 px for a 192 px bar.
        layoutParams.height = mToolsAndButtonsBarsHeight * 2;
        mPreviewButtonsHolderLayout.setLayoutParams(layoutParams);
        mPreviewViewPagger = (ViewPager) findViewById(R.id.imageViewPager);
        Point screenDimensions = GenUtils.getScreenSize(this);
        // The third argument is a quarter of the screen height, e.g. 480 px on a 1920 px screen.
        // The adapter reads mPreviewItemsList directly.
        mPreviewImageAdapter = new PreviewImageAdapter(
                getSupportFragmentManager(), mPreviewItemsList,
                (screenDimensions.y / 4));
        mPreviewViewPagger.setAdapter(mPreviewImageAdapter);
        mPreviewViewPagger
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {

                        // Programmatic selections set isInitialSet first, so the selection that
                        // follows is not reported; every selection updates the current index.
                        if (!isInitialSet) {
                            GoogleAnalyticsHelper.sendEvent(
                                    GoogleAnalyticsHelper.TrackerType.APP_TRACKER,
                                    "View", "From gallery view");
                        }
                        isInitialSet = false;
                        mCurrentPreviewdItem = position;

                    }

                    @Override
                    public void onPageScrolled(int posiiton,
                                               float positionOffset, int positionOffsetPixels) {


                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
        deleteBtn = (Button) findViewById(R.id.pm_delteBtn);
        deleteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.sendEvent(
                        GoogleAnalyticsHelper.TrackerType.APP_TRACKER,
                        "Delete ", "Delete Artwork");

                if (mConfirmationDeleteDialog == null) {
                    mConfirmationDeleteDialog = new ConfirmationDeleteDialog(
                            PainterActivity.this);
                    mConfirmationDeleteDialog
                            .setConfirmationTitle(R.string.confirm_delete_dialog_text);
                    mConfirmationDeleteDialog
                            .setOnConfirmationDeleteListener(new ConfirmationDeleteDialog.IOnConfirmationDeleteListener() {

                                @Override
                                public void onDelete() {
                                    // The bounds check skips the delete when the index is -1 or
                                    // past the end of the list.
                                    if (!mPreviewItemsList.isEmpty()
                                            && mCurrentPreviewdItem < mPreviewItemsList
                                            .size()
                                            && mCurrentPreviewdItem >= 0) {
                                        String path = mPreviewItemsList
                                                .remove(mCurrentPreviewdItem);
                                        File file = new File(path);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        // Scanning the deleted path lets the media store drop its
                                        // entry; the completion callback does nothing.
                                        MediaScannerConnection
                                                .scanFile(
                                                        PainterActivity.this,
                                                        new String[]{file
                                                                .toString()},
                                                        null,
                                                        new MediaScannerConnection.OnScanCompletedListener() {
                                                            public void onScanCompleted(
                                                                    String path,
                                                                    Uri uri) {
                                                            }
                                                        });

                                        mPreviewImageAdapter
                                                .notifyDataSetChanged();
                                        mConfirmationDeleteDialog
                                                .closeDialog();
                                        // Deleting the last drawing leaves nothing to preview, so
                                        // the activity finishes with RESULT_OK.
                                        if (mPreviewItemsList.isEmpty()) {
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    }

                                }
                            });
                }
                mConfirmationDeleteDialog.openDialog();
            }
        });

        sendBtn = (Button) findViewById(R.id.pm_sendBtn);
        sendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        editBtn = (Button) findViewById(R.id.pm_editBtn);
        editBtn.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.sendEvent(
                        GoogleAnalyticsHelper.TrackerType.APP_TRACKER, "Edit  ",
                        "Edit Artwork");
                // The path is taken here, on the UI thread that also changes the list.
                final String itemPath = (!mPreviewItemsList.isEmpty()
                        && (mCurrentPreviewdItem >= 0)
                        && mCurrentPreviewdItem < mPreviewItemsList
                        .size()) ? mPreviewItemsList.get(mCurrentPreviewdItem) : null;
                // first decode the bitmap of the currently previewed drawing
                loadingDialog.setDialogText(R.string.loading);
                loadingDialog.openDialog();
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (itemPath != null) {


                            final Bitmap bitmap = BitmapFactory
                                    .decodeFile(itemPath);
                            // the character before ".jpg" marks the drawing type
                            final String type = itemPath.charAt(itemPath
                                    .length() - 5)
                                    + "";
                            // For IMG_<millis>_C.jpg the character at length - 5 is C, since the
                            // last five characters are C, '.', j, p, g.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    setEditMode();
                                    loadingDialog.closeDialog();
                                    if (type.equalsIgnoreCase("I")) {
                                        painterView.setImageForEditing(bitmap,
                                                false, false);
                                        painterView.setIsColoringPage(false);
                                        setPencilMode();
                                    } else if (type.equalsIgnoreCase("C")) {
                                        painterView.setImageForEditing(bitmap,
                                                false, true);
                                        painterView.setIsColoringPage(true);
                                        setColoringMode();
                                    }

                                }
                            });

                        } else {
                            // No drawing is selected: nothing to load, so the dialog closes again.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    loadingDialog.closeDialog();
                                }
                            });
                        }

                    }
                }).start();

            }

        });

    }

    /***
	 * fresh layout and set the correct visibilities for edit mode
	 */
	private void setEditMode() {
		undoReduButtonsDivider.setVisibility(View.VISIBLE);
		painterView.setVisibility(View.VISIBLE);
        saveBtn.setVisibility(View.VISIBLE);
        undoBtn.setVisibility(View.VISIBLE);
        reduBtn.setVisibility(View.VISIBLE);
        barHolderLay.setVisibility(View.VISIBLE);
        bottomToolBarLay.setVisibility(View.VISIBLE);
        colorPickerHolderLayout.setVisibility(View.VISIBLE);
        previewHolderLayout.setVisibility(View.INVISIBLE);
        // Leaving preview empties the path list; loadMyDrawings refills it when preview mode is
        // entered again.
        mPreviewItemsList.clear();
        mPreviewImageAdapter.notifyDataSetChanged();
        // A new edit session counts as unsaved until the next save's scan completes.
        currentDrawingHasBeenSaved = false;


    }

    /**
     * Mirror of setEditMode: the painter, its top buttons and both tool bars are hidden and the
     * pager is shown. The list is emptied here and refilled only by loadMyDrawings, so callers
     * pair this with a load.
     */
    private void setPreviewMode() {
        undoReduButtonsDivider.setVisibility(View.INVISIBLE);
        painterView.setVisibility(View.INVISIBLE);
        saveBtn.setVisibility(View.INVISIBLE);
        undoBtn.setVisibility(View.INVISIBLE);
        reduBtn.setVisibility(View.INVISIBLE);
        barHolderLay.setVisibility(View.INVISIBLE);
        bottomToolBarLay.setVisibility(View.INVISIBLE);
        mPreviewItemsList.clear();
        mPreviewImageAdapter.notifyDataSetChanged();
        previewHolderLayout.setVisibility(View.VISIBLE);
        colorPickerHolderLayout.setVisibility(View.INVISIBLE);
    }


	/***
	 * load my drawing and colorings drawings from drive and show them in view
	 * pager adapter for drawings
     * @param position the item to show, or -1 to keep the current one
     * @param isNewAdded true right after a drawing has been saved, shows the first item
     */
	private void loadMyDrawings(final int position,final boolean isNewAdded) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				// The drawings folder is listed on a background thread; the result is applied on
				// the UI thread because the adapter shares the list.
				final ArrayList<String> list=PainterActivityHelper.getMyDrawings(getApplicationContext());
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
				        // The list is replaced in place rather than reassigned, since the preview
				        // adapter holds this same object.
				        mPreviewItemsList.clear();
				        mPreviewItemsList.addAll(list);
				        mPreviewImageAdapter.notifyDataSetChanged();

                        if(isNewAdded){
                            // A new drawing has just been added, scroll to position 0.
                            mCurrentPreviewdItem = 0;
                            isInitialSet=true;
                            mPreviewViewPagger.setCurrentItem(mCurrentPreviewdItem);

                        }
                        else if(position!=-1){
                            isInitialSet=true;
				        mCurrentPreviewdItem=position;
				        mPreviewViewPagger.setCurrentItem(position);
				       }
					}
				});
				
			}
		}).start();
		
	}


	/***
	 * set bucket coloring mode and change the color bar accordingly.
	 * On coloring pages the brushes bar is hidden.
	 */
	@SuppressWarnings("deprecation")
	private void setColoringMode() {
		clearSelectionFromButtons();
		bucketBtn.setSelected(true);
		mCurrentImageList.clear();
		mCurrentImageList.addAll(ResourceManager.getBucketColorsResources());
		mCurrentImageList.get(mCurrentColorIndex).setChoosen(true);
		// Bucket cells are larger: 192 / 1.42 = 135.2, cast to 135 px for a 192 px bar.
		mPanelAdapter = new ColorBarAdapter(this, mCurrentImageList, (int) (mToolsAndButtonsBarsHeight / 1.42f),
				mToolsAndButtonsBarsHeight, mCurrentColorIndex);
		mRecyclerView.setAdapter(mPanelAdapter);
		mPanelAdapter.notifyDataSetChanged();
		mAnimationManager.animShowColorBar(colorPickerHolderLayout, mToolsAndButtonsBarsHeight);
		if (painterView.getIsColoringPage()) {
			mAnimationManager.animHideBrushesBar(colorPickerHolderLayout, bottomToolBarLay, mToolsAndButtonsBarsHeight);
			// The size bar holder is hidden along with the brushes bar.
			barHolderLay.setVisibility(View.INVISIBLE);
		}
		disableOrEnableBlackColorIfNeeded();

		// Bucket mode uses no brush.
		painterView.setBrushType(PathBrush.BrushType.NONE);
		painterView.setDrawMode(PainterView.Draw_Mode.BUCKET);
	}

	/***
	 * enable pencil mode and change color bar accordingly
	 */
	private void setPencilMode() {
		clearSelectionFromButtons();
		pencilBtn.setSelected(true);
		mCurrentImageList.clear();
		mCurrentImageList.addAll(ResourceManager.getPencilColorsResources());
		mCurrentImageList.get(mCurrentColorIndex).setChoosen(true);
		mPanelAdapter = new ColorBarAdapter(this, mCurrentImageList, (int) (mToolsAndButtonsBarsHeight / 2.25f),
				mToolsAndButtonsBarsHeight, mCurrentColorIndex);
		mRecyclerView.setAdapter(mPanelAdapter);
		mAnimationManager.animShowColorBar(colorPickerHolderLayout, mToolsAndButtonsBarsHeight);
		// On a free drawing the tool bar and size bar come back, undoing what setColoringMode hid;
		// coloring pages keep them hidden.
		if (!painterView.getIsColoringPage()) {
			mAnimationManager.animShowBrushesBar(colorPickerHolderLayout, bottomToolBarLay, mToolsAndButtonsBarsHeight);
			barHolderLay.setVisibility(View.VISIBLE);
		}
		disableOrEnableBlackColorIfNeeded();
		painterView.setDrawMode(PainterView.Draw_Mode.DRAW);
		painterView.setBrushType(PathBrush.BrushType.PEN);
	}

	/**
	 * make sure to release and end on a good note. can be triggered by the
	 * back button. If there is an unsaved drawing the user is asked whether
	 * to save it before exiting.
	 */
	private void onBackPresedCheckState() {
		// Confirmation is asked only when the painter has content that has not been saved since
		// the edit session began. Save runs saveImageToDisk(false), which finishes the activity
		// after the file is written. Don't Save, and the no-content case, finish with RESULT_OK at
		// once.
		if (painterView.isDrawingExists() && !currentDrawingHasBeenSaved) {
			if (mExitConfirmationDialog == null) {
				mExitConfirmationDialog = new ConfirmationExitDialog(
						PainterActivity.this);
				mExitConfirmationDialog
						.setConfirmationTitle(R.string.confirm_exit_text);
				mExitConfirmationDialog
						.setOnConfirmationClickListener(new ConfirmationExitDialog.IOnConfirmationClickListener() {

							@Override
							public void onSaveClicked() {
								mExitConfirmationDialog.closeDialog();
								saveImageToDisk(false);

							}

							@Override
							public void onDontSaveClicked() {
								mExitConfirmationDialog.closeDialog();
								setResult(RESULT_OK);
								finish();

							}
						});
			}
			mExitConfirmationDialog.openDialog();
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	
	/**
	 * Black is offered only on a free drawing outside bucket mode; coloring pages and bucket fills
	 * disable it in the color bar adapter. It reads mPanelAdapter, so a ColorBarAdapter must
	 * already be set.
	 */
	public void disableOrEnableBlackColorIfNeeded() {

		if (!painterView.getIsColoringPage() && painterView.getDrawMode() != PainterView.Draw_Mode.BUCKET) {
			mPanelAdapter.enableBlackColorBrush(true);
		} else {
			mPanelAdapter.enableBlackColorBrush(false);
		}
	}

    /**
     * The hardware back key goes through the same unsaved-drawing check instead of closing the
     * activity directly.
     */
    @Override
    public void onBackPressed() {
        onBackPresedCheckState();

    }

	/**
	 * Results are passed to PermissionsManager. For the storage request, a denial ends the
	 * activity with RESULT_CANCELED and a grant starts the painter; other request codes are
	 * ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		mPermissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults, this, new PermissionsManager.IOnPermissionsResultEventListener() {

			@SuppressWarnings("deprecation")
            @Override
            public void onDenyPermissions(int requestCode) {
				switch (requestCode) {
				case PermissionsManager.SD_CARD_PERMISSION_REQUEST_CODE:
					setResult(RESULT_CANCELED);
					finish();
					break;
				default:
					break;
				}

			}

			@Override
            public void onHasPermissions(int requestCode) {
				switch (requestCode) {
				case PermissionsManager.SD_CARD_PERMISSION_REQUEST_CODE:
					startPainter();

					break;
				default:
					break;
				}

			}

			@Override
            public void onUserSettingInvoke(int requestCode) {
			}
		});

	}
	/**
	 * Hides the system bars, using sticky immersive mode where available
	 */
	private void applyImmersiveMode() {
		// Before Jelly Bean only the navigation bar is hidden. From Jelly Bean the layout also
		// extends under the bars and the status bar is hidden. From KitKat the sticky flag keeps
		// the bars hidden, so a swipe shows them only briefly.
		int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}
		getWindow().getDecorView().setSystemUiVisibility(flags);

	}




}
