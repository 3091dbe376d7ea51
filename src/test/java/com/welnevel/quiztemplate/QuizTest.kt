/*
 * Robolectric tests that open MainActivity on the app's config.json and drive its pages by visible
 * text. They check numbering, locks, every answer widget, sounds, scores, hints and dialogs. Steps
 * inside a test depend on one another, because Question objects and hint counts are shared across
 * pages.
 */
package com.welnevel.quiztemplate

import android.graphics.*
import android.os.Looper.getMainLooper
import android.preference.PreferenceManager
import android.view.*
import android.widget.*
import androidx.viewpager.widget.ViewPager

import com.appsgeyser.sdk.AppsgeyserSDK
import com.welnevel.quiztemplate.base.view.MainActivity
import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.widget.*

import kotlinx.android.synthetic.main.given_answer.view.*
import kotlinx.android.synthetic.main.question_fragment.view.*

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog

import java.io.File

/**
 * NATIVE graphics gives real bitmap pixels for the scratch share and the screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QuizTest {

    private val activity by lazy { Robolectric.setupActivity(MainActivity::class.java) }

    private fun page(index: Int): View {
        activity.findViewById<ViewPager>(R.id.pager).currentItem = index
        // Running the queued main-thread tasks lets the pager build and resume the chosen page.
        shadowOf(getMainLooper()).runToEndOfTasks()
        // Only the current page is resumed, as MainActivity's adapter behaviour ensures.
        return activity.supportFragmentManager.fragments.first { it.isResumed }.requireView()
    }

    /**
     * Depth-first search for a TextView, buttons included, whose text equals the string; null if
     * none does.
     */
    private fun View.find(text: String): View? = if (this is TextView && this.text == text) this
    else (this as? ViewGroup)?.let { (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) } }

    private fun View.tap(vararg texts: String) = texts.forEach { find(it)!!.performClick() }

    /**
     * 0 is View.VISIBLE; a missing imageCorrect reads as false.
     */
    private fun View.state() = "${scoresText.text} ${hintsText.text} ${imageCorrect?.visibility == 0}"

    private fun View.shown() = questionContainer.getChildAt(0)

    private fun played(sound: Int) = shadowOf(Config.soundPool).wasResourcePlayed(sound)

    private fun dialog() = shadowOf(getLatestAlertDialog()).message.toString()

    @Test
    fun start() {
        val page = page(0)
        val text = page.shown() as TextView
        assertEquals("1 / 5 Which planet is the largest? 28.0", "${page.questionNumber.text} ${text.text} ${text.textSize}")
        assertEquals("0 3 false", page.state())
        val bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)
        activity.window.decorView.draw(Canvas(bitmap))
        // outputStream creates no directories, so target must exist.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, File("target/screen.png").outputStream())
    }

    @Test
    fun questionsOfEveryKindAnswersUnlockAndScratchingLowersScores() {
        assertEquals(View.VISIBLE, page(1).lock.visibility)
        // A wrong answer still unlocks page 1, since checkAnswer unlocks regardless.
        page(0).tap("Mars")
        assertTrue(played(R.raw.wrong))
        val letters = page(1)
        assertEquals(View.GONE, letters.lock.visibility)
        assertTrue(letters.shown() is ImageView)
        assertEquals("What colour is this square?", letters.helpText.text)
        letters.tap("R", "E", "D")
        assertEquals("50 3 true", letters.state())
        val page = page(2)
        assertTrue(page.shown() is ScratchQuestionView)
        page.shown().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // A drag from (0,0) to (99,99) under the 80-pixel eraser clears part of the cover, so the
        // award added to the 50 lies between 1 and 99.
        page.shown().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 99f, 99f, 0))
        page.tap("True")
        assertTrue(page.scoresText.text.toString().toInt() - 50 in 1..99)
        // Two pages away the pager drops page 2's fragment; coming back rebuilds it from the now
        // answered Question.
        page(0)
        assertTrue(page(2).shown() is ImageView)
    }

    @Test
    fun correctVariantAndWrongImage() {
        val variants = page(0)
        variants.tap("Jupiter")
        assertEquals("50 3 true", variants.state())
        assertTrue(played(R.raw.correct))
        // Turning play_sound off is expected to keep the wrong sound below silent.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("play_sound", false).commit()
        assertTrue(page(3).shown() is FourImagesQuestionView)
        val images = page(4)
        images.findViewWithTag<View>("pink.png").performClick()
        assertEquals(View.VISIBLE, images.imageIncorrect.visibility)
        assertEquals("50 3 false", images.state())
        assertFalse(played(R.raw.wrong))
        assertNotNull(images.questionContainer.animation)
    }

    @Test
    fun hintsAndVideos() {
        val letters = page(1)
        // The hint types R, so E and D complete RED.
        letters.tap("Hint", "E", "D")
        assertEquals("37 2 true", letters.state())
        val page = page(0)
        page.tap("Hint")
        assertEquals(View.INVISIBLE, page.find("Mars")!!.visibility)
        // One hint went on the letters page and one here, so the first of these spends the last
        // and the second finds none left.
        page.tap("Hint", "Hint")
        assertEquals(activity.getString(R.string.notEnoughHints), dialog())
        // -1 is DialogInterface.BUTTON_POSITIVE.
        getLatestAlertDialog().getButton(-1).performClick()
        shadowOf(getMainLooper()).idle()
        page.hintsContainer.performClick()
        page.tap("Jupiter")
        // Hints were 0, so all 20 come from the video reward.
        assertEquals("62 20 true", page.state())
        // With a null context the SDK stub calls onFailedToShow, which should raise the error
        // dialog.
        AppsgeyserSDK.getFastTrackAdsController().showFullscreen("on_start", null, "REWARDED")
        assertEquals(activity.getString(R.string.rewardedVideoErrorText), dialog())
    }
}
