/*
 * Detects a tap on a RecyclerView row and reports the row view and its adapter position. A tap is
 * recognised by a GestureDetector that sees every touch event.
 */
package com.calvetec.clinic.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a tap on a row of a RecyclerView into OnItemClickListener.onItemClick(row, position).
 */
public class RecyclerItemClickListener extends RecyclerView.SimpleOnItemTouchListener {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // onSingleTapUp returning true makes onTouchEvent return true only on the finger-up of a
        // tap, so drags and long presses are never reported.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // The position can be RecyclerView.NO_POSITION when the row is being removed or its
            // layout is pending.
            listener.onItemClick(child, view.getChildAdapterPosition(child));
        }
        // Returning false leaves the events with the list, so scrolling and the rows' own clicks
        // still work.
        return false;
    }
}
