/*
 * Shows one quiz question and its answer widget as a Mosby MVP fragment whose View callbacks are
 * driven by a QuestionPresenter. onViewCreated reads the category id, question id and position
 * from the arguments, binds the score and hint counters to the activity-scoped QuizViewModel, and
 * asks the presenter to load the question. After that the presenter calls showQuestion,
 * showAnswer, showGivenAnswer and the sound, hint and error callbacks to fill the layout. Answer
 * widgets report picks and hint taps back through listeners, and the answerView and questionView
 * fields keep the current widgets so hints and scoring can reach them. Rewarded ads shown through
 * the AppsGeyser SDK pass a reward back to the presenter when closed.
 */
package com.welnevel.quiztemplate.base.view

import android.content.res.ColorStateList
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.appsgeyser.sdk.AppsgeyserSDK
import com.appsgeyser.sdk.ads.fastTrack.adapters.FastTrackBaseAdapter
import com.hannesdorfmann.mosby3.mvp.MvpFragment
import com.welnevel.quiztemplate.R
import com.welnevel.quiztemplate.base.presenter.QuestionPresenter
import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.domain.Category
import com.welnevel.quiztemplate.domain.answer.FourImagesAnswer
import com.welnevel.quiztemplate.domain.answer.LettersAnswer
import com.welnevel.quiztemplate.domain.answer.TrueFalseAnswer
import com.welnevel.quiztemplate.domain.answer.VariantsAnswer
import com.welnevel.quiztemplate.domain.question.FourImagesQuestion
import com.welnevel.quiztemplate.domain.question.ImageQuestion
import com.welnevel.quiztemplate.domain.question.Question
import com.welnevel.quiztemplate.domain.question.ScratchImageQuestion
import com.welnevel.quiztemplate.domain.question.TextQuestion
import com.welnevel.quiztemplate.model.QuizViewModel
import com.welnevel.quiztemplate.widget.FourImagesAnswerView
import com.welnevel.quiztemplate.widget.FourImagesQuestionView
import com.welnevel.quiztemplate.widget.GivenAnswerView
import com.welnevel.quiztemplate.widget.IAnswerView
import com.welnevel.quiztemplate.widget.IQuestionView
import com.welnevel.quiztemplate.widget.LettersAnswerView
import com.welnevel.quiztemplate.widget.ScratchQuestionView
import com.welnevel.quiztemplate.widget.VariantsAnswerView

import kotlinx.android.synthetic.main.question_fragment.view.*

import org.jetbrains.anko.alert

class QuestionFragment : MvpFragment<QuestionFragment, QuestionPresenter<QuestionFragment>>(), QuestionPresenter.View {

