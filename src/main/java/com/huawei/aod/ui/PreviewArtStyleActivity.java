/*
 * Builds two horizontal lists from the previewed main style: three child layouts, and color items
 * made of a camera button, an optional extracted-colors swatch and six preset palettes. Given a
 * palette name, takeBitmapDirectFromAlgorithm draws a bitmap for every child and copies the
 * selected child's bitmap to the main style. takePicFromCameraOrAlbum starts a photo dialog, then
 * the camera or the album, then ExtractColorActivity, and each step comes back through
 * onActivityResult. All session state sits in DataManager, keyed by main and child style names.
 * saveArtStyle writes it to files on apply, and onDestroy clears it when the activity finishes.
 */
package com.huawei.aod.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.aod.R;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.clip.ExtractColorActivity;
import com.huawei.aod.utils.ArtStyleUtils;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.FileUtils;
import com.huawei.aod.utils.GetColorBitmapFormAlgorithm;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.OpenCameraUtils;
import com.huawei.aod.utils.SerializeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Art style preview (category 1): pick one of the three child layouts of the art style and its
 * colors, either a preset palette or colors extracted from a photo taken with the camera or
 * picked from the album, then apply.
 */
public class PreviewArtStyleActivity extends SwitchTimeStyleActivity {
    private static final String TAG = "PreviewArtStyleActivity";

    /**
     * Added to a style name when MultiDpiUtil.isDual is true, to pick the dual variant for drawing
     * and for bitmap file names.
     */
    private static final String STRING_DUAL = "_dual";

    /**
     * Color name of the camera button; it opens the photo dialog and is never stored as the user's
     * palette.
     */
    private static final String CAMERA = "art_camera";

    /**
     * Color name of the extracted-colors swatch; takeBitmapDirectFromAlgorithm uses it to read the
     * bitmaps ExtractColorActivity already drew.
     */
    private static final String CAMERA_COLOR = "art_camera_color";

    /**
     * onActivityResult switches on this code together with the OpenCameraUtils codes, so the
     * values must differ; a duplicate case value would not compile.
     */
    private static final int REQUEST_EXTRACT_COLOR = 116;

    /**
     * Appended to the main style name, so a main style "X" gives "XOne", "XTwo" and "XThree";
     * index 0 is the fallback child.
     */
    private static final String[] CHILD_SUFFIXES = {"One", "Two", "Three"};

    /**
     * Preset palettes; the names are the ones GetColorBitmapFormAlgorithm knows.
     */
    private static final String[] COLOR_NAMES = {"art_color_0", "art_color_1", "art_color_2", "art_color_3",
        "art_color_4", "art_color_5"};

    /**
     * Parallel to COLOR_NAMES: index i pairs a palette name with its swatch drawable, so both
     * arrays need the same length.
     */
    private static final int[] COLOR_RES = {R.drawable.art_color_0, R.drawable.art_color_1, R.drawable.art_color_2,
        R.drawable.art_color_3, R.drawable.art_color_4, R.drawable.art_color_5};

    /**
     * Key for the main style's entries in DataManager, and the prefix of every child name.
     */
    private String mMainStyleName;

    /**
     * Filled in onCreate and null before it; every other method relies on it being set.
     */
    private String[] mChildStyleNames;

    private SwitchArtStyleAdapter mChildAdapter;

    private SwitchArtColorAdapter mColorAdapter;

    /**
     * Color items in list order: camera button at 0, the extracted-colors swatch at 1 when
     * present, then the presets.
     */
    private final List<AdapterColorInfo> mColors = new ArrayList<>();

    /**
     * At most one photo dialog at a time; null when none is open.
     */
    private AlertDialog mPhotoDialog;

