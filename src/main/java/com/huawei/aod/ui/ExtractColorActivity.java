/*
 * Shows a picture and, when its button is pressed, derives color bitmaps from it and returns
 * RESULT_OK to the calling activity. onCreate reads the style name and image path from the
 * launching intent's extras and decodes a reduced bitmap. onResume sets full-screen window flags,
 * inflates the layout and wires the button through setupViews. The click listener either requests
 * an animation drawable or, for each child style name from DataManager, builds a bitmap from the
 * picture and stores it as temporary art and camera color bitmaps. attachBaseContext installs a
 * ResourcesOverride so the activity's resource lookups go through it.
 */
package com.huawei.aod.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.huawei.aod.R;
import com.huawei.aod.algorithm.graphicsaod.ResourcesOverride;
import com.huawei.aod.utils.BigDataReporter;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.GetColorBitmapFormAlgorithm;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.UiUtils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * This class implements an Activity for extracting color.
 */
public class ExtractColorActivity extends Activity {
    private static final String TAG = "ExtractColourActivit";

    private Bitmap mExtractImageBitmap = null;
    private ImageView mExtractImageView = null;
    private HwButton mExtractColorButton = null;

    /**
     * Created in attachBaseContext and handed to the animation branch of the click listener.
     */
    private ResourcesOverride mResourcesOverride;

    /**
     * Picks which branch the click listener runs; it starts false.
     */
    private boolean isAnimation = false;

    // The selected child style name
    private String mSelecteChildStyleName = "artStyleMondrianClockOne";

    /**
     * Replaces the resources of the base context with a ResourcesOverride via reflection.
     *
     * @param base Application context
     */
    @Override
    protected void attachBaseContext(Context base) {
        if (base == null) {
            return;
        }

        // Built from the base context's own resources, before the reflection below installs it
        // into the new context.
        mResourcesOverride = new ResourcesOverride(base.getResources(), base.getPackageName());
        Resources originalRes = base.getResources();
        // A copied configuration context is created so the field write below changes a new context
        // object rather than the one passed in.
        Context newBase = base.createConfigurationContext(new Configuration(originalRes.getConfiguration()));
        try {
            Class newBaseClass = newBase.getClass();
            java.lang.reflect.Field resourcesField;
            // Looks up the private mResources field on the context's concrete class; if it is not
            // declared there, the exception is logged and the new context keeps its normal
            // resources.
            resourcesField = newBaseClass.getDeclaredField("mResources");
            resourcesField.setAccessible(true);
            resourcesField.set(newBase, mResourcesOverride);
        } catch (NoSuchFieldException ne) {
            HwLog.info(TAG, "attachBaseContext NoSuchFieldException");
        } catch (IllegalAccessException iae) {
            HwLog.info(TAG, "attachBaseContext IllegalAccessException");
        }
        // Runs on either outcome of the reflection, so the activity still receives the new
        // configuration context.
        super.attachBaseContext(newBase);
    }

