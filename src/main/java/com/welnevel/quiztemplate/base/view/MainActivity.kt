/*
 * Loads Config first, then flattens every category's questions, in config order, into argument
 * bundles and pages them through a ViewPager of QuestionFragments; only the current page is
 * resumed.
 */
package com.welnevel.quiztemplate.base.view

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.welnevel.quiztemplate.R
import com.welnevel.quiztemplate.config.Config

/** Every question of every category, one page each. */
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the pages are built, since they read Config.categories; the quiz is
        // reloaded on every activity creation.
        Config.load(this)
        val pages = Config.categories.flatMap { category ->
            category.questions.mapIndexed { position, question ->
                Bundle().apply {
                    putString("categoryId", category.id)
                    putString("questionId", question.id)
                    // Position counts within the category, so each category's first question gets
                    // 0 however many pages come before it.
                    putInt("position", position)
                }
            }
        }
        setContentView(ViewPager(this).apply {
            id = R.id.pager
            adapter = object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount() = pages.size

                override fun getItem(position: Int) = QuestionFragment().apply { arguments = pages[position] }
            }
        })
    }
}
