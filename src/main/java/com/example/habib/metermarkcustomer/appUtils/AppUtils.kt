/*
 * Gathers small UI helpers: alert dialogs, a connectivity check with its dialog, horizontal slide
 * animations and a LiveData observe that skips nulls.
 */
package com.example.habib.metermarkcustomer.appUtils

import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.lifecycle.*

object AppUtils {

    fun showAlertBox(context: Context, title: String, message: String?) {
        AlertDialog.Builder(context).setTitle(title).setMessage(message).show()
    }

    // True only when there is an active network and it reports connected; no active network gives
    // false.
    fun checkInternetConnection(context: Context) =
        context.getSystemService(ConnectivityManager::class.java).activeNetworkInfo?.isConnected == true

    fun showInternetDialog(context: Context) = showAlertBox(context, "No Internet", "No internet connection.")

    fun inFromRightAnimation(): Animation = slideAnimation(1f, 0f)

    fun outToRightAnimation(): Animation = slideAnimation(0f, 1f)

    // Offsets are fractions of the parent width: 1 is a full width to the right and 0 is the
    // resting place, so inFromRight slides in from off-screen. Y stays fixed, and each run lasts
    // 300 ms.
    private fun slideAnimation(fromX: Float, toX: Float) = TranslateAnimation(
        Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
        Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f
    ).apply { duration = 300 }
}

/**
 * Observes for the owner's lifecycle but invokes observer only for non-null values, so a null set
 * on the LiveData is silently dropped.
 */
fun <T> LiveData<T>.nonNullObserve(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner) { it?.let(observer) }
}
