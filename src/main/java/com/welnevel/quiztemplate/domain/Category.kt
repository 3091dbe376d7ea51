/*
 * Keeps a category's questions, in order, with its id and alphabet.
 */
package com.welnevel.quiztemplate.domain

import com.welnevel.quiztemplate.domain.question.Question

class Category(val id: String, val alphabet: String, val questions: List<Question>)
