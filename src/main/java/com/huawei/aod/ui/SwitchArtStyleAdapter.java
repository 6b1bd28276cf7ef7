/*
 * Feeds a RecyclerView of art-style previews. The activity hands over the item list through
 * setArtData. Each row is built once per position, and on bind BitmapTransManager refreshes it, a
 * per-style background bitmap is loaded and a snapshot is rendered on a background executor. A tap
 * on an unselected row makes it the only selected item, stores its style name in SerializeUtil and
 * DataManager, asks the owning preview activity to update its child item and rebinds every row.
 * Binds with a string payload refresh only the background or the snapshot instead of redoing the
 * whole row.
 */
package com.huawei.aod.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.aod.R;
import com.huawei.aod.framework.BitmapTransManager;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.GetColorBitmapFormAlgorithm;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.SerializeUtil;
import com.huawei.aod.utils.UiUtils;

import java.util.List;

/**
 * RecyclerViewAdapter class
 */
public class SwitchArtStyleAdapter extends RecyclerView.Adapter<SwitchArtStyleAdapter.ArtViewHolder> {
    private static final String TAG = "SwitchArtStyleAdapter";

    private static final int NUMBER_ZERO = 0;

    private static final int NUMBER_ONE = 1;

    private static final int NUMBER_TWO = 2;

    public static final String NOTIFY_PREF_CHANGED = "notify_pref_changed";

    public static final String ART_STYLE_NOTIFY_USER_CUSTOM_BG_1 = "art_style_notify_user_custom_bg_1";

    private static final String STRING_DUAL = "_dual";

    /**
     * Null until setArtData receives a non-null list; while null, getItemCount reports zero rows.
     * The list is kept by reference, so its selection flags are shared with whoever passed it in.
     */
    private List<AdapterItemInfo> mArtItemInfoList;

    private Context mContext;

    private SwitchTimeStyleActivity mArtActivity;

    private LayoutInflater mArtLayoutInflater;

    /**
     * The last tapped item, or the first item picked as a fallback by
     * getChildSelectedAdapterItemInfo; once set it takes precedence over the selection flags in
     * the list.
     */
    private AdapterItemInfo mChildAdapterItemInfo;

    /**
     * Read once in the constructor and passed to every snapshot render in updateItem.
     */
    private Point mArtScreenSize;

