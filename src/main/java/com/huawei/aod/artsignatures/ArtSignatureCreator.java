/*
 * Base class for art-signature styles. Subclasses validate input text, render the signature into
 * bitmaps and clear their own render caches. This class supplies a centred preview view and keeps
 * an ordered list of at most MAX_SIZE decoration holders. ArtSignatureManager keeps one instance
 * per style type and calls these package-private methods.
 */
package com.huawei.aod.artsignatures;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.aod.R;
import com.huawei.aod.artsignatures.ui.ArtSignatureView;
import com.huawei.aod.artsignatures.utils.ArtSignatureImageUtils;
import com.huawei.aod.utils.CommonUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 艺术签名接口类
 *
 */
public abstract class ArtSignatureCreator {

    /**
     * These codes are returned by isInputValid and passed straight back to callers of
     * ArtSignatureManager.setInputText.
     */
    public static final int VALID_INPUT = 0;    // 合法输入
    public static final int TOO_LONG_INPUT = 1; // 输入过长
    public static final int ILLEGAL_INPUT = 2;  // 非法输入
    /**
     * Cap on the number of decorations: with four holders already in the list, addDecorateHolder
     * returns false.
     */
    public static final int MAX_SIZE = 4;       // 支持的最大装饰个数
    /** 艺术签名最大高度 */
    static final int MAX_HEIGHT = ArtSignatureImageUtils.getMaxImageHeight(null);

    /**
     * 判断输入是否合法
     *
     * @param text 待判断的签名
     * @return 判断结果
     */
    abstract int isInputValid(String text);

    /**
     * 获取生成的艺术签名
     *
     * @return 生成的艺术签名
     */
    abstract Bitmap getBitmap(ArtSignatureParam param, int width, int height);

    /**
     * ArtSignatureManager copies the returned list into a new ArrayList before handing it out.
     */
    abstract List<Bitmap> getBitmaps(Activity activity, View canvasView, int type);

    /**
     * 获取艺术签名的展示view
     *
     * @param context 系统上下文
     * @return 艺术签名展示view
     */
    View getArtSignatureDisplayView(Context context) {
        FrameLayout artSignatureView = new ArtSignatureView(context);
        int displayWidth = ArtSignatureImageUtils.getMaxImageWidth();
        // The height comes from a separate dimension on half-fold devices. The float value is
        // truncated to int in the layout params.
        float displayHeight = context.getResources().getDimension(
            CommonUtils.isSupportHalfFold()
            ? R.dimen.art2_single_half_fold_height
            : R.dimen.art_signature_height);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                displayWidth, (int) displayHeight);
        lp.gravity = Gravity.CENTER;
        artSignatureView.setLayoutParams(lp);
        return artSignatureView;
    }

    /** 清除缓存的装饰和艺术签名字等 */
    abstract void clear();

    /** 装饰的列表holder集合 */
    private final LinkedList<DecorateHolder> mDecorateHolders = new LinkedList<>();

    /**
     * 选择更多按钮
     */
    void onStyleClicked() {
        // empty
    }

    /**
     * 添加一个装饰holder
     *
     * @param vipImageId vip图对应的id
     * @return 添加是否成功
     */
    boolean addDecorateHolder(int vipImageId) {
        // Each holder is given the list size at the moment it is added as its index. Holders added
        // to an empty list therefore get 0, 1, 2 and 3.
        if (mDecorateHolders.size() < MAX_SIZE) {
            DecorateHolder decorateHolder =
                new DecorateHolder(vipImageId, mDecorateHolders.size());
            mDecorateHolders.add(decorateHolder);
            return true;
        }
        return false;
    }

    /**
     * This returns the live list, not a copy. Callers that clear or modify it, such as
     * aboundSettings, change this creator's decorations.
     */
    LinkedList<DecorateHolder> getDecorateHolders() {
        return mDecorateHolders;
    }

    /**
     * A null argument keeps the current list. Otherwise the contents are replaced by the given
     * holder objects themselves.
     */
    void copyDecorateHolders(LinkedList<DecorateHolder> decorateHolders) {
        if (decorateHolders == null) {
            return;
        }
        mDecorateHolders.clear();
        mDecorateHolders.addAll(decorateHolders);
    }
}
