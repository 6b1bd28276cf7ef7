/*
 * Carries the settings for a rebound show animation as an Action. It takes nine int settings plus
 * the action type, exposes all nine through dumpOpts under fixed string keys, and prints them with
 * toString. Nothing is checked or derived: every value passes through exactly as given. The
 * constructor, dumpOpts and toString must list the fields in the same order, or the log line will
 * disagree with the bundle.
 */
package com.huawei.aod.theme.actions;

import android.os.Bundle;

import huawei.android.aod.Action;

import java.util.Locale;

public class TriggerADreamReboundShowAction extends Action {
    private static final String ID = "id";
    private static final String ONCE_DURATION = "onceDuration";
    private static final String STEP = "step";
    private static final String TOUCH_COUNT = "touchCount";
    private static final String INDEX_FROM = "indexFrom";
    private static final String INDEX_END = "indexEnd";
    private static final String INDEX_FROM_SECOND = "indexFromSecond";
    private static final String INDEX_END_SECOND = "indexEndSecond";
    private static final String EVENT_TYPE = "eventType";

    private final int mId;
    private final int mOnceDuration;
    private final int mStep;
    private final int mTouchCount;
    private final int mIndexFrom;
    private final int mIndexEnd;
    private final int mIndexFromSecond;
    private final int mIndexEndSecond;
    private final int mEventType;

    /**
     * The ten parameters are all plain ints, so the compiler won't catch two swapped arguments;
     * callers must follow this order: type, id, onceDuration, step, touchCount, indexFrom,
     * indexEnd, indexFromSecond, indexEndSecond, eventType.
     */
    public TriggerADreamReboundShowAction(int type, int id, int onceDuration, int step,
                                          int touchCount, int indexFrom, int indexEnd, int indexFromSecond,
                                          int indexEndSecond, int eventType) {
        mActionType = type;
        mId = id;
        mOnceDuration = onceDuration;
        mStep = step;
        mTouchCount = touchCount;
        mIndexFrom = indexFrom;
        mIndexEnd = indexEnd;
        mIndexFromSecond = indexFromSecond;
        mIndexEndSecond = indexEndSecond;
        mEventType = eventType;
    }

    @Override
    public Bundle dumpOpts() {
        // Each key constant is paired with the field of the same name; a new field needs its own
        // key here and a slot in toString.
        Bundle bundle = super.dumpOpts();
        bundle.putInt(ID, mId);
        bundle.putInt(ONCE_DURATION, mOnceDuration);
        bundle.putInt(STEP, mStep);
        bundle.putInt(TOUCH_COUNT, mTouchCount);
        bundle.putInt(INDEX_FROM, mIndexFrom);
        bundle.putInt(INDEX_END, mIndexEnd);
        bundle.putInt(INDEX_FROM_SECOND, mIndexFromSecond);
        bundle.putInt(INDEX_END_SECOND, mIndexEndSecond);
        bundle.putInt(EVENT_TYPE, mEventType);
        return bundle;
    }

    @Override
    public String toString() {
        // Locale.ENGLISH keeps the numbers as ASCII digits in logs, whatever the device language.
        return String.format(Locale.ENGLISH,
                "{action: %d, id: %d, onceDuration: %d, step: %d, touchCount: %d, indexFrom: %d, "
                        + "indexEnd: %d, indexFromSecond: %d, "
                        + "indexEndSecond: %d, eventType: %d}",
                mActionType, mId, mOnceDuration, mStep, mTouchCount,
                mIndexFrom, mIndexEnd, mIndexFromSecond, mIndexEndSecond, mEventType);
    }
}
