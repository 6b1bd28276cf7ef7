/*
 * Finds a term spread over consecutive segmented words and merges that run into one word.
 * getCombineIndexPair maps the first index of each matched run to its last index. combineWords
 * rewrites the list in place from that map. getAppearCount counts the term in the raw text to
 * decide which match to keep when a sequence is given.
 */
package com.huawei.hiai.nlu.sdk;

import android.text.TextUtils;

import com.huawei.hiai.nlu.model.WordBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * item utils
 *
 */
public class CommonFun {
    private CommonFun() {

    }

    /**
     * 获得合并词的index（开始合并的位置index，被合并的词的个数，合并后的词）
     * 只获取一个合并词,多个合并词需多次调用
     *
     * @param wbList       原始数组切词组成词
     * @param splitWord    用于查找的组合词
     * @param originalText 原文本内容
     * @return Map(起始位置：终点位置)
     */
    public static Map<Integer, Integer> getCombineIndexPair(List<WordBean> wbList, WordBean splitWord,
                                                            String originalText) {
        // Example with sw "ab", sequence 0 and words [a, b, c]: i=0 gives "a", a prefix, so the
        // map is {0:0} with start 0. i=1 gives "ab", a full match, so the map becomes {0:1}. i=2
        // gives "c", no prefix, so the result is {0:1}.
        final int defaultStartIndex = -1;
        String sw = splitWord.getWord(); // 分割词
        int swCount = splitWord.getSequence(); // splitword 原文出现顺序
        int startIndex = defaultStartIndex;

        // 最后结果
        Map<Integer, Integer> combineIndexPair = new HashMap<>(16);

        StringBuilder sb = new StringBuilder(16);
        List<String> list = new ArrayList<>(10);
        int size = wbList.size();
        for (int i = 0; i < size; i++) {
            String curWord = wbList.get(i).getWord();

            if (list.size() <= i) {
                list.add(curWord);
            }

            // 合并
            sb.append(curWord);
            String res = sb.toString();
            // /找不到以参数开头的字符串，把前面所有未找到的回收
            if (sw.startsWith(res)) {
                if (startIndex == defaultStartIndex) {
                    // A start→start pair marks a match in progress until its end is known.
                    combineIndexPair.put(i, i);
                    startIndex = i; // 用 startIndex 记录合并的起始位置
                }
            } else {
                if (startIndex != defaultStartIndex) {
                    combineIndexPair.remove(startIndex);
                    // After i++, the scan resumes one word past the failed start, so a term
                    // beginning inside the abandoned run is still found.
                    i = startIndex;
                    startIndex = defaultStartIndex;
                }
                sb.delete(0, sb.length());
                continue;
            }

            // 现在是 word.indexOf(sw) == 0
            // 表明找到了splitword的出现顺序swCount
            if (res.equals(sw) && swCount > 0) { // 处理有sequence，一次性找出：按照顺序进行合并词
                // count depends only on the whole text, so every full match gets the same verdict:
                // equal keeps the first match, while more occurrences return an empty map.
                int count = getAppearCount(originalText, sw);
                if (count == swCount) {
                    combineIndexPair.put(startIndex, i);
                    break;
                } else if (count > swCount) {
                    combineIndexPair.clear();
                    break;
                } else {
                    combineIndexPair.clear();
                    i = startIndex;
                    startIndex = defaultStartIndex;
                    sb.delete(0, sb.length());
                    continue;
                }
            }
            // 现在只是找到了出现位置
            if (res.equals(sw) && swCount <= 0) { // 处理没有sequence
                // 把位置记录进结果
                combineIndexPair.put(startIndex, i);

                // 继续查找第二个位置，并把起始置reset，不回退
                startIndex = defaultStartIndex;
                // Without a sequence, each match is recorded and the scan goes on after it without
                // backtracking.
                sb.delete(0, sb.length());
                continue;
            }
            // 现在是：找了大半基本找到了分割词，并退回了起始位置；或者是没找到
            // 当到达最后一个元素时，包含在找到的情形下（startIndex:i）,也会进入该分支，这是正确的
            if (i == size - 1 && combineIndexPair.containsKey(startIndex)) {
                combineIndexPair.remove(startIndex); // 即便部分一致，最终也没找到，那么就一个都不取
            }
        }
        return combineIndexPair;
    }

    /**
     * 找到一个。多个合并需要多次执行
     *
     * @param oriData     前面是原文起始位置，后面是原文终点位置
     * @param combineWord 要组合的词
     * @param wbList      被合并词的列表
     */
    public static void combineWords(WordBean combineWord, Map<Integer, Integer> oriData, List<WordBean> wbList) {
        // 构造一个合并词
        WordBean cw = new WordBean(combineWord.getWord(), combineWord.getNature());

        // 用列表构造新词表
        List<WordBean> list = new ArrayList<>(10);
        // Each start key is replaced, through its end index, by one combined word, shared as the
        // same instance; other words keep their order. For example, {0:1} on [a, b, c] gives
        // [combined, c].
        int i = 0;
        int size = wbList.size();
        while (i < size) {
            if (oriData.containsKey(i)) {
                int end = oriData.get(i);
                list.add(cw);
                i = end;
            } else {
                WordBean tmp = wbList.get(i);
                list.add(tmp);
            }
            i++;
        }
        wbList.clear();
        wbList.addAll(list);
    }

    /**
     * 分析word在字文本中的出现顺序
     *
     * @param originalText 分析对象（整个文本）
     * @param word         要查询的内容
     * @return 该查询内容在源文本中的出现次数
     */
    public static int getAppearCount(String originalText, String word) {
        // Each search starts one character after the last hit, so overlaps count: "aa" in "aaa"
        // gives 2. Empty or null input gives 0.
        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(originalText)) {
            return 0;
        }
        int count = 0;
        int index = 0;
        int fixStartIndex = 0;
        while (true) {
            if (count == 0) {
                fixStartIndex = 0;
            } else {
                fixStartIndex = index + 1;
            }
            index = originalText.indexOf(word, fixStartIndex);
            if (index >= 0) {
                count++;
            } else {
                break;
            }
        }
        return count;
    }
}
