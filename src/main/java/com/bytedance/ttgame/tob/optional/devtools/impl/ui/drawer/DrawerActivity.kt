/*
 * Shows a developer-tools drawer that slides in from the bottom in portrait or from the left
 * otherwise, with a horizontal tab strip whose taps swap the fragment in the content container.
 * onCreate picks the orientation and layout from DevToolsApi.isSensorPortrait, builds a
 * FragmentReplacer for that container, and reads the "fragment_tag" extra so setupTabs can
 * preselect a tab. Tapping the backdrop or the close button runs dismiss, which plays the matching
 * slide-out and finishes only when it ends. onCreate calls DebugSwitch.setCreated and
 * onDestroy calls its reset.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.devtools.impl.ui.drawer.tab.TabAdapter

import android.arch.lifecycle.Observer
import jaldalix.android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import jaldalix.optional.devtools.DevToolsApi
import jaldalix.optional.devtools.DebugSwitch
import jaldalix.optional.devtools.ErrorFragment
import jaldalix.optional.devtools.FragmentReplacer
import jaldalix.optional.devtools.ItemClickListener
import jaldalix.optional.devtools.BlankFragment
import jaldalix.optional.devtools.StatusLiveDataHub

class DrawerActivity : FragmentActivity() {

    /**
     * Empty when the intent has no "fragment_tag" extra; it is only used to choose the initial
     * tab.
     */
    private var fragmentTag: String = ""
    /**
     * Assigned in onCreate before setupTabs runs, and setupTabs needs it; reading it earlier
     * throws.
     */
    private lateinit var fragmentController: FragmentReplacer

    /**
     * These lazy lookups must first run after setContentView, so both layout variants need these
     * ids.
     */
    private val drawerLayout by lazy { findViewById<ConstraintLayout>(DynamicR.getResId("cl_drawer_activity", "id")) }
    private val closeButton by lazy { findViewById<ImageView>(DynamicR.getResId("iv_drawer_close", "id")) }

    /**
     * Fallback content when there are no tabs or a tab gives no fragment; the same instance is
     * reused each time.
     */
    private val contentFragment: Fragment by lazy { BlankFragment.newInstance(null) }

    companion object {

        /**
         * In milliseconds, shared by all four slide animations.
         */
        const val animationDuration = 300L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugSwitch.setCreated()
        // On API 26 no orientation is requested, but the layout choice below still follows
        // isSensorPortrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = if (DevToolsApi.isSensorPortrait()) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        }
        setContentView(
            if (DevToolsApi.isSensorPortrait()) {
                DynamicR.getResId("osdk_activity_devtools_drawer", "layout")
            } else {
                DynamicR.getResId("osdk_activity_devtools_drawer_land", "layout")
            }
        )
        // Must follow setContentView so the container id resolves inside the inflated layout.
        fragmentController = FragmentReplacer(supportFragmentManager, DynamicR.getResId("fragment_drawer_content", "id"))

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Read before setupTabs, which selects a tab by this tag.
        fragmentTag = intent.getStringExtra("fragment_tag") ?: ""
        setupTabs()

        drawerLayout.setOnClickListener {
            dismiss()
        }

        closeButton.setOnClickListener {
            dismiss()
        }
        // Any exception from starting the enter animation is caught and ignored, so onCreate still
        // completes.
        try {
            startEnterAnimation()
        } catch (e: Exception) {

        }
    }

    private fun setupTabs() {
        val tabModel = DebugSwitch.getTabs()
        tabModel.selectByFragmentTag(fragmentTag)

        // With zero tabs the tab list is never set up and only the fallback fragment is shown.
        if (tabModel.getTabCount() == 0) {
            fragmentController.replaceFragment(contentFragment)
        } else {
            val layoutManager = LinearLayoutManager(this)
            layoutManager.orientation = RecyclerView.HORIZONTAL
            val tabAdapter = TabAdapter(tabModel)
            val listener = object : ItemClickListener<Fragment?> {
                override fun onItemClick(position: Int, fragment: Fragment?) {
                    // A tab without a fragment shows the fallback instead of leaving the old
                    // content.
                    fragmentController.replaceFragment(fragment ?: contentFragment)
                }
            }
            tabAdapter.setItemClickListener(listener)
            val drawerTabRecyclerView = findViewById<RecyclerView>(DynamicR.getResId("rv_drawer_tab", "id"))
            drawerTabRecyclerView.layoutManager = layoutManager
            drawerTabRecyclerView.adapter = tabAdapter

            // Each change to the unread error count sets the error tab's red dot and redraws every
            // tab; the observer is tied to this activity's lifecycle.
            StatusLiveDataHub.getCount().observe(this, Observer<Int> { tabAdapter.setCountWithFragmentTag(ErrorFragment.TAG, it ?: 0) })

            // Keep a few tabs before the selected one in view
            if (DevToolsApi.isSensorPortrait()) {
                layoutManager.scrollToPosition(0.coerceAtLeast(tabModel.getSelectedIndex() - 5))
            } else {
                layoutManager.scrollToPosition(0.coerceAtLeast(tabModel.getSelectedIndex() - 7))
            }
            // Shows the preselected tab's content by calling the listener directly; with no
            // selected holder the fallback is shown. The scroll above turns selected index 8 into
            // position 3 in portrait (8 - 5) or 1 otherwise (8 - 7), and index 2 into 0.
            listener.onItemClick(tabModel.getSelectedIndex(), tabModel.getSelectedTabFragment()?.fragment)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the setCreated call at the start of onCreate.
        DebugSwitch.reset()
    }

    private fun startEnterAnimation() {
        drawerLayout.startAnimation(
            if (DevToolsApi.isSensorPortrait()) {
                createSlideInFromBottom()
            } else {
                createSlideInFromLeft()
            }
        )
    }

    /**
     * finish is deferred to onAnimationEnd so the slide-out plays first; the panel is set GONE
     * there so it does not show again at its rest position before the activity closes.
     */
    private fun dismiss() {
        val animation =
            if (DevToolsApi.isSensorPortrait()) {
                createSlideOutToBottom()
            } else {
                createSlideOutToLeft()
            }
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {
            }

            override fun onAnimationRepeat(p0: Animation?) {
            }

            override fun onAnimationEnd(p0: Animation?) {
                drawerLayout.visibility = View.GONE
                finish()
            }
        })
        drawerLayout.startAnimation(animation)
    }

    private fun createSlideInFromBottom(): TranslateAnimation {
        // Y moves from one full panel height below (1.0 of its own size) to its rest position.
        val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f)
        applyAnimationDuration(animation)

        return animation
    }

    private fun createSlideOutToBottom(): TranslateAnimation {
        // The reverse of the slide-in: Y goes from rest to one panel height down.
        val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f)
        applyAnimationDuration(animation)

        return animation
    }

    private fun createSlideInFromLeft(): TranslateAnimation {
        // X starts one full panel width to the left (-1.0) and ends at rest.
        val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f)
        applyAnimationDuration(animation)

        return animation
    }

    private fun createSlideOutToLeft(): TranslateAnimation {
        // X moves from rest to one panel width left, hiding the panel off the left edge.
        val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f)
        applyAnimationDuration(animation)

        return animation
    }

    /**
     * Gives each slide the shared 300 ms duration.
     */
    private fun applyAnimationDuration(animation: Animation) {
        animation.duration = animationDuration
    }
}
