package com.huawei.aod.artsignatures;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.huawei.aod.artsignatures.ui.ArtSignatureConstValues;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Art signature Param
 *
 */
public class ArtSignatureParam implements Externalizable {
    /**
     * Holds the options of one art signature in three copies: init values from resources, saved
     * values, and current values that are being edited. Size and weight have no saved copy.
     */
    private static final String TAG = "ArtSignatureParam";

    private static final long serialVersionUID = 2034736092696919317L;

    // index of the param array ids in the top-level typed array
    private static final int INDEX_OF_STRING_PARAMS = 0;

    private static final int INDEX_OF_INT_PARAMS = 1;

    // index of key params in string settings
    private static final int INDEX_OF_INPUT_INTRODUCE = 0;

    private static final int INDEX_OF_INPUT_TEXT = 1;

    private static final int INDEX_OF_SINGLE = 2;

    private static final int INDEX_OF_SUPPORT_ALIGNMENT = 3;

    private static final int INDEX_OF_SUPPORT_SIZE_CHANGE = 4;

    private static final int INDEX_OF_SUPPORT_WEIGHT_CHANGE = 5;

    // index of key params in int settings
    private static final int INDEX_OF_COLOR = 0;

    private static final int INDEX_OF_ALIGNMENT = 1;

    private static final int INDEX_OF_FRONT_SIZE = 2;

    private static final int INDEX_OF_FRONT_WEIGHT = 3;

    // amount of string params
    private static final int EXCEPTED_LENGTH = 6;

    // tolerance when comparing font sizes
    private static final float EPSILON = 1e-6f;

    // string constants
    private static final String STRING_TRUE = "true";

    private static final String ARRAY = "array";

    /**
     * Resolved once when the class loads, so GlobalContext must already hold a context before this
     * class is first touched.
     */
    private static final String PKG_NAME = GlobalContext.getContext().getPackageName();

    // shift for pick the right one in color resources when getting calendar color and time color
    private static final int SHIFT_FOR_NOTIFICATION = 1;

    /**
     * Shifts count back from the end of a color array. With 6 entries, shift 1 picks index 5 for
     * notifications and shift 2 picks index 4 for the date.
     */
    private static final int SHIFT_FOT_DATE = 2;

    // the scale rate of font size, larger on tablets
    private final float SCALE = TabletUtils.isTabletProduct() ? 1.16f : 1.0f;

    // introduce words in input menu
    private String mInputIntroduce;

    // text information
    private String mInitInputText;

    private String mSavedInputText;

    private String mCurrentInputText;

    // whether only one line of input is supported
    private boolean mIsSingle;

    // color information
    private String mInitColorName;

    private String mSavedColorName;

    private String mCurrentColorName;

    // alignment information
    private boolean mIsSupportAlignment = false;

    /**
     * Default used when alignment is unsupported or the int-array has no entry for it. It keeps
     * the alignment non-null for writeUTF.
     */
    private String mInitAlignment = "ic_landscape_aglin_middle";

    private String mSavedAlignment = "ic_landscape_aglin_middle";

    private String mCurrentAlignment = "ic_landscape_aglin_middle";

    // size information
    private boolean mIsSupportSizeChange = false;

    private float mInitFrontSize = 0f;

    private float mCurrentFrontSize = 0f;

    // weight information
    private boolean mIsSupportWeightChange = false;

    private int mInitFrontWeight = 0;

    private int mCurrentFrontWeight = 0;

    /**
     * Public no-arg constructor is what Externalizable uses to rebuild an instance. All state then
     * comes from readExternal, and init values and support flags stay at defaults.
     */
    public ArtSignatureParam() {}

    /**
     * Construct ArtSignatureParam by xml source(string-array and int-array)
     */
    ArtSignatureParam(int id) {
        // The id must name a typed array: entry 0 refers to the string-array, entry 1 to the
        // int-array. On any early return, text and color stay null.
        Resources resources = GlobalContext.getContext().getResources();

        if (resources == null) {
            HwLog.warn(TAG, "init fail that resource is null");
            return;
        }

        TypedArray value = null;
        int stringParamId;
        int intParamId;
        try {
            value = resources.obtainTypedArray(id);
            stringParamId = value.getResourceId(INDEX_OF_STRING_PARAMS, 0);
            intParamId = value.getResourceId(INDEX_OF_INT_PARAMS, 0);
        } finally {
            if (value != null) {
                value.recycle();
            }
        }

        // getResourceId returns the default 0 when an entry is missing or is not a reference.
        if (stringParamId == 0 || intParamId == 0) {
            HwLog.warn(TAG, "init fail as stringParamId or intParamId miss");
            return;
        }
        initStringParam(resources, stringParamId);
        // Must run after initStringParam, because the support flags set there decide which int
        // entries are read.
        initIntParam(resources, intParamId);
    }

