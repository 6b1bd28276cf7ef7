/*
 * Binds the list of color choices for the art style preview, where an entry named "art_camera"
 * stands for picking a color from a photo. The list comes in through setArtColorData and is kept
 * by reference. onBindViewHolder tags each item root with its AdapterColorInfo, and the click
 * listener attached in onCreateViewHolder reads that tag, updates the selection flags, redraws the
 * list and then calls onColorChanged, which subclasses can override. Positions double as view
 * types, so the first and the last two items can get their own margins and the camera entry its
 * own look. A camera click leaves the flags unchanged, and getSelectedAdapterColorInfo falls back
 * to the last clicked entry only when no entry is flagged.
 */
package com.huawei.aod.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.aod.R;
import com.huawei.aod.utils.BigDataReporter;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;

import java.util.List;

public class SwitchArtColorAdapter extends RecyclerView.Adapter<SwitchArtColorAdapter.ColorImageHolder> {
    private static final int NUMBER_ZERO = 0;
    private static final int NUMBER_ONE = 1;
    private static final int NUMBER_TWO = 2;
    private static final String TAG = "SwitchArtColorAdapter";

    private Context mContext;
    /**
     * Set only when the given activity is a PreviewArtStyleActivity. The base onColorChanged calls
     * into it, while the signature subclass overrides that method to use its own activity.
     */
    private PreviewArtStyleActivity mArtActivity;
    private List<AdapterColorInfo> mArtColorInfoList;
    private LayoutInflater mArtColorInflater;
    /**
     * The last clicked entry. It is returned by getSelectedAdapterColorInfo when no entry carries
     * the selected flag.
     */
    private AdapterColorInfo mAdapterColorInfo;
    /**
     * Becomes true the first time position 0 is bound to the camera entry and is never reset. From
     * then on, position 0 keeps the camera's own content description.
     */
    private boolean hasCamaraColor = false;

    /**
     * Filled in as a side effect of isContainCameraColor. It keeps its previous value when no
     * matching entry is found.
     */
    private AdapterColorInfo mCameraColorInfo;

    public SwitchArtColorAdapter(SwitchTimeStyleActivity activity) {
        if (activity instanceof PreviewArtStyleActivity) {
            mArtActivity = (PreviewArtStyleActivity) activity;
        }
        this.mContext = activity;
        mArtColorInflater = LayoutInflater.from(activity);
    }

    /**
     * A single instance is shared by every item view and finds the clicked entry through the
     * view's tag.
     */
    View.OnClickListener mItemColorOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            HwLog.info(TAG, "onClick view=" + view);
            if (view == null) {
                return;
            }
            if (!(view.getTag() instanceof AdapterColorInfo)) {
                return;
            }
            AdapterColorInfo item = (AdapterColorInfo) view.getTag();
            // Clicking an already selected entry only logs. Processing continues, so the flags are
            // rewritten and onColorChanged still runs.
            if (item.getIsSelected()) {
                HwLog.info(TAG, "color do nothing");
            }
            mAdapterColorInfo = item;

