/*
 * Questions carry an id, an Answer and two flags that Config and the presenter change in place, so
 * a rebuilt page sees them; ScratchImageQuestion differs from ImageQuestion only in type.
 */
package com.welnevel.quiztemplate.domain.question

import com.welnevel.quiztemplate.domain.answer.Answer

abstract class Question(val id: String, val answer: Answer) {
    var locked = false
    // Null until the question is answered.
    var givenAnswer: String? = null
}

class TextQuestion(id: String, answer: Answer, val text: String) : Question(id, answer)

open class ImageQuestion(id: String, answer: Answer, val image: String, val helpText: String) : Question(id, answer)

class ScratchImageQuestion(id: String, answer: Answer, image: String, helpText: String) : ImageQuestion(id, answer, image, helpText)

class FourImagesQuestion(id: String, answer: Answer, val images: List<String>, val helpText: String) : Question(id, answer)
