/*
 * Shows short-lived match tip banners at the bottom-start of an inflated container. Each
 * showBanner call inflates a new item, picks a random background through getTipsBg and random text
 * through buildTipText, then runs a six-second fade-and-rise animation. RemoveViewListener takes
 * the item out of the container when that animation ends or is cancelled, so calls can overlap
 * without items piling up.
 */
package com.chat.peryu.message.yumatch

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chat.peryu.base.pbeanu.user.PyuUserInfo
import app.chat.core.CommonUtils
import com.chat.smth.peryu.R

/**
 * @desc 匹配提示横幅动画
 */
class PyuBannerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) :
    RelativeLayout(context, attributeSet, defStyle) {
    /**
     * Parent for banner items, looked up in init; showBanner returns without doing anything if it
     * is null.
     */
    private var container: RelativeLayout? = null
    /**
     * Rise per animation step in pixels, converted from 50dp in init; a banner moves up twice this
     * distance over its life.
     */
    private var distance = 0
    private var margin = 0
    /**
     * startIndex and totalIndex bound the random tip type in buildTipText to 0 through 3
     * inclusive.
     */
    private var startIndex = 0
    private val totalIndex = 3
    /**
     * Range for the random number inserted into the first tip string, 20 to 60 inclusive.
     */
    private val minTimeInt = 20
    private val maxTimeInt = 60

    init {
        LayoutInflater.from(context).inflate(R.layout.view_banner, this)
        container = findViewById(R.id.banner_container)
        distance = CommonUtils.dipToPx(context, 50)
        margin = CommonUtils.dipToPx(context, 15)
    }

    /**
     * 获取背景颜色
     */

    @SuppressLint("StringFormatMatches")
    private fun getTipsBg(): Int {
        // Truncating a value in [0, 3) gives 0, 1 or 2, each mapped to one background.
        val index = (Math.random() * 3).toInt()
        return when (index) {
            0 -> {
                R.drawable.bg_tips_one
            }
            1 -> {
                R.drawable.bg_tips_two
            }
            2 -> {
                R.drawable.bg_tips_three
            }
            else -> {
                R.drawable.bg_tips_one
            }
        }
    }

    /**
     * 开始动画
     *
     * @param userInfo 用户资料
     */
    @SuppressLint("InflateParams")
    fun showBanner(userInfo: PyuUserInfo) {
        val view = LayoutInflater.from(context).inflate(R.layout.item_banner, null)
        val layout = container ?: return
        val bgView = view.findViewById<View>(R.id.lv_item)
        bgView.setBackgroundResource(getTipsBg())

        val nameView = view.findViewById<TextView>(R.id.text)
        val tipsView = view.findViewById<TextView>(R.id.nickname)
        val tipStr =buildTipText(context, userInfo.nickName, tipsView)
        nameView.text = tipStr
        layout.addView(view)

        // The item was inflated with no parent, so these are the default RelativeLayout params
        // that addView assigned, which is why the cast holds; they are then set to wrap content
        // and pinned to the bottom-start.
        val layoutParam = view.layoutParams as LayoutParams
        layoutParam.height = LayoutParams.WRAP_CONTENT
        layoutParam.width = LayoutParams.WRAP_CONTENT
        layoutParam.marginStart = margin
        //靠底部
        layoutParam.addRule(ALIGN_PARENT_BOTTOM)
        // 靠起始边
        layoutParam.addRule(ALIGN_PARENT_START)

        // 渐现，渐渐消失动画
        val alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 0f)
        // 上移动画
        val translationY =
            ObjectAnimator.ofFloat(view, "translationY", 0f, (-distance).toFloat(), (-2 * distance).toFloat())

        // Alpha goes 0 to 1 to 0 while translationY goes 0 to -distance to -2 * distance, so with
        // 50dp the banner fades in while rising 50dp and has faded out by 100dp, all within 6000
        // ms.
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(alpha, translationY)
        animatorSet.duration = 6000
        // Removing the item on end or cancel keeps finished banners from collecting in the
        // container.
        animatorSet.addListener(RemoveViewListener(layout, view))
        animatorSet.start()
    }

    /**
     * 组装tips文案
     */
    @SuppressLint("StringFormatMatches")
    fun buildTipText(
        context: Context,
        nick: String,
        tipsView: TextView
    ):CharSequence {
        // The range spans totalIndex - startIndex + 1 = 4 values; for example random 0.6 gives
        // 2.4, truncated to type 2.
        val type = (Math.random() * (totalIndex - startIndex + 1) + startIndex).toInt()
        return when (type) {
            0 -> {
                // Random 0.5 gives 0.5 * 41 + 20 = 40.5, truncated to 40.
                val time = (Math.random() * (maxTimeInt - minTimeInt + 1) + minTimeInt).toInt().toString()
                // Types 0 and 1 show the nickname in its own view; types 2 and 3 clear that view,
                // and type 2 puts the nickname into the string instead.
                tipsView.text = nick
                context.getString(R.string.pyu_s_match_tips_01, time)
            }
            1 -> {
                tipsView.text = nick
                context.getString(R.string.pyu_s_match_tips_02)
            }
            2 -> {
                tipsView.text = ""
                context.getString(R.string.pyu_s_match_tips_03, nick)
            }
            3 -> {
                tipsView.text = ""
                context.getString(R.string.pyu_s_match_tips_04)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Bound to one banner item and its container; start and repeat events are ignored.
     */
    class RemoveViewListener(private val layout: RelativeLayout, private val view: View) : Animator.AnimatorListener {

        override fun onAnimationStart(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
            layout.removeView(view)
        }

        override fun onAnimationCancel(animator: Animator) {
            layout.removeView(view)
        }

        override fun onAnimationRepeat(animator: Animator) {
        }
    }
}
