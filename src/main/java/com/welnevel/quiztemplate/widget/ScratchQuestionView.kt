/*
 * Gives the scratch cover the scratchView id and reports its worth as an IQuestionView.
 */
package com.welnevel.quiztemplate.widget

import android.content.Context

import com.welnevel.quiztemplate.R
import com.welnevel.quiztemplate.base.view.MyScratchImageView

/** The scratchView: 100 scores while untouched, less the share scratched away. */
class ScratchQuestionView(context: Context) : MyScratchImageView(context, null), IQuestionView {

    init {
        id = R.id.scratchView
    }

    /**
     * A share of 0.3 gives 70; toInt truncates, so 0.305 gives 69.
     */
    override val scores get() = (100 * (1 - scratchedShare)).toInt()
}
