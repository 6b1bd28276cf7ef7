/*
 * Builds a fixed set of AOD layout templates and stores them into arrays the caller passes in.
 * Each template is a parent AodLayout tagged PARENT holding two or three children tagged MODULE1
 * to MODULE3. Each child carries an alignment, a text size and a font weight, and is placed by
 * edge constraints that name the parent or a sibling by tag, plus a margin. Each three-child
 * template has exactly one large child (BIGGEST_TEXT_SIZE, MAX_WEIGHT, centered). Which module is
 * large, and where the others sit around it, is what sets the templates apart. The class keeps no
 * state, and initAodLayouts is its only non-private method.
 */
package com.huawei.aod.algorithm.graphicsaod;

import android.text.Layout;

/**
 * this class is help init all aod's layouts
 */
class InitAodLayouts {
    /**
     * Font weights given to children: in the three-child templates the large module gets
     * MAX_WEIGHT and the other two MIDDLE_WEIGHT and MIN_WEIGHT, while the two-child templates
     * pair MAX_WEIGHT with MIN_WEIGHT.
     */
    static final int MEDIUM_WEIGHT = 500;
    static final int REGULAR_WEIGHT = 400;
    static final int MIDDLE_WEIGHT = 600;
    static final int MIN_WEIGHT = 300;
    static final int MAX_WEIGHT = 1000;
    /**
     * Text size of every child except the large module, which uses BIGGEST_TEXT_SIZE, twice this.
     */
    static final float SECOND_TEXT_SIZE = 100f;
    private static final float BIGGEST_TEXT_SIZE = 200f;
    private static final int TWO_MODULE_CHILD_NUM = 2;
    private static final int THREE_MODULE_CHILD_NUM = 3;
    /**
     * Gaps between modules: every setMarginTop call uses MIN_MARGIN_VALUE and every setMarginLeft
     * or setMarginRight call uses MAX_MARGIN_VALUE.
     */
    private static final int MIN_MARGIN_VALUE = 22;
    private static final int MAX_MARGIN_VALUE = 30;

    // Tag numbers of the modules
    private static final int MODULE1 = 2;
    private static final int MODULE2 = 3;
    private static final int MODULE3 = 4;

    /**
     * Tag of the container; children pass it, like the module tags, as the target of their edge
     * constraints.
     */
    private static final int PARENT = 1;

    /**
     * Not instantiable; every member is static.
     */
    private InitAodLayouts() {
    }

    /**
     * Fills fixed slots: baseOfLftLar needs at least 2 entries, baseOfMidBigLayouts 3,
     * baseOfEndLayouts 2 and baseOfTwoLayouts 2, and shorter arrays throw
     * ArrayIndexOutOfBoundsException. Each call overwrites the slots with new objects.
     */
    static void initAodLayouts(AodLayout[] baseOfLftLar, AodLayout[] baseOfMidBigLayouts, AodLayout[] baseOfEndLayouts,
            AodLayout[] baseOfTwoLayouts) {
        baseOfLftLar[0] = getLrtrbOfStartBig();
        baseOfLftLar[1] = getLtrtbOfStartBig();
        baseOfMidBigLayouts[0] = getLtrlbOfMiddleBig();
        baseOfMidBigLayouts[1] = getTlbrbOfMiddleBig();
        baseOfMidBigLayouts[2] = getLtrtbOfMiddleBig();
        baseOfEndLayouts[0] = getLtlbrOfEndBig();
        baseOfEndLayouts[1] = getTlbrbOfEndBig();
        setTwoModuleAodLayouts(baseOfTwoLayouts);
    }

    /**
     * A 4-slot array gets both weight orders for the stacked and the side-by-side arrangement,
     * heavy first then light first; any other length gets only the two heavy-first templates, in
     * slots 0 and 1.
     */
    private static void setTwoModuleAodLayouts(AodLayout[] baseOfTwoLayouts) {
        if (baseOfTwoLayouts.length == 4) {
            baseOfTwoLayouts[0] = getTopBottomAodLayout(MAX_WEIGHT, MIN_WEIGHT);
            baseOfTwoLayouts[1] = getTopBottomAodLayout(MIN_WEIGHT, MAX_WEIGHT);
            baseOfTwoLayouts[2] = getLeftRightAodLayout(MAX_WEIGHT, MIN_WEIGHT);
            baseOfTwoLayouts[3] = getLeftRightAodLayout(MIN_WEIGHT, MAX_WEIGHT);
        } else {
            baseOfTwoLayouts[0] = getTopBottomAodLayout(MAX_WEIGHT, MIN_WEIGHT);
            baseOfTwoLayouts[1] = getLeftRightAodLayout(MAX_WEIGHT, MIN_WEIGHT);
        }
    }

