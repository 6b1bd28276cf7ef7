package com.huawei.dynamicanimation;

/**
 * damped spring: a unit mass starts at rest at 0 and is pulled to 1 by a spring of the given
 * stiffness against the given damping; position and velocity are the closed-form solution at a
 * time in seconds
 *
 */
public class SpringModelBase {
    /**
     * default distance and speed below which the spring counts as settled
     */
    protected static final float DEFAULT_VALUE_THRESHOLD = 0.001f;

    private static final float START_POSITION = 0.0f;

    private static final float END_POSITION = 1.0f;

    private static final float START_VELOCITY = 0.0f;

    private final float mValueThreshold;

    // natural angular frequency and damping ratio
    private final double mOmega;

    private final double mZeta;

    /**
     * params contruction
     *
     * @param damping damping
     * @param stiffness stiffness
     * @param valueThreshold distance and speed below which the spring is settled at its end
     */
    public SpringModelBase(float damping, float stiffness, float valueThreshold) {
        mValueThreshold = valueThreshold;
        mOmega = Math.sqrt(stiffness);
        mZeta = damping / (2.0 * mOmega);
    }

    /**
     * position at a time
     *
     * @param time seconds from the start
     * @return position
     */
    public float getPosition(float time) {
        double[] state = solve(time);
        if (isSettled(state)) {
            return END_POSITION;
        }
        return (float) (END_POSITION + state[0]);
    }

    /**
     * velocity at a time
     *
     * @param time seconds from the start
     * @return velocity per second
     */
    public float getVelocity(float time) {
        double[] state = solve(time);
        if (isSettled(state)) {
            return 0.0f;
        }
        return (float) state[1];
    }

    private boolean isSettled(double[] state) {
        return Math.abs(state[0]) < mValueThreshold && Math.abs(state[1]) < mValueThreshold;
    }

    /**
     * displacement from the end position and velocity of x'' + 2 zeta omega x' + omega^2 x = 0
     */
    private double[] solve(double t) {
        double x0 = START_POSITION - END_POSITION;
        double v0 = START_VELOCITY;
        double x;
        double v;
        if (mZeta < 1.0) {
            double decay = mZeta * mOmega;
            double omegaD = mOmega * Math.sqrt(1.0 - mZeta * mZeta);
            double a = x0;
            double b = (v0 + decay * x0) / omegaD;
            double cos = Math.cos(omegaD * t);
            double sin = Math.sin(omegaD * t);
            double exp = Math.exp(-decay * t);
            x = exp * (a * cos + b * sin);
            v = exp * (-decay * (a * cos + b * sin) + omegaD * (b * cos - a * sin));
        } else if (mZeta == 1.0) {
            double a = x0;
            double b = v0 + mOmega * x0;
            double exp = Math.exp(-mOmega * t);
            x = (a + b * t) * exp;
            v = (b - mOmega * (a + b * t)) * exp;
        } else {
            double root = mOmega * Math.sqrt(mZeta * mZeta - 1.0);
            double r1 = -mZeta * mOmega + root;
            double r2 = -mZeta * mOmega - root;
            double c1 = (v0 - r2 * x0) / (r1 - r2);
            double c2 = x0 - c1;
            x = c1 * Math.exp(r1 * t) + c2 * Math.exp(r2 * t);
            v = c1 * r1 * Math.exp(r1 * t) + c2 * r2 * Math.exp(r2 * t);
        }
        return new double[] {x, v};
    }
}
