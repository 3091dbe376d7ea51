/*
 * A question view's worth in scores, as an Int.
 */
package com.welnevel.quiztemplate.widget

interface IQuestionView {
    val scores: Int
}