    /**
     * The tag read here is the AdapterItemInfo set in onBindViewHolder, so a container that was
     * never bound is ignored.
     */
    private View.OnClickListener mItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == null) {
                return;
            }
            if (!(view.getTag() instanceof AdapterItemInfo)) {
                return;
            }
            AdapterItemInfo tag = (AdapterItemInfo) view.getTag();
            // Tapping the row that is already selected does nothing: nothing is stored and nothing
            // is rebound.
            if (tag.getIsSelected()) {
                return;
            }
            mChildAdapterItemInfo = tag;
            AdapterItemInfo adp;
            // Selection is exclusive and matched with equals. With three items and the second
            // tapped, the flags become false, true, false.
            for (int inx = 0; inx < mArtItemInfoList.size(); inx++) {
                adp = mArtItemInfoList.get(inx);
                if (adp.equals(tag)) {
                    adp.setIsSelected(true);
                } else {
                    adp.setIsSelected(false);
                }
            }
            String styleName = tag.getHwThemeInfo().getStyleName();
            HwLog.info(TAG, "onclick styleName=" + styleName);
            // The style name is stored both by SerializeUtil and as DataManager's temporary child
            // selection before the activity is asked to update.
            SerializeUtil.setMainStyleArtBitmap(styleName);
            DataManager.getInstance(mContext).setArtChildTemporarySelected(styleName);
            // mArtActivity is typed as SwitchTimeStyleActivity, so only the two preview subclasses
            // receive updateChildItem; any other activity just logs.
            if (mArtActivity instanceof PreviewArtStyleActivity) {
                ((PreviewArtStyleActivity) mArtActivity).updateChildItem();
            } else if (mArtActivity instanceof PreviewArtSignatureActivity) {
                ((PreviewArtSignatureActivity) mArtActivity).updateChildItem();
            } else {
                HwLog.info(TAG, "do noting");
            }
            // A full rebind is needed because every item's flag may have changed, not just the
            // tapped one.
            notifyDataSetChanged();
        }
    };

    /**
     * The activity serves as the context, the inflater source and the receiver of selection
     * updates; the screen size is cached here for snapshot rendering.
     */
    public SwitchArtStyleAdapter(SwitchTimeStyleActivity artactivity) {
        mArtActivity = artactivity;
        mContext = artactivity;
        mArtLayoutInflater = LayoutInflater.from(mArtActivity);
        mArtScreenSize = UiUtils.getScreenSize(mContext);
    }

    @Override
    public int getItemCount() {
        if (mArtItemInfoList == null) {
            return NUMBER_ZERO;
        }
        return mArtItemInfoList.size();
    }

    public List<AdapterItemInfo> getChildItemInfoList() {
        return mArtItemInfoList;
    }

    /**
     * Picks the selected item in this order: the remembered item, else the first item flagged
     * selected, else the first item in the list. A flagged item is returned without being
     * remembered, while the first-item fallback is stored. Returns null when no list was set, or
     * when the list is empty and nothing was remembered.
     */
    public AdapterItemInfo getChildSelectedAdapterItemInfo() {
        if (mArtItemInfoList == null) {
            return null;
        }
        if (mChildAdapterItemInfo == null) {
            for (AdapterItemInfo info : mArtItemInfoList) {
                if (info != null && info.getIsSelected()) {
                    return info;
                }
            }
            if (mArtItemInfoList.size() > 0) {
                mChildAdapterItemInfo = mArtItemInfoList.get(0);
            }
        }
        return mChildAdapterItemInfo;
    }

    /**
     * A null argument keeps the current list. No notify call is made here, so rows change only
     * after the caller notifies the adapter.
     */
    public void setArtData(List<AdapterItemInfo> data) {
        if (data == null) {
            return;
        }
        mArtItemInfoList = data;
    }

    /**
     * The second argument is the view type, and getItemViewType makes that equal to the adapter
     * position, so each holder is built for the theme at that position. The value is clamped to
     * 0..size-1; for example, 7 with five items becomes 4.
     */
    @Override
    public ArtViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        int size = mArtItemInfoList.size();
        if (position >= size) {
            position = size - NUMBER_ONE;
        }
        if (position <= NUMBER_ZERO) {
            position = NUMBER_ZERO;
        }
        HwThemeInfo themeInfo = mArtItemInfoList.get(position).getHwThemeInfo();
        return initViewHolder(parent, themeInfo, position);
    }

    private ArtViewHolder initViewHolder(ViewGroup parent, HwThemeInfo artItemThemeInfo, int position) {
        // The cast requires style_item_layout to have an AdapterItemContainer as its root.
        AdapterItemContainer itemContainer = (AdapterItemContainer) mArtLayoutInflater.inflate(R.layout.style_item_layout,
                parent, false);
        // Applied at creation, but only when the inflated layout params are already
        // RecyclerView.LayoutParams.
        updateFirstItemContainerMargin(itemContainer, position);
        itemContainer.setOnClickListener(mItemOnClickListener);
        // The theme view is built once per holder and reused by every later bind of that holder.
        ArtThemePreview artThemePreviewView = createThemePreview(mContext, itemContainer, artItemThemeInfo);
        return new ArtViewHolder(itemContainer, artThemePreviewView);
    }

    /**
     * Gives the first row the list's left padding as its left margin; other positions are left
     * unchanged.
     */
    private void updateFirstItemContainerMargin(AdapterItemContainer itemContainer, int position) {
        if (position != NUMBER_ZERO) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = itemContainer.getLayoutParams();
        if (!(layoutParams instanceof RecyclerView.LayoutParams)) {
            return;
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) layoutParams;
        lp.leftMargin = (int) mContext.getResources().getDimension(R.dimen.rv_padding_left);
        itemContainer.setLayoutParams(lp);

    }

    private ArtThemePreview createThemePreview(Context context, ViewGroup itemContainer, HwThemeInfo artItemThemeInfo) {
        boolean needZoom = true;
        boolean isWallpaper = false;
        boolean artPreViewView = true;
        // Because view types are per position, this view is only ever bound again at the position
        // whose theme it was built from.
        ViewGroup artView = UiUtils.createThemeView(context, itemContainer, needZoom, artItemThemeInfo, false, artPreViewView, isWallpaper, needZoom);
        return new ArtThemePreview(artView, artItemThemeInfo);
    }

    @Override
    public void onBindViewHolder(ArtViewHolder holder, int position) {
        // 从元素队列对应位置获取元素
        if (position < NUMBER_ZERO || position >= mArtItemInfoList.size()) {
            // Positions outside the list are ignored and leave the row as it was.
            return;
        }
        AdapterItemInfo itemInfo = mArtItemInfoList.get(position);
        if (itemInfo == null) {
            return;
        }
        // Must come before updateItem, which reads this tag back to find the theme to render; the
        // click listener relies on it too.
        holder.mContent.setTag(itemInfo);

        holder.mContent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // The label number is 1-based, so position 0 reads as the title followed by 1.
        holder.mContent.setContentDescription(mContext.getString(R.string.preview_item_title_layout) + (position + NUMBER_ONE));
        updateFirstItemContainerMarginForScroll(holder, position);
        updateLastItemContainerMargin(holder, position);
        ViewGroup previewView = holder.mArtThemePreviewView.getView();
        BitmapTransManager.updateViews(mContext, previewView, holder.mArtThemePreviewView.getHwThemeInfo(),
                true, false, true);
        // The background is loaded from the item's own theme, while the redraw above uses the
        // theme stored in the holder.
        setItemBackgroundImage(holder, itemInfo.getHwThemeInfo());
        updateItem(holder);
    }

    @Override
    public void onBindViewHolder(ArtViewHolder holder, int position, List<Object> payloads) {
        // A null or empty payload list falls back to a full bind. Only the first payload is
        // inspected, and a non-string payload does nothing.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        Object payload = payloads.get(NUMBER_ZERO);
        if (!(payload instanceof String)) {
            return;
        }
        String payloadStr = (String) payload;
        switch (payloadStr) {
            // Redraws the existing theme view and re-snapshots it without touching margins, tag or
            // background.
            case NOTIFY_PREF_CHANGED:
                // 获取之前的View用于更新背景
                ViewGroup previewView = holder.mArtThemePreviewView.getView();
                BitmapTransManager.updateViews(mContext, previewView, holder.mArtThemePreviewView.getHwThemeInfo(),
                        true, false, true);
                updateItem(holder);
                break;
            // Uses only the bitmap cached in DataManager under the plain style name; if none is
            // cached, the old background stays and only the snapshot is refreshed.
            case ART_STYLE_NOTIFY_USER_CUSTOM_BG_1:
                String artItemStyleName = holder.mArtThemePreviewView.getHwThemeInfo().getStyleName();
                ImageView backgroundImg = holder.mArtThemePreviewView.getView().findViewById(R.id.background_theme_image);
                Bitmap bitmap = DataManager.getInstance(mContext).getArtChildTemporaryBitmap(artItemStyleName);
                if (bitmap != null) {
                    backgroundImg.setImageBitmap(bitmap);
                }
                updateItem(holder);
                break;
            // Unknown string payloads fall back to a full bind.
            default:
                onBindViewHolder(holder, position);
                break;
        }
    }

    /**
     * Bind-time counterpart of the creation margin: it uses relative start and end margins and
     * adds the first-item end padding.
     */
    private void updateFirstItemContainerMarginForScroll(ArtViewHolder holder, int position) {
        if (position != NUMBER_ZERO) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = holder.mContent.getLayoutParams();
        if (!(layoutParams instanceof RecyclerView.LayoutParams)) {
            return;
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) layoutParams;
        lp.setMarginStart((int) mContext.getResources().getDimension(R.dimen.rv_padding_left));
        lp.setMarginEnd((int) mContext.getResources().getDimension(R.dimen.rv_first_item_padding_end));
        holder.mContent.setLayoutParams(lp);
    }

    /**
     * The last two rows get the last-item start margin, and only the last row also gets the list
     * padding as its end margin. With five items, positions 3 and 4 get the start margin and only
     * 4 gets the end margin. With one item, size-2 is -1, so only position 0 qualifies, as the
     * last row.
     */
    private void updateLastItemContainerMargin(ArtViewHolder holder, int position) {
        boolean isLastItem = position == mArtItemInfoList.size() - NUMBER_ONE;
        boolean isLastSecondItem = position == mArtItemInfoList.size() - NUMBER_TWO;
        if (!isLastItem && !isLastSecondItem) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = holder.mContent.getLayoutParams();
        if (!(layoutParams instanceof RecyclerView.LayoutParams)) {
            return;
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) layoutParams;
        lp.setMarginStart((int) mContext.getResources().getDimension(R.dimen.rv_last_item_padding_start));
        if (isLastItem) {
            lp.setMarginEnd((int) mContext.getResources().getDimension(R.dimen.rv_padding_left));
        }
        holder.mContent.setLayoutParams(lp);
    }

    /**
     * Does nothing for an untagged row. Otherwise it renders the row's theme view to a bitmap on
     * GlobalContext's executor and shows it in preview_image on the main thread; a null result
     * leaves the previous image in place.
     */
    private void updateItem(ArtViewHolder viewHolder) {
        if (!(viewHolder.mContent.getTag() instanceof AdapterItemInfo)) {
            return;
        }
        AdapterItemInfo info = (AdapterItemInfo) viewHolder.mContent.getTag();
        HwThemeInfo themeInfo = info.getHwThemeInfo();
        AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... arg0) {
                boolean isPoint = true;
                boolean isAdjust = false;
                return UiUtils.createPreviewBitmapFromView(mContext, viewHolder.mArtThemePreviewView.getView(), themeInfo, mArtScreenSize, isPoint, isAdjust);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                ImageView view = viewHolder.mContent.findViewById(R.id.preview_image);
                if (bitmap != null) {
                    // Setting the display density makes ImageView scale the bitmap as a
                    // screen-density image.
                    bitmap.setDensity(mContext.getResources().getDisplayMetrics().densityDpi);
                    view.setImageBitmap(bitmap);
                }
                super.onPostExecute(bitmap);
            }
        };
        task.executeOnExecutor(GlobalContext.getExecutorService());
    }

    /**
     * Only theme types 102 and 1021 get a background. Lookup order: the DataManager cache keyed by
     * the plain style name, then a file whose path uses the style name (with _dual appended when
     * MultiDpiUtil.isDual is true), then a generated default bitmap.
     */
    private void setItemBackgroundImage(ArtViewHolder holder, HwThemeInfo themeInfo) {
        int themeInfoType = themeInfo.getType();
        if (themeInfoType != 102 && themeInfoType != 1021) {
            return;
        }
        String styleName = themeInfo.getStyleName();
        DataManager instance = DataManager.getInstance(mContext);
        String artItemStyleName = styleName;
        if (MultiDpiUtil.isDual(mContext)) {
            artItemStyleName = styleName + STRING_DUAL;
        }
        ImageView backgroundImg = holder.mArtThemePreviewView.getView().findViewById(R.id.background_theme_image);
        Bitmap bitmap = instance.getArtChildTemporaryBitmap(styleName);
        if (bitmap == null) {
            // A decoded file is cached under the plain style name, so later binds and the
            // custom-background payload skip the disk.
            bitmap = BitmapFactory.decodeFile(SerializeUtil.getArtItemBitmapPath(mContext, artItemStyleName));
            instance.setArtChildTemporaryBitmap(bitmap, styleName);
        }
        if (bitmap == null) {
            // The generated default is written to the file path on the background handler, so a
            // later cache miss can decode it from disk; the lambda captures final copies of the
            // bitmap and name.
            bitmap = GetColorBitmapFormAlgorithm.getDefaultBitmap(mContext, artItemStyleName);
            final Bitmap finalBitmap = bitmap;
            final String itemStyleName = artItemStyleName;
            GlobalContext.getBackgroundHandler().post(
                    () -> BitmapUtils.savePicToSdcard(finalBitmap,
                            SerializeUtil.getArtItemBitmapPath(GlobalContext.getContext(), itemStyleName)));
        }
        // The image is left unchanged when no bitmap was produced or the layout has no
        // background_theme_image view.
        if (bitmap != null && backgroundImg != null) {
            backgroundImg.setImageBitmap(bitmap);
        }
    }

    @Override
    public long getItemId(int position) {
        // Item IDs are simply the positions.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type stops RecyclerView from reusing a holder built
        // for one theme at another position, and onCreateViewHolder relies on this value being the
        // position.
        return position;
    }

    /**
     * ArtViewHolder class
     */
    public static class ArtViewHolder extends RecyclerView.ViewHolder {
        /**
         * The theme view and theme built in createThemePreview; null only when the single-argument
         * constructor is used.
         */
        private ArtThemePreview mArtThemePreviewView;

        /**
         * The row root; it is also the click target, and its tag carries the AdapterItemInfo.
         */
        private View mContent;

        public ArtViewHolder(View view) {
            super(view);
            mContent = view;
        }

        public ArtViewHolder(View view, ArtThemePreview artThemePreviewView) {
            super(view);
            mContent = view;
            mArtThemePreviewView = artThemePreviewView;
        }
    }

    /**
     * Pairs a theme view with the theme it was created for, so binds can redraw the view without
     * looking up the item again.
     */
    public static class ArtThemePreview {
        ViewGroup mArtView;

        HwThemeInfo mHwThemeInfo;

        ArtThemePreview(ViewGroup view, HwThemeInfo hwThemeInfo) {
            mArtView = view;
            mHwThemeInfo = hwThemeInfo;
        }

        public ViewGroup getView() {
            return mArtView;
        }

        public HwThemeInfo getHwThemeInfo() {
            return mHwThemeInfo;
        }
    }

}
