/*
 * Extends ListView so a row can be dragged by its handle view and dropped somewhere else, and the
 * move is reported through DropListener.drop(from, to). onInterceptTouchEvent starts a drag when
 * ACTION_DOWN falls inside the handle's horizontal span: it copies the row into a bitmap and shows
 * it in a floating window. onTouchEvent then moves that window, works out the drop position from
 * the row under the finger, resizes rows to open a gap, and scrolls near the top and bottom edges.
 * On release it calls the drop listener, unless remove mode 1 or 2 cancels the drag past a side
 * threshold. removeDragView and resetChildLayout clear the window and restore row heights after
 * every drag.
 */
package com.zenlato.simustock;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * TouchListView accepts simple drag operations, that result in the drop
 * listener being called, for which you should modify the list appropriately.
 * Other than that, it's just like a regular old ListView.
 *
 */
public class TouchListView extends ListView {

    /**
     * Listener informed while an item is dragged over other items.
     */
    private DragListener dragListener;
    /**
     * The DropListener will be called when a dragged item is dropped.
     */
    private DropListener dropListener;
    /**
     * The RemoveListener enables the fling gesture detector.
     */
    private RemoveListener removeListener;
    /**
     * Vertical position of the view, with respect to the list.
     */
    private int rawYOffset;

    /**
     * Offset to touch coordinates from the top edge of the dragged item.
     */
    private int touchYOffset;

    /**
     * Initial position of the item being dragged.
     */
    private int originalPosition;

    /**
     * The WindowLayoutParams object used to create and update the drag image.
     */
    private WindowManager.LayoutParams dragParams;

    /**
     * This object allows us to modify the list view while dragging.
     */
    private WindowManager windowManager;

    /**
     * The view used for the drag image.
     */
    ImageView dragImage;

    /**
     * The bitmap shown in the drag image.
     */
    private Bitmap dragBitmap;

    /**
     * Read from attribute index 4: 0 builds the fling detector once a RemoveListener is set, 1 and
     * 2 fade the drag image and cancel the drop near the right or left edge, and the default -1
     * turns both off.
     */
    private int removeMode = -1;
    /**
     * Normal height of an item.
     */
    private int itemHeight = -1;

    /**
     * Height of the list.
     */
    private int listHeight;

    /**
     * Scroll the list if the drag operation gets close to the edge.
     */
    private int upScrollBound; // Start scrolling up at this y coordinate
    /**
     * Both bounds start at the touch point widened by touchSlop and limited to the outer thirds,
     * then snap to exactly a third once the finger moves past it, so a drag that starts near an
     * edge does not begin scrolling at once. For example, with a height of 900, a slop of 16 and a
     * start at y 50, upScrollBound is 34 until y reaches 300, and 300 after that.
     */
    private int downScrollBound; // Start scrolling down at this y coordinate

    /**
     * Rectangle, used to hit detection.
     */
    Rect hitRect = new Rect();

    /**
     * Height of the item below the drop position while dragging.
     */
    private int expandedHeight = -1;

    /**
     * Resource id of the handle.
     */
    private int handleId = -1;

    /**
     * Default background color for drag images.
     */
    private int backgroundColor = 0;

    /**
     * The platform touch slop in pixels, scaled for density; here it only widens the first scroll
     * bounds.
     */
    private final int touchSlop;

    public TouchListView(Context context, AttributeSet attrs) {
        // Delegates with defStyle 0, so every constructor path reads the same attributes.
        this(context, attrs, 0);
        
    }

    public TouchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        
        // With no attrs, itemHeight, expandedHeight and handleId stay -1 and backgroundColor stays
        // 0.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    TouchListViewAttrs.ATTRS, 0, 0);

            // The attribute indices are positions in TouchListViewAttrs.ATTRS; resetChildLayout
            // and the drag layout set every row to this height.
            itemHeight = a.getDimensionPixelSize(0, 0);

            // Get the height of the expanded item. It defaults to the height of
            // the normal item.
            expandedHeight = a.getDimensionPixelSize(1, itemHeight);