    /**
     * Set only in showAnswer; applyHint and getScores read it, and while it is null applyHint does
     * nothing and getScores uses a factor of 1.0.
     */
    private var answerView: IAnswerView? = null
    /**
     * Only the scratch branch of showQuestion assigns this, so for other question types getScores
     * uses whatever it already holds, or 50 when null.
     */
    private var questionView: IQuestionView? = null
    /**
     * Read once from the default shared preferences in onCreateView; a missing key counts as true.
     */
    private var playSound = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.question_fragment, container, false)
        val preference = PreferenceManager.getDefaultSharedPreferences(activity)
        playSound = preference.getBoolean("play_sound", true)
        Config.getImage(Config.gameBackground, view.backgroundView)
        view.backButton.setOnClickListener { }
        view.forwardButton.setOnClickListener { }
        // Tapping the hints counter goes straight to a rewarded video rather than through the
        // presenter.
        view.hintsContainer.setOnClickListener { showRewardedVideo() }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment needs arguments holding categoryId and questionId; if either is missing the
        // !! throws. A missing position falls back to 0.
        val categoryId = arguments!!.getString("categoryId")!!
        val questionId = arguments!!.getString("questionId")!!
        val questionIndex = arguments!!.getInt("position", 0)

        // The ViewModel is scoped to the activity, so scores and hints are shared with anything
        // else in that activity, and createPresenter hands the presenter this same instance.
        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        val model = ViewModelProviders.of(activity!!).get(QuizViewModel::class.java)
        model.scores.observe(viewLifecycleOwner, Observer { view.scoresText.text = it.toString() })
        model.hints.observe(viewLifecycleOwner, Observer { view.hintsText.text = it.toString() })

        // Called after super.onViewCreated, which is where MvpFragment attaches this view to the
        // presenter, so the presenter's callbacks have a view to reach.
        presenter.loadQuestion(categoryId, questionId, questionIndex)
    }

    override fun showError() {
        view?.questionContainer?.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake))
    }

    /**
     * Swaps the answer widget for a result card: a correct answer gets the correct background and
     * check image, a wrong one the incorrect background and cross image.
     */
    override fun showGivenAnswer(answer: String, correct: Boolean) {
        val answerView = GivenAnswerView(context!!)
        answerView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        answerView.findViewById<TextView>(R.id.textView).text = answer
        if (correct) {
            answerView.findViewById<CardView>(R.id.frame).setCardBackgroundColor(ColorStateList.valueOf(activity!!.resources.getColor(R.color.correctBackgroundColor)))
            answerView.findViewById<CardView>(R.id.imageCorrect).visibility = View.VISIBLE
        } else {
            answerView.findViewById<CardView>(R.id.frame).setCardBackgroundColor(ColorStateList.valueOf(activity!!.resources.getColor(R.color.incorrectBackgroundColor)))
            answerView.findViewById<CardView>(R.id.imageIncorrect).visibility = View.VISIBLE
        }
        // Clearing first leaves the result card as the only child, replacing whichever answer
        // widget was there.
        view?.answerContainer?.removeAllViews()
        view?.answerContainer?.addView(answerView)
    }

    /**
     * Picks the widget by answer subtype. Its selections go to presenter.checkAnswer with the
     * given text and correctness, and its hint taps go to presenter.hintClicked. The container is
     * not cleared here, so showQuestion must run first.
     */
    override fun showAnswer(category: Category, question: Question) {
        val answer = question.answer
        val answerListener: (String, Boolean) -> Unit = { givenAnswer: String, correct: Boolean ->
            presenter.checkAnswer(givenAnswer, correct)
        }
        val hintListener: () -> Unit = {
            presenter.hintClicked()
        }
        when (answer) {
            is LettersAnswer -> {
                val answerView = LettersAnswerView(context!!)
                answerView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                // The letter pool comes from the category's alphabet together with the correct
                // answer.
                answerView.addAnswer(category.alphabet, question.answer.correctAnswer)
                answerView.setAnswerSelectedListener(answerListener)
                answerView.setApplyHintListener(hintListener)
                this.answerView = answerView
                view?.answerContainer?.addView(answerView)
            }
            is VariantsAnswer -> {
                val answerView = VariantsAnswerView(context!!)
                answerView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                answerView.addAnswers(answer.variants, question.answer.correctAnswer)
                answerView.setApplyHintListener(hintListener)
                answerView.setAnswerSelectedListener(answerListener)
                this.answerView = answerView
                view?.answerContainer?.addView(answerView)
            }
            is FourImagesAnswer -> {
                val answerView = FourImagesAnswerView(context!!)
                answerView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                answerView.addAnswers(answer.variants, question.answer.correctAnswer)
                answerView.setApplyHintListener(hintListener)
                answerView.setAnswerSelectedListener(answerListener)
                this.answerView = answerView
                view?.answerContainer?.addView(answerView)
            }
            is TrueFalseAnswer -> {
                // True/false answers reuse the variants widget with the answer's own variants.
                val answerView = VariantsAnswerView(context!!)
                answerView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                answerView.addAnswers(answer.variants, question.answer.correctAnswer)
                answerView.setApplyHintListener(hintListener)
                answerView.setAnswerSelectedListener(answerListener)
                this.answerView = answerView
                view?.answerContainer?.addView(answerView)
            }
        }
    }

    override fun showQuestion(question: Question) {

        // A locked question hides the question page behind the lock view; onResume repeats this
        // check.
        if (question.locked) {
            view?.questionPage?.visibility = View.GONE
            view?.lock?.visibility = View.VISIBLE
        } else {
            view?.questionPage?.visibility = View.VISIBLE
            view?.lock?.visibility = View.GONE
        }

        // Both containers are emptied so that a repeated call does not stack widgets; the answer
        // widget is added afterwards by showAnswer.
        view?.questionContainer?.removeAllViews()
        view?.answerContainer?.removeAllViews()


        when (question) {
            is ScratchImageQuestion -> {
                // The scratch card is shown only while the question has no answer yet
                val questionImage = if (question.givenAnswer == null) {
                    // The scratch widget is stored as questionView, so its scores feed into
                    // getScores. Once an answer exists, a plain image is shown instead.
                    ScratchQuestionView(context!!).apply {
                        val scratchView = findViewById<MyScratchImageView>(R.id.scratchView)
                        Config.getImage(question.image, scratchView)
                        scratchView.scaleType = ImageView.ScaleType.FIT_CENTER
                        scratchView.adjustViewBounds = true
                        questionView = this
                    }
                } else {
                    val onlyImage = ImageView(context!!)
                    Config.getImage(question.image, onlyImage)
                    onlyImage.layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    onlyImage.scaleType = ImageView.ScaleType.FIT_CENTER
                    onlyImage.adjustViewBounds = true
                    onlyImage
                }

                view?.questionContainer?.addView(questionImage)
                // The help text is shown only when it is non-empty.
                if (question.helpText.isNotEmpty()) {
                    view?.helpText?.visibility = View.VISIBLE
                    view?.helpText?.text = question.helpText
                }
            }
            is ImageQuestion -> {
                val image = ImageView(context!!)
                Config.getImage(question.image, image)
                image.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                image.scaleType = ImageView.ScaleType.FIT_CENTER
                image.adjustViewBounds = true
                view?.questionContainer?.addView(image)
                if (question.helpText.isNotEmpty()) {
                    view?.helpText?.visibility = View.VISIBLE
                    view?.helpText?.text = question.helpText
                }
            }
            is FourImagesQuestion -> {
                val questionView = FourImagesQuestionView(context!!)
                questionView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                // Expects at least four images; a shorter list throws IndexOutOfBoundsException
                // here.
                Config.getImage(question.images[0], questionView.findViewById<ImageView>(R.id.image1))
                Config.getImage(question.images[1], questionView.findViewById<ImageView>(R.id.image2))
                Config.getImage(question.images[2], questionView.findViewById<ImageView>(R.id.image3))
                Config.getImage(question.images[3], questionView.findViewById<ImageView>(R.id.image4))
                view?.questionContainer?.addView(questionView)
                if (question.helpText.isNotEmpty()) {
                    view?.helpText?.visibility = View.VISIBLE
                    view?.helpText?.text = question.helpText
                }
            }
            is TextQuestion -> {
                // Wrapping the context applies the QuestionText style to the TextView's defaults.
                val themedContext = ContextThemeWrapper(context!!, R.style.QuestionText)
                val textView = TextView(themedContext)
                textView.text = question.text
                textView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                textView.gravity = Gravity.CENTER
                view?.questionContainer?.addView(textView)
            }
        }
    }

    override fun showQuestionNumber(questionIndex: Int, questionsCount: Int) {
        // Shows the numbers as passed, e.g. index 3 of 20 gives "3 / 20".
        view?.questionNumber?.text = "$questionIndex / $questionsCount"
    }

    override fun applyHint() {
        // Does nothing until showAnswer has stored a widget.
        answerView?.applyHint()
    }

    override fun notEnoughHints() {
        // OK leads to a rewarded video so the user can earn hints; Cancel only closes the dialog.
        requireActivity().alert(R.string.notEnoughHints) {
            positiveButton(android.R.string.ok) { showRewardedVideo() }
            negativeButton(android.R.string.cancel) {}
        }.show()
    }

    internal fun showRewardedVideo() {
        // The listener is set on the shared ads controller before the ad is requested, so it
        // receives this ad's callbacks.
        AppsgeyserSDK.getFastTrackAdsController().setFullscreenListener(object : FastTrackBaseAdapter.FullscreenListener {
            override fun onRequest() {}

            override fun onShow() {

            }

            override fun onClose() {
                // Closing the ad grants 10 through the presenter.
                presenter.giveReward(10)
            }

            override fun onFailedToShow() {
                // The callback can arrive after the fragment has left its activity;
                // requireActivity would throw then, so the dialog is skipped.
                if (activity != null && isAdded) {
                    requireActivity().alert(R.string.rewardedVideoErrorText, R.string.rewardedVideoErrorTitle) {
                        negativeButton(android.R.string.ok) {}
                    }.show()
                }
            }
        })
        // Requests a full-screen ad of type "REWARDED" for the "on_start" placement.
        AppsgeyserSDK.getFastTrackAdsController().showFullscreen("on_start", context, "REWARDED")
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the lock state on every resume from the presenter's current question; a null
        // presenter or question counts as unlocked.
        if (presenter?.question?.locked == true) {
            view?.questionPage?.visibility = View.GONE
            view?.lock?.visibility = View.VISIBLE
        } else {
            view?.questionPage?.visibility = View.VISIBLE
            view?.lock?.visibility = View.GONE
        }
    }

    override fun playCorrectSound() {
        // Sound id 1 is the correct sound and 2 the wrong one. The indexOfKey check skips sounds
        // that are not in the map, and a null soundPool skips playback. The call uses full volume
        // on both channels, priority 1, no loop and normal rate.
        if (playSound && Config.soundMap.indexOfKey(1) >= 0)
            Config.soundPool?.play(Config.soundMap[1], 1F, 1F, 1, 0, 1F)
    }

    override fun playWrongSound() {
        if (playSound && Config.soundMap.indexOfKey(2) >= 0)
            Config.soundPool?.play(Config.soundMap[2], 1F, 1F, 1, 0, 1F)
    }

    override fun getScores(): Int {
        // Int times Double gives a Double that toInt truncates: a scratch score of 50 and an
        // answer factor of 0.75 give 37.5, then 37. With neither widget the result is 50 × 1.0 =
        // 50.
        val questionScores = questionView?.scores ?: 50
        val answerScores = answerView?.scores ?: 1.0

        return (questionScores * answerScores).toInt()
    }

    /**
     * The presenter gets the same activity-scoped QuizViewModel that the fragment observes.
     */
    override fun createPresenter(): QuestionPresenter<QuestionFragment> = QuestionPresenter(
            ViewModelProviders.of(activity!!).get(QuizViewModel::class.java)
    )
}