    /**
     * Analyse data from string-array, and init params related to input text
     *
     * @param resources current resources
     * @param id        id of string-array in resources
     */
    private void initStringParam(Resources resources, int id) {
        String[] strArray = resources.getStringArray(id);
        // With fewer than 6 entries nothing is set, so every support flag stays false and the text
        // stays null.
        if (strArray.length < EXCEPTED_LENGTH) {
            return;
        }

        // init introduce information
        mInputIntroduce = (strArray[INDEX_OF_INPUT_INTRODUCE]);

        // init text information
        mInitInputText = strArray[INDEX_OF_INPUT_TEXT];
        mSavedInputText = mInitInputText;
        mCurrentInputText = mInitInputText;

        // init flag for whether only one line of input is supported
        mIsSingle = STRING_TRUE.equals(strArray[INDEX_OF_SINGLE]);

        // init flags for different options related to input text
        mIsSupportAlignment = STRING_TRUE.equals(strArray[INDEX_OF_SUPPORT_ALIGNMENT]);
        mIsSupportSizeChange = STRING_TRUE.equals(strArray[INDEX_OF_SUPPORT_SIZE_CHANGE]);
        mIsSupportWeightChange = STRING_TRUE.equals(strArray[INDEX_OF_SUPPORT_WEIGHT_CHANGE]);
    }

    /**
     * Analyse data from int-array, and init params related to color, alignment, size and weight
     *
     * @param resources current resources
     * @param id        id of int-array in resources
     */
    private void initIntParam(Resources resources, int id) {
        TypedArray value = null;
        try {
            value = resources.obtainTypedArray(id);

            // init color information
            if (value.length() > INDEX_OF_COLOR) {
                // Only the entry name is kept. It is resolved again as an "array" resource by
                // getIdentifier whenever the color is needed.
                mInitColorName = resources.getResourceEntryName(value.getResourceId(INDEX_OF_COLOR, 0));
                mSavedColorName = mInitColorName;
                mCurrentColorName = mInitColorName;
            }

            // init alignment information
            if (value.length() > INDEX_OF_ALIGNMENT && mIsSupportAlignment) {
                mInitAlignment = resources.getResourceEntryName(value.getResourceId(INDEX_OF_ALIGNMENT, 0));
                mSavedAlignment = mInitAlignment;
                mCurrentAlignment = mInitAlignment;
            }

            // init size information
            if (value.length() > INDEX_OF_FRONT_SIZE && mIsSupportSizeChange) {
                int initSizeResId = value.getResourceId(INDEX_OF_FRONT_SIZE, 0);
                // Stored in scaled pixels. A 20px dimension with const scale 1.5 on a phone gives
                // 30.
                float scale = SCALE * ArtSignatureConstValues.getScale(GlobalContext.getContext());
                mInitFrontSize = resources.getDimension(initSizeResId) * scale;
                mCurrentFrontSize = mInitFrontSize;
            }

            // init weight information
            if (value.length() > INDEX_OF_FRONT_WEIGHT && mIsSupportWeightChange) {
                // The weight is a plain integer in the array, not a resource reference.
                mInitFrontWeight = value.getInt(INDEX_OF_FRONT_WEIGHT, 0);
                mCurrentFrontWeight = mInitFrontWeight;
            }
        } finally {
            if (value != null) {
                value.recycle();
            }
        }
    }

    /**
     * Get the introduce of input box
     *
     * @return introduce of input box
     */
    String getInputIntroduce() {
        return mInputIntroduce;
    }

    /**
     * Get the current input text
     *
     * @return current input text
     */
    public String getInputText() {
        return mCurrentInputText;
    }

    /**
     * Get saved text text
     *
     * @return saved text
     **/
    public String getSavedText() {
        return mSavedInputText;
    }

    /**
     * Get the current color name
     *
     * @return current color name
     */
    public String getCurrentColor() {
        return mCurrentColorName;
    }

