/*
 * Drives a preview screen for two kinds of styles: a hollow-out signature style, where the user
 * edits the signature text and its font size, and interactive emoji styles, where the user picks a
 * background from a horizontal list. onCreate reads the saved signature parameters and checks the
 * style category, then either builds the views or finishes; freshAllView then shows the signature
 * editor, the emoji list or neither, depending on the current theme. For hollow-out styles on
 * non-tablet devices, the inner HollowStyleManager wires up the text box, seek bar and keyboard
 * monitor. It writes edits into the shared HollowOutPreviewManager singleton and moves it between
 * its EDIT and PREVIEW states. Edits are debounced through a main-looper Handler, and static weak
 * references let handleFirstTimePreview reach the live activity.
 */
package com.huawei.aod.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.aod.R;
import com.huawei.aod.algorithm.AodTool;
import com.huawei.aod.artsignatures.KeyboardMonitor;
import com.huawei.aod.artsignatures.ui.EditorView;
import com.huawei.aod.contentprovider.HwAodResProviderClient;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.hollowout.HollowOutPreviewManager;
import com.huawei.aod.hollowout.HollowOutPreviewState;
import com.huawei.aod.hollowout.utils.BitmapGenerator;
import com.huawei.aod.hollowout.utils.HollowOutBitmapUtils;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ArtScrollView;
import com.huawei.aod.ui.widget.CustomHwSubHeader;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.HollowOutUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.InteractiveStyleUtils;
import com.huawei.aod.utils.StringUtils;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.UiUtils;
import com.huawei.uikit.phone.hwseekbar.widget.HwSeekBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Extends the personality-picture preview screen and listens to the scroll view, so the action-bar
 * title follows the section header currently in view.
 */
