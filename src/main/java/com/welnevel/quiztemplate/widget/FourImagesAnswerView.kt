/*
 * Builds a new grid inside itself on each addAnswers call and loads each variant's asset into one
 * image, making it a tappable variant.
 */
package com.welnevel.quiztemplate.widget

import android.content.Context

import com.welnevel.quiztemplate.config.Config

/** The four variant images in a 2 × 2 grid. */
class FourImagesAnswerView(context: Context) : AnswerView(context) {

    fun addAnswers(variants: List<String>, correctAnswer: String) {
        this.correctAnswer = correctAnswer
        val images = FourImagesQuestionView(context)
        addView(images, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // zip stops at the shorter list, so three variants leave image4 empty.
        for ((image, variant) in images.images.zip(variants)) {
            Config.getImage(variant, image)
            addVariant(image, variant)
        }
    }
}
