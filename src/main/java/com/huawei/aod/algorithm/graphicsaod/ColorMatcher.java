/*
 * Chooses a requested number of accent colors from a bitmap. ColorPicker.process yields merged
 * color sections, which divideSections groups into SectionSets and ranks. getAccentColor then
 * either pads the sets with lightness variants when there are too few sections, or drops a gray
 * set and re-ranks the rest for hue spread when there are too many sets. Sections are then taken
 * rank by rank across the sets, capped in chroma, raised to a lightness floor and brightened per
 * channel. removeGraySectionSet and reSortSectionSets read the static
 * ColorPicker.getPixelsPickedNum, so they rely on process having just run on the current bitmap.
 */
package com.huawei.aod.algorithm.graphicsaod;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.aod.utils.HwLog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ColorMatcher {
    private static final String TAG = "ColorMatcher";

    // 角度的上下限
    private static final int CIRCLE_ANGLE = 360;

    // 平角的角度大小
    private static final int FLAT_ANGLE = 180;

    // 灰色色块集合的数量低于此值时直接删除
    private static final int GARY_NUM_THR = 300;

    // 文本颜色的最低亮度
    private static final float LOW_LUMINANCE_THR_50 = 50.0f;

    // 亮度大于此阈值,认为色彩亮度够
    private static final float LOW_LUMINANCE_THR_15 = 15.0f;

    // 推荐色的最低亮度
    private static final float LOW_LUMINANCE_THR_10 = 10.0f;

    // 判断色块重要性时数量的指数
    private static final float NUM_EXPONENT = 0.7f;

    // 低亮度色块重要性的缩放
    private static final float C_SCALE = 1f / 3f;

    // 判断色块集合是否为大色块的占比阈值
    private static final float BIG_RATE_THR = 0.08f;

    // 保序的色块集合占取色像素数的比例阈值
    private static final float KEEP_ORDER_RATE = 0.2f;

    /**
     * Size of the kept-order group at which reSortSectionSets still promotes one more set,
     * provided some set is gray.
     */
    private static final int SECTION_SETS_SIZE = 2;

    // 最大通道值
    private static final int MAX_CHANNEL = 255;

    // 亮度最大值
    private static final float MAX_LUM = 100.0f;

    // 生成新色块时亮度的步长
    private static final float DELTA_LUM = 20.0f;

    // 提亮时缩放比例的下限
    private static final float COLOR_SCALE = 0.7f;

    /**
     * Accent colors use a lightness floor of 10 and pass MAX_LUM, 100, as the chroma cap.
     */
    int[] computeColorsMatched(Bitmap bitmap, int colorNum) {
        return getAccentColor(bitmap, colorNum, LOW_LUMINANCE_THR_10, MAX_LUM);
    }

    private int[] getAccentColor(Bitmap bitmap, int colorNum, float minLum, float maxC) {
        ColorPicker picker = new ColorPicker();
        picker.process(bitmap);
        List<ColorPicker.Section> sections = picker.mergedSections;

        List<SectionSet> list = divideSections(sections);
        // Padding compares the raw section count, while trimming compares the set count. When sets
        // number at most colorNum but sections number at least colorNum, neither runs.
        if (sections.size() < colorNum) {
            createSectionIfNotEnough(list, colorNum - sections.size());
        } else if (list.size() > colorNum) {
            removeGraySectionSet(colorNum, list);
            if (list.size() > colorNum) {
                list = reSortSectionSets(list, colorNum);
            }
        } else {
            HwLog.info(TAG, "getAccentColor do nothing");
        }

        int[] job = new int[colorNum];
        List<ColorPicker.Section> refs = getRefSections(list, colorNum);
        for (int i = 0; i < colorNum; i++) {
            ColorPicker.Section section = refs.get(i);
            int rgb = section.rgb;
            // Chroma is capped in LCh, keeping L and hue. The lightness test below still reads the
            // section's original L, and it replaces only L in Lab, keeping a and b of the possibly
            // capped color.
            if (section.getC() > maxC) {
                rgb = ColorPicker.lchToRgb(section.getL(), maxC, section.getLchH());
            }

            if (section.getL() < minLum) {
                float[] lab = ColorPicker.rgbToLab(rgb);
                rgb = ColorPicker.labToRgb(minLum, lab[1], lab[2]);
            }
            job[i] = rgb;
        }
        increaseLum(job);
        return job;
    }

    /**
     * 获取文本颜色,亮度不低于LOW_LUMINANCE_THR_50,浓度不超过maxC
     *
     * @param bm 位图
     * @param maxC 浓度值的最大值
     * @return 文本颜色
     */
    public int computeColorMatchedForText(Bitmap bm, float maxC) {
        return getAccentColor(bm, 1, LOW_LUMINANCE_THR_50, maxC)[0];
    }

    /**
     * Removes a gray set when it is small or outranked by bright sets. Sets arrive sorted by pixel
     * count, so checkNum counts the bright non-gray sets ranked above the gray one. Example:
     * colorNum 2 with 10000 picked pixels gives a big threshold of 800. With sets gray 3000, red
     * 2000 at L 40 and blue 1000 at L 50, gray is remembered at position 0. Red and blue both
     * count as bright and big, and since 2 >= colorNum the gray set is removed after the loop.
     */
    private void removeGraySectionSet(int colorNum, List<SectionSet> list) {
        int num = (int) (ColorPicker.getPixelsPickedNum() * BIG_RATE_THR);
        int checkNum = 0;
        int graysetPos = -1;
        int bigSectionNum = 0;
        for (int i = 0; i < list.size(); i++) {
            SectionSet set = list.get(i);
            if (set.isGray()) {
                // A gray set under 300 pixels is removed at once, whatever its rank.
                if (set.getNum() < GARY_NUM_THR) {
                    list.remove(i);
                    break;
                }

                if (checkNum < colorNum) {
                    // 只取1色且灰色集合只有一个色块时,直接删除灰色集合
                    if (colorNum == 1 && set.getSections().size() == 1) {
                        list.remove(i);
                        break;
                    }
                    graysetPos = i;
                    continue;
                }
                list.remove(i);
                break;
            }

            // Only sets whose first, highest-ranked section has L above 15 count toward checkNum
            // and bigSectionNum.
            if (list.get(i).getSections().get(0).getL() > LOW_LUMINANCE_THR_15) {
                checkNum++;
                if (set.getNum() > num) {
                    bigSectionNum++;
                }
            } else {
                HwLog.info(TAG, "removeGraySectionSet do nothing");
            }
        }

        if (graysetPos != -1 && bigSectionNum >= colorNum) {
            list.remove(graysetPos);
        }
    }

    /**
     * 把色块分成不同类
     *
     * @param sections 需要按色彩分区间的色块
     * @return 归过类的色彩区间
     */
    private List<SectionSet> divideSections(List<ColorPicker.Section> sections) {
        // Each section joins the first set, in creation order, whose addSection accepts it, or
        // else starts a new set. The flag is reassigned on every pass once a set exists, so it
        // never carries over from an earlier section.
        List<SectionSet> sectionSetList = new ArrayList<>();
        boolean isAddSuccess = false;

        for (int i = 0, size = sections.size(); i < size; i++) {
            ColorPicker.Section section = sections.get(i);

            for (int j = 0, setSize = sectionSetList.size(); j < setSize; j++) {
                isAddSuccess = sectionSetList.get(j).addSection(section);
                if (isAddSuccess) {
                    break;
                }
            }

            if (!isAddSuccess) {
                sectionSetList.add(new SectionSet(section));
            }
        }

        for (int i = 0; i < sectionSetList.size(); i++) {
            sortSections(sectionSetList.get(i));
        }
        // Sets are ordered by total pixel count, largest first. This order drives padding, gray
        // removal and round-robin picking.
        sectionSetList.sort(new Comparator<SectionSet>() {
            @Override
            public int compare(SectionSet set1, SectionSet set2) {
                if (set1 == null || set2 == null) {
                    return 0;
                }
                return set2.getNum() - set1.getNum();
            }
        });
        return sectionSetList;
    }

    private void sortSections(SectionSet set) {
        set.getSections().sort(new Comparator<ColorPicker.Section>() {
            @Override
            public int compare(ColorPicker.Section sec1, ColorPicker.Section sec2) {
                if (sec1 == null || sec2 == null) {
                    return 0;
                }

                // Weights apply when both sections have more than one pixel or neither does.
                // Otherwise plain count wins, so a single-pixel section sorts after a bigger one.
                if ((sec2.num > 1) == (sec1.num > 1)) {
                    return compareNotOnlyNum(sec1, sec2);
                }

                return sec2.num - sec1.num;
            }

            // For two non-gray sections the weight is chroma times count^0.7, with chroma cut to a
            // third when L is 15 or less. For example, C 30 at L 40 with 100 pixels weighs about
            // 753 and beats C 60 at L 10 with 100 pixels, which weighs about 502. If either
            // section is gray, count alone is used, with the same cut for dim sections.
            private int compareNotOnlyNum(ColorPicker.Section sec1, ColorPicker.Section sec2) {
                float weight1;
                float weight2;
                if (sec1.colorType != ColorType.GRAY && sec2.colorType != ColorType.GRAY) {
                    float sc1 = (sec1.getL() > LOW_LUMINANCE_THR_15) ? sec1.getC()
                            : (sec1.getC() * C_SCALE);
                    weight1 = (float) (sc1 * Math.pow(sec1.num, NUM_EXPONENT));
                    float sc2 = (sec2.getL() > LOW_LUMINANCE_THR_15) ? sec2.getC()
                            : (sec2.getC() * C_SCALE);
                    weight2 = (float) (sc2 * Math.pow(sec2.num, NUM_EXPONENT));
                } else {
                    weight1 = sec1.getL() > LOW_LUMINANCE_THR_15 ? sec1.num
                            : (sec1.num * C_SCALE);
                    weight2 = sec2.getL() > LOW_LUMINANCE_THR_15 ? sec2.num
                            : (sec2.num * C_SCALE);
                }

                // Larger weight sorts first.
                return Float.compare(weight2, weight1);

            }
        });
    }

    /**
     * Spreads needNum new sections over the sets, giving the earlier sets the extras; needNum 5
     * over 3 sets gives 2, 2 and 1. The list must not be empty, since its size is the divisor.
     */
    private void createSectionIfNotEnough(List<SectionSet> list, int needNum) {
        int sectionNum = needNum / list.size();
        int remainder = needNum % list.size();
        for (int i = 0; i < list.size(); i++) {
            int num = (i < remainder ? 1 : 0) + sectionNum;
            if (num == 0) {
                break;
            }
            createSectionInSectionSet(list.get(i), num);
        }
    }

    /**
     * Steps the lightness of the set's top section by 20, alternately up and down, keeping only
     * values strictly between 0 and 100. For example, L 30 gives diffVelocity 3 and new L values
     * 50, 10, 70 and 90 in that order; the negative steps are skipped.
     */
    private void createSectionInSectionSet(SectionSet set, int num) {
        List<ColorPicker.Section> sections = set.getSections();
        int curNum = 0;
        ColorPicker.Section section = sections.get(0);
        float[] lab = ColorPicker.rgbToLab(section.rgb);
        int diffVelocity = (int) (Math.max(lab[0], MAX_LUM - lab[0]) / DELTA_LUM);

        for (int i = 1; i <= diffVelocity; i++) {
            if ((lab[0] + i * DELTA_LUM) < MAX_LUM) {
                createOneSection(set, lab[0] + i * DELTA_LUM, lab);
                curNum++;
                if (curNum >= num) {
                    return;
                }
            }

            if ((lab[0] - i * DELTA_LUM) > 0) {
                createOneSection(set, lab[0] - i * DELTA_LUM, lab);
                curNum++;
                if (curNum >= num) {
                    return;
                }
            }
        }

        // When the steps run out, the top section object itself is appended again until num is
        // reached.
        for (int i = 0; i < num - curNum; i++) {
            set.getSections().add(section);
        }
    }

    private void createOneSection(SectionSet set, float lum, float[] lab) {
        int rgb = ColorPicker.labToRgb(lum, lab[1], lab[2]);
        // New variants carry a count of 1 and keep the source's a and b.
        ColorPicker.Section section = new ColorPicker.Section(1, rgb);
        set.getSections().add(section);
    }

    /**
     * 重排色块集合:占比超过KEEP_ORDER_RATE的集合和第一个非灰色集合保序排在前面,
     * 其余集合按数量与色相距离的加权排在后面
     *
     * @param sectionSets 需要重排的色块集合
     * @param minNum 需要的颜色数
     * @return 重排过的色块集合
     */
    private List<SectionSet> reSortSectionSets(List<SectionSet> sectionSets, int minNum) {
        List<SectionSet> tempOne = new ArrayList<>();
        List<SectionSet> tempTwo = new ArrayList<>();
        SectionSet noGraySectionSet = null;
        boolean hasGraySectionSet = false;
        for (int i = 0; i < sectionSets.size(); i++) {
            SectionSet set = sectionSets.get(i);
            if (set.isGray()) {
                hasGraySectionSet = true;
            }
            if (set.getNum() > ColorPicker.getPixelsPickedNum() * KEEP_ORDER_RATE
                    || (noGraySectionSet == null && !set.isGray())) {
                tempOne.add(set);
                if (noGraySectionSet == null && !set.isGray()) {
                    noGraySectionSet = set;
                }
            } else {
                tempTwo.add(set);
            }
        }

        // The original order stands when the kept group already holds minNum sets, when at most
        // one set is left to rank, or when every set is gray.
        if (tempOne.size() >= minNum
                || tempTwo.size() <= 1
                || noGraySectionSet == null) {
            return sectionSets;
        }

        final SectionSet finalNoGrayMainSectionSet = noGraySectionSet;
        tempTwo.sort(new Comparator<SectionSet>() {
            @Override
            public int compare(SectionSet set1, SectionSet set2) {
                if (set1 == null || set2 == null) {
                    return 0;
                }
                return getWeight(set2) - getWeight(set1);
            }

            // Weight is pixel count times the circular hue distance to the first non-gray set.
            private int getWeight(SectionSet set2) {
                return (set2.getNum()
                        * getHueDistance(set2.getH(), finalNoGrayMainSectionSet.getH()));
            }
        });

        // With one kept set, or with two while some set is gray, the best-weighted remaining set
        // is promoted before the greedy pass.
        if (tempOne.size() == 1 || (tempOne.size() == SECTION_SETS_SIZE && hasGraySectionSet)) {
            tempOne.add(tempTwo.remove(0));
        }

        reSortSectionSetsAfterTwo(tempTwo, tempOne);

        return tempOne;
    }

    /**
     * Greedily moves every set from tempTwo to tempOne. Each time it picks the set with the
     * largest count times geometric-mean hue distance to tempOne's non-gray sets. maxWeight starts
     * at the smallest positive float, so when all weights are 0 the first remaining set is taken.
     */
    private void reSortSectionSetsAfterTwo(List<SectionSet> tempTwo, List<SectionSet> tempOne) {
        for (int i = tempTwo.size(); i > 0; i--) {
            float tempWeight;
            float maxWeight = Float.MIN_VALUE;
            int nextPos = 0;

            for (int j = 0; j < tempTwo.size(); j++) {
                tempWeight = computeHueDisGeometricMean(tempOne, tempTwo.get(j))
                        * tempTwo.get(j).getNum();
                if (tempWeight > maxWeight) {
                    maxWeight = tempWeight;
                    nextPos = j;
                }
            }
            tempOne.add(tempTwo.get(nextPos));
            tempTwo.remove(nextPos);
        }
    }

    /**
     * 计算色块集合与各非灰色集合之间色相距离的几何平均值(主要目的是尽可能选出色相不一样的色片)
     *
     * @param colorSectionSet 对比的色块集合列表
     * @param colorB 对比的色块集合
     * @return 色相距离的几何平均值
     */
    private float computeHueDisGeometricMean(List<SectionSet> colorSectionSet, SectionSet colorB) {
        int num = 0;
        float geometricMean = 1f;
        for (int i = 0; i < colorSectionSet.size(); i++) {
            SectionSet colorA = colorSectionSet.get(i);
            if (colorA.isGray()) {
                continue;
            }
            geometricMean *= getHueDistance(colorA.getH(), colorB.getH());
            num++;
        }
        // With no non-gray sets the mean is 0. Otherwise, distances 30 and 120 give the square
        // root of 3600, which is 60, and any zero distance makes the result 0.
        if (num == 0) {
            return 0;
        }
        return (float) Math.pow(geometricMean, 1f / num);
    }

    /**
     * Circular distance in degrees, from 0 to 180; hues 350 and 10 differ by 340, which gives 20.
     */
    private static int getHueDistance(int hueA, int hueB) {
        int hueDiff = Math.abs(hueA - hueB);

        return hueDiff > FLAT_ANGLE ? CIRCLE_ANGLE - hueDiff : hueDiff;
    }

    /**
     * Takes sections rank by rank across the sets in set order: sets of sizes 3 and 1 with needNum
     * 3 give set0[0], set1[0] and then set0[1]. The outer loop ends only when needNum sections
     * have been gathered, so the sets must hold at least that many in total.
     */
    private List<ColorPicker.Section> getRefSections(List<SectionSet> sets, int needNum) {
        List<ColorPicker.Section> results = new ArrayList<>();
        if (sets == null) {
            return results;
        }

        int maxI = 0;
        int size = sets.size();
        for (int j = 0; j < size; j++) {
            maxI = (maxI < sets.get(j).getSections().size()) ? sets.get(j).getSections().size()
                    : maxI;
        }

        for (int i = 0; i < needNum; ) {
            for (int j = 0; j < maxI && i < needNum; j++) {
                for (int k = 0; k < size && i < needNum; k++) {
                    addRefSection(sets.get(k).getSections(), results, j);
                    // 以已取到的色块数作为计数
                    i = results.size();
                }
            }
        }

        return results;
    }

    private void addRefSection(List<ColorPicker.Section> sections,
            List<ColorPicker.Section> results, int j) {
        if (j >= sections.size()) {
            return;
        }
        results.add(sections.get(j));
    }

    /**
     * Divides each channel by the max channel over 255, floored at 0.7, and truncates to int. So
     * rgb(204,102,51) becomes (255,127,63), while rgb(100,50,25) uses 0.7 and becomes (142,71,35).
     */
    private void increaseLum(int[] job) {
        for (int i = 0; i < job.length; i++) {
            int r = Color.red(job[i]);
            int g = Color.green(job[i]);
            int b = Color.blue(job[i]);
            int oldMaxRgb = Math.max(Math.max(r, g), b);
            float lightNum = (float) oldMaxRgb / MAX_CHANNEL;
            lightNum = Math.max(lightNum, COLOR_SCALE);
            r /= lightNum;
            g /= lightNum;
            b /= lightNum;
            job[i] = Color.rgb(r, g, b);
        }
    }
}
