/*
 * Inflates the given_answer layout into itself and adds no behaviour.
 */
package com.welnevel.quiztemplate.widget

import android.content.Context
import android.widget.FrameLayout

import com.welnevel.quiztemplate.R

class GivenAnswerView(context: Context) : FrameLayout(context) {

    init {
        inflate(context, R.layout.given_answer, this)
    }
}
