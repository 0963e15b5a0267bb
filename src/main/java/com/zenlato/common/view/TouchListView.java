/*
 * List view that lets a row be dragged by a handle view inside it. A down event in the handle's
 * column copies the row into a bitmap shown in a separate overlay window. Move events slide that
 * overlay, resize rows to open a gap at the hovered position, and auto-scroll near the top or
 * bottom. On release, the move is reported to the OnPositionChangedListener unless dragMode 1 or 2
 * sees a release near the matching edge. A non-null floatView is what routes onTouchEvent into
 * drag handling.
 */
package com.zenlato.common.view;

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
import android.widget.ImageView;
import android.widget.ListView;

import com.zenlato.common.AttrRes;

public class TouchListView extends ListView {
	/**
	 * Despite the name, this is the adapter position currently hovered during a drag. It starts
	 * equal to dstPosition.
	 */
	private int srcPosition;
	/**
	 * Adapter position the dragged row came from, fixed for the whole drag.
	 */
	private int dstPosition;
	private int touchOffsetY;
	/**
	 * Screen y minus list y at touch-down. Adding it converts list coordinates into the overlay
	 * window's coordinates.
	 */
	private int touchOffsetRaw;
	private int upperBound;
	private int lowerBound;
	private int listHeight;
	private Tag moveListener;
	private OnPositionChangedListener dropListener;
	private Holder scrollListener;
	private GestureDetector gestureDetector;
	private WindowManager windowManager;
	private WindowManager.LayoutParams dragParams;
	ImageView floatView;
	private Bitmap dragBitmap;
	/**
	 * Read from attribute index 4. Value 0 enables the fling detector, and 1 and 2 fade the
	 * overlay and cancel the drop toward the right or left edge. It stays -1 without attributes.
	 */
	private int dragMode = -1;
	private final int touchSlop;

	/**
	 * Scratch rect reused for the handle bounds, the child hit tests and the overlay's drawing
	 * rect.
	 */
	Rect hitRect = new Rect();
	private int collapsedHeight = -1;
	private int expandedHeight = -1;
	private int handleId = -1;
	private int floatColor = 0;

	public TouchListView(Context context, AttributeSet attributeset) {
		this(context, attributeset, 0);
	}

	public TouchListView(Context context, AttributeSet attributeset, int defStyle) {
		super(context, attributeset, defStyle);
		final ViewConfiguration configuration = ViewConfiguration
				.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		if (attributeset != null) {
			TypedArray typedarray = getContext().obtainStyledAttributes(
					attributeset, AttrRes.attrResIds, 0, 0);
			// Index 1 falls back to the collapsed height, so a missing expanded height opens no
			// gap.
			collapsedHeight = typedarray.getDimensionPixelSize(0, 0);
			expandedHeight = typedarray.getDimensionPixelSize(1, collapsedHeight);
			handleId = typedarray.getResourceId(2, -1);
			floatColor = typedarray.getColor(3, 0);
			dragMode = typedarray.getInt(4, -1);
			typedarray.recycle();
		}
	}

	/**
	 * At the end of a drag event, we destroy the {@link #floatView} {@link ImageView} and
	 * clean up the resources that were used to create it.
	 */
	final void removeFloatView() {
	    // We need to delete the current floating view
	    if (floatView != null) {
	        // The image is removed and its drawable cleared before the bitmap is recycled, so no
	        // view still shows a recycled bitmap.
	        WindowManager windowmanager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	        windowmanager.removeView(floatView);        
	        floatView.setImageDrawable(null);
	        floatView = null;
	    }
	    if (dragBitmap != null) {
	    	dragBitmap.recycle();
	        dragBitmap = null;
	    }
	}	
	
	void layoutItems(boolean recreate){
		//restore every item to its collapsed height and make it visible again;
		//past the last child the list is laid out again (and rebuilt if asked)
        int index = 0;
        // At the first null child, recreate keeps the first visible position and its top offset
        // across setAdapter. layoutChildren may then add rows that were hidden by the gap, so the
        // same index is retried, and the loop ends only when a relayout yields nothing there.
        for (;;) {
            View view = getChildAt(index);
            if (view == null) {
            	if(recreate){
            		int pos = getFirstVisiblePosition();
            		int offset = getChildAt(0).getTop();
            		setAdapter(getAdapter());
            		setSelectionFromTop(pos, offset);
            	}
        		layoutChildren();
        		view = getChildAt(index);
        		if(view==null)
        			break;
            }
            
            ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
            layoutparams.height = collapsedHeight;
            view.setLayoutParams(layoutparams);
            view.setVisibility(View.VISIBLE);
            index++;
        }    	
	}
	
