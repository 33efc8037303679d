package com.belritra.datacapture.barcode

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import java.util.concurrent.Executor

/**
 * Runs view work for a container on the main thread: views are created from factories once the
 * container is known, and actions run on the executor they are given.
 */
internal class UiActionQueue {
    private var container: FrameLayout? = null

    fun enqueue(action: () -> Unit, executor: Executor) {
        executor.execute(action)
    }

    fun enqueueAttach(container: FrameLayout) {
        UiMainThreadExecutor.execute { this.container = container }
    }

    /** Creates the view when none exists yet and adds it to the container. */
    fun <V : View> enqueueViewAttach(factory: (Context) -> V, existing: V?) {
        UiMainThreadExecutor.execute {
            val container = container ?: return@execute
            val view = existing ?: factory(container.context)
            if (view.parent == null) {
                container.addView(view)
            }
        }
    }
}

/**
 * Runs work on the main thread: at once when already there, otherwise posted to it.
 */
internal object UiMainThreadExecutor : Executor {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            command.run()
        } else {
            handler.post(command)
        }
    }
}