            // A camera click leaves every flag as it was and sends report 220 with an empty map.
            // Any other click flags only the entries equal to the clicked one.
            if (!"art_camera".equals(mAdapterColorInfo.getColorName())) {
                for (AdapterColorInfo colorItem : mArtColorInfoList) {
                    if (colorItem.equals(item)) {
                        colorItem.setIsSelected(true);
                    } else {
                        colorItem.setIsSelected(false);
                    }
                }
            } else {
                BigDataReporter.report(mContext, 220, new ArrayMap<>());
            }
            // The list is redrawn before the activity is told about the new color.
            notifyDataSetChanged();
            onColorChanged(mAdapterColorInfo);
        }
    };

    protected void onColorChanged(AdapterColorInfo adapterColorInfo) {
        if (adapterColorInfo == null) {
            HwLog.warn(TAG, "adapterColorInfo is null");
            return;
        }
        // The camera entry hands off to takePicFromCameraOrAlbum. Any other entry passes its color
        // name to takeBitmapDirectFromAlgorithm.
        if ("art_camera".equals(adapterColorInfo.getColorName())) {
            mArtActivity.takePicFromCameraOrAlbum();
        } else {
            mArtActivity.takeBitmapDirectFromAlgorithm(adapterColorInfo.getColorName());
        }
    }

    /**
     * get selected color
     * @return AdapterColorInfo
     */
    public AdapterColorInfo getSelectedAdapterColorInfo() {
        // Returns the first flagged entry in list order. mArtColorInfoList must already be set,
        // because the loop does not check it for null.
        for (AdapterColorInfo colorItem : mArtColorInfoList) {
            if (colorItem.getIsSelected()) {
                return colorItem;
            }
        }
        // if all color is not selected return the last selected color
        return mAdapterColorInfo;
    }

    public boolean isContainCameraColor() {
        if (mArtColorInfoList != null && mArtColorInfoList.size() > 0) {
            for (AdapterColorInfo colorItem : mArtColorInfoList) {
                // Matches "art_camera_color", which is a different name from the "art_camera"
                // entry handled elsewhere. The first match is cached for getCameraColorInfo.
                if ("art_camera_color".equals(colorItem.getColorName())) {
                    mCameraColorInfo = colorItem;
                    return true;
                }
            }
        }
        return false;
    }

    public AdapterColorInfo getCameraColorInfo() {
        return mCameraColorInfo;
    }

    @Override
    public int getItemCount() {
        if (mArtColorInfoList == null) {
            return 0;
        }
        return mArtColorInfoList.size();
    }

    /**
     * A null list is ignored and the previous one is kept. The list is stored by reference, so
     * later edits by the caller show through, and nothing is redrawn here.
     */
    public void setArtColorData(List<AdapterColorInfo> infoList) {
        if (infoList == null) {
            return;
        }
        mArtColorInfoList = infoList;
    }

    public List<AdapterColorInfo> getColorItemInfoList() {
        return mArtColorInfoList;
    }

    @Override
    public ColorImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the root of style_item_color to be an AdapterColorContainer.
        AdapterColorContainer item =
                (AdapterColorContainer) mArtColorInflater.inflate(R.layout.style_item_color, parent, false);
        updateFirstItemContainerMargin(item, viewType);
        item.setOnClickListener(mItemColorOnClickListener);
        return new ColorImageHolder(item);
    }

    private void updateFirstItemContainerMargin(AdapterColorContainer item, int viewType) {
        // Only position 0 gets a start margin, set to the converted left inset plus
        // rv_padding_left.
        if (viewType != 0) {
            return;
        }
        Rect insets = DisplayUtil.getDisplaySafeInsets();
        ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
        if (layoutParams instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams mp = (RecyclerView.LayoutParams) layoutParams;
            int padding = (int) mContext.getResources().getDimension(R.dimen.rv_padding_left);
            mp.setMarginStart(MultiDpiUtil.productStandardPxToActualPx(mContext, insets.left) + padding);
            item.setLayoutParams(mp);
        }
    }

    private void updateCameraBackground(ColorImageHolder holder, int viewType) {
        if (viewType != 0) {
            return;
        }
        // Only a camera entry at position 0 is restyled. It gets a square root sized from
        // camera_height, a right margin, its own background and foreground drawables, and its own
        // description.
        AdapterColorInfo cameraItem = mArtColorInfoList.get(viewType);
        if (cameraItem == null || !"art_camera".equals(cameraItem.getColorName())) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = holder.mContent.getLayoutParams();
        if (!(layoutParams instanceof RecyclerView.LayoutParams)) {
            return;
        }
        RecyclerView.LayoutParams mp = (RecyclerView.LayoutParams) layoutParams;
        mp.height = (int) mContext.getResources().getDimension(R.dimen.camera_height);
        mp.width = (int) mContext.getResources().getDimension(R.dimen.camera_height);
        mp.rightMargin = (int) mContext.getResources().getDimension(R.dimen.camera_margin_right);
        Drawable backgroundDrawable = mContext.getDrawable(R.drawable.camera_background);
        Drawable foregroundDrawable = mContext.getDrawable(R.drawable.camera_foreground);
        holder.mContent.setForeground(foregroundDrawable);
        holder.mContent.setBackground(backgroundDrawable);
        holder.mContent.setLayoutParams(layoutParams);
        holder.mContent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        holder.mContent.setContentDescription(mContext.getString(R.string.auto_pick_color));
        hasCamaraColor = true;
        // The inner image is also made square, using camera_image_height, so it fits the larger
        // camera item.
        ImageView cameraImage = holder.mContent.findViewById(R.id.color_image);
        ViewGroup.LayoutParams cameraImageLayoutParams = cameraImage.getLayoutParams();
        cameraImageLayoutParams.height = (int) mContext.getResources().getDimension(R.dimen.camera_image_height);
        cameraImageLayoutParams.width = (int) mContext.getResources().getDimension(R.dimen.camera_image_height);
        cameraImage.setLayoutParams(cameraImageLayoutParams);
    }

    private void updateCameraColorBackground(ColorImageHolder holder, int viewType) {
        if (viewType != NUMBER_ZERO && viewType != NUMBER_ONE) {
            return;
        }
        if (!"art_camera_color".equals(mArtColorInfoList.get(viewType).getColorName())) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = holder.mContent.getLayoutParams();
        if (!(layoutParams instanceof RecyclerView.LayoutParams)) {
            return;
        }
        RecyclerView.LayoutParams mp = (RecyclerView.LayoutParams) layoutParams;
        mp.rightMargin = (int) mContext.getResources().getDimension(R.dimen.camera_margin_right);
        holder.mContent.setLayoutParams(layoutParams);
    }

    @Override
    public void onBindViewHolder(ColorImageHolder holder, int viewType) {
        if (viewType < 0 || viewType >= mArtColorInfoList.size()) {
            return;
        }
        final AdapterColorInfo colorItem = mArtColorInfoList.get(viewType);
        holder.mContent.setTag(colorItem);
        updateCameraBackground(holder, viewType);
        holder.mContent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // Once a camera entry has been bound, position 0 keeps its camera description and the
        // other items are numbered from 1. For example, position 2 gets the color title followed
        // by "3". Without a camera entry, every item, including position 0, is numbered this way.
        if (hasCamaraColor) {
            if (viewType != 0) {
                holder.mContent.setContentDescription(
                    mContext.getString(R.string.preview_item_title_color) + (viewType + 1));
            }
        } else {
            holder.mContent.setContentDescription(
                mContext.getString(R.string.preview_item_title_color) + (viewType + 1));
        }
        // Margins are applied before the null check, so a null entry still gets its edge spacing.
        updateLastColorContainerMargin(holder, viewType);

        if (colorItem == null) {
            return;
        }
        updateItem(holder, viewType);
    }

    /**
     * With five entries, positions 3 and 4 get rv_last_item_padding_start as their start margin,
     * and only position 4 also gets an end margin of rv_padding_left plus the converted right
     * inset. With a single entry, position 0 is the last item, so the start margin set in
     * onCreateViewHolder is replaced here at bind time.
     */
    private void updateLastColorContainerMargin(ColorImageHolder holder, int viewType) {
        boolean isLast = viewType == mArtColorInfoList.size() - 1;
        boolean isSecondToLastItem = viewType == mArtColorInfoList.size() - 2;
        if (!isLast && !isSecondToLastItem) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = holder.mContent.getLayoutParams();
        if (!(layoutParams instanceof RecyclerView.LayoutParams)) {
            return;
        }
        RecyclerView.LayoutParams mp = (RecyclerView.LayoutParams) layoutParams;
        mp.setMarginStart((int) mContext.getResources().getDimension(R.dimen.rv_last_item_padding_start));
        if (isLast) {
            Rect insets = DisplayUtil.getDisplaySafeInsets();
            mp.setMarginEnd((int) mContext.getResources().getDimension(R.dimen.rv_padding_left)
                    + MultiDpiUtil.productStandardPxToActualPx(mContext, insets.right));
        }
        holder.mContent.setLayoutParams(layoutParams);
    }

    private void updateItem(ColorImageHolder holder, int viewType) {
        if (mArtColorInfoList == null || viewType < 0 || viewType >= mArtColorInfoList.size()) {
            HwLog.warn(TAG, "mArtColorInfoList is null or position out of list size.");
            return;
        }
        Drawable colorDrawable = mArtColorInfoList.get(viewType).getColorDrawable();
        ImageView imageView = holder.mContent.findViewById(R.id.color_image);
        // A null drawable leaves whatever image the view already showed.
        if (colorDrawable != null) {
            imageView.setImageDrawable(colorDrawable);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * mContent is the inflated item root. The tag, click listener, layout params and content
     * description are all set on it.
     */
    public class ColorImageHolder extends RecyclerView.ViewHolder {
        private final ImageView mColorImage;
        private View mContent;

        ColorImageHolder(View item) {
            super(item);
            mContent = item;
            mColorImage = item.findViewById(R.id.color_image);
        }
    }
}
