/*
 * Runs one question page. loadQuestion looks up the category and question in Config by id and
 * keeps both. It then has the attached view show the question, its number, and either fresh answer
 * controls or the result already given. checkAnswer records the answer on that shared Question,
 * unlocks the next question and, when correct, adds the view's scores to the model; hints are
 * spent and rewarded on the model. loadQuestion must run first.
 */
package com.welnevel.quiztemplate.base.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.domain.Category
import com.welnevel.quiztemplate.domain.question.Question
import com.welnevel.quiztemplate.model.QuizViewModel

class QuestionPresenter<V : QuestionPresenter.View>(private val model: QuizViewModel) : MvpBasePresenter<V>() {

    var question: Question? = null
    /**
     * Set only by loadQuestion; calling checkAnswer before it throws, as does question!!.
     */
    private lateinit var category: Category

    fun loadQuestion(categoryId: String, questionId: String, questionIndex: Int) {
        category = Config.categories.first { it.id == categoryId }
        val question = category.questions.first { it.id == questionId }
        this.question = question
        ifViewAttached { view ->
            view.showQuestion(question)
            view.showQuestionNumber(questionIndex + 1, category.questions.size)
            val given = question.givenAnswer
            // Questions live in Config, so an answer given on an earlier instance of this page
            // shows again, with its correctness recomputed.
            if (given == null) view.showAnswer(category, question)
            else view.showGivenAnswer(given, given == question.answer.correctAnswer)
        }
    }

    fun checkAnswer(answer: String, correct: Boolean) {
        val question = question!!
        question.givenAnswer = answer
        // This runs whether or not the answer was correct. For the last question, e.g. index 4 of
        // 5, getOrNull(5) is null and nothing is unlocked.
        category.questions.getOrNull(category.questions.indexOf(question) + 1)?.locked = false
        ifViewAttached { view ->
            if (correct) {
                model.scores.value = model.scores.value!! + view.getScores()
                view.playCorrectSound()
            } else {
                view.playWrongSound()
                view.showError()
            }
            view.showGivenAnswer(answer, correct)
        }
    }

    fun hintClicked() = ifViewAttached { view ->
        val hints = model.hints.value!!
        if (hints > 0) {
            model.hints.value = hints - 1
            view.applyHint()
        } else {
            view.notEnoughHints()
        }
    }

    fun giveReward(count: Int) {
        model.hints.value = model.hints.value!! + count
    }

    interface View : MvpView {
        fun showError()
        fun showGivenAnswer(answer: String, correct: Boolean)
        fun showAnswer(category: Category, question: Question)
        fun showQuestion(question: Question)
        fun showQuestionNumber(questionIndex: Int, questionsCount: Int)
        fun applyHint()
        fun notEnoughHints()
        fun playCorrectSound()
        fun playWrongSound()
        fun getScores(): Int
    }
}