            // Set the handle id and default background color, if any of these
            // optional attributes were specified.
            handleId = a.getResourceId(2, -1);
            backgroundColor = a.getColor(3, 0);
            // All values are read before recycle returns the TypedArray to the shared pool.
            removeMode = a.getInt(4, -1);
            a.recycle();
        }
    }


    /**
     * Cleans up the drag image.
     */
    final void removeDragView() {

        // The window is removed before the bitmap is recycled, so the image view never draws a
        // recycled bitmap.
        if (dragImage != null) {
            ((WindowManager)getContext().
                    getSystemService(Context.WINDOW_SERVICE)).removeView(dragImage);
            dragImage.setImageDrawable(null);
            dragImage = null;
        }

        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
    }

    /**
     * Restores the normal height and visibility of all children. If bad is
     * set, the adapter is set again, keeping the scroll position.
     *
     */
    private void resetChildLayout(boolean bad) {
        // Walks children by index until getChildAt returns null, then optionally rebinds the
        // adapter, runs layoutChildren and tries the same index again, returning only if it is
        // still null. For example, with 8 children, indexes 0 to 7 are reset and index 8 starts
        // one layout pass.
        int pos = 0;
        while (true) {
            View current = getChildAt(pos);

            if (current == null) {

                if (bad) {
                    // The first visible position and its top offset are saved because setAdapter
                    // rebuilds every row view; setSelectionFromTop then puts the same row back at
                    // the same offset.
                    int fvp = getFirstVisiblePosition();
                    int top = getChildAt(0).getTop();
                    setAdapter(getAdapter());
                    setSelectionFromTop(fvp, top);
                }
                layoutChildren();
                current = getChildAt(pos);
                if (current == null) {
                    return;
                }
            }

            ViewGroup.LayoutParams layoutParams = current.getLayoutParams();
            // Each row goes back to itemHeight and VISIBLE, which undoes the gap, the hidden row
            // and the one-pixel row set while dragging.
            layoutParams.height = itemHeight;
            current.setLayoutParams(layoutParams);
            current.setVisibility(View.VISIBLE);
            pos++;
        }
    }

    /**
     * Save the drop Listener, so that it can be called when an item is dropped.
     */
    public final void setDropListener(DropListener l) {
        this.dropListener = l;
    }

    /**
     * Save the remove Listener, so that it can be called when an item is swipe
     * out of the list.
     */
    public final void setRemoveListener(RemoveListener l) {
        this.removeListener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Create a GestureDetector only if some removeListener was set.
        if (removeListener != null && gestureDetector == null) {
          // The fling detector is built only once, and only in remove mode 0.
          if (removeMode == 0){
            gestureDetector = new GestureDetector(getContext(),
                        new FlingGestureListener(this));
          }
        }

        // Check for drag mode
        if (dragListener != null || dropListener != null) {
            // Drag handling only runs when a drag or drop listener is set, and only ACTION_DOWN
            // can start a drag here.
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) ev.getX();
                int y = (int) ev.getY();

                // pointToPosition gives an adapter position; subtracting the first visible
                // position turns it into a child index, so position 12 with first visible 10 is
                // child 2.
                int itemNumber = pointToPosition(x, y);

                if (itemNumber == AdapterView.INVALID_POSITION) {
                    return super.onInterceptTouchEvent(ev);
                }

                ViewGroup item = (ViewGroup) getChildAt(itemNumber
                        - getFirstVisiblePosition());

                // touchYOffset is how far the finger is below the row's top, and rawYOffset turns
                // list y into screen y, so y - touchYOffset + rawYOffset puts the image's top
                // where the row's top is on screen.
                touchYOffset = y - item.getTop();
                rawYOffset = (int) ev.getRawY() - y;

                // The handle's left and right edges are taken in its parent's coordinates, and
                // only x is tested, strictly inside that span.
                View dragHandle = item.findViewById(handleId);
                Rect hitRect = this.hitRect;
                hitRect.left = dragHandle.getLeft();
                hitRect.right = dragHandle.getRight();
                hitRect.top = dragHandle.getTop();
                hitRect.bottom = dragHandle.getBottom();

                if (hitRect.left < x && x < hitRect.right) {

                    // The row is drawn into its drawing cache, and the bitmap made from it becomes
                    // the floating image.
                    item.setDrawingCacheEnabled(true);
                    Bitmap bitmap = Bitmap.createBitmap(item
                            .getDrawingCache());

                    // Any image left from an earlier drag is removed before the new window is
                    // added.
                    removeDragView();

                    dragParams = new WindowManager.LayoutParams();
                    dragParams.gravity = Gravity.TOP;
                    dragParams.x = 0;
                    dragParams.y = y - touchYOffset + rawYOffset;

                    dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    // The window never takes focus or touches, so the gesture keeps reaching this
                    // list; FLAG_LAYOUT_IN_SCREEN places it in screen coordinates, which is why
                    // rawYOffset is added.
                    dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                              | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                              | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                              | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                    dragParams.format = PixelFormat.TRANSLUCENT;
                    dragParams.windowAnimations = 0;

                    ImageView dragImage = new ImageView(getContext());
                    dragImage.setBackgroundColor(backgroundColor);
                    dragImage.setImageBitmap(bitmap);

                    dragBitmap = bitmap;

                    windowManager = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);

                    windowManager.addView(dragImage, dragParams);
                    this.dragImage = dragImage;

                    // Record the position of the item being dragged.
                    this.dropPosition = itemNumber;
                    // The drop position starts at the original one, so releasing straight away
                    // reports drop(original, original).
                    this.originalPosition = this.dropPosition;

                    // Remember the height of the current list.
                    listHeight = getHeight();

                    // Start scrolling the list if the user gets within
                    // 1/3 of
                    // the total list height.
                    int touchSlop = this.touchSlop;
                    // For example, with listHeight 900, touchSlop 16 and y 500, upScrollBound =
                    // min(484, 300) = 300 and downScrollBound = max(516, 600) = 600.
                    upScrollBound = Math.min(y - touchSlop, listHeight / 3);
                    downScrollBound = Math.max(y + touchSlop,
                            listHeight * 2 / 3);

                    // Returns false so the down event is not intercepted; the drag goes on in
                    // onTouchEvent, which now finds dragImage set.
                    return false;
                }

                // A touch outside the handle sets dragImage to null, so onTouchEvent passes the
                // gesture to the normal ListView handling.
                dragImage = null;
                break;

            default:
                break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Position the dragged item would currently be dropped at.
     */
    private int dropPosition;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // We pass events to the gesture detector, if we are using one.
        if (gestureDetector != null) {
            // The detector sees every event, including those that are part of a drag.
            gestureDetector.onTouchEvent(ev);
        }

        // Do appropriate action for this event.
        if ((dragListener != null || dropListener != null)
                && dragImage != null) {
          switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The shared hitRect is reused; it takes the image's drawing bounds, so its
                    // width is the dragged row's width.
                    Rect r = hitRect; // Use the recycled Rectangle
                    dragImage.getDrawingRect(r);
                    removeDragView();

                    // With r.left 0 and a width of 480, releasing at x > 360 in mode 1 ends the
                    // drag without calling the drop listener, and rebinds the adapter to refresh
                    // the rows.
                    if (removeMode == 1 && ev.getX() > r.left + (r.width() * 3 / 4)) {
                        resetChildLayout(true);

                        break;
                    } else if (removeMode == 2
                            && ev.getX() < r.left + (r.width() / 4)){
                        // Mode 2 is the mirror case: with a width of 480, releasing at x < 120
                        // cancels the drop.
                        resetChildLayout(true);
                        break;
                    }

                    // A drop position outside 0 to getCount() - 1 is not passed to the listener.
                    if (dropListener != null && dropPosition >= 0
                            && dropPosition < getCount()) {
                        dropListener.drop(originalPosition, dropPosition);
                    }

                    // Row heights are restored without rebinding, so any change to the data has to
                    // come from the drop listener.
                    resetChildLayout(false);

                    break;

                case MotionEvent.ACTION_MOVE:
                // ACTION_DOWN takes the move path as well, so the gap is laid out on the first
                // event that reaches here.
                case MotionEvent.ACTION_DOWN:
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();
                    float opacity = 1;
                    int width = dragImage.getWidth();
                    // In mode 1 the image fades from full opacity at mid-width to zero at the
                    // right edge: with a width of 480 and x 360, opacity is (480 - 360) / 240 =
                    // 0.5.
                    if (removeMode == 1){
                      if (x > width / 2) {
                          opacity = ((float) (width - x)) / (width / 2);
                      }
                      dragParams.alpha = opacity;
                    } else if (removeMode == 2){
                      if (x < width / 2) {
                          // Mode 2 fades toward the left edge instead: with a width of 480 and x
                          // 60, opacity is 60 / 240 = 0.25.
                          opacity = ((float) x) / (width / 2);
                      }
                      dragParams.alpha = opacity;
                    }

                    dragParams.y = y - touchYOffset + rawYOffset;
                    // The floating window follows the finger on every event, even when the drop
                    // position stays the same.
                    windowManager.updateViewLayout(dragImage, dragParams);

                    // This is a y coordinate, not a position: the dragged image's top minus a
                    // fixed 32 pixels, tested against each child's hit rectangle at x 0.
                    final int itemNumber = y - touchYOffset - 32;
                    final Rect rect = hitRect;
                    final int count = getChildCount();
                    int position = -1;
                    // Children are checked from the last one up, and the first hit wins.
                    for (int i = count - 1; i >= 0; i--) {
                        final View child = getChildAt(i);
                        child.getHitRect(rect);
                        if (rect.contains(0, itemNumber)) {
                            position = i + getFirstVisiblePosition();
                            break;
                        }
                    }

                    if (position >= 0) {
                        // We do not allow position to be above the original
                        // position
                        if (position <= originalPosition) {
                            // For example, with originalPosition 5, a probe over row 3 gives 4,
                            // over row 5 gives 6, and over row 7 stays 7.
                            position = position + 1;
                        }
                    } else if (itemNumber < 0) {
                        position = 0;
                    }

                    if (position >= 0) {
                        // Rows are resized only on a down event or when the drop position changes,
                        // which saves a layout pass on most moves.
                        if (ev.getAction() == MotionEvent.ACTION_DOWN
                                || position != dropPosition) {

                            if (dragListener != null) {
                                DragListener listener = dragListener;
                                int from = dropPosition;
                            }

                            // Change the height of the list items, to make
                            // space for the dragged item.
                            dropPosition = position;
                            // p is the child index that gets the expanded gap; below the original
                            // row it moves one further down, so with first visible 0, original 2
                            // and drop 4, child 5 is expanded.
                            int p = dropPosition - getFirstVisiblePosition();

                            if (dropPosition > originalPosition) {
                                p = p + 1;
                            }

                            // If the original row is scrolled out of view, this is null and no
                            // child matches it.
                            View originalChild = getChildAt(originalPosition
                                    - getFirstVisiblePosition());
                            int pos = 0;
                            while (true) {
                                // The original item is hidden or shrunk to
                                // one pixel, the item at p is expanded, all
                                // others get the normal height.
                                View child = getChildAt(pos);
                                if (child == null) {
                                    break;
                                }
                                int height = itemHeight;
                                int visibility = View.VISIBLE;
                                if (child.equals(originalChild)) {
                                    // Dropping back in place hides the original row and keeps its
                                    // space, while any other target shrinks it to one pixel so its
                                    // space moves to the gap.
                                    if (dropPosition == originalPosition) {
                                        visibility = View.INVISIBLE;
                                    } else {
                                        height = 1;
                                    }
                                }

                                else if (pos == p
                                        && dropPosition < getCount() - 1) {
                                    height = expandedHeight;
                                }
                                ViewGroup.LayoutParams layoutParams = child
                                        .getLayoutParams();
                                layoutParams.height = height;
                                child.setLayoutParams(layoutParams);
                                child.setVisibility(visibility);
                                pos = pos + 1;
                            }
                        }

                        // Once the finger has passed the middle third, the bounds snap to the
                        // thirds for the rest of the drag.
                        if (y >= listHeight / 3) {
                            upScrollBound = listHeight / 3;
                        }
                        if (y <= listHeight * 2 / 3) {
                            downScrollBound = listHeight * 2 / 3;
                        }

                        // If we are to initiate scrolling of the list.
                        int scrollBy = 0;
                        // Past downScrollBound the list scrolls 4 pixels per event, and 16 once y
                        // is past halfway between that bound and the bottom; with a height of 900
                        // and a bound of 600, y 700 gives 4 and y 800 gives 16. The upward case
                        // mirrors this against half of upScrollBound.
                        if (y > downScrollBound) {
                            if (y > (listHeight + downScrollBound) / 2) {
                                scrollBy = 16;
                            } else {
                                scrollBy = 4;
                            }
                        } else if (y < upScrollBound) {
                            if (y < upScrollBound / 2) {
                                scrollBy = -16;
                            } else {
                                scrollBy = -4;
                            }
                        }

                        // If the list needs scrolling.
                        if (scrollBy != 0) {
                            // Find the item in the middle of the list.
                            int firstVisiblePosition;
                            // Scrolling finds the row at mid-height and selects it again with its
                            // top moved by -scrollBy, so a positive scrollBy moves the content up.
                            firstVisiblePosition = pointToPosition(0,
                                    listHeight / 2);
                            if (firstVisiblePosition == AdapterView.INVALID_POSITION) {
                                // If mid-height falls between rows, the probe tries again lower by
                                // the divider height plus a fixed 64 pixels.
                                firstVisiblePosition = pointToPosition(0,
                                        listHeight / 2
                                                + getDividerHeight()
                                                + 64);
                            }
                            // This local hides the field of the same name and holds a child index,
                            // so the drop target is not changed.
                            int dropPosition;
                            dropPosition = firstVisiblePosition
                                    - getFirstVisiblePosition();

                            View child = getChildAt(dropPosition);

                            // If neither probe found a row, the index is negative, getChildAt
                            // returns null, and this event does not scroll.
                            if (child != null) {
                                // Scroll the list.
                                setSelectionFromTop(firstVisiblePosition,
                                        child.getTop() - scrollBy);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            // Every event is consumed while dragging, so the ListView's own scrolling and click
            // handling stay out of the drag.
            return true;
        }

        // The drag has not been started by use of the handle, let the
        // super class handle element swipes and clicks.
        return super.onTouchEvent(ev);
    }

    /**
     * Built on demand in onInterceptTouchEvent and fed every event in onTouchEvent.
     */
    private GestureDetector gestureDetector;
}
