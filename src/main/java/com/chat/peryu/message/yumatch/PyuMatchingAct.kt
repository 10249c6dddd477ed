/*
 * Runs the matching screen: it shows spinning and dotted-text animations, waits a random delay,
 * asks MatchViewModel to load a match and reacts to the LiveData it posts. A found match vibrates,
 * increments matchType and opens CallDialog, whose actions end the screen, schedule another match
 * or move to PyuMatchCallerAct. matchType is read from AuthTokenStore at startup, checked before
 * each timer and written back in finish. Rx subscriptions share the disposables collection, and
 * onResume and onPause pair up to switch do-not-disturb off and back.
 */
package com.chat.peryu.message.yumatch

import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chat.peryu.base.PyuApp
import app.chat.core.CommonUtils
import app.chat.core.UserSession
import app.chat.core.showToastActivity
import app.chat.core.showToastResActivity
import app.dialog.DiamondPurchaseDialog
import app.dialog.MessageDialog
import app.dialog.PayChannelDialog
import app.dialog.VipPrivilegeDialog
import com.chat.peryu.base.pbaseu.PyuBaseActivity
import com.chat.peryu.base.pbeanu.common.PyuChangeDisturb
import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfo
import com.chat.peryu.base.pbeanu.vcall.PyuCallMatchVo
import com.chat.peryu.base.pviewu.PyuTitleBar
import com.chat.peryu.base.tool.PyuImageLoadUtil
import app.storage.AuthTokenStore
import com.chat.smth.peryu.R
import app.call.match.CallDialog
import app.call.match.MatchViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class PyuMatchingAct : PyuBaseActivity() {
    private var viewModel: MatchViewModel? = null
    /**
     * Incremented once per received match and passed to CommonUtils.isPremiumOrOldSdk to decide
     * whether another match may be scheduled.
     */
    private var matchType = 0
    private var mDontDisturbMode: String? = null// 免打扰开关
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_matching)
        initView()
    }

    /**
     * Saving here means every exit that goes through finish, including the dialog callbacks,
     * stores the latest matchType.
     */
    override fun finish() {
        super.finish()
        // 记录当前matchType
        AuthTokenStore.writeMatchType(this, matchType)
    }

    /**
     * Ends matching: closes this screen (finish saves the match count).
     */
    private fun dismissMatching() {
        finish()
    }

    private fun initView() {
        matchType = AuthTokenStore.readMatchType(this)

        viewModel = getViewModel(MatchViewModel::class.java)
        viewModel?.getIntLiveData()?.observe(this) { resourceId ->
            this@PyuMatchingAct.showToastResActivity(resourceId)
        }
        viewModel?.getStringLiveData()?.observe(this) { msg ->
            this@PyuMatchingAct.showToastActivity(
                msg
            )
        }
        // On a match, the dotted text is hidden and a close is broadcast on yu_dialog_close before
        // CallDialog opens; the secondary action restores the text and waits for another match.
        viewModel?.callMatchLiveData?.observe(
            this
        ) { callMatchVo ->
            vibrateDevice()
            matchType++
            val viewShape = findViewById<TextView>(R.id.tv_matching)
            viewShape.visibility = View.INVISIBLE
            LiveEventBus.get<String>("yu_dialog_close").post("close")
            CallDialog.show(this@PyuMatchingAct, callMatchVo, object : CallDialog.CallActionListener {
                override fun onCancelAction() {
                    dismissMatching()
                }

                override fun onSecondaryAction(userInfo: PyuCallMatchVo) {
                    viewShape.visibility = View.VISIBLE
                    scheduleMatch()
                }

                override fun onPrimaryAction(userInfo: PyuCallMatchVo) {
                    viewShape.visibility = View.VISIBLE
                    PyuMatchCallerAct.launch(userInfo)
                    finish()
                }
            })
        }
        // True reschedules another delayed load; false vibrates and shows the finish message,
        // whose callback finishes the screen.
        viewModel?.noDataLiveData?.observe(
            this
        ) { isLimit ->
            if (isLimit) {
                scheduleMatch()
            } else {
                vibrateDevice()
                MessageDialog.show(
                    this@PyuMatchingAct, R.string.pyu_s_match_finish_tips
                ) { finish() }
            }
        }
        // Any posted value shows the finish message; the flag itself is not checked.
        viewModel?.getBoolLiveData()?.observe(
            this
        ) { isLimit ->
            MessageDialog.show(this@PyuMatchingAct, R.string.pyu_s_match_finish_tips) { finish() }
        }
        var image = findViewById<ImageView>(R.id.iv_avatar)
        // The lazy getter loads the user; the field itself can still be null here.
        PyuImageLoadUtil.loadImage(this, UserSession.getInstance().getUserInfo().avatar, image)
        val title = findViewById<PyuTitleBar>(R.id.title_bar)
        // Only an action value of 2 is handled, by going back.
        title.setListener { view: View?, action: Int, extra: String? ->
            if (action == 2) {
                onBackPressed()
            }
        }
        image = findViewById(R.id.iv_matching)
        PyuImageLoadUtil.loadResource(this, image, R.mipmap.ic_matching)
        val tvCashFlow = findViewById<LinearLayout>(R.id.ll_balance)
        tvCashFlow.setOnClickListener {
            DiamondPurchaseDialog.showIfAlive(
                this@PyuMatchingAct, R.string.pyu_s_diamond_purchase, null
            )
        }
        val tvBalance = findViewById<TextView>(R.id.tv_balance)
        tvBalance.text = "${UserSession.getInstance().getUserInfo().balance}"
        // Endless linear spin around the view's own center, one turn per 2 seconds; repeatCount -1
        // means infinite.
        val animation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        val lin = LinearInterpolator()
        animation.interpolator = lin
        animation.duration = 2000
        animation.repeatCount = -1
        animation.fillAfter = true
        animation.startOffset = 10
        findViewById<ImageView>(R.id.iv_rotate).animation = animation
        startDotsAnimation()
        scheduleMatch()
    }

    /**
     * Clearing disposables stops the dot ticker and any pending match timer.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        applyDoNotDisturbOff()
    }

    override fun onPause() {
        super.onPause()
        restoreDoNotDisturb()
    }

    /**
     * 设置免打扰为关闭状态
     */
    private fun applyDoNotDisturbOff() {
        // A non-empty cached mode means this already ran since the last pause, so the event is not
        // posted twice; restoreDoNotDisturb clears the cache so the next resume reads it fresh.
        if (!TextUtils.isEmpty(mDontDisturbMode)) {
            return
        }
        mDontDisturbMode = if (UserSession.getInstance() != null) {
            UserSession.getInstance().getBasicData()?.dontDisturbMode
        } else null
        // Only a mode of closed posts PyuChangeDisturb(1, 0); restoreDoNotDisturb posts (1, 1)
        // under the same condition, so the two events stay paired.
        if (TextUtils.equals(mDontDisturbMode, "closed")) {
            val changeDisturb = PyuChangeDisturb(1, 0)
            LiveEventBus.get<PyuChangeDisturb>("yu_change_disturb_mode").post(changeDisturb)
        }
    }

    /**
     * 删除免打扰设置
     */
    private fun restoreDoNotDisturb() {
        if (TextUtils.equals(mDontDisturbMode, "closed")) {
            val changeDisturb = PyuChangeDisturb(1, 1)
            LiveEventBus.get<PyuChangeDisturb>("yu_change_disturb_mode").post(changeDisturb)
        }
        // 移除
        mDontDisturbMode = null
    }

    private fun startDotsAnimation() {
        val dots = arrayOf(".", "..", "...", "")
        var refreshDotTimes = 0
        // Ticks every 800 ms on the main thread, the first one 800 ms after subscribing.
        val disposable = Observable.interval(800, 800, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe { t: Long ->
                val textView = findViewById<TextView>(R.id.tv_matching)
                // The index cycles 0 to 3, showing one, two, three dots, then an empty string; on
                // the fifth tick refreshDotTimes is 4, giving index 0 again.
                val index = refreshDotTimes++ % dots.size
                textView.text = getString(R.string.pyu_s_matching, dots[index])
            }
        disposables.add(disposable)
    }

    /**
     * 延迟请求匹配接口
     */
    private fun scheduleMatch() {
        // When the check fails no timer is set: the VIP dialog offers a purchase, and closing it
        // ends the screen.
        if (!CommonUtils.isPremiumOrOldSdk(matchType)) {
            VipPrivilegeDialog.show(this, 2, object : VipPrivilegeDialog.VipListener {
                override fun onBuy(info: PyuProductInfo) {
                    PayChannelDialog.newInstance().show(
                        this@PyuMatchingAct, info, true
                    )
                }

                override fun onClose() {
                    dismissMatching()
                }
            })
            return
        }
        // 延迟5~11秒开始匹配
        val matchDisposable = Observable.timer(
            (Math.random() * 7 + 5).toLong(),
            TimeUnit.SECONDS
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe { t: Long -> viewModel?.loadMatchVo() }
        // The delay truncates random * 7 + 5, for example 0.9 gives 11.3, so 11 seconds; each call
        // adds its own timer to disposables.
        disposables.add(matchDisposable)
    }

    /**
     * 震动反馈
     */
    private fun vibrateDevice() {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        // With repeat index -1 the pattern plays once: wait 200 ms, vibrate 200 ms, pause 200 ms,
        // vibrate 200 ms.
        val pattern = longArrayOf(200, 200, 200, 200)
        vibrator.vibrate(pattern, -1)
    }

    companion object {
        fun launch() {
            // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application
            // context, not from an activity.
            PyuApp.appContext.startActivity(
                Intent(PyuApp.appContext, PyuMatchingAct::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }

        /**
         * The same as launch, under the name CallFragment calls.
         */
        fun start() {
            launch()
        }

        /**
         * 打开页面
         */
        @JvmStatic
        fun launchMatching() {
            // @JvmStatic exposes this to Java as a static method; it behaves exactly like launch.
            launch()
        }
    }
}