public class PreviewInteractiveActivity extends PreviewPersonalityPictureActivity implements
        ArtScrollView.OnScrollChangeListener {
    private static final String TAG = "PreviewInteractionActivity";

    /**
     * Once the text box reports more than this many lines, the touch listener stops the parent
     * from intercepting drags, so the text itself can scroll.
     */
    private static final int MAX_SHOW_LINE_OF_EDITOR = 2;

    /**
     * Posted after a text edit; it refreshes the list items and then re-evaluates the apply
     * button.
     */
    private static final int MSG_UPDATE_PREVIEW = 1000;

    /**
     * Posted after a font-size change; it refreshes the list items and clears focus from the text
     * box.
     */
    private static final int MSG_UPDATE_NO_EDIT = 1001;

    /**
     * Debounce delay in milliseconds; each new change removes the pending message and restarts
     * this wait.
     */
    private static final int UPDATE_PREVIEW_DELAY = 200;

    /**
     * Scale between seek-bar progress and font size: progress 0 maps to minSize and progress 1000
     * maps to maxSize.
     */
    private static final int ONE_THOUSAND_PERCENT = 1000;

    /**
     * Preference key under which the saved emoji background resource name is read; a missing key
     * yields "".
     */
    private static final String BG_RES = "bg_res";

    /**
     * Extra offset added to the content translation when the keyboard opens: 144 on tablet
     * products, otherwise 0.
     */
    private static final int DELTA = TabletUtils.isTabletProduct() ? 144 : 0;

    /**
     * Weak so that the static handleFirstTimePreview can reach the background layout without
     * keeping a destroyed activity's views alive.
     */
    private static WeakReference<View> sBackgroundLayoutWeakRef;

    private static WeakReference<PreviewInteractiveActivity> sCurrentActivityWeakRef;

    private Toast mToast;

    private View content;

    private ArtScrollView mScrollView;

    /**
     * Theme for which the preference list was last rebuilt; it is compared with the new theme to
     * detect moves between hollow-out and other styles.
     */
    private HwThemeInfo oldInfo;

    private EditorView mEditorView;

    private CustomHwSubHeader mInputTitle;

    private EditText mEditText;

    private CustomHwSubHeader mSizeIntroduce;

    private LinearLayout mSizeLayout;

    private CustomHwSubHeader mEmojiLayoutRecyclerTitle;

    private RecyclerView mEmojiLayoutRecyclerView;

    private DiyLayoutAdapter mEmojiAdapter;

    private List<AdapterItemInfo> mEmojiData;

    /**
     * Same order as mHeaderViewIds; an entry is null when its id does not resolve to a
     * CustomHwSubHeader.
     */
    private List<CustomHwSubHeader> mHeaderViews;

    private final int[] mHeaderViewIds = new int[]{
            R.id.style_expression_title,
            R.id.editor_text_title_personalized_signature,
            R.id.size_personalized_signature
    };

    /**
     * Set by initHollowInfo before super.onCreate; it decides whether HollowStyleManager is
     * created.
     */
    private boolean isHollowOutStyleExist = false;

    private boolean isNeedPlayAnimWhenEnter = false;

    /**
     * Present only when a hollow-out style exists on a non-tablet device, so every ifPresent call
     * elsewhere is a no-op otherwise.
     */
    private Optional<HollowStyleManager> hollowStyleManager = Optional.empty();

    /**
     * Bound to the main looper, so list refreshes and button updates run on the UI thread whoever
     * posts the message.
     */
    private final Handler mUpdateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_UPDATE_PREVIEW) {
                // true keeps the text box focused, since the user is still typing.
                basicChanged(true);
                updateApplyButton();
            } else if (msg.what == MSG_UPDATE_NO_EDIT) {
                basicChanged(false);
            }
        }
    };

    /**
     * Removing the pending message before posting again means a burst of keystrokes yields one
     * refresh, 200 ms after the last one.
     */
    private void textChanged() {
        mUpdateHandler.removeMessages(MSG_UPDATE_PREVIEW);
        mUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_PREVIEW, UPDATE_PREVIEW_DELAY);
    }

    /**
     * Uses its own message code, so a size change never cancels a pending text refresh, and vice
     * versa.
     */
    private void basicChanged() {
        mUpdateHandler.removeMessages(MSG_UPDATE_NO_EDIT);
        mUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_NO_EDIT, UPDATE_PREVIEW_DELAY);
    }

    /**
     * With false, focus leaves the text box first, so a slider change ends typing; both cases then
     * notify the preference list.
     */
    private void basicChanged(boolean isUpdate) {
        if (!isUpdate && mEditText != null) {
            mEditText.clearFocus();
        }
        notifyListItemRefresh("notify_pref_changed");
    }

    /**
     * The apply button is enabled only while the stored signature text is not blank according to
     * StringUtils.isBlank.
     */
    private void updateApplyButton() {
        if (mApplyButton != null) {
            String signatureText = HollowOutPreviewManager.getInstance().getSignatureText();
            mApplyButton.setEnabled(!StringUtils.isBlank(signatureText));
        }
    }

    /**
     * For hollow-out styles the bitmap is generated before the superclass applies the theme; the
     * signature parameters are saved only after applying.
     */
    @Override
    protected void handleApplyBtnOnclick() {
        if (HollowOutUtils.isHollowOutStyle(mPreviewHolder.getHwThemeInfo())) {
            BitmapGenerator.generateBitmapInside();
        }
        super.handleApplyBtnOnclick();
        HollowOutPreviewManager.getInstance().saveSignatureParam();
    }

    /**
     * Any view other than the apply button hides the keyboard and switches the hollow-out state:
     * to edit in full-screen state, otherwise to preview. The apply button instead notifies
     * FullScreenUtil with the current theme, and the superclass handles the click in every case.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if (view.getId() != R.id.apply_style) {
            UiUtils.hideSoftInputWindow(this);
            if (mIsFullScreenState) {
                hollowStyleManager.ifPresent(HollowStyleManager::changeToEditState);
            } else {
                hollowStyleManager.ifPresent(HollowStyleManager::changeToPreviewState);
            }
        } else {
            FullScreenUtil.notifyThemeForOneTake(mPreviewHolder.getHwThemeInfo());
        }
        super.onClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that mIsFullScreenState is already set when the superclass
        // creates the screen.
        initHollowInfo();
        super.onCreate(savedInstanceState);
        // May call finish, but execution continues; only the null check below returns early.
        checkSupportThemeType();
        if (mPreviewHolder == null) {
            HwLog.error(TAG, "mPreviewHolder is null");
            finish();
            return;
        }
        initViews();
        // HollowStyleManager reads the views found by initViews, so it must be built after them.
        if (!TabletUtils.isTabletProduct() && isHollowOutStyleExist) {
            HwLog.info(TAG, "isHollowOutStyleExist");
            hollowStyleManager = Optional.of(new HollowStyleManager());
            if (!HollowOutUtils.resourceIsReady()) {
                BitmapGenerator.generateBitmapInside();
            }
            // When an entry animation is pending, the content starts invisible and fully
            // transparent.
            if (isNeedPlayAnimWhenEnter) {
                HwLog.info(TAG, "onCreate isNeedPlayAnim");
                mContentView = findViewById(R.id.content);
                if (mContentView != null) {
                    mContentView.setVisibility(View.INVISIBLE);
                    mContentView.setAlpha(0f);
                }
            }
        }
        // Called after the manager exists, so the resetState inside hideAllView can reach it.
        freshAllView();
        setTitle(R.string.aod_follow_up_expression_title);
    }

    private void initHollowInfo() {
        // The assignments inside the conditions store both flags; isNeedPlayAnimWhenEnter stays
        // false unless a hollow-out style exists.
        if (isHollowOutStyleExist = HollowOutUtils.isHollowOutStyleExist()) {
            HollowOutPreviewManager.getInstance().readSignatureParam();
            if (isNeedPlayAnimWhenEnter = HollowOutPreviewManager.getInstance().isNeedPlayAnim()) {
                HwLog.info(TAG, "isNeedPlayAnimWhenEnter");
                mIsFullScreenState = true;
            }
        }
    }

    private void initViews() {
        mScrollView = findViewById(R.id.scroll_view);
        content = findViewById(R.id.content);
        mEditorView = findViewById(R.id.editor_view);
        mInputTitle = findViewById(R.id.editor_text_title_personalized_signature);
        mEditText = findViewById(R.id.editor_text_personalized_signature);
        mSizeIntroduce = findViewById(R.id.size_personalized_signature);
        mSizeLayout = findViewById(R.id.size_layout);
        mEmojiLayoutRecyclerTitle = findViewById(R.id.style_expression_title);
        mEmojiLayoutRecyclerView = findViewById(R.id.style_expression_list);
        setAttrs(mEmojiLayoutRecyclerView);
        initHeaderViews();
        // Stored on every creation, so the static references always point to the most recently
        // created screen.
        sBackgroundLayoutWeakRef = new WeakReference<>(findViewById(R.id.switch_layout));
        sCurrentActivityWeakRef = new WeakReference<>(this);
    }

    /**
     * Lays the list out horizontally with a fixed size, and turns off overscroll and nested
     * scrolling, so it scrolls on its own inside the outer scroll view.
     */
    private void setAttrs(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void initHeaderViews() {
        // Always yields three entries, one per id, with null for an id that is missing or of
        // another view type.
        mHeaderViews = Arrays.stream(mHeaderViewIds).mapToObj(id -> (findViewById(id) instanceof CustomHwSubHeader)
                ? (CustomHwSubHeader) findViewById(id) : null).collect(Collectors.toList());
    }

    /**
     * Preview bitmap information is cleared only when a hollow-out style exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (HollowOutUtils.isHollowOutStyleExist()) {
            BitmapGenerator.clearPreviewInfo();
        }
    }

    /**
     * Finishes for any style category other than 10.
     */
    private void checkSupportThemeType() {
        if (mStyleCategory != 10) {
            HwLog.warn(TAG, "mStyleCategory is unexpected: " + mStyleCategory);
            finish();
        }
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The scroll offset y picks which header's text becomes the title.
        mStyleTitle.setText(UiUtils.getCurrentTitle(mHeaderViews, y));
    }

    private void freshAllView() {
        // Three cases: a hollow-out theme shows the editor and hides the emoji list; an
        // interactive theme hides the editor, shows the list and builds its data; any other theme
        // hides both.
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        if (HollowOutUtils.isHollowOutStyle(hwThemeInfo)) {
            showAllView();
            setViewVisibility(View.GONE);
        } else {
            hideAllView();
            if (InteractiveStyleUtils.isInteractiveStyle(hwThemeInfo)) {
                setViewVisibility(View.VISIBLE);
                initChildEmojiLayoutDataAndAdapter(hwThemeInfo);
            } else {
                setViewVisibility(View.GONE);
            }
        }
    }

    private void setViewVisibility(int viewVisibility) {
        if (mEmojiLayoutRecyclerTitle != null) {
            mEmojiLayoutRecyclerTitle.setVisibility(viewVisibility);
        }
        if (mEmojiLayoutRecyclerView != null) {
            mEmojiLayoutRecyclerView.setVisibility(viewVisibility);
        }
    }

    /**
     * Besides showing the editor rows, it enables apply only for non-empty text and drops the
     * BELOW rule, so the content is no longer placed under another view.
     */
    void showAllView() {
        mInputTitle.setVisibility(View.VISIBLE);
        mEditText.setVisibility(View.VISIBLE);
        mSizeIntroduce.setVisibility(View.VISIBLE);
        mSizeLayout.setVisibility(View.VISIBLE);
        boolean isEditEmpty = TextUtils.isEmpty(HollowOutPreviewManager.getInstance().getSignatureText());
        mApplyButton.setEnabled(!isEditEmpty);
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) params;
            relativeLayoutParams.removeRule(RelativeLayout.BELOW);
            mContentView.setLayoutParams(relativeLayoutParams);
        }
    }

    /**
     * Also resets the hollow-out state to EDIT. On big-fold sensor-hub products it places the
     * content below preview_container.
     */
    void hideAllView() {
        mInputTitle.setVisibility(View.GONE);
        mEditText.setVisibility(View.GONE);
        mSizeIntroduce.setVisibility(View.GONE);
        mSizeLayout.setVisibility(View.GONE);
        hollowStyleManager.ifPresent(HollowStyleManager::resetState);
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) params;
            if (CommonUtils.isSensorHubBigFoldProduct()) {
                relativeLayoutParams.addRule(RelativeLayout.BELOW, R.id.preview_container);
            } else {
                relativeLayoutParams.addRule(RelativeLayout.BELOW);
            }
            mContentView.setLayoutParams(relativeLayoutParams);
        }
    }

    /**
     * The style name chooses the data source; for any other interactive style name, mEmojiData
     * keeps its previous value.
     */
    private void initChildEmojiLayoutDataAndAdapter(HwThemeInfo info) {
        if (info == null) {
            return;
        }
        if (!InteractiveStyleUtils.isInteractiveStyle(info)) {
            return;
        }
        if ("watchYouInteractClock".equals(info.getStyleName())) {
            mEmojiData = getWatchYouData(info);
        } else if ("sausageMouthSadWatchYouInteractClock".equals(info.getStyleName())) {
            mEmojiData = getSausageMouthData(info);
        }
        mEmojiAdapter = new DiyLayoutAdapter(this, false);
        mEmojiAdapter.setData(mEmojiData);
        mEmojiLayoutRecyclerView.setAdapter(mEmojiAdapter);
        // A click on a list item applies that background through onEmojiItemClick.
        mEmojiAdapter.setChildTypeChangeListener(item -> onEmojiItemClick(item));
    }

    /**
     * Returns "" for non-interactive themes or when nothing is saved, so no item matches it.
     */
    private String getSavedEmojiBgRes(HwThemeInfo info) {
        String bgRes = "";
        if (InteractiveStyleUtils.isInteractiveStyle(info)) {
            HwAodResProviderClient themeSharePreferences = AodPreferenceManager.getInstance(this)
                    .getThemeSharePreferences(this);
            bgRes = themeSharePreferences.getString(BG_RES, "");
        }
        return bgRes;
    }

    /**
     * Builds one item per entry in WATCH_YOU_BG_RES, each a clone of info given that background
     * and the offset at the same index, so the offset array must be at least as long. An item is
     * selected when its resource equals its extra's background. It is confirmed only when this
     * style is the one currently chosen and the saved resource matches. A failed clone skips that
     * entry, which shifts later indices.
     */
    private List<AdapterItemInfo> getWatchYouData(HwThemeInfo info) {
        if (!InteractiveStyleUtils.isInteractiveStyle(info) || info == null) {
            HwLog.warn(TAG, "getWatchYouData return");
            return new ArrayList<>(0);
        }
        String[] watchYouResName = InteractiveStyleUtils.WATCH_YOU_BG_RES;
        String[] watchYouBgOffsetName = InteractiveStyleUtils.WATCH_YOU_BG_OFFSET;
        String emojiResName = getSavedEmojiBgRes(info);
        String curSelectedStyleName = ThemeParserUtils.getStyleNameChosen(this);
        ArrayList<AdapterItemInfo> adapterItemInfoList = new ArrayList<>();
        // When another style is chosen, this is false, so no item is confirmed and the second
        // constructor flag is false for every item.
        boolean interactiveStyle = curSelectedStyleName.equals("watchYouInteractClock");
        for (int i = 0; i < watchYouResName.length; i++) {
            try {
                Object object = info.clone();
                if (!(object instanceof HwThemeInfo)) {
                    continue;
                }
                HwThemeInfo item = (HwThemeInfo) object;
                item.setBgRes(watchYouResName[i]);
                item.setBgOffset(watchYouBgOffsetName[i]);
                ThemeInfoExtra extra = item.getInfoExtra();
                boolean flag = watchYouResName[i].equals(extra.getBgRes());
                AdapterItemInfo adapterItemInfo = new AdapterItemInfo(flag, interactiveStyle && flag, item);
                if (interactiveStyle && emojiResName.equals(watchYouResName[i])) {
                    adapterItemInfo.setIsConfirmed(true);
                } else {
                    adapterItemInfo.setIsConfirmed(false);
                }
                adapterItemInfoList.add(adapterItemInfo);
            } catch (CloneNotSupportedException e) {
                HwLog.error(TAG, "getWatchYouData(): CloneNotSupportedException");
            }
        }
        checkEmojiBgRcvConfirmed(adapterItemInfoList, interactiveStyle, info);
        return adapterItemInfoList;
    }

    /**
     * Mirrors getWatchYouData for the sausage-mouth style, using the SAUSAGE_MOUTH arrays and
     * style name.
     */
    private List<AdapterItemInfo> getSausageMouthData(HwThemeInfo info) {
        if (!InteractiveStyleUtils.isInteractiveStyle(info) || info == null) {
            HwLog.warn(TAG, "getSausageMouthData return");
            return new ArrayList<>(0);
        }
        String[] sausageMouthBgOffsetName = InteractiveStyleUtils.SAUSAGE_MOUTH_BG_OFFSET;
        String[] sausageMouthResName = InteractiveStyleUtils.SAUSAGE_MOUTH_BG_RES;
        String emojiResName = getSavedEmojiBgRes(info);
        String curSelectedStyleName = ThemeParserUtils.getStyleNameChosen(this);
        ArrayList<AdapterItemInfo> adapterItemInfoList = new ArrayList<>();
        boolean interactiveStyle = curSelectedStyleName.equals("sausageMouthSadWatchYouInteractClock");
        for (int i = 0; i < sausageMouthResName.length; i++) {
            try {
                Object object = info.clone();
                if (!(object instanceof HwThemeInfo)) {
                    continue;
                }
                HwThemeInfo item = (HwThemeInfo) object;
                item.setBgRes(sausageMouthResName[i]);
                item.setBgOffset(sausageMouthBgOffsetName[i]);
                ThemeInfoExtra extra = item.getInfoExtra();
                boolean flag = sausageMouthResName[i].equals(extra.getBgRes());
                AdapterItemInfo adapterItemInfo = new AdapterItemInfo(flag, interactiveStyle && flag, item);
                if (interactiveStyle && emojiResName.equals(sausageMouthResName[i])) {
                    adapterItemInfo.setIsConfirmed(true);
                } else {
                    adapterItemInfo.setIsConfirmed(false);
                }
                adapterItemInfoList.add(adapterItemInfo);
            } catch (CloneNotSupportedException e) {
                HwLog.error(TAG, "getSausageMouthData(): CloneNotSupportedException");
            }
        }
        checkEmojiBgRcvConfirmed(adapterItemInfoList, interactiveStyle, info);
        return adapterItemInfoList;
    }

    /**
     * Copies the first selected item's background and offset into the previewed theme. If no item
     * is selected, it picks a default by style name: index 1 or 0 for watch-you, and index 2 or 0
     * for sausage-mouth. The fallback sets only the background resource, and marks that item as
     * selected and as confirmed if this style is the chosen one.
     */
    private void checkEmojiBgRcvConfirmed(ArrayList<AdapterItemInfo> adapterItemInfoList, boolean interactiveStyle,
                                          HwThemeInfo info) {
        if (adapterItemInfoList == null || adapterItemInfoList.isEmpty() || info == null) {
            return;
        }
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        boolean pCurrentSelected = false;
        for (AdapterItemInfo item : adapterItemInfoList) {
            if (item.getIsSelected()) {
                hwThemeInfo.setBgRes(item.getHwThemeInfo().getBgRes());
                hwThemeInfo.setBgOffset(item.getHwThemeInfo().getBgOffset());
                pCurrentSelected = true;
                break;
            }
        }
        // Example: no item is selected, the style is watchYouInteractClock and info's background
        // equals WATCH_YOU_BG_RES[1], so list item 1 becomes the selected default.
        if (!pCurrentSelected && "watchYouInteractClock".equals(info.getStyleName())
                && info.getBgRes().equals(InteractiveStyleUtils.WATCH_YOU_BG_RES[1])) {
            AdapterItemInfo defaultItem = adapterItemInfoList.get(1);
            hwThemeInfo.setBgRes(InteractiveStyleUtils.WATCH_YOU_BG_RES[1]);
            defaultItem.setIsSelected(true);
            defaultItem.setIsConfirmed(interactiveStyle);
        } else if (!pCurrentSelected && "watchYouInteractClock".equals(info.getStyleName())) {
            AdapterItemInfo defaultItem = adapterItemInfoList.get(0);
            hwThemeInfo.setBgRes(InteractiveStyleUtils.WATCH_YOU_BG_RES[0]);
            defaultItem.setIsSelected(true);
            defaultItem.setIsConfirmed(interactiveStyle);
        } else if (!pCurrentSelected && "sausageMouthSadWatchYouInteractClock".equals(info.getStyleName())
                && info.getBgRes().equals(InteractiveStyleUtils.SAUSAGE_MOUTH_BG_RES[2])) {
            AdapterItemInfo defaultItem = adapterItemInfoList.get(2);
            hwThemeInfo.setBgRes(InteractiveStyleUtils.SAUSAGE_MOUTH_BG_RES[2]);
            defaultItem.setIsSelected(true);
            defaultItem.setIsConfirmed(interactiveStyle);
        } else if (!pCurrentSelected && "sausageMouthSadWatchYouInteractClock".equals(info.getStyleName())) {
            AdapterItemInfo defaultItem = adapterItemInfoList.get(0);
            hwThemeInfo.setBgRes(InteractiveStyleUtils.SAUSAGE_MOUTH_BG_RES[0]);
            defaultItem.setIsSelected(true);
            defaultItem.setIsConfirmed(interactiveStyle);
        }
    }

    /**
     * Enables animation and looks up the stored theme for the item's style; any name other than
     * watchYouInteractClock uses the sausage theme. It writes the item's background and offset
     * into that theme and its extra, swaps the preview inside a switch task, and then updates the
     * preferences.
     */
    private void onEmojiItemClick(AdapterItemInfo item) {
        if (item == null || item.getHwThemeInfo() == null) {
            return;
        }
        InteractiveStyleUtils.setAnimation(true);
        HwThemeInfo childItemDataInfo = item.getHwThemeInfo();
        Optional<HwThemeInfo> optional;
        if ("watchYouInteractClock".equals(childItemDataInfo.getStyleName())) {
            optional = DataManager.getInstance(this).getWatchThemeInfo();
        } else {
            optional = DataManager.getInstance(this).getSausageThemeInfo();
        }
        if (!optional.isPresent()) {
            HwLog.warn(TAG, "onEmojiItemClick return");
            return;
        }
        HwThemeInfo optionalHwThemeInfo = optional.get();
        String currentOptionalBgRes = optionalHwThemeInfo.getBgRes();
        String currentAdapterBgRes = childItemDataInfo.getBgRes();
        String currentAdapterBgOffset = childItemDataInfo.getBgOffset();
        // Clicking the background that is already applied does nothing.
        if (currentOptionalBgRes.equals(currentAdapterBgRes)) {
            return;
        }
        optionalHwThemeInfo.setBgRes(currentAdapterBgRes);
        optionalHwThemeInfo.setBgOffset(currentAdapterBgOffset);
        ThemeInfoExtra extra = optionalHwThemeInfo.getInfoExtra();
        extra.setBgRes(childItemDataInfo.getBgRes());
        extra.setBgOffset(childItemDataInfo.getBgOffset());
        // The preview is cleared and redrawn without animation; the list is then refreshed by
        // reattaching its adapter or by notifying it.
        executePreViewSwitchTask(() -> {
            setPreViewToNull();
            updateWithoutAnim(optionalHwThemeInfo);
            if (currentAdapterBgRes != currentOptionalBgRes) {
                // Re-attach the adapter so every item is rebound
                RecyclerView.Adapter existRVAdapter = mRecyclerView.getAdapter();
                mRecyclerView.setAdapter(null);
                mRecyclerView.setAdapter(existRVAdapter);
                childItemDataInfo.setBgRes(currentAdapterBgRes);
                childItemDataInfo.setBgOffset(currentAdapterBgOffset);
            } else {
                mRecycleViewAdpter.notifyDataSetChanged();
            }
        });
        // Runs right away, not inside the switch task.
        updateSwitchPreferenceState(optionalHwThemeInfo);
    }

    @Override
    protected void beforeAnimation(HwThemeInfo curSelectHwThemeInfo) {
        super.beforeAnimation(curSelectHwThemeInfo);
        // Bitmap generation starts before the superclass animation, so it can proceed while the
        // animation plays.
        HollowOutPreviewManager.getInstance().startGenerateBitmap();
    }

    @Override
    protected void afterAnimation(HwThemeInfo curSelectHwThemeInfo) {
        super.afterAnimation(curSelectHwThemeInfo);
        HollowOutPreviewManager.getInstance().handleTransitionStateChange();
        // After the transition state is handled, the views are refreshed for the new theme. Moving
        // from a non-hollow-out theme to a hollow-out one removes the date switch and records the
        // theme.
        freshAllView();
        if (!HollowOutUtils.isHollowOutStyle(oldInfo) && HollowOutUtils.isHollowOutStyle(curSelectHwThemeInfo)) {
            getPreferenceScreen().removePreference(mShowDatePreference);
            oldInfo = curSelectHwThemeInfo;
        }
    }

    @Override
    public void update(final AdapterItemInfo item) {
        super.update(item);
        if (mEditText != null) {
            mEditText.clearFocus();
        }
    }

    @Override
    protected void updateSwitchPreferenceState(HwThemeInfo curSelectHwThemeInfo) {
        // On the first call, or when leaving a hollow-out theme for another style, the list is
        // rebuilt with the date and notification switches. Example: the first call with an
        // interactive theme finds oldInfo null and rebuilds.
        if ((oldInfo == null || HollowOutUtils.isHollowOutStyle(oldInfo))
                && !HollowOutUtils.isHollowOutStyle(curSelectHwThemeInfo)) {
            getPreferenceScreen().removeAll();
            getPreferenceScreen().addPreference(mShowDatePreference);
            getPreferenceScreen().addPreference(mShowNotificationPreference);
            oldInfo = curSelectHwThemeInfo;
        }
        super.updateSwitchPreferenceState(curSelectHwThemeInfo);
    }

    /**
     * Copies the current date and battery flags into every emoji item, so the list thumbnails
     * match the preview.
     */
    @Override
    protected void onDateOrNotificationChanged() {
        if (mEmojiAdapter != null) {
            HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
            boolean showDate = hwThemeInfo.isShowDate();
            boolean showBattery = hwThemeInfo.isShowBattery();
            List<AdapterItemInfo> adapterItemInfoList = mEmojiAdapter.getDatas();
            if (adapterItemInfoList != null) {
                int size = adapterItemInfoList.size();
                for (int i = 0; i < size; i++) {
                    HwThemeInfo itemHwThemeInfo = adapterItemInfoList.get(i).getHwThemeInfo();
                    itemHwThemeInfo.setShowDate(showDate);
                    itemHwThemeInfo.setShowBattery(showBattery);
                }
            }
            mEmojiAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void updateTipsImageView(HwThemeInfo curSelectHwThemeInfo) {
        // Tips are skipped while a hollow-out entry animation is still pending.
        if (HollowOutUtils.isHollowOutStyle(curSelectHwThemeInfo)
                && HollowOutPreviewManager.getInstance().isNeedPlayAnim()) {
            return;
        }
        super.updateTipsImageView(curSelectHwThemeInfo);
    }

    /**
     * On the first-time preview, simulates a tap on the switch layout, so onClick hides the
     * keyboard and switches the hollow-out state. It requires initViews to have run at least once,
     * because before that the static references are null.
     */
    public static void handleFirstTimePreview() {
        if (HollowOutPreviewManager.getInstance().isFirstTimePreview()) {
            PreviewInteractiveActivity activity = sCurrentActivityWeakRef.get();
            View rootView = sBackgroundLayoutWeakRef.get();
            if (activity != null && rootView != null) {
                activity.onClick(rootView);
            }
        }
    }

    @Override
    protected void onDataChanged() {
        super.onDataChanged();
        if (mEmojiAdapter != null) {
            mEmojiAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reuses one Toast, so repeated messages replace its text instead of queuing new toasts.
     */
    private void showToast(int id) {
        if (mToast == null) {
            mToast = Toast.makeText(this, id, Toast.LENGTH_SHORT);
            mToast.show();
        } else {
            mToast.setText(id);
            mToast.show();
        }
    }

    /**
     * Same title choice as onScrollChanged, but taken from the scroll view's current offset; it is
     * skipped while any of the views is missing.
     */
    private void updateTitle() {
        if (this.mScrollView == null || this.mHeaderViews == null || mStyleTitle == null) {
            return;
        }
        mStyleTitle.setText(UiUtils.getCurrentTitle(this.mHeaderViews, this.mScrollView.getScrollY()));
    }

    /**
     * Created once in onCreate for hollow-out styles; its constructor wires up the seek bar, text
     * box and keyboard monitor. It moves the shared preview state between EDIT and PREVIEW and
     * redraws the side bitmap while editing.
     */
    class HollowStyleManager implements KeyboardMonitor.Listener {
        /**
         * Font-size range in dp covered by the seek bar.
         */
        private final float maxSize = 240.0F;

        private final float minSize = 20.0F;

        private final SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress changes are ignored while the content is hidden, for example during the
                // entry animation.
                if (mContentView == null || mContentView.getVisibility() != View.VISIBLE) {
                    return;
                }
                float curFontSizeDp = HollowOutPreviewManager.getInstance().getSignatureFontSizeDp();
                if (curFontSizeDp != 0 || (int) ((curFontSizeDp - minSize)
                        / (maxSize - minSize) * ONE_THOUSAND_PERCENT) != progress) {
                    // Linear mapping: size = 20 + 220 / 1000 * progress. Example: progress 500
                    // gives 20 + 110 = 130 dp.
                    curFontSizeDp = minSize + (maxSize - minSize) / ONE_THOUSAND_PERCENT * progress;
                    HollowOutPreviewManager.getInstance().setSignatureFontSizeDp(Math.round(curFontSizeDp));
                }
                // Enters edit state, then schedules the debounced refresh that clears the text box
                // focus.
                HollowStyleManager.this.changeToEditState();
                basicChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The editor view's listener is removed while dragging, so the drag does not count
                // as a click on it.
                mEditorView.setListener(null);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Restores the editor view's listener as a click routed through onClick.
                mEditorView.setListener(() -> onClick(mEditorView));
            }
        };

        private final View.OnTouchListener mEditTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEditText == null || v == null || event == null) {
                    HwLog.warn(TAG, "onTouch some object is null");
                    return false;
                }
                // For a text box with more than two lines, the parent may not intercept while the
                // finger is down, and may intercept again on ACTION_UP. The listener always
                // returns false, so the text box still handles the event.
                if (v.getId() == mEditText.getId() && mEditText.getLineCount() > MAX_SHOW_LINE_OF_EDITOR) {
                    boolean doNotIntercept = (event.getAction() != MotionEvent.ACTION_UP);
                    v.getParent().requestDisallowInterceptTouchEvent(doNotIntercept);
                }
                return false;
            }
        };

        private final TextWatcher mEditWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newText = s != null ? s.toString() : "";
                String oldText = HollowOutPreviewManager.getInstance().getSignatureText();
                // Ignores callbacks where the non-blank text did not change, such as the echo of a
                // setText with the stored text.
                if (oldText.equals(newText) && !StringUtils.isBlank(oldText)) {
                    return;
                }
                String old = HollowOutPreviewManager.getInstance().getSignatureText();
                String addStr = newText;
                // before is the number of replaced characters. A rejected input is cut back by
                // checkInput through setText, which re-enters this watcher with the trimmed text.
                int state = checkInput(addStr, old, start, before);
                if (state == 2) {
                    showToast(R.string.toast_only_chinese_english);
                    return;
                }
                // State 1 shows the maximum-length title in red and state 2 shows a toast; both
                // return without storing newText.
                if (state == 1) {
                    mInputTitle.setText(R.string.preview_item_signature_input_text_box_max);
                    mInputTitle.setTextColor(Color.RED);
                    updateTitle();
                    return;
                } else {
                    mInputTitle.setText(R.string.aod_signature_title);
                    mInputTitle.setTextColor(ContextCompat
                            .getColor(PreviewInteractiveActivity.this, R.color.action_bar_text_color));
                }
                // Accepted text is stored in the shared manager before the title, edit state and
                // debounced refresh are updated.
                HollowOutPreviewManager.getInstance().setSignatureText(newText);
                updateTitle();
                HollowStyleManager.this.changeToEditState();
                PreviewInteractiveActivity.this.textChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        HollowStyleManager() {
            // The seek bar and editor must be set up before the keyboard monitor can report
            // changes that use them.
            initSeekBar();
            initEditor();
            KeyboardMonitor monitor = new KeyboardMonitor(PreviewInteractiveActivity.this);
            monitor.setKeyboardListener(this);
        }

        /**
         * Shows the bitmap on the preview's background image and resizes that view to the bitmap's
         * pixel size. Nothing happens while the entry animation is pending.
         */
        private void updateHollowSignature(Bitmap bitmap) {
            if (mPreview == null || bitmap == null
                    || HollowOutPreviewManager.getInstance().isNeedPlayAnim()) {
                return;
            }
            ImageView imageView = mPreview.findViewById(R.id.background_theme_image);
            if (imageView == null) {
                HwLog.info(TAG, "updateHollowSignature imageView is null");
                return;
            }
            imageView.setImageBitmap(bitmap);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = bitmap.getHeight();
            params.width = bitmap.getWidth();
            imageView.setLayoutParams(params);
        }

        /**
         * Only for hollow-out themes: EDIT redraws the side bitmap; PREVIEW switches to
         * PREVIEW_TO_EDIT, reruns update with the selected item and shows the tips popup. Other
         * states are left alone.
         */
        private void changeToEditState() {
            if (!HollowOutUtils.isHollowOutStyle(mPreviewHolder.getHwThemeInfo())) {
                return;
            }
            HollowOutPreviewState curState = HollowOutPreviewManager.getInstance().getCurrentState();
            HwLog.info(TAG, "changeToEditState curState = " + curState);
            if (curState == HollowOutPreviewState.EDIT) {
                Bitmap sideBitmap = HollowOutBitmapUtils.getSideBitmap(PreviewInteractiveActivity.this);
                updateHollowSignature(sideBitmap);
            } else if (curState == HollowOutPreviewState.PREVIEW) {
                HollowOutPreviewManager.getInstance().setCurrentState(HollowOutPreviewState.PREVIEW_TO_EDIT);
                update(mRecycleViewAdpter.getSelectedAdapterItemInfo());
                mAodSpecialStyleTipsController.showPupupWindow();
            }
        }

        /**
         * Acts only in EDIT: it switches to EDIT_TO_PREVIEW, enables animation on the theme and
         * reruns update with the selected item.
         */
        private void changeToPreviewState() {
            HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
            if (!HollowOutUtils.isHollowOutStyle(hwThemeInfo)) {
                return;
            }
            HollowOutPreviewState curState = HollowOutPreviewManager.getInstance().getCurrentState();
            HwLog.info(TAG, "changeToPreviewState curState = " + curState);
            if (curState == HollowOutPreviewState.EDIT) {
                HollowOutPreviewManager.getInstance().setCurrentState(HollowOutPreviewState.EDIT_TO_PREVIEW);
                hwThemeInfo.setAnimationable(true);
                update(mRecycleViewAdpter.getSelectedAdapterItemInfo());
            }
        }

        /**
         * The watcher is added after setText, so loading the saved text does not trigger an edit.
         * setLines(1) is posted to run after the view is laid out.
         */
        private void initEditor() {
            mEditText.setText(HollowOutPreviewManager.getInstance().getSignatureText());
            mEditText.setSingleLine(true);
            mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mEditText.post(() -> mEditText.setLines(1));
            mEditText.setOnTouchListener(mEditTouchListener);
            mEditText.addTextChangedListener(mEditWatcher);
        }

        private void initSeekBar() {
            // An unset size of 0 defaults to 130 dp. Example: 130 gives (130 - 20) / 220 * 1000 =
            // 500 progress.
            if (HollowOutPreviewManager.getInstance().getSignatureFontSizeDp() == 0) {
                HollowOutPreviewManager.getInstance().setSignatureFontSizeDp(Math.round(130.0F));
            }
            float progress = (HollowOutPreviewManager.getInstance().getSignatureFontSizeDp()
                    - minSize) / (maxSize - minSize) * ONE_THOUSAND_PERCENT;
            HwSeekBar seekBar = findViewById(R.id.size_seek_bar);
            seekBar.setProgress((int) progress);
            seekBar.setOnSeekBarChangeListener(mSeekBarListener);
        }

        private void resetState() {
            // Returns the shared state to EDIT whenever the editor is hidden.
            HollowOutPreviewManager.getInstance().setCurrentState(HollowOutPreviewState.EDIT);
        }

        @Override
        public void keyboardChange(boolean change, int height) {
            HwLog.info(TAG, "keyboard change: " + change + " height: " + height);
            // When the keyboard opens, the content moves by scroll bottom minus keyboard height
            // plus DELTA (for example 2000 - 800 + 0 = 1200), the text box is scrolled into view
            // and edit state begins. When it closes, the translation and focus are cleared.
            if (change) {
                HwLog.info(TAG, "it has focus");
                if (mScrollView != null && mEditText != null) {
                    content.setTranslationY(mScrollView.getBottom() - height + DELTA);
                    mScrollView.scrollTo(mEditText.getLeft(), mEditText.getTop());
                    changeToEditState();
                }
            } else {
                findViewById(R.id.content).setTranslationY(0);
                mEditText.clearFocus();
            }
        }

        // 校验字符串是否合法
        private int checkInput(String inputStr, String preString, int start, int count) {
            // Returns at once when the whole input is accepted. Otherwise it grows the inserted
            // segment one character at a time from start, keeps the longest accepted text, writes
            // it back and places the cursor. Example: old "ab", start 2, count 0, input "abXYZ"
            // with "abXYZ" rejected: "abX" and "abXY" pass, "abXYZ" fails, so the text becomes
            // "abXY" with the cursor at 4.
            int result = AodTool.getInputStrState(inputStr, 5);
            if (result == 0) {
                return result;
            }
            if (mEditText == null) {
                HwLog.warn(TAG, "mEditText is null");
                return result;
            }
            int location = start;

            // 1. 点前光标，点后光标，选中文本
            String preSelectText = preString.length() >= start
                    ? preString.substring(0, start) : preString;
            // Text after the replaced range in the old string, or "" when that range reaches past
            // its end.
            String endSelectText = preString.length() >= start + count
                    ? preString.substring(start + count) : "";
            String legalText = preSelectText + endSelectText;
            String goodPreStr = legalText;

            // 2. 获得最大输入长度的字符串
            while (true) {
                if (location >= inputStr.length()) {
                    HwLog.warn(TAG, "start:" + start + "location: " + location
                            + "length: " + inputStr.length());
                    legalText = goodPreStr;
                    break;
                }
                location++;
                String charAt = preSelectText + inputStr.substring(start, location) + endSelectText;
                result = AodTool.getInputStrState(charAt, 5);
                if (result != 0) {
                    break;
                }
                goodPreStr = legalText;
                legalText = charAt;
            }

            // 3. 光标处理
            mEditText.setText(legalText);
            // location ends one past the character that failed, so decrementing puts the cursor
            // after the last accepted character, clamped to the text length.
            location--;
            if (location > legalText.length()) {
                mEditText.setSelection(legalText.length());
            } else {
                mEditText.setSelection(location);
            }
            return result;
        }
    }
}
