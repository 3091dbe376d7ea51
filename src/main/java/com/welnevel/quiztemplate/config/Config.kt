/*
 * load parses the JSON into plain fields, builds each question from its answer and type keys, and
 * replaces the sound pool, releasing the old one. Everything else here reads what load set, so
 * load must run first. Unknown answer or type keys fall back to letters answers and four-images
 * questions.
 */
package com.welnevel.quiztemplate.config

import android.content.Context
import android.graphics.BitmapFactory
import android.media.SoundPool
import android.util.SparseIntArray
import android.widget.ImageView

import com.welnevel.quiztemplate.R
import com.welnevel.quiztemplate.domain.Category
import com.welnevel.quiztemplate.domain.answer.*
import com.welnevel.quiztemplate.domain.question.*

import org.json.JSONArray
import org.json.JSONObject

/** The quiz from assets/config.json, and its sounds. */
object Config {

    var gameBackground = ""
    var startHints = 0
    var categories = listOf<Category>()
    var soundPool: SoundPool? = null
    // Key 1: the correct-answer sound, key 2: the wrong-answer sound.
    val soundMap = SparseIntArray()

    fun load(context: Context) {
        val json = JSONObject(context.assets.open("config.json").reader().readText())
        gameBackground = json.getString("gameBackground")
        // QuizViewModel reads this when it is created, so a model made before load starts with 0
        // hints.
        startHints = json.getInt("hints")
        categories = json.getJSONArray("categories").objects().map {
            val questions = it.getJSONArray("questions").objects().map(::question)
            // Every question but the first of a category starts locked.
            questions.drop(1).forEach { question -> question.locked = true }
            Category(it.getString("id"), it.getString("alphabet"), questions)
        }
        soundPool?.release()
        soundPool = SoundPool.Builder().build().apply {
            // The stored values are SoundPool sound ids, not resource ids; playback must use
            // these.
            soundMap.put(1, load(context, R.raw.correct, 1))
            soundMap.put(2, load(context, R.raw.wrong, 1))
        }
    }

    fun getImage(name: String, imageView: ImageView) {
        // use closes the asset; an undecodable file gives a null bitmap, which leaves the view
        // empty.
        imageView.setImageBitmap(imageView.context.assets.open(name).use(BitmapFactory::decodeStream))
    }

    private fun question(json: JSONObject): Question {
        val id = json.getString("id")
        val image = json.optString("image")
        val helpText = json.optString("helpText")
        val correct = json.getString("correct")
        // Without a variants key the list is empty, so a variants answer then offers no choices.
        val variants = json.optJSONArray("variants")?.strings().orEmpty()
        val answer = when (json.getString("answer")) {
            "variants" -> VariantsAnswer(correct, variants)
            "trueFalse" -> TrueFalseAnswer(correct)
            "fourImages" -> FourImagesAnswer(correct, variants)
            else -> LettersAnswer(correct)
        }
        // A four-images question needs an images array; getJSONArray throws JSONException when it
        // is missing.
        return when (json.getString("type")) {
            "text" -> TextQuestion(id, answer, json.getString("text"))
            "image" -> ImageQuestion(id, answer, image, helpText)
            "scratch" -> ScratchImageQuestion(id, answer, image, helpText)
            else -> FourImagesQuestion(id, answer, json.getJSONArray("images").strings(), helpText)
        }
    }

    private fun JSONArray.strings() = List(length(), ::getString)

    private fun JSONArray.objects() = List(length(), ::getJSONObject)
}
