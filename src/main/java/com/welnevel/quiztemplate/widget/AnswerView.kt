/*
 * Subclasses set correctAnswer and register variant views through addVariant. Every given answer
 * reaches the listener together with whether it equals correctAnswer exactly. The hint button only
 * calls its listener and never calls applyHint itself.
 */
package com.welnevel.quiztemplate.widget

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

/** An answer view with a hint button. Scores start at 1.0 and lose 0.25 a hint. */
abstract class AnswerView(context: Context) : LinearLayout(context), IAnswerView {

    override var scores = 1.0
    protected var correctAnswer = ""
    private val variantViews = mutableListOf<View>()
    /**
     * Answers are dropped until a listener is set.
     */
    private var answerSelectedListener: (String, Boolean) -> Unit = { _, _ -> }
    private val hintButton = Button(context)

    init {
        orientation = VERTICAL
        hintButton.text = "Hint"
        addView(hintButton)
    }

    fun setAnswerSelectedListener(listener: (String, Boolean) -> Unit) {
        answerSelectedListener = listener
    }

    fun setApplyHintListener(listener: () -> Unit) = hintButton.setOnClickListener { listener() }

    protected fun answer(given: String) = answerSelectedListener(given, given == correctAnswer)

    protected fun addVariant(view: View, variant: String) {
        view.tag = variant
        view.setOnClickListener { answer(variant) }
        variantViews += view
    }

    // Hides one wrong variant still shown; with none left nothing changes.
    override fun applyHint() {
        // A view counts as wrong when its tag, the variant set by addVariant, differs from
        // correctAnswer. Scores drop only when a view was hidden, so with three wrong variants
        // they bottom out at 0.25.
        val wrong = variantViews.firstOrNull { it.visibility == VISIBLE && it.tag != correctAnswer } ?: return
        wrong.visibility = INVISIBLE
        scores -= 0.25
    }
}