    /**
     * Side by side: MODULE1 takes the parent's full height at its left with ALIGN_OPPOSITE text.
     * MODULE2 starts at MODULE1's right 30 apart, runs to the parent's right and shares MODULE1's
     * top and bottom. font1 and font2 are the two weights.
     */
    private static AodLayout getLeftRightAodLayout(int font1, int font2) {
        AodLayout aodLayout = new AodLayout(PARENT, TWO_MODULE_CHILD_NUM);

        AodLayout child = new AodLayout(MODULE1, Layout.Alignment.ALIGN_OPPOSITE, SECOND_TEXT_SIZE, font1);
        child.setLeftToLeftOf(PARENT);
        child.setTopToTopOf(PARENT);
        child.setBottomToBottomOf(PARENT);
        aodLayout.setChildAodLayouts(child, 0);

        child = new AodLayout(MODULE2, Layout.Alignment.ALIGN_NORMAL, SECOND_TEXT_SIZE, font2);
        child.setLeftToRightOf(MODULE1);
        child.setTopToTopOf(MODULE1);
        child.setRightToRightOf(PARENT);
        child.setBottomToBottomOf(MODULE1);
        child.setMarginLeft(MAX_MARGIN_VALUE);
        aodLayout.setChildAodLayouts(child, 1);
        return aodLayout;
    }

    /**
     * Stacked: MODULE1 spans the parent's width at the top. MODULE2 takes MODULE1's left and right
     * edges and sits 22 below it down to the parent's bottom; both are centered.
     */
    private static AodLayout getTopBottomAodLayout(int font1, int font2) {
        AodLayout aodLayout = new AodLayout(PARENT, TWO_MODULE_CHILD_NUM);

        AodLayout child = new AodLayout(MODULE1, Layout.Alignment.ALIGN_CENTER, SECOND_TEXT_SIZE, font1);
        child.setLeftToLeftOf(PARENT);
        child.setRightToRightOf(PARENT);
        child.setTopToTopOf(PARENT);
        aodLayout.setChildAodLayouts(child, 0);

        child = new AodLayout(MODULE2, Layout.Alignment.ALIGN_CENTER, SECOND_TEXT_SIZE, font2);
        child.setLeftToLeftOf(MODULE1);
        child.setRightToRightOf(MODULE1);
        child.setTopToBottomOf(MODULE1);
        child.setBottomToBottomOf(PARENT);
        child.setMarginTop(MIN_MARGIN_VALUE);
        aodLayout.setChildAodLayouts(child, 1);
        return aodLayout;
    }

    /**
     * MODULE1 spans the top. Below it the large MODULE3 is pinned to the parent's right and
     * bottom, and MODULE2 sits to its left, sharing its top and bottom, 30 apart.
     */
    private static AodLayout getTlbrbOfEndBig() {
        AodLayout aodLayout = new AodLayout(PARENT, THREE_MODULE_CHILD_NUM);

        AodLayout child = new AodLayout(MODULE1, Layout.Alignment.ALIGN_OPPOSITE, SECOND_TEXT_SIZE, MIN_WEIGHT);
        child.setLeftToLeftOf(PARENT);
        child.setRightToRightOf(PARENT);
        child.setTopToTopOf(PARENT);
        aodLayout.setChildAodLayouts(child, 0);

        child = new AodLayout(MODULE2, Layout.Alignment.ALIGN_OPPOSITE, SECOND_TEXT_SIZE, MIDDLE_WEIGHT);
        child.setLeftToLeftOf(PARENT);
        child.setTopToTopOf(MODULE3);
        child.setRightToLeftOf(MODULE3);
        child.setBottomToBottomOf(MODULE3);
        child.setMarginRight(MAX_MARGIN_VALUE);
        aodLayout.setChildAodLayouts(child, 1);

        child = new AodLayout(MODULE3, Layout.Alignment.ALIGN_CENTER, BIGGEST_TEXT_SIZE, MAX_WEIGHT);
        child.setTopToBottomOf(MODULE1);
        child.setRightToRightOf(PARENT);
        child.setBottomToBottomOf(PARENT);
        child.setMarginTop(MIN_MARGIN_VALUE);
        aodLayout.setChildAodLayouts(child, 2);
        return aodLayout;
    }

