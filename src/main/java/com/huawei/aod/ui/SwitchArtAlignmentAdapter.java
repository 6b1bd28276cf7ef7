/*
 * Shows a horizontal row of alignment choices and turns a touch on one of them into the current
 * selection. Each item's image background stacks a base drawable (lit when selected) under that
 * option's icon. Entries arrive through swapData. getItemViewType returns the position, so
 * onCreateViewHolder knows which item sits at each edge and can add the display's safe insets to
 * the list padding there. onBindViewHolder stores each AdapterAlignmentInfo as its image's tag. On
 * release, the shared touch listener reads that tag, tells the AdapterListener, updates every
 * entry's selection flag and redraws the list.
 */
package com.huawei.aod.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.aod.R;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;

import java.util.LinkedList;
import java.util.List;

class SwitchArtAlignmentAdapter extends RecyclerView.Adapter<SwitchArtAlignmentAdapter.AlignmentHolder> {
    private static final String TAG = "SwitchArtAlignmentAdapter";
    /**
     * show count
     */
    private static final int SHOW_COUNT = 6;
    /**
     * include padding item count
     */
    private static final int PADDING_COUNT = 2;
    /**
     * icon resource name
     */
    private static final String ALIGN_LEFT = "ic_landscape_aglin_left";
    private static final String ALIGN_MIDDLE = "ic_landscape_aglin_middle";
    private static final String ALIGN_RIGHT = "ic_landscape_aglin_right";

    /**
     * Holds the items in display order. swapData replaces the contents in place, so the touch
     * listener always walks this same list instance.
     */
    private final List<AdapterAlignmentInfo> infos = new LinkedList<>();
    private Context context;
    private LayoutInflater inflater;
    private SwitchArtAlignmentAdapter.AdapterListener listener;

    SwitchArtAlignmentAdapter(Context context, SwitchArtAlignmentAdapter.AdapterListener listener) {
        this.listener = listener;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Copies the caller's entries instead of keeping their list. No notify call is made here, so a
     * redraw has to be triggered separately after swapping.
     */
    void swapData(List<AdapterAlignmentInfo> infos) {
        this.infos.clear();
        this.infos.addAll(infos);
    }

    @Override
    public SwitchArtAlignmentAdapter.AlignmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.style_item_alignment, parent, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Edge margins can only be set on margin-capable params, so other params return the
        // inflated view unchanged.
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return new AlignmentHolder(itemView);
        }
        Rect insets = DisplayUtil.getDisplaySafeInsets();
        int padding = (int) context.getResources().getDimension(R.dimen.rv_padding_left);
        // viewType is the adapter position here. With three entries, position 0 gets a start
        // margin of the converted left inset plus rv_padding_left, and position 2 gets the
        // matching end margin. With a single entry, both margins land on the same view. When the
        // list is empty, the start margin is still applied.
        if (viewType == 0 || infos.size() == 0) {
            ((ViewGroup.MarginLayoutParams) layoutParams).setMarginStart(
                    MultiDpiUtil.productStandardPxToActualPx(context, insets.left) + padding);
        }
        // With an empty list, size() - 1 is -1, which matches no position, so no end margin is
        // set.
        if (viewType == infos.size() - 1) {
            ((ViewGroup.MarginLayoutParams) layoutParams).setMarginEnd(
                    padding + MultiDpiUtil.productStandardPxToActualPx(context, insets.right));
        }
        itemView.setLayoutParams(layoutParams);
        return new AlignmentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SwitchArtAlignmentAdapter.AlignmentHolder holder, int position) {
        if (position < 0 || position >= infos.size()) {
            HwLog.warn(TAG, "position is out of range");
            return;
        }
        AdapterAlignmentInfo info = infos.get(position);
        if (info == null) {
            HwLog.warn(TAG, "info is null");
            return;
        }
        // The tag is how the touch listener identifies the entry. It is set before the icon check,
        // so it is present even when binding stops early.
        holder.image.setTag(info);
        // The selected state picks both the lit base and the light icon variant. The LayerDrawable
        // draws the base first and the icon over it.
        int bg = info.isSelected() ? R.drawable.ic_bg_aglin_light : R.drawable.ic_bg_aglin;
        int child = info.isSelected() ? info.getLightBitmapId() : info.getBitmapId();
        // A resource id of 0 means there is no icon. Returning here leaves the background, touch
        // listener and description unset for this item.
        if (child == 0) {
            HwLog.warn(TAG, "image is null");
            return;
        }
        Drawable background = ContextCompat.getDrawable(context, bg);
        Drawable childDrawable = ContextCompat.getDrawable(context, child);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{background, childDrawable});
        holder.image.setBackground(layerDrawable);
        // The press feedback uses the image source (setImageResource), which is separate from the
        // layered background, so pressing never disturbs the icon.
        holder.image.setOnTouchListener(onTouchListener);
        holder.image.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // A selected item's description is the "selected" string followed by the alignment name. A
        // child name matching none of the three constants only logs and leaves the previous
        // description in place.
        String selected = context.getString(R.string.selected);
        if (info.getChildName().equals(ALIGN_LEFT)) {
            holder.image.setContentDescription(info.isSelected() ? selected
                    + context.getString(R.string.align_left) : context.getString(R.string.align_left));
        } else if (info.getChildName().equals(ALIGN_MIDDLE)) {
            holder.image.setContentDescription(info.isSelected() ? selected
                    + context.getString(R.string.align_middle) : context.getString(R.string.align_middle));
        } else if (info.getChildName().equals(ALIGN_RIGHT)) {
            holder.image.setContentDescription(info.isSelected() ? selected
                    + context.getString(R.string.align_right) : context.getString(R.string.align_right));
        } else {
            HwLog.warn(TAG, "alignment error");
        }
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    /**
     * Giving every position its own view type is what lets onCreateViewHolder style the first and
     * last items differently.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    interface AdapterListener {
        void onClicked(String childName);
    }

    static class AlignmentHolder extends RecyclerView.ViewHolder {
        private final ImageView image;

        AlignmentHolder(View item) {
            super(item);
            image = item.findViewById(R.id.alignment_image);
        }
    }

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Returning true consumes the event even for unexpected input, so no other handler
            // sees it.
            if (view == null || !(view instanceof ImageView) || event == null) {
                return true;
            }
            int action = event.getAction();
            // Down and move show the pressed overlay. Every other action, including up and cancel,
            // clears it.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                ((ImageView) view).setImageResource(R.drawable.ic_bg_aglin_press);
            } else {
                ((ImageView) view).setImageBitmap(null);
            }
            // Selection happens only on release. performClick keeps the view's standard click and
            // accessibility handling.
            if (action == MotionEvent.ACTION_UP) {
                view.performClick();
                Object tag = view.getTag();
                if (!(tag instanceof AdapterAlignmentInfo)) {
                    return true;
                }
                // The listener is told the child name before the selection flags change.
                if (listener != null) {
                    listener.onClicked(((AdapterAlignmentInfo) tag).getChildName());
                }
                // Each entry is flagged selected exactly when it equals the touched tag. The full
                // rebind that follows redraws the backgrounds and descriptions to match.
                for (AdapterAlignmentInfo info : infos) {
                    info.setSelected(info.equals(tag));
                }
                notifyDataSetChanged();
            }
            return true;
        }
    };
}
