package com.renmevik.sweetvoice.dialpad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A track in which one child, the drag handle, can only be dragged sideways within the track.
 * Letting it go at the far end counts as a drop; anywhere else it springs back.
 */
public class ConstrainedDragAndDropView extends FrameLayout {
    /**
     * Share of the track the handle must have covered when released to count as a drop. Example:
     * track 400 px, handle 100 px, range 300 px, so 225 px or more drops.
     */
    private static final float DROP_FRACTION = 0.75f;

    public interface OnDropListener {
        void onDrop(View handle);
    }

    private View dragHandle;
    private OnDropListener onDropListener;
    private float downX;
    private boolean dragging;

    public ConstrainedDragAndDropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragHandle(View handle) {
        dragHandle = handle;
    }

    public void setOnDropListener(OnDropListener listener) {
        onDropListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no handle set, touches are not consumed.
        if (dragHandle == null) {
            return false;
        }
        // How far the handle can travel right; its translation is kept within 0 to range.
        float range = getWidth() - dragHandle.getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only when the touch lands on the handle. Returning false on down
                // means the rest of the gesture is not delivered here.
                dragging = event.getX() >= dragHandle.getLeft() && event.getX() <= dragHandle.getRight();
                downX = event.getX();
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moves by the offset from where the finger went down, so the handle follows
                    // the finger rather than jumping to it.
                    dragHandle.setTranslationX(Math.max(0, Math.min(range, event.getX() - downX)));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel never drops, even at the far end.
                boolean dropped = dragging && event.getActionMasked() == MotionEvent.ACTION_UP
                        && dragHandle.getTranslationX() >= range * DROP_FRACTION;
                dragging = false;
                // The handle springs back before onDrop is called, so the listener sees it at
                // rest.
                dragHandle.setTranslationX(0);
                if (dropped && onDropListener != null) {
                    onDropListener.onDrop(dragHandle);
                }
                return true;
            default:
                return dragging;
        }
    }
}
