package com.huawei.aod.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * Checkable Linear Layout
 *
 *
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {

    private static final int[] CHECKED_STATE_ARRAY = new int[]{android.R.attr.state_checked};

    private boolean isChecked = false;

    /**
     * Constructor overriding, left empty
     *
     * @param context Context
     */
    public CheckableLinearLayout(Context context) {
        super(context);
    }

    /**
     * Constructor overriding, making theme attributes
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedValue outValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(android.R.attr.disabledAlpha, outValue, true);
    }

    /**
     * Determine the current state, "true" means "true", "false" means "false"
     *
     * @return true or false
     */
    @Override
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Override the switch state, true selected, false not selected
     *
     * @param isCheck  true/false
     */
    @Override
    public void setChecked(boolean isCheck) {
        // Refreshes drawable state only on an actual change.
        if (isChecked != isCheck) {
            isChecked = isCheck;
            refreshDrawableState();
        }
    }

    /**
     * Controlling the toggle with a click event
     */
    @Override
    public void toggle() {
        isChecked = !isChecked;
        refreshDrawableState();
    }

    /**
     * Refresh the drawable status
     */
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // The extra slot holds state_checked. mergeDrawableStates writes into the first free slot,
        // and without room the merge would fail.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_ARRAY);
        }
        return drawableState;
    }

    /**
     * Have responsive actions when the user clicks on it
     *
     * @return true/false
     */
    @Override
    public boolean performClick() {
        // Control selection and de-selection
        toggle();

        // Toggles before the superclass call, so click listeners already see the new checked
        // state.
        return super.performClick();
    }
}
