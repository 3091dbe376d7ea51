/*
 * Makes four equally weighted ImageViews with the image ids, two per row.
 */
package com.welnevel.quiztemplate.widget

import android.content.Context
import android.widget.GridLayout
import android.widget.ImageView

import com.welnevel.quiztemplate.R

/** Four images, image1 to image4, in a 2 × 2 grid. */
class FourImagesQuestionView(context: Context) : GridLayout(context) {

    init {
        columnCount = 2
    }

    val images = listOf(R.id.image1, R.id.image2, R.id.image3, R.id.image4).map {
        val image = ImageView(context)
        image.id = it
        // Zero size with weight 1 makes the cells share the grid evenly; init runs first, so the
        // columns are set before any view is added.
        addView(image, LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f)).apply { width = 0; height = 0 })
        image
    }
}