	public final void setOnDragListener(OnPositionChangedListener onpositionchangedlistener) {
		dropListener = onpositionchangedlistener;
	}

	public final void setOnScrollListener(Holder holder) {
		scrollListener = holder;
	}

	public boolean onInterceptTouchEvent(MotionEvent motionevent) {
		// Created once, lazily, and only when dragMode is 0 and a scroll listener is set.
		if (scrollListener != null && gestureDetector == null
		        && dragMode == 0)
			gestureDetector = new GestureDetector(getContext(), 
			        new FlingListener(this));
		if (moveListener != null || dropListener != null) {
			switch (motionevent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int x = (int) motionevent.getX();	//relative to the list view
				int y = (int) motionevent.getY();	//relative to the list view
												
				int position = pointToPosition(x, y); //adapter position
				if (position != -1) {
					// Subtracting the first visible position turns the adapter position into a
					// child index.
					ViewGroup itemview = (ViewGroup) getChildAt(position- getFirstVisiblePosition());
					touchOffsetY = y - itemview.getTop();
					touchOffsetRaw = (int) motionevent.getRawY() - y;
					View dragHandle = itemview.findViewById(handleId);
					Rect rect = hitRect;
					rect.left = dragHandle.getLeft();
					rect.right = dragHandle.getRight();
					rect.top = dragHandle.getTop();
					rect.bottom = dragHandle.getBottom();
					// Only the handle's horizontal extent is tested, with strict bounds, so a
					// touch at any height in that column starts a drag.
					if (rect.left < x && x < rect.right) {
						itemview.setDrawingCacheEnabled(true);
						Bitmap bitmap = Bitmap.createBitmap(itemview.getDrawingCache());
						removeFloatView();
						
						dragParams = new WindowManager.LayoutParams();
						dragParams.gravity = Gravity.TOP;
						dragParams.x = 0;
						// Equals the row's top in screen coordinates, so the overlay starts
						// exactly over the row.
						dragParams.y = y - touchOffsetY + touchOffsetRaw;

						dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
						dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
						dragParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | 
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
								WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
								WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
						dragParams.format = PixelFormat.TRANSLUCENT;
						dragParams.windowAnimations = 0;

						ImageView imageview = new ImageView(getContext());
						imageview.setBackgroundColor(floatColor);
						imageview.setImageBitmap(bitmap);
						dragBitmap = bitmap;
						windowManager = (WindowManager) getContext()
						        .getSystemService(Context.WINDOW_SERVICE);
						windowManager.addView(imageview, dragParams);
						floatView = imageview;
						srcPosition = position;
						dstPosition = srcPosition;
						listHeight = getHeight();
						
						int timeout = touchSlop;
						// Example: with listHeight 900, touch y 200 and slop 16, upperBound =
						// min(184, 300) = 184 and lowerBound = max(216, 600) = 600. Starting
						// inside the top third therefore scrolls only after the finger moves more
						// than the slop upward.
						upperBound = Math.min(y - timeout, listHeight / 3);
						lowerBound = Math.max(timeout + y, listHeight * 2 / 3);
						return false;
					}

					// Clearing floatView keeps onTouchEvent on the normal list path for touches
					// outside the handle.
					floatView = null;
				}
				break;
			}
		}
		return super.onInterceptTouchEvent(motionevent);
	}

