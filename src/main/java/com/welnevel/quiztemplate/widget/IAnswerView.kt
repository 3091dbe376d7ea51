/*
 * Lets callers read an answer widget's scores factor and apply a hint.
 */
package com.welnevel.quiztemplate.widget

interface IAnswerView {
    val scores: Double
    fun applyHint()
}