    /**
     * MODULE1 sits top left with MODULE2 below it at the same width. The large MODULE3 fills the
     * space to their right at the parent's full height.
     */
    private static AodLayout getLtlbrOfEndBig() {
        AodLayout aodLayout = new AodLayout(PARENT, THREE_MODULE_CHILD_NUM);

        AodLayout child = new AodLayout(MODULE1, Layout.Alignment.ALIGN_OPPOSITE, SECOND_TEXT_SIZE, MIN_WEIGHT);
        child.setLeftToLeftOf(PARENT);
        child.setTopToTopOf(PARENT);
        aodLayout.setChildAodLayouts(child, 0);

        child = new AodLayout(MODULE2, Layout.Alignment.ALIGN_OPPOSITE, SECOND_TEXT_SIZE, MIDDLE_WEIGHT);
        child.setLeftToLeftOf(MODULE1);
        child.setTopToBottomOf(MODULE1);
        child.setRightToRightOf(MODULE1);
        child.setBottomToBottomOf(PARENT);
        child.setMarginTop(MIN_MARGIN_VALUE);
        aodLayout.setChildAodLayouts(child, 1);

        child = new AodLayout(MODULE3, Layout.Alignment.ALIGN_CENTER, BIGGEST_TEXT_SIZE, MAX_WEIGHT);
        child.setLeftToRightOf(MODULE1);
        child.setTopToTopOf(PARENT);
        child.setRightToRightOf(PARENT);
        child.setBottomToBottomOf(PARENT);
        child.setMarginLeft(MAX_MARGIN_VALUE);
        aodLayout.setChildAodLayouts(child, 2);
        return aodLayout;
    }

    /**
     * MODULE1 is built before MODULE2 yet constrained to it; constraints are given by tag, so no
     * MODULE2 object has to exist yet. The large MODULE2 sits top right with MODULE1 to its left
     * at its height, and MODULE3 spans the full width below.
     */
    private static AodLayout getLtrtbOfMiddleBig() {
        AodLayout child2 = new AodLayout(MODULE1, Layout.Alignment.ALIGN_OPPOSITE, SECOND_TEXT_SIZE, MIN_WEIGHT);
        child2.setLeftToLeftOf(PARENT);
        child2.setTopToTopOf(MODULE2);
        child2.setRightToLeftOf(MODULE2);
        child2.setBottomToBottomOf(MODULE2);
        child2.setMarginRight(MAX_MARGIN_VALUE);

        AodLayout aodLayout = new AodLayout(PARENT, THREE_MODULE_CHILD_NUM);
        aodLayout.setChildAodLayouts(child2, 0);

        AodLayout child = new AodLayout(MODULE2, Layout.Alignment.ALIGN_CENTER, BIGGEST_TEXT_SIZE, MAX_WEIGHT);
        child.setTopToTopOf(PARENT);
        child.setRightToRightOf(PARENT);
        aodLayout.setChildAodLayouts(child, 1);

        child = new AodLayout(MODULE3, Layout.Alignment.ALIGN_CENTER, SECOND_TEXT_SIZE, MIDDLE_WEIGHT);
        child.setLeftToLeftOf(PARENT);
        child.setTopToBottomOf(MODULE2);
        child.setRightToRightOf(PARENT);
        child.setBottomToBottomOf(PARENT);
        child.setMarginTop(MIN_MARGIN_VALUE);
        aodLayout.setChildAodLayouts(child, 2);
        return aodLayout;
    }

    /**
     * MODULE1 spans the top, centered. The large MODULE2 sits below it on the left down to the
     * parent's bottom, and MODULE3 sits to its right, sharing its top and bottom.
     */
    private static AodLayout getTlbrbOfMiddleBig() {
        AodLayout aodLayout = new AodLayout(PARENT, THREE_MODULE_CHILD_NUM);

        AodLayout child = new AodLayout(MODULE1, Layout.Alignment.ALIGN_CENTER, SECOND_TEXT_SIZE, MIN_WEIGHT);
        child.setLeftToLeftOf(PARENT);
        child.setTopToTopOf(PARENT);
        child.setRightToRightOf(PARENT);
        aodLayout.setChildAodLayouts(child, 0);

        child = new AodLayout(MODULE2, Layout.Alignment.ALIGN_CENTER, BIGGEST_TEXT_SIZE, MAX_WEIGHT);
        child.setLeftToLeftOf(PARENT);
        child.setTopToBottomOf(MODULE1);
        child.setBottomToBottomOf(PARENT);
        child.setMarginTop(MIN_MARGIN_VALUE);
        aodLayout.setChildAodLayouts(child, 1);

        child = new AodLayout(MODULE3, Layout.Alignment.ALIGN_NORMAL, SECOND_TEXT_SIZE, MIDDLE_WEIGHT);
        child.setLeftToRightOf(MODULE2);
        child.setTopToTopOf(MODULE2);
        child.setRightToRightOf(PARENT);
        child.setBottomToBottomOf(MODULE2);
        child.setMarginLeft(MAX_MARGIN_VALUE);
        aodLayout.setChildAodLayouts(child, 2);
        return aodLayout;
    }

