/*
 * Lets the user edit an art signature style: the text, color, alignment, size, weight and
 * decorations chosen here are stored per style type in the shared ArtSignatureManager. Each change
 * queues a debounced message on mUpdateHandler, whose handler redraws the preview and re-checks
 * the reset and apply buttons. onCreate reads the color and alignment arrays, finds the views,
 * then fills every control from the manager; afterAnimation and later resumes rebuild the controls
 * the same way through freshAllView. Text edits pass through checkInput, which cuts a rejected
 * insertion back to its longest accepted prefix. Applying draws each signature bitmap under the
 * decorate bitmap, writes the files, settings and reports while the resource lock is held, then
 * finishes.
 */
package com.huawei.aod.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.aod.AodResLockManager;
import com.huawei.aod.R;
import com.huawei.aod.artsignatures.ArtSignatureListener;
import com.huawei.aod.artsignatures.ArtSignatureManager;
import com.huawei.aod.artsignatures.DecorateCreator;
import com.huawei.aod.artsignatures.DecorateHolder;
import com.huawei.aod.artsignatures.KeyboardMonitor;
import com.huawei.aod.artsignatures.ui.ArtSignatureConstValues;
import com.huawei.aod.artsignatures.ui.ArtSignatureDisplayView;
import com.huawei.aod.artsignatures.ui.DecorateView;
import com.huawei.aod.artsignatures.ui.EditorView;
import com.huawei.aod.artsignatures.ui.VerticalTextView;
import com.huawei.aod.artsignatures.utils.ArtSignatureCache;
import com.huawei.aod.artsignatures.utils.ArtSignatureImageUtils;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.screendisplay.utils.ScreenUtil;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ArtSignatureScrollView;
import com.huawei.aod.ui.widget.CustomHwSubHeader;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.BigDataReporter;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.FestivalUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.SerializeUtil;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwseekbar.widget.HwSeekBar;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Preview art signeture activity
 *
 */
public class PreviewArtSignatureActivity extends SwitchTimeStyleActivity implements KeyboardMonitor.Listener {
    private static final String TAG = "PreviewArtSignatureActivity";

    /**
     * Inserted between the style's background resource name and the index suffix to name the
     * 1.2-times scaled copy that savePicIfNeed writes when CommonUtils.isABCProduct is true, e.g.
     * <bgRes>_big_0 next to <bgRes>_0.
     */
    private static final String BIG_SUFFIX = "_big";

    /**
     * Subdirectory passed to SerializeUtil.getDataFilePath for every signature bitmap that
     * savePicIfNeed writes.
     */
    private static final String BITMAP_DIR = "bitmap";

    private static final String SIGNATURE_BIG_PATH = "/data/user_de/0/com.huawei.aod/bitmap/art_signature_big_0";

    /**
     * When the new text is the stored text plus this suffix, onTextChanged drops the final
     * character, the space. With ENGLISH_DOT, stored "Hi" and new "Hi? " become "Hi?".
     */
    private static final String QUESTION_MARK = "? ";

    // question end with english period is display as clock, need remove the period
    private static final String ENGLISH_DOT = ". ";

    /**
     * show mark flag enable
     */
    private static final String SHOW_ENABLE = "1";

    /**
     * show mark flag disable
     */
    private static final String SHOW_DISABLE = "0";

    /**
     * the margin for custom height for tablet.
     */
    private static final int DELTA = TabletUtils.isTabletProduct() ? 144 : 0;

    /**
     * message for update, used to remove the delay message which using to update the preview screen
     */
    private static final int MSG_UPDATE_PREVIEW = 1000;

    /**
     * message for update without animation, used to update the preview screen without anim
     */
    private static final int MSG_UPDATE_NO_EDIT = 1001;

    /**
     * the update frequency
     */
    private static final int UPDATE_FREQUENCY = 10;

    /**
     * the update frequency for basic changed
     */
    private static final int BASIC_CHANGED_UPDATE_FREQUENCY = 30;

    /**
     * the delay time for message
     */
    private static final int DELAY_TIME = 100;

    /**
     * the boarder width of editor
     */
    private static final int EDITOR_BOARDER_WIDTH_DP = 3;

    /**
     * the boarder width of editor
     */
    private static final int EDITOR_BOARDER_WIDTH = MultiDpiUtil
        .dp2ActualPx(GlobalContext.getContext(), EDITOR_BOARDER_WIDTH_DP);

    /**
     * size of font 2.1, with a bigger font the content view is hidden on apply
     */
    private static final float FONT_SIZE_LARGE = 2.1f;

    /**
     * half
     */
    private static final float HALF = 0.5f;

    /*
     * the number of visible color
     */
    private static final int VISIBLE_COLOR = 6;

    /**
     * min string weight for front.
     */
    private static final int MIN_FRONT_WEIGHT = 400;

    /**
     * max string weight for front.
     */
    private static final int MAX_FRONT_WEIGHT = 900;

    /**
     * 1000 percent
     */
    private static final int ONE_THOUSAND_PERCENT = 1000;

    /**
     * the delay time for preview updating
     */
    private static final int UPDATE_PREVIEW_DELAY = 200;

    /**
     * min space at the last of line to calculate max char length
     */
    private static final int CONTENT_LAST_SPACE = 1;

    /**
     * max number of lines that editor would show
     */
    private static final int MAX_SHOW_LINE_OF_EDITOR = 2;

    /**
     * the alignment count
     */
    private static final int ALIGNMENT_COUNT = 2;

    /**
     * big factor
     */
    private static final double BIG_FACTOR = 1.2;

    /**
     * the alignment name for landscape left
     */
    private static final String LANDSCAPE_LEFT = "ic_landscape_aglin_left";

    /**
     * the alignment name for landscape right
     */
    private static final String LANDSCAPE_RIGHT = "ic_landscape_aglin_right";

    /**
     * the alignment name for portrait left
     */
    private static final String VERTICAL_LEFT = "ic_portrait_aglin_left";

    /**
     * the alignment name for portrait right
     */
    private static final String VERTICAL_RIGHT = "ic_portrait_aglin_right";

    /**
     * the alignment name for portrait middle
     */
    private static final String VERTICAL_MIDDLE = "ic_portrait_aglin_middle";

    /**
     * The scroll view containing the art signature settings
     */
    private ArtSignatureScrollView mScrollView;

    /**
     * The list title text view used to indicate the area of style list
     */
    private CustomHwSubHeader mArtStyleRecyclerTitle;

    /**
     * The recycle view used to show art-signature style
     */
    private RecyclerView mArtLayoutRecyclerView;

    /**
     * The recycle view used to show art-signature color
     */
    private RecyclerView mArtColorRecyclerView;

    /**
     * The recycle view used to show art-signature alignment
     */
    private RecyclerView mArtAlignmentRecyclerView;

    /**
     * The recycle view used to show art-signature decorate
     */
    private RecyclerView mDecorateRecyclerView;

    /**
     * reset button
     */
    private HwButton mResetButton;

    /**
     * color title
     */
    private CustomHwSubHeader mColorTitle;

    /**
     * The text view used to show the input introduce or the max length hint
     */
    private CustomHwSubHeader mInputTitle;

    /**
     * edit text
     */
    private EditText mEditText;

    /**
     * base view area
     */
    private View mBaseViewArea;

    /**
     * color list scroll layout
     */
    private FrameLayout mScrollLayout;

    /**
     * alignment introduce
     */
    private CustomHwSubHeader mAlignmentIntroduce;

    /**
     * alignment recycle view
     */
    private RecyclerView mAlignmentScroll;

    /**
     * size introduce
     */
    private CustomHwSubHeader mSizeIntroduce;

    /**
     * size layout
     */
    private LinearLayout mSizeLayout;

    /**
     * bold introduce
     */
    private CustomHwSubHeader mBoldIntroduce;

    /**
     * bold layout
     */
    private LinearLayout mBoldLayout;

    /**
     * decorate introduction
     */
    private CustomHwSubHeader mDecorateTitle;

    /**
     * edit view
     */
    private EditorView mEditorView;

    /**
     * flag that the preview is first time onResume
     */
    private boolean mIsFirstResume = true;

    /**
     * toast for invalid input
     */
    private Toast mToast = null;

    // the dualClockStyle switch from off to on, need to RecreateActivity
    private boolean mIsDualClock = false;

    /**
     * Wall-clock time in milliseconds of the last refresh that basicChangedInGlobal let through.
     * It starts at 0, so the first call passes the 30 ms throttle.
     */
    private long oldTime = 0;

    /**
     * Color list adapter. initViews and initViewAndAttr each assign a new instance through
     * setupColorArtViews, and initColorDataAdapter feeds selection changes to whichever instance
     * this field holds at the time.
     */
    private SwitchArtColorAdapter mColorRecycleArtAdapter;

    /**
     * Created in setupAlignmentViews. Its click callback stores the picked alignment for the
     * current style type and schedules a debounced refresh. It is attached to the list only when
     * the style supports alignment.
     */
    private SwitchArtAlignmentAdapter mAlignmentRecycleArtAdapter;

    /**
     * Singleton holding every per-style-type edit (text, color, alignment, size, weight,
     * decorations). Every read and write here passes the current style type taken from
     * mPreviewHolder.
     */
    private final ArtSignatureManager mManager = ArtSignatureManager.getInstance();

