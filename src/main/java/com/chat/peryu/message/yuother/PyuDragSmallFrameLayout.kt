/*
 * A FrameLayout that the user can drag inside its parent, optionally snapping to the left or right
 * edge on release. ACTION_DOWN records the touch and the parent's measured size and window top.
 * ACTION_MOVE shifts the view by the raw-touch delta, clamped to the parent. ACTION_UP animates x
 * to an edge. The draggable and snapToEdge flags are read from XML attributes, both defaulting to
 * true, and can be changed later.
 */
package com.chat.peryu.message.yuother

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import android.widget.FrameLayout
import com.chat.smth.peryu.R

class PyuDragSmallFrameLayout : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (null != attrs) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.PyuDragSmallFrameLayout)
            snapToEdge = ta.getBoolean(R.styleable.PyuDragSmallFrameLayout_snapToEdge, true)
            draggable = ta.getBoolean(R.styleable.PyuDragSmallFrameLayout_draggable, true)
            ta.recycle()
        }
    }

    /**
     * Parent bounds are captured on ACTION_DOWN and stay 0 until the first press, so a move before
     * any press falls outside the bounds check and is ignored.
     */
    var maxWidth: Int = 0
    var maxHeight: Int = 0
    var topOffset: Int = 0

    var lastTouchX = 0f
    var lastTouchY = 0f

    var snapToEdge = true
    var draggable = true

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (null != event && draggable) {
            val curTouchX = event.rawX
            val curTouchY = event.rawY
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchX = curTouchX
                    lastTouchY = curTouchY
                    // Bounds are re-read on every press so that a resized parent is picked up. If
                    // the parent is not a ViewGroup, the previous values stay.
                    val parent = parent
                    if (parent is ViewGroup) {
                        val parentView = parent as? ViewGroup
                        val location = IntArray(2)
                        parentView?.getLocationInWindow(location)
                        maxWidth = parentView?.measuredWidth!!
                        maxHeight = parentView.measuredHeight
                        topOffset = location[1]
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (snapToEdge) {
                        // The side is chosen by the last touch's raw x, not by the view's
                        // position. With a 1080-wide parent, a release at 500 snaps to 0, and one
                        // at 600 snaps to 1080 minus the view width.
                        val center = maxWidth/ 2
                        if (lastTouchX <= center) {
                            animate().setInterpolator(AnticipateInterpolator()).setDuration(500).x(0f)
                                .start()
                        } else {
                            animate().setInterpolator(AnticipateInterpolator()).setDuration(500)
                                .x((maxWidth.toFloat() - width)).start()
                        }
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // Touches outside the parent's area are consumed but otherwise skipped.
                    // lastTouch keeps its old value, so the next move back inside shifts the view
                    // by the whole distance.
                    if (curTouchX < 0 || curTouchX > maxWidth || curTouchY < topOffset || curTouchY > topOffset + maxHeight) {
                        return@onTouchEvent draggable
                    }
                    val offsetX = curTouchX - lastTouchX
                    val offsetY = curTouchY - lastTouchY
                    var curX = x + offsetX
                    var curY = y + offsetY
                    // Clamp example: a parent 1080 wide and a view 200 wide give endX 880, so a
                    // computed x of 950 becomes 880 and one of -30 becomes 0.
                    val endX = maxWidth - width
                    val endY = maxHeight - height
                    if (curX < 0) {
                        curX = 0f
                    } else if (curX > endX) {
                        curX = endX.toFloat()
                    }
                    if (curY < 0) {
                        curY = 0f
                    } else if (curY > endY) {
                        curY = endY.toFloat()
                    }
                    x = curX
                    y = curY
                    lastTouchX = curTouchX
                    lastTouchY = curTouchY
                }
            }
        }
        // When dragging is off, the normal FrameLayout handling runs. Otherwise every event is
        // consumed, which keeps MOVE and UP events arriving after DOWN.
        return if (!draggable) super.onTouchEvent(event) else draggable
    }
}