    /**
     * MODULE1 sits top left with MODULE3 below it, sharing its left and right edges. The large
     * MODULE2 fills the right side at full height.
     */
    private static AodLayout getLtrlbOfMiddleBig() {
        AodLayout aodLayout = new AodLayout(PARENT, THREE_MODULE_CHILD_NUM);

        AodLayout child = new AodLayout(MODULE1, Layout.Alignment.ALIGN_OPPOSITE, SECOND_TEXT_SIZE, MIN_WEIGHT);
        child.setLeftToLeftOf(PARENT);
        child.setTopToTopOf(PARENT);
        aodLayout.setChildAodLayouts(child, 0);

        child = new AodLayout(MODULE2, Layout.Alignment.ALIGN_CENTER, BIGGEST_TEXT_SIZE, MAX_WEIGHT);
        child.setLeftToRightOf(MODULE1);
        child.setTopToTopOf(PARENT);
        child.setRightToRightOf(PARENT);
        child.setBottomToBottomOf(PARENT);
        child.setMarginLeft(MAX_MARGIN_VALUE);
        aodLayout.setChildAodLayouts(child, 1);

        child = new AodLayout(MODULE3, Layout.Alignment.ALIGN_OPPOSITE, SECOND_TEXT_SIZE, MIDDLE_WEIGHT);
        child.setLeftToLeftOf(MODULE1);
        child.setTopToBottomOf(MODULE1);
        child.setRightToRightOf(MODULE1);
        child.setBottomToBottomOf(PARENT);
        child.setMarginTop(MIN_MARGIN_VALUE);
        aodLayout.setChildAodLayouts(child, 2);
        return aodLayout;
    }

    /**
     * The large MODULE1 sits top left with MODULE2 to its right at its height; MODULE3 spans the
     * full width below.
     */
    private static AodLayout getLtrtbOfStartBig() {
        AodLayout aodLayout = new AodLayout(PARENT, THREE_MODULE_CHILD_NUM);

        AodLayout child = new AodLayout(MODULE1, Layout.Alignment.ALIGN_CENTER, BIGGEST_TEXT_SIZE, MAX_WEIGHT);
        child.setLeftToLeftOf(PARENT);
        child.setTopToTopOf(PARENT);
        aodLayout.setChildAodLayouts(child, 0);

        child = new AodLayout(MODULE2, Layout.Alignment.ALIGN_NORMAL, SECOND_TEXT_SIZE, MIDDLE_WEIGHT);
        child.setLeftToRightOf(MODULE1);
        child.setTopToTopOf(MODULE1);
        child.setRightToRightOf(PARENT);
        child.setBottomToBottomOf(MODULE1);
        child.setMarginLeft(MAX_MARGIN_VALUE);
        aodLayout.setChildAodLayouts(child, 1);

        child = new AodLayout(MODULE3, Layout.Alignment.ALIGN_NORMAL, SECOND_TEXT_SIZE, MIN_WEIGHT);
        child.setTopToBottomOf(MODULE1);
        child.setLeftToLeftOf(PARENT);
        child.setRightToRightOf(PARENT);
        child.setBottomToBottomOf(PARENT);
        child.setMarginTop(MIN_MARGIN_VALUE);
        aodLayout.setChildAodLayouts(child, 2);
        return aodLayout;
    }

    /**
     * The large MODULE1 takes the parent's full height on the left. MODULE2 sits top right, and
     * MODULE3 sits below it with MODULE2's left and right edges.
     */
    private static AodLayout getLrtrbOfStartBig() {
        AodLayout aodLayout = new AodLayout(PARENT, THREE_MODULE_CHILD_NUM);

        AodLayout child = new AodLayout(MODULE1, Layout.Alignment.ALIGN_CENTER, BIGGEST_TEXT_SIZE, MAX_WEIGHT);
        child.setLeftToLeftOf(PARENT);
        child.setTopToTopOf(PARENT);
        child.setBottomToBottomOf(PARENT);
        aodLayout.setChildAodLayouts(child, 0);

        child = new AodLayout(MODULE2, Layout.Alignment.ALIGN_NORMAL, SECOND_TEXT_SIZE, MIDDLE_WEIGHT);
        child.setLeftToRightOf(MODULE1);
        child.setTopToTopOf(PARENT);
        child.setRightToRightOf(PARENT);
        child.setMarginLeft(MAX_MARGIN_VALUE);
        aodLayout.setChildAodLayouts(child, 1);

        child = new AodLayout(MODULE3, Layout.Alignment.ALIGN_NORMAL, SECOND_TEXT_SIZE, MIN_WEIGHT);
        child.setLeftToLeftOf(MODULE2);
        child.setTopToBottomOf(MODULE2);
        child.setRightToRightOf(MODULE2);
        child.setBottomToBottomOf(PARENT);
        child.setMarginTop(MIN_MARGIN_VALUE);
        aodLayout.setChildAodLayouts(child, 2);
        return aodLayout;
    }
}
