/*
 * Adds one button per variant after the hint button, in list order; each submits its own text when
 * tapped.
 */
package com.welnevel.quiztemplate.widget

import android.content.Context
import android.widget.Button

/** A button per variant. */
class VariantsAnswerView(context: Context) : AnswerView(context) {

    fun addAnswers(variants: List<String>, correctAnswer: String) {
        this.correctAnswer = correctAnswer
        for (variant in variants) {
            val button = Button(context)
            button.text = variant
            addView(button)
            addVariant(button, variant)
        }
    }
}
