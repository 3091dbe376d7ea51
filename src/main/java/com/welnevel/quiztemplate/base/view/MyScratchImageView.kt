/*
 * Keeps the cover as an ARGB bitmap that onSizeChanged sizes to the view, draws it over the image
 * each frame, and clears strokes on it along drags; scratchedShare then counts its cleared pixels.
 * Before the first layout there is no cover.
 */
package com.welnevel.quiztemplate.base.view

import android.content.Context
import android.graphics.*
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView

/** An image under a grey cover that the finger erases where it moves. */
open class MyScratchImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    private var cover: Bitmap? = null
    private var lastX = 0f
    private var lastY = 0f
    private val eraser = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        strokeWidth = 80f
    }

    /** The share of the cover that is erased, from 0 to 1. */
    val scratchedShare: Float
        get() {
            val cover = cover ?: return 0f
            val pixels = IntArray(cover.width * cover.height)
            cover.getPixels(pixels, 0, cover.width, 0, 0, cover.width, cover.height)
            // CLEAR leaves pixels at 0, while grey is opaque and never 0; 200 of 1000 pixels
            // cleared gives 0.2.
            return pixels.count { it == 0 }.toFloat() / pixels.size
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        cover?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_MOVE) {
            cover?.let { Canvas(it).drawLine(lastX, lastY, event.x, event.y, eraser) }
            invalidate()
        }
        // Stored for every event, ACTION_DOWN included, so a drag's first stroke starts where the
        // finger landed.
        lastX = event.x
        lastY = event.y
        return true
    }
}