	public boolean onTouchEvent(MotionEvent motionevent) {
		boolean ishandled = true;
		if (gestureDetector != null)
			gestureDetector.onTouchEvent(motionevent);
		if ((moveListener == null && dropListener == null) || floatView == null) {
			ishandled = super.onTouchEvent(motionevent);
		} else {
			int x = (int) motionevent.getX();
			int y = (int) motionevent.getY();
			int action = motionevent.getAction();
						
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Fade factor example with overlay width 400: dragMode 1 at x 300 gives
				// (400-300)/200 = 0.5, and dragMode 2 at x 100 gives 100/200 = 0.5. Other modes
				// leave alpha alone.
				float f = 1.0F;
				int j = floatView.getWidth();
				if (dragMode == 1) {
					if (x > j / 2)
						f = (float) (j - x) / (float) (j / 2);
					dragParams.alpha = f;
				} else if (dragMode == 2) {
					if (x < j / 2)
						f = (float) x / (float) (j / 2);
					dragParams.alpha = f;
				}
				dragParams.y = y - touchOffsetY + touchOffsetRaw;
				windowManager.updateViewLayout(floatView, dragParams);

				int targetY = y - touchOffsetY - 32;

				Rect hitRect = this.hitRect;
				int index = -1;
				for (int k = getChildCount() - 1; k >= 0;) {
					View itemview = getChildAt(k);
					itemview.getHitRect(hitRect);
					if (hitRect.contains(0, targetY)) {
						index = k + getFirstVisiblePosition();
						break;
					}
					k--;
				}

				// Hits at or above the origin row shift down by one, since that row still occupies
				// a slot. A miss above the top maps to 0, and any other miss leaves -1, so nothing
				// is relaid or scrolled.
				if (index >= 0) {
					if (index <= dstPosition)
						index++;
				} else if (targetY < 0) {
					index = 0;
				}

				if (index >= 0) {
					// Action 0 is ACTION_DOWN. Otherwise rows are relaid only when the hovered
					// position changes.
					if (action == MotionEvent.ACTION_DOWN || index != srcPosition) {
						if (moveListener != null) {
							Tag listener = moveListener;
							int previousPosition = srcPosition;
						}
						srcPosition = index;
						
						final int itemIndex = srcPosition - getFirstVisiblePosition();
						boolean isItemExpanded = (srcPosition > dstPosition);
						int expandedIndex = itemIndex;
						if(isItemExpanded) expandedIndex += 1;
						
						int dstItemIndex = dstPosition - getFirstVisiblePosition();
						View droppedItemView = getChildAt(dstItemIndex);
						int k = 0;
						for ( ;; ) {
							View itemview = getChildAt(k);
							if (itemview == null) {
						        break;
						    }
						    
						    int layoutheight = collapsedHeight;
						    int visibility = View.VISIBLE;
						    // The origin row is hidden in place while it is hovered and shrunk to
						    // height 1 otherwise. The row at expandedIndex grows to expandedHeight
						    // unless the last position is hovered.
						    if (itemview.equals(droppedItemView)) {
						    	if(srcPosition == dstPosition){
						    		visibility = View.INVISIBLE;
						    	} else {
						    		layoutheight = 1;
						    	}
		            			
						    } else if(k==expandedIndex && srcPosition<(getCount()-1)){
						    	layoutheight = expandedHeight;
						    }
						    ViewGroup.LayoutParams layoutparams = itemview.getLayoutParams();
						    layoutparams.height = layoutheight;
						    itemview.setLayoutParams(layoutparams);
						    itemview.setVisibility(visibility);
						    k++;
						}
					}

					// Once the finger leaves the start area, the bounds return to the list's
					// thirds.
					if (y >= listHeight / 3) {
						upperBound = listHeight / 3;
					}
					if (y <= listHeight * 2 / 3) {
						lowerBound = listHeight * 2 / 3;
					}
					int l = 0;
					if (y > lowerBound) {
						// The step grows toward the edge. With listHeight 900 and lowerBound 600,
						// y 700 is below the midpoint 750 and scrolls by 4, while y 800 scrolls by
						// 16. The upper zone mirrors this around upperBound/2.
						l = y <= (listHeight + lowerBound) / 2 ? 4 : 16;
					} else if (y < upperBound) {
						l = y >= upperBound / 2 ? -4 : -16;
					}
					if (l != 0) {
						// Scrolls by shifting the row at mid-height by l pixels. If that point
						// falls on a divider, a point further down is tried.
						int i1 = pointToPosition(0, listHeight / 2);
						if (i1 == -1) {
							i1 = pointToPosition(0, listHeight / 2
									+ getDividerHeight() + 64);
						}
						View view = getChildAt(i1 - getFirstVisiblePosition());
						if (view != null) {
							int j1 = view.getTop();
							setSelectionFromTop(i1, j1 - l);
						}
					}
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				Rect rect1 = this.hitRect;
				// The rect is read before removeFloatView clears floatView.
				floatView.getDrawingRect(rect1);
				removeFloatView();

				if (dragMode == 1 && motionevent.getX() > 
					rect1.left + 3 * rect1.width() / 4) {
					layoutItems(true);					
				} else if (dragMode == 2
						&& motionevent.getX() < rect1.left
								+ rect1.width() / 4) {
					layoutItems(true);					
				} else {
					if (dropListener != null && srcPosition >= 0
							&& srcPosition < getCount()) {
						// Passes the origin position first and the hovered position second, then
						// restores row heights without rebuilding.
						dropListener.onPositionChanged(dstPosition,
								srcPosition);
					}
					layoutItems(false);					
				}
				break;
			}
		}
		return ishandled;
	}
}
