/*
 * Shows a horizontal list of clock styles, and each item shows a bitmap snapshot of a full theme
 * view rendered off-screen for that style. setData supplies the shared list of AdapterItemInfo.
 * Because the view type equals the position, onCreateViewHolder builds a separate ThemePreview for
 * each position. onBindViewHolder fills in any user, long-take or avatar background on that
 * preview, refreshes it and then snapshots it into the preview_image view. Partial binds with the
 * string payload keys redraw only one aspect of an item, and the click listener moves the single
 * selection and reports it to the owning SwitchTimeStyleActivity.
 */
package com.huawei.aod.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.aod.R;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.diy.DiyImgCacher;
import com.huawei.aod.diy.utils.LongTakeImgCacher;
import com.huawei.aod.framework.BitmapTransManager;
import com.huawei.aod.hollowout.HollowOutLayoutManager;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.AvatarHelper;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LongTakeUtils;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.SerializeUtil;
import com.huawei.aod.utils.ShapeUtils;
import com.huawei.aod.utils.ThemeUtils;
import com.huawei.aod.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class SwitchTimeStyleAdapter extends RecyclerView.Adapter<SwitchTimeStyleAdapter.ViewHolder> {
    private static final String TAG = "SwitchTimeStyleAdapter";

    private static final int INDEX_ONE = 1;
    /**
     * Payload keys that onBindViewHolder(holder, position, payloads) recognises for a partial
     * refresh instead of a full rebind.
     */
    public static final String NOTIFY_PREF_CHANGED = "notify_pref_changed";
    public static final String NOTIFY_USER_CUSTOM_BG = "notify_user_custom_bg";
    public static final String ART_STYLE_NOTIFY_USER_CUSTOM_BG = "art_style_notify_user_custom_bg";

    /**
     * Clock type codes. The single-screen set runs from 1 to 32, and the two sets that follow
     * repeat the same order offset by 100 and by 200, so for example 2, 102 and 202 are matching
     * digital clock entries.
     */
    public static final int SINGLE_DIGITAL_COLOR_CLOCK_TYPE = 1;
    public static final int SINGLE_DIGITAL_CLOCK_TYPE = 2;
    public static final int SINGLE_DIGITAL_CLOCK_THEME_STYLE1_TYPE = 3;
    public static final int SINGLE_DIGITAL_CLOCK_THEME_STYLE2_TYPE = 4;
    public static final int SINGLE_DIGITAL_CLOCK_THEME_STYLE3_TYPE = 5;
    public static final int SINGLE_DIGITAL_CLOCK_THEME_STYLE4_TYPE = 6;
    public static final int SINGLE_ANALOG_CLOCK_TYPE1 = 7;
    public static final int SINGLE_ANALOG_CLOCK_TYPE2 = 8;
    public static final int SINGLE_ANALOG_CLOCK_TYPE3 = 9;
    public static final int SINGLE_ANALOG_CLOCK_TYPE4 = 10;
    public static final int SINGLE_ANALOG_CLOCK_TYPE5 = 11;
    public static final int SINGLE_DIGITAL_CLOCK_PORSCHE_TYPE = 12;
    public static final int SINGLE_ANALOG_CLOCK_THEME = 13;
    public static final int SINGLE_ONLINE_ANALOG_CLOCK_TYPE = 14;
    public static final int SINGLE_ONLINE_DIGITAL_CLOCK_TYPE = 15;
    public static final int SINGLE_ONLINE_PATTERN_CLOCK_TYPE1 = 16;
    public static final int SINGLE_ONLINE_PATTERN_CLOCK_TYPE2 = 17;
    public static final int SINGLE_DIGITAL_CLOCK_THEME_STYLE5_TYPE = 18;
    public static final int SINGLE_DIGITAL_CLOCK_THEME_STYLE6_TYPE = 19;
    public static final int SINGLE_DIGITAL_CLOCK_THEME_STYLE7_TYPE = 20;
    public static final int SINGLE_DIGITAL_CLOCK_THEME_STYLE8_TYPE = 21;
    public static final int SINGLE_DIGITAL_CLOCK_THEME_STYLE9_TYPE = 22;
    public static final int SINGLE_DIGITAL_CLOCK_THEME_STYLE10_TYPE = 23;
    public static final int SINGLE_DIGITAL_CLOCK_THEME_STYLE11_TYPE = 24;
    public static final int SINGLE_DIGITAL_CLOCK_THEME_STYLE12_TYPE = 25;
    public static final int SINGLE_DIGITAL_CLOCK_THEME_STYLE13_TYPE = 26;
    public static final int SINGLE_ANALOG_CLOCK_TYPE6 = 27;
    public static final int SINGLE_ANALOG_CLOCK_TYPE7 = 28;
    public static final int SINGLE_VERTICAL_DIGITAL_CLOCK_TYPE = 29;
    public static final int SINGLE_ONLINE_VERTICAL_DIGITAL_CLOCK_TYPE = 30;
    public static final int SINGLE_MOONLIGHT_FOREST_CLOCK_TYPE = 31;
    public static final int SINGLE_ONLINE_MOONLIGHT_FOREST_CLOCK_TYPE = 32;

    /**
     * dual single type
     */
    public static final int DUAL_DIGITAL_COLOR_CLOCK_TYPE = 101;
    public static final int DUAL_DIGITAL_CLOCK_TYPE = 102;
    public static final int DUAL_DIGITAL_CLOCK_THEME_STYLE1_TYPE = 103;
    public static final int DUAL_DIGITAL_CLOCK_THEME_STYLE2_TYPE = 104;
    public static final int DUAL_DIGITAL_CLOCK_THEME_STYLE3_TYPE = 105;
    public static final int DUAL_DIGITAL_CLOCK_THEME_STYLE4_TYPE = 106;
    public static final int DUAL_ANALOG_CLOCK_TYPE1 = 107;
    public static final int DUAL_ANALOG_CLOCK_TYPE2 = 108;
    public static final int DUAL_ANALOG_CLOCK_TYPE3 = 109;
    public static final int DUAL_ANALOG_CLOCK_TYPE4 = 110;
    public static final int DUAL_ANALOG_CLOCK_TYPE5 = 111;
    public static final int DUAL_DIGITAL_CLOCK_PORSCHE_TYPE = 112;
    public static final int DUAL_ANALOG_CLOCK_THEME = 113;
    public static final int DUAL_ONLINE_ANALOG_CLOCK_TYPE = 114;
    public static final int DUAL_ONLINE_DIGITAL_CLOCK_TYPE = 115;
    public static final int DUAL_ONLINE_PATTERN_CLOCK_TYPE1 = 116;
    public static final int DUAL_ONLINE_PATTERN_CLOCK_TYPE2 = 117;
    public static final int DUAL_DIGITAL_CLOCK_THEME_STYLE5_TYPE = 118;
    public static final int DUAL_DIGITAL_CLOCK_THEME_STYLE6_TYPE = 119;
    public static final int DUAL_DIGITAL_CLOCK_THEME_STYLE7_TYPE = 120;
    public static final int DUAL_DIGITAL_CLOCK_THEME_STYLE8_TYPE = 121;
    public static final int DUAL_DIGITAL_CLOCK_THEME_STYLE9_TYPE = 122;
    public static final int DUAL_DIGITAL_CLOCK_THEME_STYLE10_TYPE = 123;
    public static final int DUAL_DIGITAL_CLOCK_THEME_STYLE11_TYPE = 124;
    public static final int DUAL_DIGITAL_CLOCK_THEME_STYLE12_TYPE = 125;
    public static final int DUAL_DIGITAL_CLOCK_THEME_STYLE13_TYPE = 126;
    public static final int DUAL_ANALOG_CLOCK_TYPE6 = 127;
    public static final int DUAL_ANALOG_CLOCK_TYPE7 = 128;
    public static final int DUAL_VERTICAL_DIGITAL_CLOCK_TYPE = 129;
    public static final int DUAL_ONLINE_VERTICAL_DIGITAL_CLOCK_TYPE = 130;
    public static final int DUAL_MOONLIGHT_FOREST_CLOCK_TYPE = 131;
    public static final int DUAL_ONLINE_MOONLIGHT_FOREST_CLOCK_TYPE = 132;

    /**
     * dual single type for china
     */
    public static final int DUAL_DIGITAL_CLOCK_COLOR_CHINA_TYPE = 201;
    public static final int DUAL_DIGITAL_CLOCK_CHINA_TYPE = 202;
    public static final int DUAL_DIGITAL_CLOCK_CHINA_THEME_STYLE1_TYPE = 203;
    public static final int DUAL_DIGITAL_CLOCK_CHINA_THEME_STYLE2_TYPE = 204;
    public static final int DUAL_DIGITAL_CLOCK_CHINA_THEME_STYLE3_TYPE = 205;
    public static final int DUAL_DIGITAL_CLOCK_CHINA_THEME_STYLE4_TYPE = 206;
    public static final int DUAL_ANALOG_CLOCK_CHINA_TYPE1 = 207;
    public static final int DUAL_ANALOG_CLOCK_CHINA_TYPE2 = 208;
    public static final int DUAL_ANALOG_CLOCK_CHINA_TYPE3 = 209;
    public static final int DUAL_ANALOG_CLOCK_CHINA_TYPE4 = 210;
    public static final int DUAL_ANALOG_CLOCK_CHINA_TYPE5 = 211;
    public static final int DUAL_DIGITAL_CLOCK_CHINA_PORSCHE_TYPE = 212;
    public static final int DUAL_ANALOG_CLOCK_CHINA_THEME = 213;
    public static final int DUAL_ONLINE_ANALOG_CLOCK_CHINA_TYPE = 214;
    public static final int DUAL_ONLINE_DIGITAL_CLOCK_CHINA_TYPE = 215;
    public static final int DUAL_ONLINE_PATTERN_CLOCK_CHINA_TYPE1 = 216;
    public static final int DUAL_ONLINE_PATTERN_CLOCK_CHINA_TYPE2 = 217;
    public static final int DUAL_DIGITAL_CLOCK_CHINA_THEME_STYLE5_TYPE = 218;
    public static final int DUAL_DIGITAL_CLOCK_CHINA_THEME_STYLE6_TYPE = 219;
    public static final int DUAL_DIGITAL_CLOCK_CHINA_THEME_STYLE7_TYPE = 220;
    public static final int DUAL_DIGITAL_CLOCK_CHINA_THEME_STYLE8_TYPE = 221;
    public static final int DUAL_DIGITAL_CLOCK_CHINA_THEME_STYLE9_TYPE = 222;
    public static final int DUAL_DIGITAL_CLOCK_CHINA_THEME_STYLE10_TYPE = 223;
    public static final int DUAL_DIGITAL_CLOCK_CHINA_THEME_STYLE11_TYPE = 224;
    public static final int DUAL_DIGITAL_CLOCK_CHINA_THEME_STYLE12_TYPE = 225;
    public static final int DUAL_DIGITAL_CLOCK_CHINA_THEME_STYLE13_TYPE = 226;
    public static final int DUAL_ANALOG_CLOCK_CHINA_TYPE6 = 227;
    public static final int DUAL_ANALOG_CLOCK_CHINA_TYPE7 = 228;
    public static final int DUAL_VERTICAL_DIGITAL_CLOCK_CHINA_TYPE = 229;
    public static final int DUAL_ONLINE_VERTICAL_DIGITAL_CLOCK_CHINA_TYPE = 230;
    public static final int DUAL_MOONLIGHT_FOREST_CLOCK_CHINA_TYPE = 231;
    public static final int DUAL_ONLINE_MOONLIGHT_FOREST_CLOCK_CHINA_TYPE = 232;

    /**
     * Used as the list index for falling back to the first item in getSelectedAdapterItemInfo.
     */
    private static final int NUMBER_ZERO = 0;
    private static final int NUMBER_ONE = 1;
    private static final int NUMBER_TWO = 2;
    /** whether need widget preview, true:need, false:no */
    public static final boolean WIDGET_PREVIEW_FLAG = true;

    /**
     * Taken once in the constructor and passed to every preview snapshot, so the snapshots are
     * laid out against the screen size at construction time.
     */
    private Point mScreenSize;
    /**
     * While false, the click listener logs and drops every item click; it is toggled through
     * setItemClickEnable.
     */
    private boolean mIsItemClickEnable = true;
    /**
     * Last item chosen by a click, or the fallback cached by getSelectedAdapterItemInfo; null
     * until one of those happens.
     */
    private AdapterItemInfo mAdapterItemInfo;
    private static final int NUM_TRAN_THEMES = 18;
    /**
     * Static list of dual-screen digital and online clock codes, filled once by an instance
     * initializer when the class loads; the argument only sets the initial capacity.
     */
    private static List<Integer> sNeedTranslationThemes = new ArrayList<Integer>(NUM_TRAN_THEMES) {
        {
            /** this style(n:n) needs to translate */
            add(DUAL_DIGITAL_COLOR_CLOCK_TYPE);
            add(DUAL_DIGITAL_CLOCK_TYPE);
            add(DUAL_DIGITAL_CLOCK_THEME_STYLE2_TYPE);
            add(DUAL_DIGITAL_CLOCK_THEME_STYLE3_TYPE);
            add(DUAL_DIGITAL_CLOCK_THEME_STYLE3_TYPE);
            add(DUAL_DIGITAL_CLOCK_THEME_STYLE4_TYPE);
            add(DUAL_DIGITAL_CLOCK_THEME_STYLE5_TYPE);
            add(DUAL_DIGITAL_CLOCK_THEME_STYLE6_TYPE);
            add(DUAL_DIGITAL_CLOCK_THEME_STYLE7_TYPE);
            add(DUAL_DIGITAL_CLOCK_THEME_STYLE8_TYPE);
            add(DUAL_DIGITAL_CLOCK_THEME_STYLE9_TYPE);
            add(DUAL_DIGITAL_CLOCK_THEME_STYLE10_TYPE);
            add(DUAL_DIGITAL_CLOCK_THEME_STYLE11_TYPE);
            add(DUAL_DIGITAL_CLOCK_THEME_STYLE12_TYPE);
            add(DUAL_DIGITAL_CLOCK_THEME_STYLE13_TYPE);
            add(DUAL_ONLINE_DIGITAL_CLOCK_TYPE);
            add(DUAL_ONLINE_PATTERN_CLOCK_TYPE1);
            add(DUAL_ONLINE_PATTERN_CLOCK_TYPE2);
        }
    };
    /**
     * Same object as mActivity, kept as a Context for resource and helper calls.
     */
    private Context mContext;
    private SwitchTimeStyleActivity mActivity;
    /**
     * Backing list held by reference from setData; getItemCount and onCreateViewHolder read it, so
     * setData must run before the RecyclerView queries the adapter.
     */
    private List<AdapterItemInfo> mItemInfoLists;
    private LayoutInflater mLayoutInflater;

    /**
     * SwitchTimeStyleAdapter constructor
     *
     * @param activity SwitchTimeStyleActivity
     */
    public SwitchTimeStyleAdapter(SwitchTimeStyleActivity activity) {
        // The activity serves both as the host and as the context; the inflater and screen size
        // are read once and reused for every item.
        mActivity = activity;
        mContext = activity;
        mLayoutInflater = LayoutInflater.from(mActivity);
        mScreenSize = UiUtils.getScreenSize(mContext);
    }

    /**
     * notifyDataRefresh
     *
     * @param infoExtra ThemeInfoExtra
     */
    public void notifyDataRefresh(ThemeInfoExtra infoExtra) {
        // Matches on equal style name and updates only the first match, then stops. Nothing is
        // redrawn here, so the new extra info shows only on a later bind; a null list or null
        // argument makes this a no-op.
        if (mItemInfoLists == null || infoExtra == null) {
            return;
        }

        for (AdapterItemInfo itemInfo : mItemInfoLists) {
            HwThemeInfo hwThemeInfo = itemInfo.getHwThemeInfo();

            if (hwThemeInfo != null && hwThemeInfo.getStyleName().equals(infoExtra.getStyleName())) {
                HwLog.verbose(TAG, "notifyDataRefresh " + infoExtra);
                hwThemeInfo.setInfoExtra(infoExtra);
                break;
            }
        }
    }

    /**
     * Reads the AdapterItemInfo that onBindViewHolder stored as the item view's tag, so clicks on
     * views without that tag do nothing.
     */
    private View.OnClickListener mItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == null) {
                return;
            }

            if (!mIsItemClickEnable) {
                HwLog.info(TAG, "item click ignored as dialog showing");
                return;
            }

            Object object = view.getTag();
            if (!(object instanceof AdapterItemInfo)) {
                return;
            }

            AdapterItemInfo info = (AdapterItemInfo) object;
            // Clicking the item that is already selected does not change the selection; it only
            // asks the activity to refresh its animation background for that theme.
            if (info.getIsSelected()) {
                mActivity.updateAnimationBg(info.getHwThemeInfo());
                return;
            }

            // A long-take theme needs the theme app; offer to restore it when it is uninstalled
            if (LongTakeUtils.isLongTakeTheme(info.getHwThemeInfo()) && CommonUtils.isThemeUninstalled(mContext)) {
                CommonUtils.startThemeRestoresDialog(mContext);
                HwLog.info(TAG, "longTakeTheme onClick startThemeRestoresDialog");
                return;
            }

            // The clicked item is recorded first, then the loop sets every entry's flag by
            // equals(), leaving exactly that item selected.
            mAdapterItemInfo = info;
            for (AdapterItemInfo itemInfo : mItemInfoLists) {
                if (itemInfo.equals(info)) {
                    itemInfo.setIsSelected(true);
                } else {
                    itemInfo.setIsSelected(false);
                }
            }

            // The activity is told about the new choice before every item is rebound with the new
            // selection flags.
            mActivity.update(info);
            notifyDataSetChanged();

            HwThemeInfo hwThemeInfo = info.getHwThemeInfo();
            // A non-preset entry named OnlineDefaultClock is still selected, and it also opens the
            // theme AOD selection screen.
            if (hwThemeInfo != null && !hwThemeInfo.getPreseated()
                && "OnlineDefaultClock".equals(hwThemeInfo.getName())) {
                CommonUtils.startThemeAodSelectionActivity(mActivity);
            }
            // An avatar style whose avatar directory does not exist yet launches avatar editing
            // with the request code, so the result comes back to the activity.
            if (hwThemeInfo != null && hwThemeInfo.getIsAvatar()
                    && !AvatarHelper.isAvatarAodDirExist(hwThemeInfo.getStyleName())) {
                AvatarHelper.createAvatar(mActivity, AvatarHelper.AVATAR_EDIT, AvatarHelper.REQUEST_CODE_AVATAR);
            }
        }
    };

    /**
     * Returning the position gives every item a unique view type, so RecyclerView never hands one
     * position's holder to another, and each holder keeps the theme view built for its own item.
     * For example, position 3 gives view type 3, and onCreateViewHolder then builds from item 3.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Clamps the view type into the list's range before the lookup. For example, with 5 items
        // and view type 7, pos becomes 4; a negative value becomes 0.
        int count = mItemInfoLists.size();
        int pos = viewType;
        if (pos >= count) {
            pos = count - 1;
        }
        if (pos <= 0) {
            pos = 0;
        }

        AdapterItemInfo adapterItemInfo = mItemInfoLists.get(pos);
        HwThemeInfo hwThemeInfo = adapterItemInfo.getHwThemeInfo();
        ViewHolder viewHolder = initViewHolder(parent, hwThemeInfo, pos);

        return viewHolder;
    }

    /**
     * Inflates the item container, adds the extra edge margin only for the first or last position,
     * attaches the shared click listener and builds the off-screen theme preview inside the
     * container.
     */
    private ViewHolder initViewHolder(ViewGroup parent, HwThemeInfo hwThemeInfo, int position) {
        AdapterItemContainer adapterItemContainer = (AdapterItemContainer) mLayoutInflater.inflate(
                R.layout.style_item_layout, parent, false);
        updateFirstItemContainerMargin(adapterItemContainer, position);
        updateLastItemContainerMargin(adapterItemContainer, position);
        adapterItemContainer.setOnClickListener(mItemOnClickListener);
        ThemePreview preview = createThemePreview(mContext, adapterItemContainer, hwThemeInfo);

        return new ViewHolder(adapterItemContainer, preview);
    }

    /**
     * Builds the full theme view for this style with the helper's fixed preview flags; the
     * ThemePreview constructor then applies the hollow-out and battery alpha adjustments to it.
     */
    private ThemePreview createThemePreview(Context context, ViewGroup adapterItemContainer, HwThemeInfo hwThemeInfo) {
        ViewGroup viewGroup = UiUtils.createThemeView(context, adapterItemContainer, true, hwThemeInfo, false, true,
                false, WIDGET_PREVIEW_FLAG);

        ThemePreview preview = new ThemePreview(viewGroup, hwThemeInfo);

        return preview;
    }

    /**
     * Only the last item gets an end margin, equal to the rv_padding_left dimension plus the right
     * safe-area inset converted to actual pixels. For example, a 24 px dimension and an inset that
     * converts to 45 px give a 69 px end margin. Because view types are unique per position, this
     * margin stays with that position.
     */
    private void updateLastItemContainerMargin(AdapterItemContainer adapterItemContainer, int position) {
        boolean isLast = position == mItemInfoLists.size() - 1;
        if (!isLast) {
            return;
        }
        ViewGroup.LayoutParams params = adapterItemContainer.getLayoutParams();
        // The margin is applied only when the inflated params are RecyclerView.LayoutParams;
        // otherwise the item keeps its layout margins.
        if (!(params instanceof RecyclerView.LayoutParams)) {
            return;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) params;
        Rect rect = DisplayUtil.getDisplaySafeInsets();
        layoutParams.setMarginEnd((int) mContext.getResources().getDimension(R.dimen.rv_padding_left)
                + MultiDpiUtil.productStandardPxToActualPx(mContext, rect.right));
        adapterItemContainer.setLayoutParams(layoutParams);
    }

    /**
     * Mirror of the last-item case: only position 0 gets a start margin of rv_padding_left plus
     * the left safe-area inset in actual pixels.
     */
    private void updateFirstItemContainerMargin(AdapterItemContainer adapterItemContainer, int position) {
        boolean isFirst = position == 0;
        if (!isFirst) {
            return;
        }

        ViewGroup.LayoutParams params = adapterItemContainer.getLayoutParams();
        if (!(params instanceof RecyclerView.LayoutParams)) {
            return;
        }

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) params;
        Rect rect = DisplayUtil.getDisplaySafeInsets();
        layoutParams.setMarginStart((int) mContext.getResources().getDimension(R.dimen.rv_padding_left)
                + MultiDpiUtil.productStandardPxToActualPx(mContext, rect.left));
        adapterItemContainer.setLayoutParams(layoutParams);
    }

    /**
     * Out-of-range positions and null entries are skipped. The theme info comes from the holder's
     * preview, which was built from the item at the same position because the view type equals the
     * position.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        int count = mItemInfoLists.size();
        int pos = position;
        if (pos < 0 || pos >= count) {
            return;
        }
        AdapterItemInfo adapterItem = mItemInfoLists.get(pos);
        if (adapterItem == null) {
            return;
        }

        HwThemeInfo themeInfo = holder.mThemePreviewView.getHwThemeInfo();
        // For the personal picture style, a DIY-entrance type shows the cached DIY bitmap, or the
        // ic_photo placeholder when none is cached; other types go through the cached, file and
        // placeholder chain in setDefaultBackground.
        if ("personalityPictureClock".equals(themeInfo.getStyleName())) {
            HwLog.warn(TAG, "onBindViewHolder user custom set bg");

            ViewGroup previewLayoutView = holder.mThemePreviewView.getView();
            ShapeUtils.updateListItemShape(mContext, previewLayoutView, themeInfo);
            ImageView backGroundView = previewLayoutView.findViewById(R.id.background_theme_image);
            if (DiyUtils.isDiyEntrance(themeInfo.getType())) {
                Bitmap diyNormalBitmap = DiyImgCacher.getInstance().getDiyNormalBmp(true);
                if (diyNormalBitmap != null) {
                    backGroundView.setVisibility(View.VISIBLE);
                    backGroundView.setImageBitmap(diyNormalBitmap);
                } else {
                    backGroundView.setVisibility(View.VISIBLE);
                    backGroundView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_photo));
                }
            } else {
                setDefaultBackground(backGroundView);
            }
        }

        // Backgrounds are set before updateViews and updateItem because updateItem snapshots this
        // theme view into the visible bitmap; anything changed afterwards would not appear until
        // the next snapshot.
        onBindViewHolderForLongTake(holder, themeInfo);
        setAvatarBackground(themeInfo, holder);
        // The tag must be set before updateItem, which casts it back, and it is also what the
        // click listener reads.
        holder.mContent.setTag(adapterItem);
        holder.mContent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // The spoken label is the style string followed by the 1-based index, so position 0 is
        // read with the suffix 1.
        holder.mContent.setContentDescription(mContext
                .getString(R.string.preview_item_title_style) + (pos + 1));
        ViewGroup view = holder.mThemePreviewView.getView();
        HwThemeInfo hwThemeInfo = holder.mThemePreviewView.getHwThemeInfo();
        BitmapTransManager.updateViews(mContext, view, hwThemeInfo, true, false, WIDGET_PREVIEW_FLAG);

        updateItem(holder);
    }

    /**
     * Only for the long-take style. It tries the cached long-take bitmap, then the stored
     * background file, then the desk-edited serialized picture, and finally shows the
     * ic_public_add placeholder. Unlike updateBgForLongTake, it leaves the scale type unchanged.
     */
    private void onBindViewHolderForLongTake(ViewHolder holder, HwThemeInfo themeInfo) {
        if (!"longTakeClock".equals(themeInfo.getStyleName())) {
            return;
        }
        HwLog.warn(TAG, "onBindViewHolder LONG_TAKE_CLOCK");

        ViewGroup previewLayoutView = holder.mThemePreviewView.getView();
        ShapeUtils.updateListItemShape(mContext, previewLayoutView, themeInfo);
        ImageView backGroundView = previewLayoutView.findViewById(R.id.background_theme_image);
        Bitmap diyNormalBitmap = LongTakeImgCacher.getInstance().getLongTakeNormalBmp();
        if (diyNormalBitmap != null) {
            backGroundView.setVisibility(View.VISIBLE);
            backGroundView.setImageBitmap(diyNormalBitmap);
        } else {
            Bitmap normalPic = BitmapUtils.getLongTakeBgFromPath(mContext, false);
            backGroundView.setVisibility(View.VISIBLE);
            if (normalPic == null) {
                Bitmap longTakeDiyNormalPic = SerializeUtil.getDeskEditedPicForLongTake();
                if (longTakeDiyNormalPic != null) {
                    backGroundView.setImageBitmap(longTakeDiyNormalPic);
                } else {
                    backGroundView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_public_add));
                }
            } else {
                backGroundView.setImageBitmap(normalPic);
            }
        }
    }

    /**
     * Without payloads this is a full bind. Otherwise each payload is handled in order; a
     * non-String payload, or a style mismatch in the background cases, returns at once and skips
     * any remaining payloads. An unknown string falls back to a full bind.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position, List<Object> payloads) {
        if (HwLog.isDebuggable()) {
            HwLog.info(TAG, "onBindViewHolder position " + position + ", payloads " + payloads);
        }
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }

        for (Object payload : payloads) {
            if (!(payload instanceof String)) {
                return;
            }
            switch ((String) payload) {
                // Settings changed: reapplies the view state and takes a new snapshot without
                // touching any background image.
                case NOTIFY_PREF_CHANGED:
                    ViewGroup view = holder.mThemePreviewView.getView();
                    HwThemeInfo themeInfo = holder.mThemePreviewView.getHwThemeInfo();
                    BitmapTransManager.updateViews(mContext, view, themeInfo, true, false, WIDGET_PREVIEW_FLAG);
                    updateItem(holder);
                    break;
                // Only the personal picture and long-take styles have a user background to reload.
                case NOTIFY_USER_CUSTOM_BG:
                    HwThemeInfo hwThemeInfo = holder.mThemePreviewView.getHwThemeInfo();
                    if (!("personalityPictureClock".equals(hwThemeInfo.getStyleName()) || "longTakeClock".equals(hwThemeInfo.getStyleName()))) {
                        HwLog.warn(TAG, "notify user custom bg change but style not match");
                        return;
                    }
                    ViewGroup itemView = holder.mThemePreviewView.getView();
                    updateUserBitmapItem(hwThemeInfo, holder, itemView);
                    break;
                // Only the two art styles have a temporary art bitmap to show.
                case ART_STYLE_NOTIFY_USER_CUSTOM_BG:
                    HwThemeInfo hwInfo = holder.mThemePreviewView.getHwThemeInfo();
                    String styleName = hwInfo.getStyleName();
                    if (!("artStyleMondrianClock".equals(styleName) || "artStyleMemphisClock".equals(styleName))) {
                        HwLog.warn(TAG, "notify user custom art bg change but style not match");
                        return;
                    }
                    updateArtItem(holder);
                    break;
                default:
                    onBindViewHolder(holder, position);
                    break;
            }
        }
    }

    /**
     * Loads the default avatar background image from the current theme path; it returns null when
     * the helper's Optional is empty.
     */
    private Bitmap getAvatarBackgroundDefaultBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        String path = ThemeUtils.getRealThemePath();

        return (Bitmap) AvatarHelper
                .getBitmapFromAvatarPath(mContext, options, "pattern_clock_background_avatar", path).orElse(null);
    }

    /**
     * Avatar styles first try the image under that style's avatar path, then the theme default.
     * When both are missing, the background view keeps whatever it already showed.
     */
    private void setAvatarBackground(HwThemeInfo themeInfo, ViewHolder holder) {
        if (themeInfo.getIsAvatar()) {
            ViewGroup viewGroup = holder.mThemePreviewView.getView();
            ImageView bgView = viewGroup.findViewById(R.id.background_theme_image);
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = (Bitmap) AvatarHelper
                    .getBitmapFromAvatarPath(mContext, options, "pattern_clock_background_avatar",
                            AvatarHelper.getNewAvatarActionPath(themeInfo.getStyleName()))
                    .orElse(null);
            if (bitmap != null) {
                bgView.setImageBitmap(bitmap);
            } else {
                Bitmap defaultBitmap = getAvatarBackgroundDefaultBitmap();
                if (defaultBitmap != null) {
                    bgView.setImageBitmap(defaultBitmap);
                }
            }
        }
    }

    /**
     * Fallback chain for non-DIY personal picture items: the cached DIY bitmap with the false
     * flag, then the saved custom background file, then the ic_photo placeholder. The view is
     * always made visible.
     */
    private void setDefaultBackground(ImageView backGroundView) {
        Bitmap diyNormalBitmap = DiyImgCacher.getInstance().getDiyNormalBmp(false);
        if (diyNormalBitmap != null) {
            backGroundView.setVisibility(View.VISIBLE);
            backGroundView.setImageBitmap(diyNormalBitmap);
        } else {
            Bitmap normalPic = BitmapUtils.getUserCustomBgFromPath(mContext, false);
            backGroundView.setVisibility(View.VISIBLE);

            if (normalPic == null) {
                backGroundView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_photo));
            } else {
                backGroundView.setImageBitmap(normalPic);
            }
        }
    }

    /**
     * Same background choices as a full bind, but it also sets the scale type: FIT_XY stretches a
     * real picture over the item, while CENTER keeps the placeholder icon at its own size. Every
     * branch ends by re-snapshotting the preview through updateItem.
     */
    private void updateUserBitmapItem(HwThemeInfo hwThemeInfo, ViewHolder holder, ViewGroup previewLayoutView) {
        ShapeUtils.updateListItemShape(mContext, previewLayoutView, hwThemeInfo);
        ImageView backGroundView = previewLayoutView.findViewById(R.id.background_theme_image);
        if (DiyUtils.isDiyEntrance(hwThemeInfo.getType())) {
            Bitmap diyNormalBitmap = DiyImgCacher.getInstance().getDiyNormalBmp(true);
            if (diyNormalBitmap != null) {
                backGroundView.setVisibility(View.VISIBLE);
                backGroundView.setScaleType(ImageView.ScaleType.FIT_XY);
                backGroundView.setImageBitmap(diyNormalBitmap);
                updateItem(holder);
            } else {
                backGroundView.setVisibility(View.VISIBLE);
                backGroundView.setScaleType(ImageView.ScaleType.CENTER);
                backGroundView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_photo));
                updateItem(holder);
            }
        } else if ("longTakeClock".equals(hwThemeInfo.getStyleName())) {
            updateBgForLongTake(holder, backGroundView);
        } else {
            Bitmap diyNormalBitmap = DiyImgCacher.getInstance().getDiyNormalBmp(false);
            if (diyNormalBitmap != null) {
                backGroundView.setVisibility(View.VISIBLE);
                backGroundView.setScaleType(ImageView.ScaleType.FIT_XY);
                backGroundView.setImageBitmap(diyNormalBitmap);
                updateItem(holder);
            } else {
                Bitmap normalPic = BitmapUtils.getUserCustomBgFromPath(mContext, false);
                backGroundView.setVisibility(View.VISIBLE);
                if (normalPic == null) {
                    backGroundView.setScaleType(ImageView.ScaleType.CENTER);
                    backGroundView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_photo));
                } else {
                    backGroundView.setScaleType(ImageView.ScaleType.FIT_XY);
                    backGroundView.setImageBitmap(normalPic);
                }
                updateItem(holder);
            }
        }
    }

    /**
     * Same fallback chain as onBindViewHolderForLongTake, with FIT_XY for real pictures and
     * CENTER_INSIDE for the add icon. Each path then re-snapshots the preview.
     */
    private void updateBgForLongTake(ViewHolder holder, ImageView backGroundView) {
        Bitmap diyNormalBitmap = LongTakeImgCacher.getInstance().getLongTakeNormalBmp();
        if (diyNormalBitmap != null) {
            backGroundView.setVisibility(View.VISIBLE);
            backGroundView.setScaleType(ImageView.ScaleType.FIT_XY);
            backGroundView.setImageBitmap(diyNormalBitmap);
            updateItem(holder);
        } else {
            Bitmap normalPic = BitmapUtils.getLongTakeBgFromPath(mContext, false);
            backGroundView.setVisibility(View.VISIBLE);
            if (normalPic == null) {
                Bitmap longTakeDiyNormalPic = SerializeUtil.getDeskEditedPicForLongTake();
                if (longTakeDiyNormalPic != null) {
                    backGroundView.setScaleType(ImageView.ScaleType.FIT_XY);
                    backGroundView.setImageBitmap(longTakeDiyNormalPic);
                } else {
                    backGroundView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    backGroundView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_public_add));
                }
            } else {
                backGroundView.setScaleType(ImageView.ScaleType.FIT_XY);
                backGroundView.setImageBitmap(normalPic);
            }
            updateItem(holder);
        }
    }

    /**
     * Shows the temporary art bitmap kept by DataManager for this style name, if there is one. The
     * preview is re-snapshotted either way, so a missing bitmap leaves the previous background in
     * the new snapshot.
     */
    private void updateArtItem(ViewHolder holder) {
        HwThemeInfo hwThemeInfo = holder.mThemePreviewView.getHwThemeInfo();
        ViewGroup previewLayoutView = holder.mThemePreviewView.getView();
        String styleName = hwThemeInfo.getStyleName();
        ImageView bitGroundView = holder.mThemePreviewView.getView().findViewById(R.id.background_theme_image);
        Bitmap art_main_temporary_bitmap = DataManager.getInstance(mContext).getArtMainTemporaryBitmap(styleName);
        if (art_main_temporary_bitmap != null && bitGroundView != null) {
            bitGroundView.setImageBitmap(art_main_temporary_bitmap);
        }
        updateItem(holder);
    }

    /**
     * update item
     *
     * @param holder ViewHolder
     */
    private void updateItem(ViewHolder holder) {
        // Requires the item tag set in onBindViewHolder. The personal picture style is not
        // re-snapshotted unless DataManager reports that the picture should update while an apply
        // is being handled, so the image view keeps its current bitmap.
        AdapterItemInfo adapterItem = (AdapterItemInfo) holder.mContent.getTag();
        HwThemeInfo hwThemeInfo = adapterItem.getHwThemeInfo();
        if (hwThemeInfo.getStyleName().equals("personalityPictureClock")
                && !DataManager.getInstance(mContext).isUpdatePictureWhenHandleApply()) {
            HwLog.info(TAG, "updateItem PERSONALITY_PICTURE_CLOCK return");
            return;
        }
        // When online AOD is supported, a non-preset OnlineDefaultClock shows a generated text
        // bitmap instead of a snapshot of its theme view.
        if (CommonUtils.isSupportOnlineAod(mActivity)) {
            if (!(holder.mContent.getTag() instanceof AdapterItemInfo)) {
                return;
            }
            if (!hwThemeInfo.getPreseated() && "OnlineDefaultClock".equals(hwThemeInfo.getName())) {
                Bitmap bitmap = UiUtils.drawOnlineStyleTextBitmap(mContext);
                ImageView imageView = holder.mContent.findViewById(R.id.preview_image);
                imageView.setImageBitmap(bitmap);
                return;
            }
        }
        // A null snapshot, for example after a rendering exception caught in getBitmap, leaves the
        // previous image in place.
        Bitmap bitmap = getBitmap(holder, hwThemeInfo);
        View view = holder.mContent.findViewById(R.id.preview_image);
        if (bitmap == null) {
            return;
        }
        if (view instanceof ImageView) {
            // Tagging the bitmap with the device density makes the ImageView draw it at one image
            // pixel per screen pixel, instead of rescaling it from the bitmap's default density.
            bitmap.setDensity(mContext.getResources().getDisplayMetrics().densityDpi);
            ((ImageView) view).setImageBitmap(bitmap);
        }
    }

    /**
     * Rendering the theme view can throw at runtime; the exception is logged with the theme type
     * and null is returned, so one bad style does not break binding of the list.
     */
    private Bitmap getBitmap(ViewHolder holder, HwThemeInfo hwThemeInfo) {
        Bitmap bitmap = null;
        try {
            bitmap = UiUtils.createPreviewBitmapFromView(mContext, holder.mThemePreviewView.getView(), hwThemeInfo,
                    mScreenSize, true, false);
        } catch (IllegalStateException ex) {
            HwLog.error(TAG, "IllegalStateException" + hwThemeInfo.getType());
        } catch (RuntimeException ex) {
            HwLog.error(TAG, "RuntimeException" + hwThemeInfo.getType());
        }
        return bitmap;
    }

    /**
     * setData
     *
     * @param itemInfos list of AdapterItemInfo
     */
    public void setData(List<AdapterItemInfo> itemInfos) {
        // Stores the caller's list as it is, without notifying, so the caller must trigger the
        // refresh after changing the data.
        mItemInfoLists = itemInfos;
    }

    @Override
    public int getItemCount() {
        return mItemInfoLists.size();
    }

    /**
     * Ids equal positions, so an id follows the position rather than the item when the list
     * changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * setItemClickEnable
     *
     * @param enable boolean
     */
    public void setItemClickEnable(boolean enable) {
        mIsItemClickEnable = enable;
    }

    /**
     * getSelectedAdapterItemInfo
     *
     * @return AdapterItemInfo
     */
    public AdapterItemInfo getSelectedAdapterItemInfo() {
        // If no item has been recorded yet, the first entry with its selected flag set is returned
        // without caching it. Failing that, the first list entry is cached and returned, and an
        // empty list gives null.
        if (mAdapterItemInfo == null) {
            for (AdapterItemInfo info : mItemInfoLists) {
                if (info.getIsSelected()) {
                    return info;
                }
            }

            if (mItemInfoLists.size() > NUMBER_ZERO) {
                mAdapterItemInfo = mItemInfoLists.get(NUMBER_ZERO);
            }
        }
        return mAdapterItemInfo;
    }

    /**
     * get list of AdapterItemInfo
     *
     * @return list of AdapterItemInfo
     */
    public List<AdapterItemInfo> getItemInfoList() {
        // Returns the same live list the adapter binds from, so changes made through it affect the
        // adapter directly.
        return mItemInfoLists;
    }

    /**
     * ThemePreview
     */
    public static class ThemePreview {
        ViewGroup mView;
        HwThemeInfo mHwThemeInfo;

        /**
         * The hollow-out layout and the battery and notification alpha are applied once, when the
         * preview is created, not on each bind.
         */
        ThemePreview(ViewGroup view, HwThemeInfo hwThemeInfo) {
            mView = view;
            mHwThemeInfo = hwThemeInfo;
            HollowOutLayoutManager.handleHollowOutLayout(hwThemeInfo, view, false);
            FullScreenUtil.handleBatteryNotificationAlpha(view, hwThemeInfo);
        }

        /**
         * getView
         *
         * @return ViewGroup
         */
        public ViewGroup getView() {
            return mView;
        }

        /**
         * getHwThemeInfo
         *
         * @return HwThemeInfo
         */
        public HwThemeInfo getHwThemeInfo() {
            return mHwThemeInfo;
        }
    }

    /**
     * view holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View mContent;
        private ThemePreview mThemePreviewView;

        /**
         * In initViewHolder the ThemePreview constructor handles the hollow-out layout first; this
         * constructor then restores the hollow-out layout on the same view, so both steps run in
         * that order for every item.
         */
        public ViewHolder(View view, ThemePreview themePreviewView) {
            super(view);
            mContent = view;
            mThemePreviewView = themePreviewView;
            /* recover hollowout layout config */
            if (mThemePreviewView != null) {
                HollowOutLayoutManager.restoreHollowOutLayout(mThemePreviewView.getView());
            }
        }

        /**
         * This form leaves mThemePreviewView null; initViewHolder always uses the two-argument
         * form, and the bind paths read the preview.
         */
        public ViewHolder(View view) {
            super(view);
            mContent = view;
        }
    }
}