    /**
     * One entry per item of R.array.art_signature_colors, built in initFromXml. The color name is
     * the nested array's resource id written as a decimal string, which initColorDataAdapter
     * matches against the manager's selected color id.
     */
    private final List<AdapterColorInfo> mColors = new ArrayList<AdapterColorInfo>();

    /**
     * Built in initFromXml from pairs of entries in R.array.alignment; the selection flags are
     * rewritten by initAlignmentDataAdapter on each refresh.
     */
    private final List<AdapterAlignmentInfo> mAlignments = new ArrayList<>();

    // use to check the update frequency of basic
    private final Handler mUpdateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // MSG_UPDATE_PREVIEW comes only from onTextChanged, 200 ms after the last keystroke.
            // Passing true keeps the editor focused so typing is not interrupted, and initApply
            // then re-checks the apply button against the new text.
            if (msg.what == MSG_UPDATE_PREVIEW) {
                basicChanged(true);

                // when the editor has focus, we change input text, the check apply button need to update too
                initApply();
            }

            // MSG_UPDATE_NO_EDIT comes from basicChanged() after 10 ms. Each new call removes the
            // pending message, so a burst of seek bar moves yields one refresh, and that refresh
            // clears the editor's focus.
            if (msg.what == MSG_UPDATE_NO_EDIT) {
                basicChanged(false);
            }
        }
    };

    /**
     * Attached to mEditText in initViews; it always returns false, so the EditText still processes
     * every event itself.
     */
    private final View.OnTouchListener mEditTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (mEditText == null || view == null || event == null) {
                HwLog.warn(TAG, "some object is null" + (mEditText == null) + (view == null) + (event == null));
                return false;
            }

            // Customize the desired specific behaviors, onTouch return false means process it with OnTouchEvent
            if (view.getId() == mEditText.getId() && mEditText.getLineCount() > MAX_SHOW_LINE_OF_EDITOR) {
                // While the editor holds more than two lines it scrolls its own text. For that
                // reason the parent is asked not to intercept during the gesture, and ACTION_UP
                // hands interception back to the parent scroll view.
                boolean isDispatched;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isDispatched = false;
                } else {
                    isDispatched = true;
                }

                view.getParent().requestDisallowInterceptTouchEvent(isDispatched);
            }

            return false;
        }
    };

    private final TextWatcher mEditWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int index, int count, int count2) {
            // do nothing when the input text is changed
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int index, int before, int count) {
            Context context = PreviewArtSignatureActivity.this.getApplicationContext();
            if (context == null) {
                HwLog.warn(TAG, "context is null");
                return;
            }

            // The manager's stored text for this style type is the baseline for the comparison.
            // newText starts empty, so a null sequence is treated as cleared input.
            int type = mPreviewHolder.getHwThemeInfo().getType();
            String oldText = mManager.getInputText(type);
            String newText = "";
            if (charSequence != null) {
                newText = charSequence.toString();
            }

            // delete the dot which use for question mark's display.
            if ((oldText + QUESTION_MARK).equals(newText) || (oldText + ENGLISH_DOT).equals(newText)) {
                // Only the last character, the trailing space, is removed. Stored "Hi" with new
                // "Hi. " becomes "Hi.", which then differs from the stored text and goes on to
                // checkInput.
                newText = newText.substring(0, newText.length() - 1);
            }

            // if oldText is equals newText, we should break
            // ignore empty check if oldText is empty, because it may contains space
            if (oldText.equals(newText) && !isInputEmpty(oldText)) {
                // Unchanged text is ignored, except when the stored text is empty or only spaces.
                // In that case the flow continues so the apply button is recomputed; e.g. stored "
                // " with new "  " still schedules a refresh.
                return;
            }

            // checkInput stores the text through the manager and, on rejection, cuts the editor
            // text back. Code 1 switches the title to the red maximum-length hint; any other code
            // restores the style's normal introduction, and code 2 also shows a toast about the
            // allowed characters.
            int ret = checkInput(newText, oldText, index, before);
            if (ret == 1) {
                mInputTitle.setText(R.string.preview_item_signature_input_text_box_max);
                mInputTitle.setTextColor(Color.RED);
            } else {
                mInputTitle.setText(mManager.getInputIntroduce(type));
                mInputTitle.setTextColor(ContextCompat.getColor(context, R.color.action_bar_text_color));
            }

            if (ret == 2) {
                toShowToast();
            }

            // input is changed, the title need to update if it become to normal input from error input
            if (mScrollView != null) {
                mScrollView.updateTitle();
            }

            // drop the pending preview update, a newer one follows
            mUpdateHandler.removeMessages(MSG_UPDATE_PREVIEW);

            // text will effect the apply button state and preview updating
            mUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_PREVIEW, UPDATE_PREVIEW_DELAY);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (mEditText != null) {
                mEditText.post(() -> {

                    // onTextChanged can't get correct line count, so we set param in afterTextChanged
                    setParamForEditor(mEditText);
                });
            }
        }
    };

    private final SeekBar.OnSeekBarChangeListener mSizeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Changes while the content view is missing or not visible are dropped without
            // touching the stored size.
            if (mContentView == null || mContentView.getVisibility() != View.VISIBLE) {
                return;
            }

            // get max font and min font
            Resources res = PreviewArtSignatureActivity.this.getApplicationContext().getResources();
            if (res == null) {
                HwLog.warn(TAG, "resources is null");
                return;
            }
            float maxSize = res.getDimension(R.dimen.art_signature_max_size);
            float minSize = res.getDimension(R.dimen.art_signature_min_size);

            int type = mPreviewHolder.getHwThemeInfo().getType();
            float size = mManager.getSelectedFrontSize(type);
            // Progress 0..1000 maps linearly onto minSize..maxSize. With a 40 px minimum, a 100 px
            // range and a stored size of 65.4, (25.4 / 100 * 1000) truncates to 254. A bar
            // reporting 254 keeps the unrounded 65.4, so re-setting the bar in initTextSize does
            // not make the size drift.
            float sizeRange = maxSize - minSize;

            // because of SeekBar's int data lost, keep the current size when it is not zero
            // and its progress in 1000 percent equals the current progress
            if (size != 0 && (int) ((size - minSize) / sizeRange * ONE_THOUSAND_PERCENT) == progress) {
                mManager.setSelectedFrontSize(type, size);
            } else {
                // Otherwise the size is recomputed from progress and rounded; on a 40 to 140 px
                // range, progress 500 gives 90.
                size = sizeRange * 1.0f / ONE_THOUSAND_PERCENT * progress + minSize;
                mManager.setSelectedFrontSize(type, Math.round(size));
            }

            // The refresh waits until the bar has been still for 10 ms, because each call replaces
            // the pending message.
            basicChanged();
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // when touch seekBar and not stop, the gesture don't dispatched to Editor for dismiss,
            // we set Listener as null here
            mEditorView.setListener(null);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // restore the listener which being null in onStartTrackingTouch.
            mEditorView.setListener(() -> PreviewArtSignatureActivity.this.onClick(mEditorView));
        }
    };

    private final SeekBar.OnSeekBarChangeListener mWeightListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (mContentView == null || mContentView.getVisibility() != View.VISIBLE) {
                return;
            }

            int type = mPreviewHolder.getHwThemeInfo().getType();
            // Each progress step adds half a weight unit: progress 0 gives 400, 500 gives 650, and
            // 1000 gives 900. initTextBold applies the inverse when it sets the bar.
            float weight = progress * (((float) MAX_FRONT_WEIGHT - (float) MIN_FRONT_WEIGHT) / ONE_THOUSAND_PERCENT) + MIN_FRONT_WEIGHT;
            mManager.setSelectedFrontWeight(type, weight);
            basicChanged();
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // when touch seekBar and not stop, the gesture don't dispatched to Editor for dismiss,
            // we set Listener as null here
            mEditorView.setListener(null);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // restore the listener which being null in onStartTrackingTouch.
            mEditorView.setListener(() -> PreviewArtSignatureActivity.this.onClick(mEditorView));
        }
    };

    /**
     * Restores the style type's defaults in the manager and switches date and battery off on the
     * shared theme info. It then syncs the preference switches and rebuilds all controls at once.
     * BigDataReporter receives code 219 with an empty map.
     */
    private final View.OnClickListener mAboundListener = v -> {
        // back to default
        mManager.aboundSettings(mPreviewHolder.getHwThemeInfo().getType());

        // back to default, default value is false.
        HwThemeInfo info = mPreviewHolder.getHwThemeInfo();
        info.setShowDate(false);
        info.setShowBattery(false);
        updateSwitchPreferenceState(info);
        updateWithoutAnimation();

        BigDataReporter.report(getApplicationContext(), 219, new ArrayMap<>());
    };

    /**
     * Registered with the manager in onCreate and passed back to it in clear and clearAll. Changes
     * made inside the manager reach the screen through the 30 ms throttle in basicChangedInGlobal.
     */
    private final ArtSignatureListener mViewListener = () -> basicChangedInGlobal();

    /**
     * Schedules the debounced preview refresh and rebuilds every control from the manager right
     * away. It is used after a reset and on each resume after the first.
     */
    private void updateWithoutAnimation() {
        basicChanged();
        freshAllView();
    }

    /**
     * Debounce: any pending MSG_UPDATE_NO_EDIT is dropped and a new one is queued. As a result,
     * only the last of several calls made within 10 ms of each other runs basicChanged(false).
     */
    private void basicChanged() {
        mUpdateHandler.removeMessages(MSG_UPDATE_NO_EDIT);

        // delay the update to merge frequent changes
        mUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_NO_EDIT, UPDATE_FREQUENCY);
    }

    /**
     * Shared refresh step. It redraws the preview and list items, turns any red decoration warning
     * back into the normal title, updates the scroll view's title, and re-evaluates the reset
     * button.
     */
    private void basicChanged(boolean isFromTextChanged) {
        if (!isFromTextChanged && mEditText != null) {

            // if type change need hide InputMethod
            mEditText.clearFocus();
        }

        updateIconAndListIcon();

        // update item preview and real clock at same time
        notifyListItemRefresh("notify_pref_changed");
        if (mDecorateTitle != null) {
            mDecorateTitle.setText(R.string.preview_item_signature_decorative_element);
            mDecorateTitle.setTextColor(ContextCompat.getColor(PreviewArtSignatureActivity.this, R.color.action_bar_text_color));
        }

        if (mScrollView != null) {
            mScrollView.updateTitle();
        }

        // basic info has changed, we need to check reset button
        initAbound(mPreviewHolder.getHwThemeInfo().getType());
    }

    /**
     * Throttle rather than debounce: a call within 30 ms of the last accepted one is dropped, not
     * deferred. After a call accepted at 100 ms, calls at 120 and 140 ms behave differently: 120
     * is dropped and 140 posts. The refresh is posted to the UI handler, so it runs there whatever
     * thread the manager calls from.
     */
    private void basicChangedInGlobal() {
        long now = System.currentTimeMillis();
        if (now - oldTime > BASIC_CHANGED_UPDATE_FREQUENCY) {
            GlobalContext.getUIHandler().post(() -> basicChanged(false));
            oldTime = now;
        }
    }

    /**
     * Pulls the state of every control from the manager for the current type: text, color,
     * alignment, size, weight and the reset button. Apply is enabled here for any non-empty stored
     * text, whereas initApply also treats text made only of spaces as empty. The decorations are
     * drawn 100 ms later, after the theme's list item has updated.
     */
    private void freshAllView() {
        int type = mPreviewHolder.getHwThemeInfo().getType();
        HwLog.info(TAG, "type: " + type);
        initEditorText(type);
        initColorDataAdapter(type);
        initAlignmentDataAdapter(type);
        initTextSize(type);
        initTextBold(type);
        initAbound(type);

        boolean isTypeInputEmpty = TextUtils.isEmpty(mManager.getInputText(type));
        mApplyButton.setEnabled(!isTypeInputEmpty);

        // decoration should be initialized after the current theme's item is updated
        if (mEditorView != null) {
            mEditorView.postDelayed(() -> mEditorView.drawDecorate(type), DELAY_TIME);
        }
    }

    /**
     * Date or notification changes only need the debounced preview refresh.
     */
    @Override
    protected void onDateOrNotificationChanged() {
        basicChanged();
    }

    /**
     * display either of its corrsponding tip if the input text is invalid by different situation :
     * only allow Chinese and English when select English or Chinese; only allow English: when select
     * non-Chinese.
     */
    private void toShowToast() {
        // The Chinese-and-English rule is checked first; when neither rule applies, no toast is
        // shown.
        if (isEnglishChineseOnly()) {
            showToast(R.string.toast_only_chinese_english);
            return;
        }
        if (isEnglishOnly()) {
            showToast(R.string.toast_only_english);
        }
    }

    /**
     * Reuses one Toast instance, so a repeated rejection changes the message of the existing toast
     * instead of creating another one.
     */
    private void showToast(int strResId) {
        if (mToast == null) {
            mToast = Toast.makeText(this, strResId, Toast.LENGTH_SHORT);
            mToast.show();
        } else {
            mToast.setText(strResId);
            mToast.show();
        }
    }

    /**
     * Style 110 allows only English outside the China version. Styles 105, 106 and 107 always
     * allow only English. Every other type has no English-only rule.
     */
    private boolean isEnglishOnly() {
        int type = mPreviewHolder.getHwThemeInfo().getType();

        // the Chinese and English style only allows English outside the China version
        if (type == 110) {
            return !CommonUtils.isChinaVersion();
        }

        // these styles only support English input
        switch (type) {
            case 105:
            case 106:
            case 107:
                return true;
            default:
                return false;
        }
    }

    /**
     * True only for style 110 on the China version. This is the exact opposite of isEnglishOnly
     * for that style, so toShowToast picks at most one message.
     */
    private boolean isEnglishChineseOnly() {
        int type = mPreviewHolder.getHwThemeInfo().getType();
        if (type == 110) {
            return CommonUtils.isChinaVersion();
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        HwLog.info(TAG, "onConfigurationChanged.");
        super.onConfigurationChanged(newConfig);
        // On fold-rotation products the scroll container height is picked again, so that it
        // matches the current fold state after each configuration change.
        if (CommonUtils.isFoldRotationProduct()) {
            initTetonScrollHeight();
        }
    }

    @Override
    protected void updateTabletViewsAndPanel() {
        updatePanelHeight(R.id.art_list_scroll_view_container, R.dimen.art_signature_scroll_common_height);

        ViewGroup.LayoutParams lp = mEditorView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lp;
            layoutParams.setMargins(layoutParams.leftMargin,
                            getResources().getDimensionPixelSize(R.dimen.action_bar_height),
                            layoutParams.rightMargin, layoutParams.bottomMargin);
            mEditorView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only style category 2 is edited here, and a preview holder is required. Otherwise the
        // activity closes before any view is touched.
        if (mStyleCategory != 2) {
            HwLog.warn(TAG, "mStyleCategory is unexpected: " + mStyleCategory);
            finish();
            return;
        }

        if (mPreviewHolder == null) {
            finish();
            return;
        }

        // capture LocationManager's dualClock state
        mIsDualClock = LocationManager.getInstance(this).isDualClock();

        // initFromXml must run before initViews, because initViews hands mColors to the color
        // adapter. The init calls that follow need the views and adapters that initViews creates.
        initFromXml();
        int styleType = mPreviewHolder.getHwThemeInfo().getType();

        // initial view related object
        initViews(styleType);

        initEditorText(styleType);

        initColorDataAdapter(styleType);

        initAlignmentDataAdapter(styleType);

        initTextSize(styleType);

        initTextBold(styleType);

        // check reset button
        initAbound(styleType);

        // add abound listener
        mManager.addListener(mViewListener);

        // Keyboard show and hide events arrive in keyboardChange.
        new KeyboardMonitor(this).setKeyboardListener(this);

        setViewSides();

        if (CommonUtils.isFoldRotationProduct()) {
            initTetonScrollHeight();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration config = newBase.getResources().getConfiguration();
        // Caps the font scale used for this activity's resources at 2, so a system scale of 3.2
        // lays out as 2.0. isExtraLargeFont therefore reads the uncapped value from Settings.
        if (config.fontScale > 2) {
            config.fontScale = 2;
        }
        super.attachBaseContext(newBase.createConfigurationContext(config));
    }

    /**
     * Uses the full-height dimension on a fully unfolded screen and the common height otherwise;
     * without the container only a warning is logged.
     */
    private void initTetonScrollHeight() {
        if (mScrollLayout != null) {
            ViewGroup.LayoutParams lp = mScrollLayout.getLayoutParams();
            if (ScreenParaUtils.isFullFoldableScreen()) {
                lp.height = getResources().getDimensionPixelSize(R.dimen.teton_art_signature_scroll_full_height);
            } else {
                lp.height = getResources().getDimensionPixelSize(R.dimen.art_signature_scroll_common_height);
            }
            mScrollLayout.setLayoutParams(lp);
        } else {
            HwLog.warn(TAG, "mScrollLayout is null");
        }
    }

    /**
     * shift the style title and the other elements by the display safe insets
     */
    private void setViewSides() {
        if (mArtStyleRecyclerTitle != null) {
            // Only the start margin of the style title grows, by the left inset converted from
            // product-standard pixels to actual pixels. Other layout param types are left
            // unchanged.
            Rect rect = DisplayUtil.getDisplaySafeInsets();
            ViewGroup.LayoutParams lp = mArtStyleRecyclerTitle.getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lp;
                layoutParams.setMarginStart(layoutParams.getMarginStart() + MultiDpiUtil.productStandardPxToActualPx(
                    PreviewArtSignatureActivity.this, rect.left));
                mArtStyleRecyclerTitle.setLayoutParams(layoutParams);
            }
        }

        setViewMargin(mInputTitle);
        setViewMargin(mEditText);
        setViewMargin(mColorTitle);
        setViewMargin(mAlignmentIntroduce);
        setViewMargin(mSizeIntroduce);
        setViewMargin(mSizeLayout);
        setViewMargin(mBoldIntroduce);
        setViewMargin(mBoldLayout);
        setViewMargin(mDecorateTitle);
        setViewMargin(mResetButton);
        setViewMargin(mApplyButton);

        setViewWidth(mEditorView);

        setViewWidth(mBaseViewArea);
    }

    /**
     * Adds the left inset to the start margin and the right inset to the end margin, both
     * converted to actual pixels. Only LinearLayout params are adjusted. The margins add up, so a
     * second call on the same view adds the insets again.
     */
    private void setViewMargin(View view) {
        if (view == null) {
            return;
        }
        Rect windowInsets = DisplayUtil.getDisplaySafeInsets();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lp;
            layoutParams.setMarginStart(layoutParams.getMarginStart() + MultiDpiUtil.productStandardPxToActualPx(
                PreviewArtSignatureActivity.this, windowInsets.left));
            layoutParams.setMarginEnd(layoutParams.getMarginEnd() + MultiDpiUtil.productStandardPxToActualPx(
                PreviewArtSignatureActivity.this, windowInsets.right));
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Widens the view by half the left inset, then snaps the width with
     * MultiDpiUtil.getAlignWidth. An 80 px left inset adds 40 px before alignment; with no left
     * inset nothing changes.
     */
    private void setViewWidth(View view) {
        if (view == null) {
            return;
        }
        Rect windowInsets = DisplayUtil.getDisplaySafeInsets();
        if (windowInsets.left != 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();

            // add width for mViewerView and mBaseViewArea and align it
            lp.width += MultiDpiUtil.productStandardPxToActualPx(PreviewArtSignatureActivity.this, windowInsets.left) / 2;
            lp.width = MultiDpiUtil.getAlignWidth(lp.width);
            view.setLayoutParams(lp);
        }
    }

    private void initFromXml() {
        mColors.clear();
        // Every entry of art_signature_colors is itself an array; getColorDrawable takes the first
        // element of that array as the color's drawable.
        List<Integer> colorsList = getBitmapList();
        for (Integer temp : colorsList) {
            String styleName = mPreviewHolder.getHwThemeInfo().getStyleName();
            Drawable drawable = getColorDrawable(temp);
            String colorName = String.valueOf(temp);
            mColors.add(new AdapterColorInfo(false, styleName, drawable, colorName));
        }

        mAlignments.clear();
        Resources res = getResources();
        if (res == null) {
            return;
        }
        TypedArray allAlignment = res.obtainTypedArray(R.array.alignment);
        try {
            // R.array.alignment is read as pairs: an even index holds the alignment resource and
            // the next odd index its child resource. A 6-entry array therefore gives 3 alignments,
            // and a trailing odd entry is ignored. The entry name of the first resource becomes
            // the alignment name.
            int length = allAlignment.length() / ALIGNMENT_COUNT;
            for (int i = 0; i < length; i++) {
                int alignmentResId = allAlignment.getResourceId(i * ALIGNMENT_COUNT, 0);
                String alignmentName = res.getResourceEntryName(alignmentResId);
                int alignmentResChildId = allAlignment.getResourceId(i * ALIGNMENT_COUNT + 1, 0);
                mAlignments.add(new AdapterAlignmentInfo(alignmentResId, alignmentResChildId, false, alignmentName));
            }
        } finally {
            allAlignment.recycle();
        }
    }

    /**
     * Finds and wires every control, and a missing scroll view finishes the activity. Clicks on
     * the apply button go to onClick, clicks on the reset button go to mAboundListener, and text
     * edits go to mEditWatcher.
     */
    private void initViews(int type) {
        mScrollView = findViewById(R.id.art_list_scroll_view);
        if (mScrollView == null) {
            HwLog.warn(TAG, "initViews mScrollView is null");
            finish();
            return;
        }
        mApplyButton = findViewById(R.id.apply_style);

        mScrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        mArtStyleRecyclerTitle = findViewById(R.id.style_introduction_text);
        mScrollView.setTitleTextView(mArtStyleRecyclerTitle);

        mInputTitle = findViewById(R.id.editor_introduction_text);
        mEditText = findViewById(R.id.editor_text);
        mEditText.setOnTouchListener(mEditTouchListener);
        mEditText.addTextChangedListener(mEditWatcher);

        mColorTitle = findViewById(R.id.color_introduction_text);
        setupColorArtViews();
        mColorRecycleArtAdapter.setArtColorData(mColors);
        mArtColorRecyclerView = findViewById(R.id.art_color_list);
        mArtColorRecyclerView.setAdapter(mColorRecycleArtAdapter);

        mAlignmentIntroduce = findViewById(R.id.alignment_introduction);
        mAlignmentScroll = findViewById(R.id.art_alignment_list);
        mSizeIntroduce = findViewById(R.id.size_introduction);
        mSizeLayout = findViewById(R.id.size_layout);

        mBoldIntroduce = findViewById(R.id.bold_introduction);
        mBoldLayout = findViewById(R.id.bold_layout);

        mScrollLayout = findViewById(R.id.art_list_scroll_view_container);

        mResetButton = findViewById(R.id.abound_set);
        mResetButton.setOnClickListener(mAboundListener);

        mApplyButton.setOnClickListener(this);

        mDecorateTitle = findViewById(R.id.decorate_introduction);
        mArtLayoutRecyclerView = findViewById(R.id.art_layout_list);
        mArtAlignmentRecyclerView = findViewById(R.id.art_alignment_list);
        mDecorateRecyclerView = findViewById(R.id.art_decorate_list);
        initViewAndAttr(type);
    }

    /**
     * Fixes the editor height on half-fold devices and routes taps on the editor to onClick, which
     * hides the keyboard. It then draws the decorations for the type and gives DecorateView the
     * content view as its reference. Finally it gives the four lists horizontal layout managers
     * before their adapters are created.
     */
    private void initViewAndAttr(int type) {
        mEditorView = findViewById(R.id.editor_view);
        if (mEditorView != null && CommonUtils.isSupportHalfFold()) {
            ViewGroup.LayoutParams lp = mEditorView.getLayoutParams();
            lp.height = (int) getResources().getDimension(R.dimen.art2_single_half_fold_height);
            mEditorView.setLayoutParams(lp);
        }
        mEditorView.setListener(() -> PreviewArtSignatureActivity.this.onClick(mEditorView));
        mEditorView.drawDecorate(type);
        mBaseViewArea = findViewById(R.id.base_view_area);
        DecorateView.setReferenceView(mContentView);
        setAttrs(mDecorateRecyclerView);
        setAttrs(mArtAlignmentRecyclerView);
        setAttrs(mArtColorRecyclerView);
        setAttrs(mArtLayoutRecyclerView);
        setupLayoutArtViews();
        setupColorArtViews();
        setupAlignmentViews();
        setupDecorateArtViews();
    }

    /**
     * Makes the list horizontal, non-nested and fixed-size, with overscroll disabled. A new layout
     * manager is set on every call; initColorDataAdapter also replaces the color list's manager.
     */
    private void setAttrs(RecyclerView mRcView) {
        if (mRcView == null) {
            return;
        }
        mRcView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRcView.setNestedScrollingEnabled(false);
        mRcView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcView.setLayoutManager(layoutManager);
    }

    private void setupLayoutArtViews() {
        setAttrs(mArtLayoutRecyclerView);
    }

    private void setupAlignmentViews() {
        mAlignmentRecycleArtAdapter = new SwitchArtAlignmentAdapter(this, alignment -> {
            int type = mPreviewHolder.getHwThemeInfo().getType();
            mManager.setSelectedAlignment(type, alignment);
            basicChanged();
        });
        mAlignmentRecycleArtAdapter.setHasStableIds(true);
    }

    /**
     * Returns one resource id per entry of art_signature_colors, in array order. Without resources
     * the list is empty and no colors appear.
     */
    private List<Integer> getBitmapList() {
        List<Integer> colors = new LinkedList<>();

        Resources res = getResources();
        if (res == null) {
            return colors;
        }
        TypedArray colorsArray = res.obtainTypedArray(R.array.art_signature_colors);
        try {
            for (int i = 0; i < colorsArray.length(); i++) {
                colors.add(colorsArray.getResourceId(i, 0));
            }
        } finally {
            colorsArray.recycle();
        }

        return colors;
    }

    /**
     * Reads the nested array named by colorTheme and returns the drawable of its first element. An
     * empty array leaves the id at 0 and only logs a warning.
     */
    private Drawable getColorDrawable(int colorTheme) {
        int colorDrawableId = 0;
        Resources res = getResources();
        if (res == null) {
            return null;
        }
        TypedArray colorDrawables = res.obtainTypedArray(colorTheme);

        // update color drawable variable
        try {
            if (colorDrawables.length() > 0) {
                colorDrawableId = colorDrawables.getResourceId(0, 0);
            } else {
                HwLog.warn(TAG, "drawable res maybe missed");
            }
        } finally {
            colorDrawables.recycle();
        }

        return getDrawable(colorDrawableId);
    }

    /**
     * Resets the input title to the style's introduction. The stored text is loaded only when it
     * differs from what the editor shows, since setText would fire mEditWatcher again. Single-line
     * mode is set with Done as the IME action, and multi-line mode with Next.
     */
    private void initEditorText(int type) {
        if (mInputTitle == null) {
            HwLog.warn(TAG, "mInputTitle is null");
            return;
        }
        mInputTitle.setText(mManager.getInputIntroduce(type));
        mInputTitle.setTextColor(ContextCompat.getColor(this, R.color.action_bar_text_color));

        String text = mManager.getInputText(type);
        if (mEditText == null) {
            HwLog.warn(TAG, "mEditText is null");
            return;
        }

        if (text != null && !text.equals(mEditText.getText().toString())) {
            mEditText.setText(text);
        }

        // Set editor to single line layout if needed
        boolean isSingleLine = mManager.isSingleLine(type);
        mEditText.setSingleLine(isSingleLine);
        mEditText.setImeOptions(isSingleLine ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);

        // initView editor
        setParamForEditor(mEditText);
        // Runs once now and once after layout, because the line count is only correct once the new
        // text has been laid out.
        mEditText.post(() -> setParamForEditor(mEditText));
    }

    /**
     * set param for editor
     *
     * @param editor editor
     */
    private void setParamForEditor(EditText editor) {
        // Five laid-out lines show as two with a scrollbar, and one line shows as one without a
        // scrollbar. Before the first layout getLineCount can return 0, which is why callers also
        // post this method.
        int lineNum = editor.getLineCount();
        if (lineNum > MAX_SHOW_LINE_OF_EDITOR) {
            editor.setVerticalScrollBarEnabled(true);
        } else {
            editor.setVerticalScrollBarEnabled(false);
        }

        // the editor shows at most two lines
        editor.setLines(Math.min(lineNum, MAX_SHOW_LINE_OF_EDITOR));
    }

    private void initColorDataAdapter(int type) {
        if (mColorRecycleArtAdapter == null || mArtColorRecyclerView == null) {
            HwLog.warn(TAG, "mColorRecycleArtAdapter or mArtColorRecyclerView is null");
            return;
        }

        // Marks the color whose name equals the stored color id. If none matches, the index stays
        // 0 and the list goes to the first color. A new horizontal layout manager then places the
        // selected color six slots (item width plus margin each) from the list start; with 48 px
        // per slot the offset is 288 px.
        int typeSelctedColor = mManager.getSelectedColorId(type);
        String typeSelctedColorName = String.valueOf(typeSelctedColor);
        int selctedColor = 0;
        for (AdapterColorInfo color : mColors) {
            boolean selected = typeSelctedColorName.equals(color.getColorName());
            color.setIsSelected(selected);
            if (selected) {
                selctedColor = mColors.indexOf(color);
            }
        }
        mColorRecycleArtAdapter.setArtColorData(mColors);
        mColorRecycleArtAdapter.notifyDataSetChanged();

        mArtColorRecyclerView.scrollToPosition(selctedColor);

        // scroll the selected color into view with an offset of the visible colors
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mArtColorRecyclerView.setLayoutManager(manager);
        int offset = (getResources().getDimensionPixelSize(R.dimen.color_item_width) + getResources()
            .getDimensionPixelSize(R.dimen.color_item_margin)) * VISIBLE_COLOR;
        manager.scrollToPositionWithOffset(selctedColor, offset);
    }

    /**
     * Selection compares each entry's child name with the stored alignment. The adapter is
     * attached only for styles that support alignment; for other styles the title and the list are
     * hidden.
     */
    private void initAlignmentDataAdapter(int type) {
        if (mAlignmentIntroduce == null || mAlignmentScroll == null) {
            HwLog.warn(TAG, "mAlignmentIntroduce or mAlignmentScroll is null");
            return;
        }

        // alignment views are visible only when the style supports alignment
        if (mManager.isSupportAlignment(type)) {
            mAlignmentIntroduce.setVisibility(View.VISIBLE);
            mAlignmentScroll.setVisibility(View.VISIBLE);

            for (AdapterAlignmentInfo alignment : mAlignments) {
                String selectedAlignment = mManager.getSelectedAlignment(type, true).intern();
                boolean selected = alignment.getChildName().intern().equals(selectedAlignment);
                alignment.setSelected(selected);
            }
            if (mAlignmentRecycleArtAdapter == null || mArtAlignmentRecyclerView == null) {
                HwLog.warn(TAG, "mAlignmentRecycleArtAdapter or mArtAlignmentRecyclerView is null");
                return;
            }
            mAlignmentRecycleArtAdapter.swapData(mAlignments);

            // only init alignment recyclerview when alignment support.
            mArtAlignmentRecyclerView.setAdapter(mAlignmentRecycleArtAdapter);
        } else {
            mAlignmentIntroduce.setVisibility(View.GONE);
            mAlignmentScroll.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the size controls only for styles that allow size changes. A stored size of 0 counts
     * as unset, and the method then returns with the bar's progress and listener unchanged.
     * Otherwise progress is the size's position in the min..max range scaled to 0..1000, and the
     * listener is attached after the progress is set.
     */
    private void initTextSize(int type) {
        if (mSizeIntroduce == null || mSizeLayout == null) {
            HwLog.warn(TAG, "mSizeIntroduce or is null");
            return;
        }

        if (mManager.isSupportSizeChange(type)) {
            mSizeIntroduce.setVisibility(View.VISIBLE);
            mSizeLayout.setVisibility(View.VISIBLE);

            // get max font and min font
            Resources res = getResources();
            if (res == null) {
                return;
            }
            float maxSize = res.getDimension(R.dimen.art_signature_max_size);
            float minSize = res.getDimension(R.dimen.art_signature_min_size);

            // init seek bar by size bias
            float size = mManager.getSelectedFrontSize(type);
            if (size == 0) {
                HwLog.warn(TAG, "size is illegal");
                return;
            }
            HwSeekBar seekBar = findViewById(R.id.size_seek_bar);

            seekBar.setProgress((int) ((size - minSize) / (maxSize - minSize) * ONE_THOUSAND_PERCENT));
            seekBar.setOnSeekBarChangeListener(mSizeListener);
        } else {
            mSizeIntroduce.setVisibility(View.GONE);
            mSizeLayout.setVisibility(View.GONE);
        }
    }

    private void initTextBold(int type) {
        if (mBoldIntroduce == null || mBoldLayout == null) {
            HwLog.warn(TAG, "mBoldIntroduce or mBoldLayout is null");
            return;
        }

        if (ArtSignatureConstValues.isVariationFont() && mManager.isSupportWeightChange(type)) {
            mBoldIntroduce.setVisibility(View.VISIBLE);
            mBoldLayout.setVisibility(View.VISIBLE);

            float seekBarValue = mManager.getSelectedFrontWeight(type);
            // Weight controls need both a variation font and support from the style. Progress is
            // (weight - 400) * 1000 / 500, so weight 700 sets progress 600.
            seekBarValue = (seekBarValue - MIN_FRONT_WEIGHT) * ONE_THOUSAND_PERCENT
                / (float) (MAX_FRONT_WEIGHT - MIN_FRONT_WEIGHT);

            SeekBar seekBar = findViewById(R.id.bold_seek_bar);

            seekBar.setProgress((int) seekBarValue);
            seekBar.setOnSeekBarChangeListener(mWeightListener);
        } else {
            mBoldIntroduce.setVisibility(View.GONE);
            mBoldLayout.setVisibility(View.GONE);
        }
    }

    /**
     * init reset button
     *
     * @param type type
     */
    private void initAbound(int type) {
        // Nothing happens without the reset button. Otherwise the non-short-circuit | evaluates
        // all three checks, and the button is enabled when the style differs from its original or
        // the date or battery display is on.
        if (mResetButton == null) {
            return;
        }

        // original and no any items show
        boolean isChange = !mManager.isLikeOriginal(type) | mPreviewHolder.mHwThemeInfo
            .isShowDate() | mPreviewHolder.mHwThemeInfo.isShowBattery();

        // Judge isChange or not,
        // If style ,date and battery has changed, reset button is enabled.
        // If all of them not changed, isChange is false, reset button is disabled.
        mResetButton.setEnabled(isChange);
    }

    /**
     * Init apply button.
     * Handle when edit text is all space.
     */
    private void initApply() {
        // Text made only of spaces counts as empty, so "   " disables apply while " a " enables
        // it.
        if (mApplyButton != null) {
            int type = mPreviewHolder.getHwThemeInfo().getType();
            String text = mManager.getInputText(type);
            if (!TextUtils.isEmpty(text)) {
                text = text.trim();
            }
            boolean isTypeInputEmpty = TextUtils.isEmpty(text);
            mApplyButton.setEnabled(!isTypeInputEmpty);
        }
    }

    /**
     * check mInput string empty
     *
     * @param oldText edit text
     * @return boolean
     */
    private boolean isInputEmpty(String oldText) {
        // Special handle when EditText is empty, or input are all space.
        if (!(TextUtils.isEmpty(oldText) || TextUtils.isEmpty(oldText.trim()))) {
            HwLog.warn(TAG, "onTextChanged input is not all space.");
            return false;
        }
        return true;
    }

    /**
     * Creates a new color adapter with stable ids on each call; the caller attaches it to a list.
     */
    private void setupColorArtViews() {
        mColorRecycleArtAdapter = new SwitchArtSignatureColorAdapter(this);
        mColorRecycleArtAdapter.setHasStableIds(true);
    }

    private void setupDecorateArtViews() {
        // add preview layout view input listener
        SwitchArtDecorateAdapter decorateTypeAdapter = new SwitchArtDecorateAdapter(this, type -> {
            int styleType = mPreviewHolder.getHwThemeInfo().getType();
            // addDecorate refuses a decoration once the manager declines it. The title then shows
            // the plural message built with quantity 4 in red, until the next basicChanged resets
            // it. On success the editor redraws the decorations and a debounced refresh follows.
            if (mManager.addDecorate(styleType, type)) {
                mEditorView.drawDecorate(styleType);
                basicChanged();
            } else {
                String notify = getResources()
                    .getQuantityString(R.plurals.aod_art_signature_decorate_notifi, 4, 4);
                mDecorateTitle.setText(notify);
                mDecorateTitle.setTextColor(Color.RED);
                if (mScrollView != null) {
                    mScrollView.updateTitle();
                }
            }
        });
        decorateTypeAdapter.setHasStableIds(true);
        mDecorateRecyclerView.setAdapter(decorateTypeAdapter);
    }

    /**
     * Order matters here. A dual clock change recreates the activity before any other work, and
     * the first resume keeps the state set up in onCreate. Each later resume clears the manager's
     * edits, with no listener passed, and rebuilds all controls from what the manager then holds.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HwLog.info(TAG, "onResume");

        // refresh the dualClock state(switch from off to on) and RecreateActivity if dualClock on
        LocationManager.getInstance(PreviewArtSignatureActivity.this).refresh();
        if (mIsDualClock != LocationManager.getInstance(PreviewArtSignatureActivity.this).isDualClock()) {
            recreate();
            return;
        }

        // we use default from XML when preview starts
        if (mIsFirstResume) {
            mIsFirstResume = false;
            return;
        }

        // when on resume, need to clear all data input, size bias, seek bar bias, etc.
        mManager.clear(null);

        // re-generate the art-signature preview and refresh all views
        updateWithoutAnimation();
    }

    /**
     * Apply is ignored while the screen state is 1, which the log reports as screen off. For style
     * types 108 and 109 with a system font scale above 2.1, the content is hidden before saving if
     * the keyboard was up. Any other click hides the keyboard. super.onClick runs for every click
     * that does not return early.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // when user click apply button, apply current style and its data
        if (view.getId() == R.id.apply_style) {
            if (ScreenUtil.getScreenState() == 1) {
                HwLog.warn(TAG, "apply theme not effect as screen is off");
                return;
            }

            int type = mPreviewHolder.getHwThemeInfo().getType();
            if ((type == 108 || type == 109) && isExtraLargeFont()) {
                hideArtSignatureContentView();
            }

            handleApplyTheme();
        } else {
            HwLog.info(TAG, "check it should hide input method or not");

            // click other button, if input method is shown, hide it
            hideSoftInputWindow();
        }
        super.onClick(view);
    }

    /**
     * Hides the content only when hideSoftInputWindow reports that it closed the keyboard; with no
     * keyboard shown, the content stays visible.
     */
    private void hideArtSignatureContentView() {
        HwLog.info(TAG, "hide content view in very extra large font size of 3.2.");
        if (hideSoftInputWindow()) {
            findViewById(R.id.content).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns false when the input method manager is missing or inactive, or the window is gone.
     * Otherwise it returns whether hiding the keyboard for the decor view's window token took
     * effect.
     */
    private boolean hideSoftInputWindow() {
        InputMethodManager inputManager = getSystemService(InputMethodManager.class);
        if (inputManager == null || !inputManager.isActive() || getWindow() == null) {
            return false;
        }
        return inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Reads the raw system setting, defaulting to 1.0, because attachBaseContext caps this
     * activity's own configuration. A scale of 3.2 is above the 2.1 limit; 2.0 is not.
     */
    private boolean isExtraLargeFont() {
        float fontScale = Settings.System
            .getFloat(getApplicationContext().getContentResolver(), Settings.System.FONT_SCALE, 1.0f);
        HwLog.info(TAG, "isExtraLargeFont, fontScale =" + fontScale);
        return fontScale > FONT_SIZE_LARGE;
    }

    /**
     * Apply is refused until the display view has children and the base view layout is steady.
     * Past these checks, both click listeners are removed, so neither button can fire again while
     * saving.
     */
    private void handleApplyTheme() {
        HwLog.info(TAG, "handleApplyTheme");

        ArtSignatureDisplayView displayView = findViewById(R.id.current_art_signature);
        if (displayView == null || displayView.getChildCount() == 0) {
            HwLog.warn(TAG, "handleApplyTheme view not ready, ignore");
            return;
        }
        if (!mIsBaseViewSteady) {
            HwLog.warn(TAG, "handleApplyTheme not effect as base view layout not ready");
            return;
        }

        // current bitmap preview is based on other element, when use click apply button
        // during animation, the getBitmap may get bitmap which differ to preview.
        mResetButton.setOnClickListener(null);
        mApplyButton.setOnClickListener(null);

        // Both animations are ended here, so combineBitmaps later reads the layout in its final
        // state.
        if (mPreviewSwitchTask != null) {
            mPreviewSwitchTask.skipAnimation();
        }

        HwThemeInfo info = mPreviewHolder.getHwThemeInfo();
        mInfoChangeAnimHelper.cancelAnimation(info.getStyleName());
        HwLog.info(TAG, "handleApplyTheme getStyleName:" + info.getStyleName() + ", isShowDate:" + info.isShowDate()
            + "isShowBattery:" + info.isShowBattery());

        // The style name is written to the secure setting style_name before the bitmaps are taken.
        OsUtils.putSecureString(this, "style_name", info.getStyleName());
        View layout = findViewById(R.id.art_signature_text_view);
        if (layout instanceof VerticalTextView) {
            ((VerticalTextView) layout).setAnimation(mInfoChangeAnimHelper.isAnimating());
            View decorateView = findViewById(R.id.decorate_view);
            if (decorateView != null) {
                decorateView.setVisibility(View.INVISIBLE);
            }
        }
        View editorView = findViewById(R.id.editor_view);
        if (editorView != null) {
            editorView.setVisibility(View.INVISIBLE);
        }

        // Only style 110 stores the dynamic segment string from ArtSignatureCache; a null string
        // is skipped inside saveDynamicSegmentToSharedPreferences.
        if (info.getType() == 110) {
            HwLog.info(TAG, "saveDynamicSegmentToSharedPreferences");
            saveDynamicSegmentToSharedPreferences(ArtSignatureCache.getDynamicSegmentStr());
        }

        doSave(displayView, info);
    }

    /**
     * save style data, bitmap, other settting,e.g. alignment, font size, font weight, etc.
     * on the UI thread while all resources are locked.
     *
     * @param layout layout containing signatures
     * @param info   current theme type
     */
    private void doSave(ArtSignatureDisplayView layout, HwThemeInfo info) {
        // The steps run in a fixed order: bitmaps first, then the extra info and the manager's
        // data for the type, then the chosen theme. The manager is cleared with mViewListener
        // before the activity finishes, and the finally block releases the lock even when a step
        // throws.
        GlobalContext.getUIHandler().post(() -> {
            HwLog.info(TAG, "setMainChosenThemeInfo lock all res");
            AodResLockManager instance = AodResLockManager.getInstance(PreviewArtSignatureActivity.this);
            instance.lockRes();
            try {
                savePicIfNeed(info);
                serializeExtraInfo(info, true);
                mManager.saveData(info.getType());
                setMainChosenThemeInfo();
                mManager.clear(mViewListener);
                HwLog.info(TAG, "handleApplyTheme finish");
                PreviewArtSignatureActivity.this.finish();
            } finally {
                HwLog.info(TAG, "setMainChosenThemeInfo res lock released");
                instance.releaseRes();
            }
        });
    }

    private void savePicIfNeed(HwThemeInfo info) {
        HwLog.info(TAG, info.getType() + "is saved");

        // combine the signatures with the decorate and save them
        List<Bitmap> bitmaps = combineBitmaps(info);

        // use to generate serial filepath
        String id = "";

        // Each composed bitmap i is written as <bgRes>_i. When isABCProduct is true, a copy scaled
        // by 1.2, with both sides snapped by getAlignWidth, is also written as <bgRes>_big_i; a
        // 300 x 200 bitmap gives 360 x 240 before alignment. An empty list writes nothing.
        for (Bitmap bitmap : bitmaps) {
            id = "_" + bitmaps.indexOf(bitmap);
            BitmapUtils.savePicToSdcard(bitmap, SerializeUtil
                .getDataFilePath(PreviewArtSignatureActivity.this, BITMAP_DIR, info.getBgRes() + id));

            if (CommonUtils.isABCProduct()) {
                BitmapUtils.savePicToSdcard(
                    Bitmap.createScaledBitmap(bitmap, MultiDpiUtil.getAlignWidth((int) (bitmap.getWidth() * BIG_FACTOR)),
                        MultiDpiUtil.getAlignWidth((int) (bitmap.getHeight() * BIG_FACTOR)), true), SerializeUtil
                        .getDataFilePath(PreviewArtSignatureActivity.this, BITMAP_DIR, info.getBgRes() + BIG_SUFFIX + id));
            }
        }

        // clear field after used for avoiding unuseful bitmap occupy memory.
        bitmaps.clear();
    }

    /**
     * save word info to shared preference when it is dynamic style
     *
     * @param saveWord save word info
     */
    private void saveDynamicSegmentToSharedPreferences(String saveWord) {
        // Stores the segment under dynamic_string in the private aod_dynamic_default_segment
        // preferences. commit writes synchronously, so the value is on disk before the work that
        // doSave posts runs.
        if (saveWord == null) {
            HwLog.warn(TAG, "saveDefaultDynamic saveWord is null");
            return;
        }
        Context context = GlobalContext.getContext();
        SharedPreferences dynamicSegment = context.getSharedPreferences("aod_dynamic_default_segment",
            Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = dynamicSegment.edit();
        String data = saveWord;
        editor.putString("dynamic_string", data);

        // commit changed data
        editor.commit();
    }

    /**
     * combine the decorate and the textview which contain the signature
     *
     * @param info the style info
     * @return the bitmaps
     */
    private List<Bitmap> combineBitmaps(HwThemeInfo info) {
        // Without a decorate bitmap the result is empty, and savePicIfNeed writes no files. Every
        // output bitmap has the decorate's size. top is the back board's top and heightOfEditor is
        // the base view area's height; each is 0 when its view is missing.
        Bitmap decorateBitmap = DecorateCreator.getDecorateBitmap(info.getType(), true);
        if (decorateBitmap == null) {
            HwLog.warn(TAG, "combine fail as decorate is null");
            return new ArrayList<>(0);
        }

        ArtSignatureDisplayView layout = findViewById(R.id.current_art_signature);
        Bitmap signature;
        List<Bitmap> signatures = mManager.getBitmaps(this, info.getType(), layout);
        List<Bitmap> socles = new ArrayList<>(0);
        int top = (findViewById(R.id.back_board_layout) != null) ? findViewById(R.id.back_board_layout).getTop() : 0;
        int heightOfEditor =
            (findViewById(R.id.base_view_area) != null) ? findViewById(R.id.base_view_area).getHeight() : 0;
        String alignment = mManager.getSelectedAlignment(info.getType(), true);

        // need to generate empty bitmap when signeture is null.
        if (signatures.isEmpty()) {
            HwLog.info(TAG, "signature is null:" + info.getType());
            Bitmap socle =
                Bitmap.createBitmap(decorateBitmap.getWidth(), decorateBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(socle);

            canvas.save();

            float left = getSignatureLeft(decorateBitmap.getWidth(), heightOfEditor, 0, alignment);
            float levelTop = top + getSignatureTop(heightOfEditor, 0);

            canvas.drawBitmap(decorateBitmap, 0, 0, null);
            canvas.restore();

            updateTopLeft(0, left, levelTop, 0, alignment);
            updatePictureSize(0, 0, 0);

            socles.add(socle);
            return socles;
        }

        // generate bitmap with signeture
        for (int i = 0, size = signatures.size(); i < size; i++) {
            // generate canvas bitmap
            signature = signatures.get(i);
            // The signature takes the decorate's density so both bitmaps share one density when
            // drawn. The signature is drawn first and the decorate on top of it, and the position
            // and size of each signature are recorded through ArtSignatureImageUtils under its
            // index.
            signature.setDensity(decorateBitmap.getDensity());

            Bitmap socle = Bitmap
                .createBitmap(decorateBitmap.getWidth(), decorateBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(socle);
            canvas.save();

            float left = getSignatureLeft(decorateBitmap.getWidth(), heightOfEditor, signature.getWidth(), alignment);
            float levelTop = top + getSignatureTop(heightOfEditor, signature.getHeight());

            // given top offset with editor height and bottom space
            canvas.drawBitmap(signature, left, levelTop, null);
            canvas.drawBitmap(decorateBitmap, 0, 0, null);

            canvas.restore();

            updateTopLeft(signatures.indexOf(signature), left, levelTop, signature.getHeight(), alignment);
            updatePictureSize(signatures.indexOf(signature), signature.getWidth(), signature.getHeight());

            socles.add(socle);
        }

        // The signature list is emptied after use, and only the composed bitmaps are returned.
        signatures.clear();
        return socles;
    }

    /**
     * width is the decorate width, height the editor height, and width2 the signature width.
     * Portrait-left places the signature past the editor (distance + editor height),
     * landscape-left at 0, and both right variants flush right less the 3 dp border; any unknown
     * name is centered. With width 400 and width2 100, centering gives 150 and right alignment
     * gives 300 minus the border.
     */
    private float getSignatureLeft(int width, int height, int width2, String alignment) {
        float leftPadding;
        float scale = ArtSignatureConstValues.getScale(null);
        float distance = ArtSignatureImageUtils.getDistance(mPreviewHolder.getHwThemeInfo()) * scale;
        // An editor height of 0 removes the whole offset, distance included.
        float paddingLeft = (height != 0) ? (distance + height) : 0;

        switch (alignment.intern()) {
            case VERTICAL_LEFT:
                leftPadding = paddingLeft;
                break;
            case LANDSCAPE_LEFT:
                leftPadding = 0;
                break;
            case LANDSCAPE_RIGHT:
            case VERTICAL_RIGHT:
                leftPadding = width - width2 - EDITOR_BOARDER_WIDTH;
                break;
            // Halfway between the portrait left edge and the right side: with paddingLeft 60,
            // width2 100 and width 400, (60 + 100) * 0.5 + 400 * 0.5 - 100 = 180.
            case VERTICAL_MIDDLE:
                // move to right side of editor board, and then to middle point
                leftPadding = (paddingLeft + width2) * HALF + width * HALF - width2;
                break;
            default:
                leftPadding = (width - width2) * HALF;
                break;
        }

        return leftPadding;
    }

    /**
     * Centers the space left over: max height - (editor height + distance) * scale - signature
     * height, halved and truncated. For example 500 - (200 + 20) * 1 - 80 = 200, which gives 100.
     */
    private float getSignatureTop(int height, int height2) {
        int maxHeight = ArtSignatureConstValues.getHeight(null);
        float scale = ArtSignatureConstValues.getScale(null);
        float leftover =
            maxHeight - (height * scale + ArtSignatureImageUtils.getDistance(mPreviewHolder.getHwThemeInfo()) * scale
                + height2);
        return (int) (leftover * HALF);
    }

    /**
     * Portrait alignments record (left - distance, date top padding + top). All other alignments
     * record (0, top + signature height + distance), a point just below the signature. The flag
     * passed to addTopLeft is true only for index 0.
     */
    private void updateTopLeft(int position, float leftPadding, float topPadding, int height, String alignment) {
        float scale = ArtSignatureConstValues.getScale(null);
        float distance = ArtSignatureImageUtils.getDistance(mPreviewHolder.getHwThemeInfo()) * scale;
        float paddingTopPort = getResources().getDimension(R.dimen.art_signature_date_padding_top_portrait);

        PointF point;

        switch (alignment.intern()) {
            case VERTICAL_MIDDLE:
            case VERTICAL_LEFT:
            case VERTICAL_RIGHT:
                // add the date top padding for portrait mode.
                paddingTopPort += topPadding;
                point = new PointF(leftPadding - distance, paddingTopPort);
                break;
            default:
                point = new PointF(0, topPadding + height + distance);
                break;
        }

        ArtSignatureImageUtils.addTopLeft(position == 0, point);
    }

    /**
     * Records width x height for the signature at this index, flagged true for index 0 as in
     * updateTopLeft.
     */
    private void updatePictureSize(int position, int width, int height) {
        ArtSignatureImageUtils.addImageSize(position == 0, new PointF(width, height));
    }

    /**
     * Each item equal to the selected one is marked confirmed, and every other item is marked not
     * confirmed. For a matching item, code 210 is reported with the style details, the settings
     * entry image is set, the style change is recorded with FestivalUtils, the chosen theme is
     * stored, and the theme is passed to AodPreferenceManager.
     */
    private void setMainChosenThemeInfo() {
        AdapterItemInfo selectedInfo = mRecycleViewAdpter.getSelectedAdapterItemInfo();
        for (AdapterItemInfo info : mRecycleViewAdpter.getItemInfoList()) {
            if (info.equals(selectedInfo)) {

                // style user selected is checked, report user selected information.
                HwThemeInfo currentSelected = info.getHwThemeInfo();
                if (currentSelected != null) {
                    ArrayMap<String, String> currentStyle = new ArrayMap<>();
                    putArrayMap(currentSelected, currentStyle);
                    BigDataReporter.report(getApplicationContext(), 210, currentStyle);
                    BitmapUtils.setSettingsEntryImage(PreviewArtSignatureActivity.this,
                        selectedInfo.getHwThemeInfo());
                }
                FestivalUtils.recordApplyOtherStyle(PreviewArtSignatureActivity.this);
                info.setIsConfirmed(true);
                ThemeParserUtils.setChosenThemeInfo(selectedInfo.getHwThemeInfo());

                // notify settings xml read updated info
                AodPreferenceManager.getInstance(this).setSharePreferences(selectedInfo.getHwThemeInfo(),
                    PreviewArtSignatureActivity.this, false);
            } else {
                info.setIsConfirmed(false);
            }
        }
    }

    /**
     * Fills the report map with the old and new style names and ShowDate and ShowBattery as "1" or
     * "0", then adds the per-type editing values.
     */
    private void putArrayMap(HwThemeInfo currentSelected, ArrayMap<String, String> currentStyle) {
        if (currentStyle == null) {
            return;
        }
        String newStyleName = currentSelected.getStyleName();
        boolean showDate = currentSelected.isShowDate();
        boolean showBattery = currentSelected.isShowBattery();

        currentStyle.put("OldStyleType", sItemStyleName);
        currentStyle.put("NewStyleType", newStyleName);
        if (showDate) {
            currentStyle.put("ShowDate", SHOW_ENABLE);
        } else {
            currentStyle.put("ShowDate", SHOW_DISABLE);
        }
        if (showBattery) {
            currentStyle.put("ShowBattery", SHOW_ENABLE);
        } else {
            currentStyle.put("ShowBattery", SHOW_DISABLE);
        }

        putArrayMapCurrentValue(currentSelected, currentStyle);
    }

    /**
     * Adds keys only for features that the type supports. SelectedDecorate is "1" when any
     * decoration exists. ModifyText is added only when both the current and saved texts are
     * non-empty: "0" when they are equal and "1" when they differ.
     */
    private void putArrayMapCurrentValue(HwThemeInfo currentSelected, ArrayMap<String, String> currentStyle) {
        if (mManager == null) {
            return;
        }

        int type = currentSelected.getType();
        currentStyle.put("CurrentColorName", mManager.getCurrentColor(type));

        if (mManager.isSupportAlignment(type)) {
            currentStyle
                .put("CurrentAlignment", mManager.getSelectedAlignment(type, true));
        }

        if (mManager.isSupportSizeChange(type)) {
            currentStyle
                .put("CurrentFontSize", String.valueOf(mManager.getSelectedFrontSize(type)));
        }

        boolean weightChange = ArtSignatureConstValues.isVariationFont() && mManager.isSupportWeightChange(type);
        if (weightChange) {
            currentStyle.put("CurrentFontWeight",
                String.valueOf(mManager.getSelectedFrontWeight(type)));
        }

        List<DecorateHolder> decorates = mManager.getDecorate(type);
        if (decorates == null || decorates.isEmpty()) {
            currentStyle.put("SelectedDecorate", SHOW_DISABLE);
        } else {
            currentStyle.put("SelectedDecorate", SHOW_ENABLE);
        }

        String currentText = mManager.getInputText(type);
        String defaultText = mManager.getSavedText(type);
        if (!TextUtils.isEmpty(currentText) && !TextUtils.isEmpty(defaultText)) {
            if (currentText.equals(defaultText)) {
                currentStyle.put("ModifyText", SHOW_DISABLE);
            } else {
                currentStyle.put("ModifyText", SHOW_ENABLE);
            }
        }
    }

    /**
     * A digit-only color name is stored as the selected color id for the current type. Other names
     * change nothing but still trigger the debounced refresh.
     */
    void takeBitmapDirectFromAlgorithm(String colorName) {
        HwLog.info(TAG, "takeBitmapDirectFromAlgorithm colorName=" + colorName);
        int type = mPreviewHolder.getHwThemeInfo().getType();
        if (TextUtils.isDigitsOnly(colorName)) {
            mManager.setSelectedColorId(type, Integer.parseInt(colorName));
        }
        basicChanged();
    }

    /**
     * After the base class switches the style, the decorate warning and the list title are reset.
     * The editor's click routing is restored, since a seek bar drag clears it, and the decorations
     * redraw with 0. Clearing focus on the text field ends editing of the old style.
     */
    @Override
    public void update(AdapterItemInfo selectedInfo) {
        super.update(selectedInfo);
        if (selectedInfo == null) {
            return;
        }
        HwThemeInfo info = selectedInfo.getHwThemeInfo();
        if (info == null) {
            return;
        }

        HwLog.info(TAG, "info.getHwThemeInfo()=" + info.getStyleName());

        // reset the decorate title
        if (mDecorateTitle != null) {
            mDecorateTitle.setText(R.string.preview_item_signature_decorative_element);
            mDecorateTitle.setTextColor(ContextCompat.getColor(this, R.color.action_bar_text_color));
        }
        if (mScrollView != null) {
            mScrollView.setTitleTextView(mArtStyleRecyclerTitle);
            mScrollView.updateTitle();
        }

        // restore the editor listener and redraw the decorate
        if (mEditorView != null) {
            mEditorView.setListener(() -> PreviewArtSignatureActivity.this.onClick(mEditorView));
            mEditorView.drawDecorate(0);
        }

        if (mEditText != null) {
            mEditText.clearFocus();
        }
    }

    /**
     * Once the switch animation ends, every control is rebuilt for the new style type.
     */
    @Override
    protected void afterAnimation(HwThemeInfo info) {
        super.afterAnimation(info);
        freshAllView();
    }

    void updateChildItem() {
        HwLog.info(TAG, "updateLayoutItem child style name=" + mPreviewHolder.getHwThemeInfo().getStyleName());

        // when color item preview layout clicked, refresh the preview
        updateIconAndListIcon();
    }

    /**
     * Redraws the preview without animation for the current theme info. It is reached from
     * basicChanged, updateChildItem and the end of the content fade.
     */
    private void updateIconAndListIcon() {
        updateWithoutAnim(mPreviewHolder.getHwThemeInfo());
    }

    /**
     * Pending handler messages are dropped first, so no delayed refresh runs after the manager is
     * cleared with mViewListener.
     */
    @Override
    protected void onDestroy() {
        HwLog.info(TAG, "onDestroy");
        mUpdateHandler.removeCallbacksAndMessages(null);
        mManager.clearAll(mViewListener);
        super.onDestroy();
    }

    @Override
    public void updateAnimationBg(HwThemeInfo hwThemeInfo) {
        super.updateAnimationBg(hwThemeInfo);
        if (hwThemeInfo == null) {
            HwLog.warn(TAG, "hwThemeInfo is null");
            return;
        }
        // The manager is told about the style click before the debounced refresh reads its state.
        mManager.onStyleClicked(hwThemeInfo.getType());
        basicChanged();
    }

    @Override
    protected void onContentViewFadingAnimationEnd(boolean animShow) {
        super.onContentViewFadingAnimationEnd(animShow);
        if (mContentView == null) {
            return;
        }
        updateIconAndListIcon();
    }

    @Override
    protected void animationStart(boolean animShow) {
        super.animationStart(animShow);
        if (mContentView == null) {
            return;
        }

        // The editor fades from its current alpha, so a fade reversed midway continues without a
        // jump. The fade lasts 500 ms with fast-out-slow-in easing.
        float currentAlpha = mEditorView.getAlpha();
        float targetAlpha = animShow ? 1 : 0;
        ObjectAnimator animator = ObjectAnimator.ofFloat(mEditorView, "alpha", currentAlpha, targetAlpha);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.setDuration(500L);
        animator.start();
    }

    /**
     * The manager's edits are cleared, with mViewListener passed, after the base class handles
     * back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mManager.clear(mViewListener);
    }

    @Override
    public void keyboardChange(boolean isShow, int keyboardHeight) {
        HwLog.info(TAG, "keyboard change: " + isShow + " height: " + keyboardHeight);
        if (isShow) {
            HwLog.info(TAG, "it has focus");
            if (mScrollView != null && mEditText != null) {
                // While the keyboard is up, the content is shifted by scroll view bottom -
                // keyboard height - editor height, plus 144 on tablets, and the scroll view jumps
                // to the editor; e.g. 2000 - 800 - 120 = 1080. Hiding the keyboard removes the
                // shift.
                int offset = mScrollView.getBottom() - keyboardHeight - mEditText.getHeight();
                findViewById(R.id.content).setTranslationY(offset + DELTA);

                // scroll to show the editor's area
                mScrollView.scrollTo(mEditText.getLeft(), mEditText.getTop());
            }
        } else {
            findViewById(R.id.content).setTranslationY(0);
        }
    }

    /**
     * return check state
     *
     * @param newInput new input string
     * @param oldInput old input string
     * @param start    start selection of cursor
     * @param count    length of reform
     * @return state
     */
    private int checkInput(String newInput, String oldInput, int start, int count) {
        // check whole string at once
        int ret = mManager.setInputText(mPreviewHolder.getHwThemeInfo().getType(), newInput);

        // return if check succeed
        if (ret == 0) {
            return ret;
        }

        if (mEditText == null) {
            HwLog.warn(TAG, "mEditText is null");
            return ret;
        }

        // rest oldText means oldText without [start, end] part
        String substringBeforeStart = start <= oldInput.length() ? oldInput.substring(0, start) : oldInput;
        // The base is the old text minus the replaced range [start, start + count). For old "ab"
        // with "cd" typed at start 2 and count 0, the part before is "ab" and the part after is
        // "".
        String substringAfterEnd = start + count <= oldInput.length() ? oldInput.substring(start + count) : "";

        String result = substringBeforeStart + substringAfterEnd;
        String previous = result;

        // each time, we add next letter of [start,length] in new add text to check it
        int location = start;
        // Grows the inserted part one character at a time and asks the manager each time, until a
        // prefix is rejected; ret then holds that rejection. With a 3-character limit, "abc" is
        // accepted and "abcd" rejected, so the editor gets "abc". If the loop runs past the end of
        // newInput, result falls back to the previous accepted string.
        while (true) {
            if (location >= newInput.length()) {
                HwLog.warn(TAG,
                    "start:" + start + "location: " + location + "length: " + newInput.length());
                result = previous;
                break;
            }
            location++;
            String tmp = substringBeforeStart + newInput.substring(start, location) + substringAfterEnd;
            ret = mManager.setInputText(mPreviewHolder.getHwThemeInfo().getType(), tmp);
            if (ret != 0) {
                break;
            }
            previous = result;
            result = tmp;
        }

        // update text and adjust selection by result state
        mEditText.setText(result);
        // location ends one past the rejected character, so stepping back puts the cursor after
        // the last accepted one, capped at the text length (3 in "abc"). The setText call above
        // enters mEditWatcher again with the shortened text.
        location--;
        if (location > result.length()) {
            mEditText.setSelection(result.length());
        } else {
            mEditText.setSelection(location);
        }

        // Returns the last rejection code so that onTextChanged shows the matching hint or toast.
        return ret;
    }
}
