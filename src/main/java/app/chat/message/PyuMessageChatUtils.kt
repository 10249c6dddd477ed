/*
 * Helpers for chat message rows: one sets a row's sending and failed indicators from the message's
 * send status, and another makes a voice-record row toggle audio playback on click. The sending
 * spinner is started by an AttachAnimationListener kept in the row's itemView tag, so each later
 * status change can find and remove the listener that was installed. Playback state lives in a
 * BooleanRef captured by the click listener and updated by the playback callback. UI changes from
 * progress, completion and errors are posted to the main thread.
 */
package app.chat.message

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.animation.AnimationUtils
import app.chat.core.showToastResContext
import com.chat.smth.peryu.R
import com.chat.peryu.message.yuother.PyuContentHolderBean
import com.chat.peryu.message.yuother.PyuRecordMsgView
import io.rong.imlib.model.Message
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object PyuMessageChatUtils {


    /**
     * Each call builds a new scope on Dispatchers.Main with no parent job, so the block is queued
     * to the main thread, and the returned Job is the only handle for cancelling it.
     */
    fun runOnMainThread(run: () -> Unit): Job {
        return CoroutineScope(Dispatchers.Main).launch { run.invoke() }
    }

    fun updateSendStatus(holder: PyuContentHolderBean, message: Message, onYuClick: ActionCallback) {
        when (message.sentStatus) {
            Message.SentStatus.SENDING -> {
                holder.frameHolder.sendingView.visibility = View.VISIBLE
                // A recycled row may still show another message's failed mark, so it is hidden.
                holder.frameHolder.failedView.visibility = View.GONE

                // Precondition: itemView.tag is either null or a listener set here, because the
                // cast is unchecked. The old listener is removed so that a rebound row does not
                // register the spin twice.
                if (holder.itemView.tag != null) {
                    val listener = holder.itemView.tag as View.OnAttachStateChangeListener
                    holder.itemView.removeOnAttachStateChangeListener(listener)
                }
                // The rotation starts when the row is attached to the window rather than now, so a
                // row bound off-screen begins spinning once it is shown.
                val attachAnimationListener = AttachAnimationListener(holder)
                holder.itemView.addOnAttachStateChangeListener(attachAnimationListener)
                holder.itemView.tag = attachAnimationListener
            }
            Message.SentStatus.SENT -> {
                holder.frameHolder.sendingView.visibility = View.GONE
                // Dropping the view's animation stops the spin that the attach listener started.
                holder.frameHolder.sendingView.animation = null
                holder.frameHolder.failedView.visibility = View.GONE
                (holder.itemView.tag as? View.OnAttachStateChangeListener)?.let {
                    holder.itemView.removeOnAttachStateChangeListener(it)
                }
                holder.itemView.tag = null
            }
            Message.SentStatus.FAILED -> {
                holder.frameHolder.failedView.visibility = View.VISIBLE
                holder.frameHolder.sendingView.visibility = View.GONE
                holder.frameHolder.sendingView.clearAnimation()
                (holder.itemView.tag as? View.OnAttachStateChangeListener)?.let {
                    holder.itemView.removeOnAttachStateChangeListener(it)
                }
                holder.itemView.tag = null
                holder.frameHolder.failedView.setOnClickListener {
                    handleYuClick(onYuClick, message, it)
                }
            }
            else -> {}
        }
    }

    /**
     * Only the message reaches the callback, through onForwardMessage, and the view is not used.
     */
    fun handleYuClick(onYuClick: ActionCallback, message: Message, view: View?) {
        onYuClick.onForwardMessage(message)
    }

    /**
     * One BooleanRef per binding records whether this record is playing. Every click on the layout
     * and the playback callback share it, so a second click stops what the first one started.
     */
    fun bindRecordClick(layout: View, proxyUrl: String, context: Context, record: PyuRecordMsgView) {
        val isPlay = Ref.BooleanRef()
        layout.setOnClickListener {
            this.toggleRecordPlayback(proxyUrl, context, isPlay, record, it)
        }
    }

    fun toggleRecordPlayback(
        proxyUrl: String,
        context: Context,
        isPlay: Ref.BooleanRef,
        record: PyuRecordMsgView,
        view: View?,
    ) {
        // An empty URL shows the failure toast and leaves the play flag and the icon unchanged.
        if (proxyUrl.isEmpty()) {
            context.showToastResContext(R.string.record_play_failed)
            return
        }
        // When playing, the shared player is stopped and the icon reset at once. Otherwise the
        // flag turns true only in onStart, so a click made before playback begins starts play
        // again.
        if (isPlay.element) {
            AudioPlayer.getInstance().stop()
            record.showIdleIcon()
            isPlay.element = false
        } else {
            record.showRecordingIcon()
            AudioPlayer.getInstance()
                .play(context, Uri.parse(proxyUrl), object : PlaybackCallback {
                    // Starting at 1 keeps shouldContinue true until the first progress report
                    // arrives.
                    private var remainingSeconds = 1 // 剩余时间
                    var playPercent = 0 // 当前播放进度
                    override fun onStart(uri: Uri) {
                        isPlay.element = true
                    }

                    override fun onProgress(uri: Uri?, duration: Int, currentPosition: Int) {
                        val totalTime = duration / 1000
                        // Rounded up to whole seconds: duration 5400 at position 4500 leaves
                        // 900 ms, which gives 1, so playback continues to the end.
                        remainingSeconds = (duration - currentPosition + 999) / 1000
                        // 刷新播放进度
                        runOnMainThread {
                            // Integer percent: a position of 2700 in a 5400 ms clip gives 50.
                            playPercent = (currentPosition * 100) / duration
                            record.setCurrentPercent(playPercent)
                        }
                    }

                    // The player asks this whether to keep going. It turns false only once a
                    // report has currentPosition at or past duration.
                    override fun shouldContinue(): Boolean {
                        // 如果剩余时间大于0，继续播放
                        return remainingSeconds > 0
                    }

                    // Unlike the other callbacks, this one changes the icon without posting to the
                    // main thread, so it assumes it is called there.
                    override fun onStop(uri: Uri) {
                        record.showIdleIcon()
                        isPlay.element = false
                    }

                    override fun onComplete(uri: Uri) {
                        isPlay.element = false
                        runOnMainThread {
                            record.setCurrentPercent(100)
                            record.showIdleIcon()
                        }
                    }

                    // The flag and icon are reset, and the failure toast is shown; the toast
                    // helper does its own main-thread posting.
                    override fun onError() {
                        isPlay.element = false
                        runOnMainThread {
                            record.showIdleIcon()
                        }
                        context.showToastResContext(R.string.record_play_failed)
                    }

                })
        }
    }
    /**
     * Loads sending_rotate and starts it on the sending view each time the row is attached.
     * Detaching does nothing, so stopping the spin is left to updateSendStatus.
     */
    class AttachAnimationListener(private val holder: PyuContentHolderBean) :
        View.OnAttachStateChangeListener {

        override fun onViewAttachedToWindow(v: View) {
            val context = holder.frameHolder.itemView.context
            val rotate = AnimationUtils.loadAnimation(context, R.anim.sending_rotate)
            holder.frameHolder.sendingView.startAnimation(rotate)
        }

        override fun onViewDetachedFromWindow(v: View) {

        }
    }
}