    /**
     * Set the current input text
     *
     * @param currentInputText current input text
     */
    void setInputText(String currentInputText) {
        mCurrentInputText = currentInputText;
    }

    /**
     * Check whether supports one line of input
     *
     * @return true if support one line of input, false if not
     */
    boolean isSingle() {
        return mIsSingle;
    }

    /**
     * Get the color resource id
     *
     * @return color resource id
     */
    public int getColorResourceId() {
        // getIdentifier returns 0 when no array of that name exists in this package.
        return GlobalContext.getContext().getResources().getIdentifier(mCurrentColorName, ARRAY, PKG_NAME);
    }

    /**
     * Set the color resource name
     *
     * @param currentColorId current color resource id
     */
    void setColorResourceName(int currentColorId) {
        // Only the name survives, so the id should be an array resource of this package for
        // getColorResourceId to find it again.
        mCurrentColorName = GlobalContext.getContext().getResources().getResourceEntryName(currentColorId);
    }

    /**
     * Check whether supports alignment option
     *
     * @return true if supports alignment option, false if not
     */
    boolean isSupportAlignment() {
        return mIsSupportAlignment;
    }

    /**
     * Get selected alignment name
     *
     * @param forCurrent true to get current alignment name, false to get saved alignment name
     * @return selected alignment name
     */
    public String getSelectedAlignment(boolean forCurrent) {
        return forCurrent ? mCurrentAlignment : mSavedAlignment;
    }

    /**
     * Set selected alignment name
     *
     * @param currentAlignment current selected alignment name
     */
    void setSelectedAlignment(String currentAlignment) {
        mCurrentAlignment = currentAlignment;
    }

    /**
     * Check whether supports size option
     *
     * @return true if supports size option, false if not
     */
    boolean isSupportSizeChange() {
        return mIsSupportSizeChange;
    }

    /**
     * Get the current selected front size
     *
     * @return current selected front size
     */
    public float getSelectedFrontSize() {
        HwLog.info(TAG, "size is" + mCurrentFrontSize);
        // Undoes the scale applied by setSelectedFrontSize, so setting x and then reading gives x
        // back while the scale is unchanged.
        return mCurrentFrontSize / ArtSignatureConstValues.getScale(GlobalContext.getContext());
    }

    /**
     * Set the current selected front size
     */
    void setSelectedFrontSize(float selectedFrontSize) {
        mCurrentFrontSize = selectedFrontSize * ArtSignatureConstValues.getScale(GlobalContext.getContext());
    }

    /**
     * Check whether supports weight option
     *
     * @return true if supports weight option, false if not
     */
    boolean isSupportWeightChange() {
        return mIsSupportWeightChange;
    }

    /**
     * Get the current selected front weight
     *
     * @return current selected front weight
     */
    public int getSelectedFrontWeight() {
        HwLog.info(TAG, "weight is" + mCurrentFrontWeight);
        return mCurrentFrontWeight;
    }

    /**
     * Set the current selected front weight
     */
    void setSelectedFrontWeight(int selectedFrontWeight) {
        mCurrentFrontWeight = selectedFrontWeight;
    }

    /**
     * get the color of date
     *
     * @param forPreview true if used for preview
     * @return color of date
     */
    int getDateColor(boolean forPreview) {
        // A preview shows the color being edited. Otherwise the last saved color is used.
        String colorName = forPreview ? mCurrentColorName : mSavedColorName;
        int resource = GlobalContext.getContext().getResources().getIdentifier(colorName, ARRAY, PKG_NAME);
        return getColorFromSources(resource, SHIFT_FOT_DATE);
    }

    /**
     * get the color of notice in notification and BigView
     *
     * @param forPreview true if used for preview
     * @return color of notification
     */
    int getNotificationColor(boolean forPreview) {
        String colorName = forPreview ? mCurrentColorName : mSavedColorName;
        int resource = GlobalContext.getContext().getResources().getIdentifier(colorName, ARRAY, PKG_NAME);
        return getColorFromSources(resource, SHIFT_FOR_NOTIFICATION);
    }

