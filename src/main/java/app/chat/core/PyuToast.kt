/*
 * Extension helpers that show a short toast from an Activity, any Context or a Fragment, using
 * either a string resource id or literal text. Each one launches on the main dispatcher in
 * GlobalScope, so it can be called from any thread, and the toast appears after work already
 * queued on the main thread rather than during the call.
 */
package app.chat.core

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun Activity.showToastResActivity(message: Int) {
    GlobalScope.launch(Dispatchers.Main) {
        Toast.makeText(this@showToastResActivity, message, Toast.LENGTH_SHORT).show()
    }
}

fun Activity.showToastActivity(message: String) {
    GlobalScope.launch(Dispatchers.Main) {
        Toast.makeText(this@showToastActivity, message, Toast.LENGTH_SHORT).show()
    }
}

fun Context.showToastResContext(message: Int) {
    GlobalScope.launch(Dispatchers.Main) {
        Toast.makeText(this@showToastResContext, message, Toast.LENGTH_SHORT).show()
    }
}

/**
 * The Fragment's context is read inside the coroutine, so a fragment that has been detached by
 * then shows nothing instead of throwing.
 */
fun Fragment.showToastResFragment(message: Int) {
    GlobalScope.launch(Dispatchers.Main) {
        this@showToastResFragment.context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }
}

fun Fragment.showToastFragment(message: String) {
    GlobalScope.launch(Dispatchers.Main) {
        this@showToastFragment.context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }
}
