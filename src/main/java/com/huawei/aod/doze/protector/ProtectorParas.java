/*
 * Value holder for one mover: a protect type plus start and end limits and a step size, read by
 * the protectors through getters. The no-argument constructor picks the vertical-move type. Start,
 * end and step stay 0 unless they are passed in or set, and the step can only be given through
 * setStep. The type cannot change after construction.
 */
package com.huawei.aod.doze.protector;

public class ProtectorParas {
    int mEnd;
    ProtectType mType;
    int mStart;
    int mStep;

    public ProtectorParas() {
        this(ProtectType.TYPE_VERTICAL_MOVE);
    }

    public ProtectorParas(ProtectType protectType) {
        mType = protectType;
    }

    public ProtectorParas(ProtectType protectType, int start, int end) {
        mType = protectType;
        mStart = start;
        mEnd = end;
    }

    public int getStep() {
        return mStep;
    }

    public void setStep(int step) {
        mStep = step;
    }

    public int getStart() {
        return mStart;
    }

    public void setStart(int start) {
        mStart = start;
    }

    public int getEnd() {
        return mEnd;
    }

    public void setEnd(int end) {
        mEnd = end;
    }

    public ProtectType getType() {
        return mType;
    }

    public String toString() {
        return "movePare -> mType: " + mType.toString() + ", mStart: " + mStart + ", mEnd: " +
                mEnd + ", mStep: " + mStep;
    }

    /**
     * Package-private, so only classes in this package can name these constants.
     */
    enum ProtectType {
        TYPE_VERTICAL_MOVE,
        TYPE_CONTENT_TRANSFER
    }
}