    private View.OnClickListener mExtractColorButtonListener = new View.OnClickListener() {
        /**
         * Extracts colors from the picture and stores the resulting bitmaps for the art styles.
         *
         * @param view set the view.
         */
        @Override
        public void onClick(View view) {
            Context context = getApplicationContext();
            if (context == null) {
                HwLog.warn(TAG, "context is null");
                return;
            }

            // In the animation branch only getDefaultAnimationDrawable is called, and its return
            // value is not used here.
            if (isAnimation) {
                GetColorBitmapFormAlgorithm.getDefaultAnimationDrawable(
                        context, mResourcesOverride, mExtractImageBitmap);
            } else {
                // On dual devices the algorithm and the camera color key use the name with a
                // "_dual" suffix, while the art child key and the selected-style check keep the
                // plain name. Example: "artStyleMondrianClockOne" is computed as
                // "artStyleMondrianClockOne_dual" and stored as a camera color under that name,
                // but as an art child under the plain name.
                boolean isDual = MultiDpiUtil.isDual(context);
                DataManager dataManager = DataManager.getInstance(context);
                String[] highColorStyles = dataManager.getChildStyleNames();
                // With no style names the listener returns before setResult and finish, so the
                // activity stays open and no result is set.
                if (highColorStyles == null || highColorStyles.length == 0) {
                    return;
                }
                for (int i = 0; i < highColorStyles.length; i++) {
                    String childStyleName = highColorStyles[i];
                    if (isDual) {
                        childStyleName = highColorStyles[i] + "_dual";
                    }
                    Bitmap pictureColorBitmap = GetColorBitmapFormAlgorithm.getGraphicsAodFromPicture(
                            context, mExtractImageBitmap, childStyleName);
                    // Only the style that matches the one from the extras also becomes the main
                    // temporary bitmap. Names containing "artStyleMondrianClock" use that key, and
                    // all others use "artStyleMemphisClock". If styleName was absent, the field is
                    // null, equals returns false and no main bitmap is set.
                    if (highColorStyles[i].equals(mSelecteChildStyleName)) {
                        if (mSelecteChildStyleName.contains("artStyleMondrianClock")) {
                            dataManager.setArtMainTemporaryBitmap(pictureColorBitmap,
                                    "artStyleMondrianClock");
                        } else {
                            dataManager.setArtMainTemporaryBitmap(pictureColorBitmap,
                                    "artStyleMemphisClock");
                        }
                    }
                    dataManager.setArtChildTemporaryBitmap(pictureColorBitmap, highColorStyles[i]);
                    dataManager.setCameraColorTemporaryBitmap(pictureColorBitmap, childStyleName);
                }
            }

            // The result intent carries an empty bundle, so the caller learns only RESULT_OK and
            // the target class.
            Bundle bundle = new Bundle();
            Intent intent = new Intent(ExtractColorActivity.this, PreviewArtStyleActivity.class);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            Map<String, Integer> data = new ArrayMap<String, Integer>();
            // Reports event code 222 with an empty data map before closing.
            BigDataReporter.report(context, 222, data);
            finish();
        }
    };

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, fills options with only the image
     * dimensions, which calculateSampleSize weighs against the screen size to choose inSampleSize.
     * The second pass decodes the pixels at that reduced size. A null path returns null.
     */
    private Bitmap getBitmapFromPath(String filename) {
        Bitmap bitmap = null;
        if (filename != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filename, options);
            options.inSampleSize = (int) BitmapUtils.calculateSampleSize(options, UiUtils.getScreenSize(this));
            // Must be cleared before the second decode, or that call would again return no bitmap.
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(filename, options);
        }

        return bitmap;
    }

    /**
     * Lays content out behind the status bar and into the short-edge display cutout, sets
     * FLAG_FULLSCREEN and lets the window draw system bar backgrounds, then shows the action bar.
     * It is called on every resume, so the flags are reapplied each time.
     */
    private void initWindowFlags() {
        View decorview = getWindow().getDecorView();
        if (decorview != null) {
            decorview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        getWindow().setAttributes(lp);
        // Color 0 is fully transparent, so content drawn behind the status bar shows through.
        getWindow().setStatusBarColor(0);
        getActionBar().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent inTent = getIntent();
        Bundle extras = null;
        if (inTent != null) {
            extras = inTent.getExtras();
        }
        // Without extras there is neither an image path nor a style name, so the activity finishes
        // at once.
        if (extras == null) {
            HwLog.info(TAG, "extras is illegal.");
            finish();
            return;
        }

        // Null if the key is missing; the click listener only calls contains on it after equals
        // has matched it.
        mSelecteChildStyleName = extras.getString("styleName");
        String imagePath = extras.getString("image_path");
        // A missing path finishes the activity, but a file that fails to decode leaves
        // mExtractImageBitmap null, which setupViews skips over.
        if (imagePath == null) {
            HwLog.warn(TAG, "image path is null");
            finish();
            return;
        }
        mExtractImageBitmap = getBitmapFromPath(imagePath);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        initFoldScreenOrientation();
    }

    /**
     * On half-fold products the main screen is locked to portrait and the other screens are left
     * unspecified.
     */
    private void initFoldScreenOrientation() {
        if (CommonUtils.isApHalfFoldProduct()) {
            setRequestedOrientation(ScreenParaUtils.isFoldableMainScreen() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initWindowFlags();

        // The layout is inflated in onResume rather than onCreate, so the views and click listener
        // are rebound on every resume.
        setContentView(R.layout.extract_colour_from_pic);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setupViews();
    }

    /**
     * Each view lookup is null-checked, so a layout without the image or the button skips that
     * binding.
     */
    private void setupViews() {
        mExtractImageView = (ImageView) findViewById(R.id.extract_pic);
        if (mExtractImageView != null && mExtractImageBitmap != null) {
            mExtractImageView.setImageBitmap(mExtractImageBitmap);
        }

        mExtractColorButton = (HwButton) findViewById(R.id.extract_color_button);
        if (mExtractColorButton != null) {
            mExtractColorButton.setOnClickListener(mExtractColorButtonListener);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        HwLog.info(TAG, "onConfigurationChanged.");
        super.onConfigurationChanged(newConfig);
        // Re-evaluates orientation because a configuration change may move the activity between
        // the main screen and another screen.
        initFoldScreenOrientation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled earlier closes the activity without setting a result.
        if (item != null && item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