    /**
     * get the color form different colorResource
     *
     * @param colorResource colorResource get color from the resource
     * @param shift         offset of the wanted color counted from the end of the colorResource
     * @return picked color, transparent if not found
     */
    private int getColorFromSources(int colorResource, int shift) {
        Context context = GlobalContext.getContext();
        Resources resources = context.getResources();
        if (resources == null) {
            return Color.TRANSPARENT;
        }

        int color = Color.TRANSPARENT;
        TypedArray value = null;
        try {
            value = resources.obtainTypedArray(colorResource);
            // The index counts back from the end. An index of 0 or less, meaning length ≤ shift,
            // leaves the color transparent, so entry 0 is never picked.
            int resourceId = value.length() - shift;
            if (resourceId > 0) {
                color = ContextCompat.getColor(context, value.getResourceId(resourceId, 0));
            }
        } finally {
            if (value != null) {
                value.recycle();
            }
        }

        HwLog.warn(TAG, "color: " + resources.getResourceEntryName(colorResource) + "value:"
                + Integer.toHexString(color));
        return color;
    }

    /**
     * aboundSettings current setting and use the initial setting
     */
    void aboundSettings() {
        // Only the current values are reset. Saved values are kept until copy or readExternal
        // replaces them.
        mCurrentInputText = mInitInputText;
        mCurrentColorName = mInitColorName;
        mCurrentAlignment = mInitAlignment;
        mCurrentFrontSize = mInitFrontSize;
        mCurrentFrontWeight = mInitFrontWeight;
    }

    /**
     * check is the init setting
     *
     * @return true means user will see the text like init
     */
    boolean isLikeOriginal() {
        // Options that are not supported are ignored. The size is compared with EPSILON because it
        // is a scaled float.
        boolean isEqual = mInitInputText.equals(mCurrentInputText);
        isEqual = isEqual && mInitColorName.equals(mCurrentColorName);
        isEqual = isEqual && (!mIsSupportAlignment || mCurrentAlignment.equals(mInitAlignment));
        isEqual = isEqual && (!mIsSupportSizeChange || Math.abs(mCurrentFrontSize - mInitFrontSize) < EPSILON);
        isEqual = isEqual && (!mIsSupportWeightChange || mCurrentFrontWeight == mInitFrontWeight);
        return isEqual;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("text:").append(mCurrentInputText);

        if (GlobalContext.getContext().getResources() != null) {
            str.append(" color:").append(mCurrentColorName);
        }
        if (isSupportAlignment()) {
            str.append(" alignment:").append(mCurrentAlignment);
        }
        if (isSupportSizeChange()) {
            str.append(" size:").append(mCurrentFrontSize);
        }
        if (isSupportWeightChange()) {
            str.append(" weight:").append(mCurrentFrontWeight);
        }
        return str.toString();
    }

    /**
     * save and use the param
     *
     * @param param the param which needs to save
     */
    void copy(ArtSignatureParam param) {
        if (param == null) {
            return;
        }

        // Text, color and alignment become both current and saved. Size and weight exist only as
        // current values. Init values are left alone, so aboundSettings still returns to the
        // resource defaults.
        mCurrentInputText = mSavedInputText = param.mCurrentInputText;
        mCurrentColorName = mSavedColorName = param.mCurrentColorName;
        mCurrentAlignment = mSavedAlignment = param.mCurrentAlignment;
        mCurrentFrontSize = param.mCurrentFrontSize;
        mCurrentFrontWeight = param.mCurrentFrontWeight;
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        if (objectOutput == null) {
            HwLog.warn(TAG, "writeExternal fail as objectOutput is null");
            return;
        }

        // The field order here is the stream format and must match readExternal. writeUTF throws
        // NullPointerException on null, so text, color and alignment must be set first.
        objectOutput.writeUTF(mCurrentInputText);
        objectOutput.writeUTF(mCurrentColorName);
        objectOutput.writeUTF(mCurrentAlignment);
        objectOutput.writeFloat(mCurrentFrontSize);
        objectOutput.writeInt(mCurrentFrontWeight);
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException {
        if (objectInput == null) {
            HwLog.warn(TAG, "readExternal fail as objectInput is null");
            return;
        }

        // Read in the same order as writeExternal writes. Init values and support flags are not
        // part of the stream.
        mCurrentInputText = mSavedInputText = objectInput.readUTF();
        mCurrentColorName = mSavedColorName = objectInput.readUTF();
        mCurrentAlignment = mSavedAlignment = objectInput.readUTF();
        mCurrentFrontSize = objectInput.readFloat();
        mCurrentFrontWeight = objectInput.readInt();
    }
}
