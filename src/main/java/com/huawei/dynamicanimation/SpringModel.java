package com.huawei.dynamicanimation;

/**
 * the physics model of spring
 *
 */
public class SpringModel extends SpringModelBase {
    private static final float ONE_SECOND = 1000f;
    private float mTotalT = 0.0f;

    private final DynamicAnimation.MassState mMassState;

    /**
     * params contruction with params damping and stifness
     *
     * @param damping damping
     * @param stifness stifness
     */
    public SpringModel(float damping, float stifness) {
        super(damping, stifness, DEFAULT_VALUE_THRESHOLD);
        mTotalT = 0.0f;
        mMassState = new DynamicAnimation.MassState();
    }

    /**
     * reset all param
     *
     * @return SpringModel springmodel
     */
    public SpringModel reset() {
        // Zeroes both elapsed time and the returned state. It returns this so calls can be
        // chained.
        mTotalT = 0.0f;
        mMassState.mValue = 0.0f;
        mMassState.mVelocity = 0.0f;
        return this;
    }

    /**
     * updateValues
     *
     * @param frameDeltaTimeMillis framedt
     * @return DynamicAnimation.MassState masss
     */
    public DynamicAnimation.MassState updateValues(long frameDeltaTimeMillis) {
        // Elapsed time accumulates in milliseconds and is passed to the model in seconds. For
        // example, 16 ms frames give 0.016, 0.032 and so on. The same MassState object is returned
        // and overwritten on every call.
        mTotalT += frameDeltaTimeMillis;
        float it = mTotalT / ONE_SECOND;

        mMassState.mValue = getPosition(it);
        mMassState.mVelocity = getVelocity(it);

        return mMassState;
    }
}
