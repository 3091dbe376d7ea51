/*
 * Each letter tap appends to the typed text, and a hint replaces the text with a prefix of the
 * answer. Both go through type, which submits the text once it is long enough, right or wrong.
 */
package com.welnevel.quiztemplate.widget

import android.content.Context
import android.widget.Button
import android.widget.GridLayout
import android.widget.TextView

/** The answer typed so far, and shuffled letter buttons: the correct answer's and four of the alphabet. */
class LettersAnswerView(context: Context) : AnswerView(context) {

    private val typed = TextView(context)
    private val letters = GridLayout(context)
    private var hintedLetters = 0

    init {
        letters.columnCount = 6
        addView(typed)
        addView(letters)
    }

    fun addAnswer(alphabet: String, correctAnswer: String) {
        this.correctAnswer = correctAnswer
        // The correct answer's letters plus four from the shuffled alphabet, shuffled again: RED
        // gives seven buttons.
        for (letter in (correctAnswer.toList() + alphabet.toList().shuffled().take(4)).shuffled()) {
            val button = Button(context)
            button.text = letter.toString()
            button.minWidth = 0
            button.minimumWidth = 0
            button.setOnClickListener { type("${typed.text}$letter") }
            letters.addView(button)
        }
    }

    // The typed answer becomes the correct answer's first letters, one more than the hint before.
    override fun applyHint() {
        // Unlike AnswerView's version, every hint costs 0.25; for RED the third hint types RED and
        // submits it as correct.
        scores -= 0.25
        type(correctAnswer.take(++hintedLetters))
    }

    // The answer is given once it is as long as the correct one.
    private fun type(text: String) {
        typed.text = text
        if (text.length == correctAnswer.length) answer(text)
    }
}
