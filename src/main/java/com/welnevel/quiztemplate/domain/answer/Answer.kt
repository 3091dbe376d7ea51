/*
 * Each kind holds the correct answer as a string; the variant kinds also hold their choices, which
 * for TrueFalseAnswer are always True and False.
 */
package com.welnevel.quiztemplate.domain.answer

abstract class Answer(val correctAnswer: String)

class VariantsAnswer(correctAnswer: String, val variants: List<String>) : Answer(correctAnswer)

class TrueFalseAnswer(correctAnswer: String) : Answer(correctAnswer) {
    val variants = listOf("True", "False")
}

class FourImagesAnswer(correctAnswer: String, val variants: List<String>) : Answer(correctAnswer)

class LettersAnswer(correctAnswer: String) : Answer(correctAnswer)
