// Stand-in for the on-device NLU SDK word model: one segmented word.
package com.huawei.hiai.nlu.model;

public class WordBean {
    private final String mWord;

    private final String mNature;

    /**
     * Which occurrence of the word in the text is meant; 0 when any.
     */
    private final int mSequence;

    public WordBean(String word, String nature) {
        mWord = word;
        mNature = nature;
        mSequence = 0;
    }

    public String getWord() {
        return mWord;
    }

    public String getNature() {
        return mNature;
    }

    public int getSequence() {
        return mSequence;
    }
}
