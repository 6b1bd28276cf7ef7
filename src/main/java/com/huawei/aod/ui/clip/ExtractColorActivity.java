/*
 * Turns a chosen picture into art-style clock bitmaps. onCreate reads an image path and a selected
 * child style name from the intent extras and decodes the picture scaled to the screen. onResume
 * applies full-screen window flags, inflates the layout and binds the bitmap and the button. A
 * button click runs the color extraction once per child style, stores each result in DataManager's
 * temporary slots, reports an event and finishes with RESULT_OK. attachBaseContext installs a
 * ResourcesOverride, which the animation branch of the click also uses.
 */
package com.huawei.aod.ui.clip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.huawei.aod.R;
import com.huawei.aod.algorithm.graphicsaod.ResourcesOverride;
import com.huawei.aod.ui.PreviewArtStyleActivity;
import com.huawei.aod.utils.BigDataReporter;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.GetColorBitmapFormAlgorithm;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.SafeIntentUtil;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.UiUtils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.lang.reflect.Field;

public class ExtractColorActivity extends Activity {

    private static final String TAG = "ExtractColourActivit";
    private ResourcesOverride mResourcesOverride;
    private Bitmap mExtractImageBitmap = null;
    private ImageView mExtractImageView = null;
    private HwButton mExtractColorButton = null;
    private boolean isAnimation = false;
    /**
     * onCreate replaces this with the styleName extra, which is null when that extra is absent; a
     * null name then matches no child style in the click loop, so no main temporary bitmap is
     * stored.
     */
    private String mSelecteChildStyleName = "artStyleMondrianClockOne";

    @Override
    protected void attachBaseContext(Context base) {
        // With no base context, super.attachBaseContext is skipped. Otherwise a configuration copy
        // of the base is created and its mResources field is swapped by reflection for the
        // override, so the activity resolves resources through it. If the field cannot be found or
        // set, only a log line is written and the plain copy is attached.
        if (base == null) {
            return;
        }
        mResourcesOverride =
                new ResourcesOverride(base.getResources(), base.getPackageName());
        Resources currentRes = base.getResources();
        Context contextNew = base.createConfigurationContext(new Configuration(currentRes.getConfiguration()));

        try {
            Field field = contextNew.getClass().getDeclaredField("mResources");
            field.setAccessible(true);
            field.set(contextNew, mResourcesOverride);
        } catch (NoSuchFieldException e) {
            HwLog.info(TAG, "attachBaseContext NoSuchFieldException");
        } catch (IllegalAccessException e) {
            HwLog.info(TAG, "attachBaseContext IllegalAccessException");
        }
        super.attachBaseContext(contextNew);
    }

    /**
     * Decodes twice. The first pass, with inJustDecodeBounds, only fills in the image size, which
     * calculateSampleSize compares with the screen size to get the downsampling factor for the
     * second, real decode. Returns null for a null path or an undecodable file, and setupViews
     * checks for that.
     */
    private Bitmap getBitmapFromPath(String path) {
        if (path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize =
                    (int) BitmapUtils.calculateSampleSize(options, UiUtils.getScreenSize(this));
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        }
        return null;
    }

    /**
     * Lays content out behind the status bar and into short-edge display cutouts, hides the status
     * bar and makes its background transparent, while keeping the action bar shown.
     */
    private void initWindowFlags() {
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        getWindow().setAttributes(layoutParams);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getActionBar().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras or a missing image path finish the activity before any decoding; the
        // style name is not checked.
        Bundle bundle = SafeIntentUtil.getExtras(getIntent());
        if (bundle == null) {
            HwLog.info(TAG, "extras is illegal.");
            ExtractColorActivity.this.finish();
            return;
        }

        mSelecteChildStyleName = bundle.getString("styleName");
        String imagePath = bundle.getString("image_path");
        if (imagePath == null) {
            HwLog.warn(TAG, "image path is null");
            finish();
            return;
        }
        mExtractImageBitmap = getBitmapFromPath(imagePath);
        ExtractColorActivity.this.getActionBar().setDisplayHomeAsUpEnabled(true);
        initFoldScreenOrientation();
    }

