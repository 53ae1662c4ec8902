/*
 * Shows a continuously scanning QR camera view from the HMS scan kit inside Compose and passes
 * each batch of detected codes to a callback as a list. One RemoteView is remembered per
 * composition and placed in a full-size FrameLayout through AndroidView. A lifecycle observer,
 * registered in a DisposableEffect, forwards host lifecycle events to the view. On disposal the
 * view is stepped down through pause, stop and destroy.
 */
package com.zallador.hscanner

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.ml.scan.HmsScan

@Composable
fun QrScanner(
    modifier: Modifier = Modifier,
    onQrCodesDetected: (List<HmsScan>) -> Unit = {}
) {
    val context = LocalContext.current
    // The cast in getRemoteView means the composition's context must be an Activity, or this
    // throws.
    val remoteView: RemoteView = remember { getRemoteView(context) }

    // Result callback is recreated only when the detection handler changes
    val resultCallback: (Array<HmsScan>) -> Unit = remember(onQrCodesDetected) {
        { result: Array<HmsScan> ->
            onQrCodesDetected(result.toList())
        }
    }

    // Runs on every recomposition, so the view always holds the callback built for the latest
    // handler.
    remoteView.setOnResultCallback(resultCallback)

    LifecycleState(remoteView)

    AndroidView(
        factory = { c ->
            getCameraPreview(c).also {
                it.addView(remoteView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        },
        modifier = modifier,
    )
}

@Composable
private fun LifecycleState(remoteView: RemoteView) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle

    // If the lifecycle or view changes, the old observer is removed and the view torn down before
    // a new observer is added.
    DisposableEffect(lifecycle, remoteView) {
        val statePublisher = getRemoteViewObserver(remoteView)

        // addObserver replays earlier events, so a view added while resumed still gets create,
        // start and resume.
        lifecycle.addObserver(statePublisher)

        onDispose {
            lifecycle.removeObserver(statePublisher)
            // Disposed while RESUMED, all three checks pass and onPause, onStop, onDestroy run in
            // order; while only CREATED, just onDestroy runs.
            val state = lifecycle.currentState
            if (state >= Lifecycle.State.RESUMED) remoteView.onPause()
            if (state >= Lifecycle.State.STARTED) remoteView.onStop()
            if (state >= Lifecycle.State.CREATED) remoteView.onDestroy()
        }
    }
}

private fun getRemoteViewObserver(remoteView: RemoteView): LifecycleEventObserver = LifecycleEventObserver { _, event ->
    when (event) {
        Lifecycle.Event.ON_CREATE -> remoteView.onCreate(Bundle())

        Lifecycle.Event.ON_START -> remoteView.onStart()

        Lifecycle.Event.ON_RESUME -> remoteView.onResume()

        Lifecycle.Event.ON_PAUSE -> remoteView.onPause()

        Lifecycle.Event.ON_STOP -> remoteView.onStop()

        Lifecycle.Event.ON_DESTROY -> remoteView.onDestroy()

        Lifecycle.Event.ON_ANY -> throw IllegalStateException()
    }
}

private fun getRemoteView(context: Context): RemoteView = RemoteView.Builder()
    .setContext(context as Activity)
    .setContinuouslyScan(true)
    .setFormat(HmsScan.QRCODE_SCAN_TYPE)
    .build()

private fun getCameraPreview(context: Context): ViewGroup = FrameLayout(context).apply {
    layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT,
    )
}
