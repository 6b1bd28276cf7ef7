// Stand-in for the vendor UI kit sub-header: a FrameLayout holding the header RecyclerView.
package com.huawei.uikit.phone.hwsubheader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Sub-header: a list of header rows. Its RecyclerView carries the id named
 * hwsubheader_recyclerview in the app's resources, so subclasses find it after the constructor.
 */
public class HwSubHeader extends FrameLayout {
    private static final String RECYCLER_VIEW_ID_NAME = "hwsubheader_recyclerview";

    public HwSubHeader(Context context) {
        this(context, null);
    }

    public HwSubHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwSubHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RecyclerView recyclerView = new RecyclerView(context);
        int id = context.getResources().getIdentifier(RECYCLER_VIEW_ID_NAME, "id", context.getPackageName());
        recyclerView.setId(id != 0 ? id : View.generateViewId());
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adapter of the header rows.
     */
    public abstract static class SubHeaderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    }
}
