/*
 * Scores start at 0, and hints at Config.startHints as read on creation.
 */
package com.welnevel.quiztemplate.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.welnevel.quiztemplate.config.Config

class QuizViewModel : ViewModel() {
    val scores = MutableLiveData(0)
    val hints = MutableLiveData(Config.startHints)
}
