/*
 * Fling handler for a TouchListView that acts only while the list has a floatView. While one
 * exists, every fling is consumed; a fling faster than 1000 to the right that ends past two thirds
 * of the float view's width calls removeFloatView and then layoutItems(true). With no float view,
 * flings are left to other handlers.
 */
package com.zenlato.common.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingListener extends GestureDetector.SimpleOnGestureListener {

    final TouchListView listView;

    FlingListener(TouchListView view) {
        super();
        listView = view;
    }

    @Override
    public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        boolean handled;
        if (listView.floatView != null) {
            // 向右快速滑过视图三分之二宽度时结束拖动
            if (velocityX > 1000F) {
                // Reuses the list view's hitRect as a scratch rectangle instead of allocating one
                // per fling.
                Rect rect = listView.hitRect;
                listView.floatView.getDrawingRect(rect);
                // Integer arithmetic: a drawing rect whose right edge is 300 gives a threshold of
                // 200.
                if (moveEvent.getX() > rect.right * 2 / 3) {
                    listView.removeFloatView();
                    listView.layoutItems(true);
                }
            }
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