    /**
     * Applies only on half-fold products: portrait is locked on the foldable main screen and
     * released otherwise. It reruns on each configuration change so the lock follows the active
     * screen.
     */
    private void initFoldScreenOrientation() {
        if (CommonUtils.isApHalfFoldProduct()) {
            setRequestedOrientation(
                    ScreenParaUtils.isFoldableMainScreen()
                            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initWindowFlags();
        // The layout is inflated again on each resume, so setupViews must follow it to rebind the
        // new view instances.
        setContentView(R.layout.extract_colour_from_pic);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setupViews();
    }

    private void setupViews() {
        mExtractImageView = (ImageView) findViewById(R.id.extract_pic);
        if ((mExtractImageView != null) && (mExtractImageBitmap != null)) {
            mExtractImageView.setImageBitmap(mExtractImageBitmap);
        }

        mExtractColorButton = (HwButton) findViewById(R.id.extract_color_button);
        if (mExtractColorButton != null) {
            mExtractColorButton.setOnClickListener(mExtractColorButtonListener);
        }
    }

    /**
     * on configuration changed
     *
     * @param newConfig newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        HwLog.info(TAG, "onConfigurationChanged.");
        super.onConfigurationChanged(newConfig);
        initFoldScreenOrientation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow, enabled in onCreate and onResume, closes the activity without setting a
        // result.
        if (item != null) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    return true;
                default:
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private View.OnClickListener mExtractColorButtonListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = getApplicationContext();
                    if (context == null) {
                        HwLog.warn(TAG, "context is null");
                        return;
                    }
                    // The animation branch passes the picture and the resource override to
                    // getDefaultAnimationDrawable instead of running the per-style loop.
                    if (isAnimation) {
                        GetColorBitmapFormAlgorithm.getDefaultAnimationDrawable(
                                context, mResourcesOverride, mExtractImageBitmap);
                    } else {
                        boolean isSwitchDualStyle = MultiDpiUtil.isDual(context);
                        DataManager dataManager = DataManager.getInstance(context);
                        String[] chileStyleNames = dataManager.getChildStyleNames();
                        // With no child styles the click returns early, so no result is set and
                        // the activity stays open.
                        if (chileStyleNames == null || chileStyleNames.length == 0) {
                            return;
                        }
                        // Each child style's generated bitmap is stored under the plain child name
                        // and under the name used to generate it, which may carry the "_dual"
                        // suffix; the selected style also fills the main slot under its family
                        // key. Example: on a dual device with "artStyleMondrianClockOne" selected,
                        // the bitmap is made from "artStyleMondrianClockOne_dual" and the main
                        // slot gets "artStyleMondrianClock".
                        for (int i = 0; i < chileStyleNames.length; i++) {
                            String styleName;
                            if (isSwitchDualStyle) {
                                styleName = chileStyleNames[i] + "_dual";
                            } else {
                                styleName = chileStyleNames[i];
                            }
                            Bitmap bitmap = GetColorBitmapFormAlgorithm.getGraphicsAodFromPicture(context,
                                mExtractImageBitmap, styleName);
                            if (chileStyleNames[i].equals(mSelecteChildStyleName)) {
                                // Any selected name without the Mondrian family prefix falls back
                                // to the Memphis key.
                                if (mSelecteChildStyleName.contains("artStyleMondrianClock")) {
                                    dataManager.setArtMainTemporaryBitmap(bitmap,
                                            "artStyleMondrianClock");
                                } else {
                                    dataManager.setArtMainTemporaryBitmap(bitmap,
                                            "artStyleMemphisClock");
                                }
                            }
                            dataManager.setArtChildTemporaryBitmap(bitmap, chileStyleNames[i]);
                            dataManager.setCameraColorTemporaryBitmap(bitmap, styleName);
                        }
                    }
                    // The result intent carries an empty bundle, so the caller receives only
                    // RESULT_OK with PreviewArtStyleActivity as the target component.
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(ExtractColorActivity.this, PreviewArtStyleActivity.class);
                    intent.putExtras(bundle);
                    ExtractColorActivity.this.setResult(RESULT_OK, intent);
                    BigDataReporter.report(context, 222,
                            new ArrayMap<>());
                    ExtractColorActivity.this.finish();
                }
            };
}