    private final PhotoActionPopup.Listener mPhotoListener = new PhotoActionPopup.Listener() {
        @Override
        public void onTakePhotoChosen() {
            // The dialog is dismissed before the camera or album opens, so it is not still showing
            // when the user returns.
            dismissPhotoDialog();
            OpenCameraUtils.openCamera(PreviewArtStyleActivity.this, OpenCameraUtils.REQUEST_SYSTEM_CAMERA_PIC);
        }

        @Override
        public void onPickFromGalleryChosen() {
            dismissPhotoDialog();
            OpenCameraUtils.openAlbum(PreviewArtStyleActivity.this, OpenCameraUtils.REQUEST_SYSTEM_ALBUM_PIC);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only style category 1 is handled here; any other category, or a missing preview, closes
        // the activity.
        if (mStyleCategory != 1 || mPreviewHolder == null) {
            HwLog.warn(TAG, "mStyleCategory is unexpected: " + mStyleCategory);
            finish();
            return;
        }
        // The main info is only read here; initChildList changes clones of it, never this object.
        HwThemeInfo mainInfo = mPreviewHolder.getHwThemeInfo();
        mMainStyleName = mainInfo.getStyleName();
        mChildStyleNames = new String[CHILD_SUFFIXES.length];
        for (int i = 0; i < CHILD_SUFFIXES.length; i++) {
            mChildStyleNames[i] = mMainStyleName + CHILD_SUFFIXES[i];
        }
        // ExtractColorActivity colors every child style it finds here.
        DataManager.getInstance(this).setChildStyleNames(mChildStyleNames);
        initChildList(mainInfo);
        initColorList(mainInfo);
    }

    /**
     * One item per child name, each a clone of the main info renamed to that child, and the item
     * is marked selected if its name matches the current selection.
     */
    private void initChildList(HwThemeInfo mainInfo) {
        String selected = getSelectedChildStyleName();
        List<AdapterItemInfo> childItems = new ArrayList<>(mChildStyleNames.length);
        for (String childStyleName : mChildStyleNames) {
            try {
                // Cloning keeps setStyleName from renaming the main info held by the preview.
                Object cloned = mainInfo.clone();
                if (!(cloned instanceof HwThemeInfo)) {
                    // A failed or foreign clone is skipped, so the list may hold fewer than three
                    // items, and then possibly none is selected.
                    continue;
                }
                HwThemeInfo childInfo = (HwThemeInfo) cloned;
                childInfo.setStyleName(childStyleName);
                childItems.add(new AdapterItemInfo(childStyleName.equals(selected), false, childInfo));
            } catch (CloneNotSupportedException e) {
                HwLog.warn(TAG, "initChildList clone failed for " + childStyleName);
            }
        }
        mChildAdapter = new SwitchArtStyleAdapter(this);
        mChildAdapter.setArtData(childItems);
        mChildAdapter.setHasStableIds(true);
        RecyclerView childList = findViewById(R.id.art_layout_list);
        if (childList != null) {
            setAttrs(childList);
            childList.setAdapter(mChildAdapter);
        }
    }

    private void initColorList(HwThemeInfo mainInfo) {
        ThemeInfoExtra extra = mainInfo.getInfoExtra();
        // With no extra, the saved name is "", which matches no preset, so no color starts
        // selected.
        String savedColor = extra == null ? "" : extra.getUserArtColorName();
        mColors.clear();
        // The camera button always comes first and never starts selected.
        mColors.add(new AdapterColorInfo(false, mMainStyleName, getDrawable(R.drawable.art_camera), CAMERA));
        addCameraColorItem();
        // Example: saved "art_color_2" selects preset i=2, which sits at list position 3 without
        // the swatch and at position 4 with it.
        for (int i = 0; i < COLOR_NAMES.length; i++) {
            mColors.add(new AdapterColorInfo(COLOR_NAMES[i].equals(savedColor), mMainStyleName,
                getDrawable(COLOR_RES[i]), COLOR_NAMES[i]));
        }
        mColorAdapter = new SwitchArtColorAdapter(this);
        mColorAdapter.setArtColorData(mColors);
        mColorAdapter.setHasStableIds(true);
        RecyclerView colorList = findViewById(R.id.art_color_list);
        if (colorList != null) {
            setAttrs(colorList);
            colorList.setAdapter(mColorAdapter);
        }
    }

    /**
     * The extracted-colors swatch sits right after the camera button, and only while this session
     * holds colors taken from a photo.
     */
    private void addCameraColorItem() {
        Bitmap cake = DataManager.getInstance(this).getCameraColorRoundCakeBitmap(mMainStyleName);
        if (cake == null) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), cake);
        // On a later extraction the swatch already exists, so only its drawable is replaced rather
        // than a second swatch being added; during initColorList the adapter is still null, so
        // this branch is skipped.
        if (mColorAdapter != null && mColorAdapter.isContainCameraColor()) {
            mColorAdapter.getCameraColorInfo().setColorDrawable(drawable);
            return;
        }
        // Index 1 keeps the camera button first and the swatch ahead of the presets.
        mColors.add(1, new AdapterColorInfo(false, mMainStyleName, drawable, CAMERA_COLOR));
    }

    private void setAttrs(RecyclerView recyclerView) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Disabling nested scrolling keeps the horizontal scroll from being passed to an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The child chosen in this session, else the one applied last, else the first.
     */
    private String getSelectedChildStyleName() {
        // A missing or foreign temporary selection fails isChildStyleName and falls through to the
        // saved choice.
        String selected = DataManager.getInstance(this).getArtChildTemporarySelected(mMainStyleName);
        if (isChildStyleName(selected)) {
            return selected;
        }
        ThemeInfoExtra extra = mPreviewHolder.getHwThemeInfo().getInfoExtra();
        if (extra != null && isChildStyleName(extra.getChildStyleName())) {
            return extra.getChildStyleName();
        }
        // The result is always one of mChildStyleNames, so callers can match it against the list
        // without a null check.
        return mChildStyleNames[0];
    }

    /**
     * An exact, case-sensitive match; a null name returns false.
     */
    private boolean isChildStyleName(String name) {
        for (String childStyleName : mChildStyleNames) {
            if (childStyleName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called by the child list after a child layout was tapped: refresh the preview and the main
     * list item with the child's bitmap.
     */
    void updateChildItem() {
        HwThemeInfo mainInfo = mPreviewHolder.getHwThemeInfo();
        HwLog.info(TAG, "updateChildItem main style name=" + mainInfo.getStyleName());
        // The main list item is refreshed with the main info, not a child's, since the chosen
        // child's bitmap is stored as the main bitmap.
        notifyListItemRefresh("art_style_notify_user_custom_bg", mainInfo);
        updateWithoutAnim(mainInfo);
    }

    /**
     * Camera button: ask whether to take a photo or pick one from the album.
     */
    void takePicFromCameraOrAlbum() {
        // Any dialog already open is closed first, so two are never stacked.
        dismissPhotoDialog();
        // An empty Optional leaves mPhotoDialog null and shows nothing.
        mPhotoDialog = PhotoActionPopup.createAlertDialog(this, mPhotoListener).orElse(null);
        if (mPhotoDialog != null) {
            mPhotoDialog.show();
        }
    }

    private void dismissPhotoDialog() {
        if (mPhotoDialog != null && mPhotoDialog.isShowing()) {
            mPhotoDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so repeated calls are harmless.
        mPhotoDialog = null;
    }

    /**
     * Color every child layout with the named palette, the selected child also becoming the main
     * bitmap, then refresh the lists and the preview.
     *
     * @param colorName preset palette name or the extracted-colors name
     */
    void takeBitmapDirectFromAlgorithm(String colorName) {
        HwLog.info(TAG, "takeBitmapDirectFromAlgorithm colorName=" + colorName);
        // An empty or null name changes no bitmap and refreshes nothing.
        if (TextUtils.isEmpty(colorName)) {
            return;
        }
        DataManager dataManager = DataManager.getInstance(this);
        boolean isDual = MultiDpiUtil.isDual(this);
        String selected = getSelectedChildStyleName();
        for (String childStyleName : mChildStyleNames) {
            // Example on a dual device: "XTwo" is drawn as "XTwo_dual" but stored under "XTwo".
            String styleName = isDual ? childStyleName + STRING_DUAL : childStyleName;
            Bitmap bitmap = null;
            // Extracted colors were already drawn by ExtractColorActivity for every child.
            if (CAMERA_COLOR.equals(colorName)) {
                bitmap = dataManager.getCameraColorTemporaryBitmap(styleName);
            }
            // Without a stored extracted bitmap, or for a preset name, the bitmap is drawn from
            // the palette by the algorithm.
            if (bitmap == null) {
                bitmap = GetColorBitmapFormAlgorithm.getColorBitmap(this, styleName, colorName);
            }
            dataManager.setArtChildTemporaryBitmap(bitmap, childStyleName);
            // Only the selected child also becomes the main bitmap, so the main preview shows the
            // chosen layout.
            if (childStyleName.equals(selected)) {
                dataManager.setArtMainTemporaryBitmap(bitmap, mMainStyleName);
            }
        }
        refreshArtViews();
    }

    private void refreshArtViews() {
        if (mChildAdapter != null) {
            // A payload-based range update redraws every child item in place without rebinding the
            // whole list.
            mChildAdapter.notifyItemRangeChanged(0, mChildAdapter.getItemCount(),
                SwitchArtStyleAdapter.ART_STYLE_NOTIFY_USER_CUSTOM_BG_1);
        }
        updateChildItem();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HwLog.info(TAG, "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode);
        // Cancelled or failed results of any request are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case OpenCameraUtils.REQUEST_SYSTEM_CAMERA_PIC:
                // The camera result carries no data; the photo URI comes from OpenCameraUtils. An
                // album result gives its URI in the intent, and startExtractColor handles a null
                // one.
                startExtractColor(OpenCameraUtils.getCurrentPhotoUri());
                break;
            case OpenCameraUtils.REQUEST_SYSTEM_ALBUM_PIC:
                startExtractColor(data == null ? null : data.getData());
                break;
            case REQUEST_EXTRACT_COLOR:
                onColorsExtracted();
                break;
            default:
                break;
        }
    }

    private void startExtractColor(Uri uri) {
        if (uri == null) {
            HwLog.warn(TAG, "startExtractColor uri is null");
            return;
        }
        // The picture is copied into the cache so ExtractColorActivity can decode it from a path.
        String imagePath = FileUtils.getFilePath(uri, this);
        if (TextUtils.isEmpty(imagePath)) {
            HwLog.warn(TAG, "startExtractColor no readable picture");
            return;
        }
        Intent intent = new Intent(this, ExtractColorActivity.class);
        // The selected child's name goes along, so the extraction targets the layout now chosen.
        intent.putExtra("styleName", getSelectedChildStyleName());
        intent.putExtra("image_path", imagePath);
        startActivityForResult(intent, REQUEST_EXTRACT_COLOR);
    }

    /**
     * ExtractColorActivity stored the child, main and camera-color bitmaps and the colors; show the
     * extracted-colors swatch selected and refresh the previews.
     */
    private void onColorsExtracted() {
        int[] colors = DataManager.getInstance(this).getCameraColors(mMainStyleName);
        // Even without colors the previews are refreshed, so they show whatever bitmaps
        // ExtractColorActivity left.
        if (colors == null || colors.length == 0) {
            HwLog.warn(TAG, "onColorsExtracted no colors");
            refreshArtViews();
            return;
        }
        // The swatch bitmap is stored before addCameraColorItem, which reads it back from
        // DataManager.
        DataManager.getInstance(this).setCameraColorRoundCakeBitmap(createRoundCake(colors), mMainStyleName);
        addCameraColorItem();
        for (AdapterColorInfo colorInfo : mColors) {
            // Selection moves to the swatch alone, and every other item is cleared.
            colorInfo.setIsSelected(CAMERA_COLOR.equals(colorInfo.getColorName()));
        }
        // The whole list is redrawn because the swatch may have been inserted and the selection
        // moved.
        mColorAdapter.notifyDataSetChanged();
        refreshArtViews();
    }

    /**
     * A round swatch split into equal slices, one per extracted color.
     */
    private Bitmap createRoundCake(int[] colors) {
        // A square bitmap one color item wide.
        int size = getResources().getDimensionPixelSize(R.dimen.color_item_width);
        Bitmap cake = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cake);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF oval = new RectF(0, 0, size, size);
        // Example with 3 colors: sweep is 120 degrees, and slices start at -90 (top), 30 and 150,
        // going clockwise; the caller ensures the array is not empty.
        float sweep = 360f / colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            // With useCenter true each arc is closed to the center, giving a wedge.
            canvas.drawArc(oval, -90f + i * sweep, sweep, true, paint);
        }
        return cake;
    }

    /**
     * Part of Apply: store the bitmaps of this session where the AOD and the lists read them, and
     * remember the child layout and palette in the style's extra info before it is saved.
     */
    @Override
    protected void serializeExtraInfo(HwThemeInfo hwThemeInfo, boolean update) {
        // Runs first, so the child and palette names set on the extra are already there when the
        // superclass serializes the info.
        saveArtStyle();
        super.serializeExtraInfo(hwThemeInfo, update);
    }

    private void saveArtStyle() {
        DataManager dataManager = DataManager.getInstance(this);
        // Example: child "XOne" on a dual device is written to the path for "XOne_dual".
        String suffix = MultiDpiUtil.isDual(this) ? STRING_DUAL : "";
        for (String childStyleName : mChildStyleNames) {
            Bitmap childBitmap = dataManager.getArtChildTemporaryBitmap(childStyleName);
            // A child with no bitmap this session, because no color was picked, keeps its existing
            // file.
            if (childBitmap != null) {
                BitmapUtils.savePicToSdcard(childBitmap,
                    SerializeUtil.getArtItemBitmapPath(this, childStyleName + suffix));
            }
        }
        Bitmap mainBitmap = dataManager.getArtMainTemporaryBitmap(mMainStyleName);
        if (mainBitmap != null) {
            BitmapUtils.savePicToSdcard(mainBitmap, SerializeUtil.getArtItemBitmapPath(this, mMainStyleName + suffix));
        }
        HwThemeInfo mainInfo = mPreviewHolder.getHwThemeInfo();
        ThemeInfoExtra extra = mainInfo.getInfoExtra();
        if (extra == null) {
            // A new extra is attached to the main info, so the names set below reach the
            // superclass.
            extra = new ThemeInfoExtra(mainInfo);
            mainInfo.setInfoExtra(extra);
        }
        // Always a valid child name, since getSelectedChildStyleName falls back to the first
        // child.
        extra.setChildStyleName(getSelectedChildStyleName());
        AdapterColorInfo colorInfo = mColorAdapter.getSelectedAdapterColorInfo();
        // The camera button is never stored as the palette; with nothing selected, the saved
        // palette name is left as it was.
        if (colorInfo != null && !CAMERA.equals(colorInfo.getColorName())) {
            extra.setUserArtColorName(colorInfo.getColorName());
        }
        // Colors are written only when the extracted-colors swatch is the selected item; preset
        // palettes need no color data.
        if (colorInfo != null && CAMERA_COLOR.equals(colorInfo.getColorName())) {
            // onDestroy drops the extracted colors from DataManager; later draws read these files:
            // one for all Mondrian layouts, one per Memphis layout.
            boolean isMondrian = "artStyleMondrianClock".equals(mMainStyleName);
            for (String key : isMondrian ? new String[] {mMainStyleName} : mChildStyleNames) {
                int[] colors = dataManager.getCameraColors(key);
                // Keys with no extracted colors are skipped and write no file.
                if (colors != null) {
                    ArtStyleUtils.saveCameraColorDataToFile(this,
                        isMondrian ? "art_camera_color_data_mondrian" : key, colors);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        dismissPhotoDialog();
        // What was applied is on disk by now; the session's temporary bitmaps and colors go.
        if (isFinishing()) {
            DataManager dataManager = DataManager.getInstance(this);
            dataManager.revertArtBitmap();
            dataManager.revertArtChildBitmap();
            dataManager.revertArtCameraColorBitmap();
            dataManager.revertCameraColorDates();
            dataManager.revertArtChildTemporarySelected();
        }
        super.onDestroy();
    }
}
