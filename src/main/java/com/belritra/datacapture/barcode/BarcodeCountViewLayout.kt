/*
 * Builds the barcode count view's buttons, places them in three host layouts and forwards their
 * clicks to a BarcodeCountUiListener. attachToLayouts hands the main layout, the bottom-sheet
 * panel and the overlay frame to three ViewUpdateQueue instances, then adds each button through
 * the queue for its host. Later changes to enabled state, labels, the list count and visibility
 * are posted through the same queues, each with a completion callback. Margins depend on
 * previewSize, which stays 0x0 until onSizeChanged stores it. onSizeChanged then recomputes
 * baseMargin and bottomMargin and rebuilds every button's layout params. Each params build checks
 * the orientation again, so landscape and portrait get separate placements.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.util.Size
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM
import android.widget.RelativeLayout.ALIGN_PARENT_END
import android.widget.RelativeLayout.ALIGN_PARENT_LEFT
import android.widget.RelativeLayout.ALIGN_PARENT_RIGHT
import android.widget.RelativeLayout.ALIGN_PARENT_START
import android.widget.RelativeLayout.ALIGN_PARENT_TOP
import android.widget.RelativeLayout.CENTER_HORIZONTAL
import android.widget.RelativeLayout.CENTER_VERTICAL
import com.belritra.datacapture.barcode.count.ui.view.BarcodeCountScreenRatioForUi
import com.belritra.datacapture.barcode.internal.module.count.capture.InternalBarcodeCountSession
import com.belritra.datacapture.barcode.internal.module.count.ui.handlers.BarcodeCountUiHandler
import com.belritra.datacapture.barcode.internal.sdk.count.ui.BarcodeCountViewDefaults
import com.belritra.datacapture.core.internal.sdk.utils.getSize
import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp
import java.util.concurrent.Semaphore

internal class BarcodeCountViewLayout(
    private val context: Context
) : BarcodeCountUiHandler {
    /**
     * Shared margins are recomputed by updateButtonOffsets from the screen ratio. baseMargin
     * offsets the shutter, list and exit buttons from the edge. In landscape, bottomMargin is
     * reused as an end margin.
     */
    private var baseMargin = 0
    private var bottomMargin = 0

    var uiListener: BarcodeCountUiListener? = null
        private set
    /**
     * Holds the last requested shutter enabled state, so that applyButtonVisibility can apply it
     * again to whichever shutter is showing. It is null until setShutterButtonEnabled is first
     * called.
     */
    private var pendingShutterEnabled: Boolean? = null
    /**
     * This flag is set by lockShutter and cleared before every shutter click is forwarded.
     */
    private var isShutterLocked = false

    /**
     * There is one queue per host layout: the main view, the bottom-sheet panel and the
     * camera-settings overlay frame. Each button is created and updated only through the queue of
     * its own host.
     */
    private val mainQueue = ViewUpdateQueue<RelativeLayout>()
    private val panelQueue = ViewUpdateQueue<RelativeLayout>()

    private val overlayQueue = ViewUpdateQueue<FrameLayout>()

    override var showListButton = BarcodeCountViewDefaults.shouldShowListButton
    override var showShutterButton = BarcodeCountViewDefaults.shouldShowShutterButton
    override var showExitButton = BarcodeCountViewDefaults.shouldShowExitButton
    override var showClearHighlightsButton =
        BarcodeCountViewDefaults.shouldShowClearHighlightsButton
    override var showSingleScanButton = BarcodeCountViewDefaults.shouldShowSingleScanButton
    override var showStatusModeButton = BarcodeCountViewDefaults.shouldShowStatusModeButton
    override var showFloatingShutterButton =
        BarcodeCountViewDefaults.shouldShowFloatingShutterButton

    private var previewSize = Size(0, 0)

    /**
     * This fair semaphore has a single permit, so concurrent attachToLayouts calls run their
     * offset update and view additions one after another.
     */
    private val layoutLock = Semaphore(1, true)

    var listButton: BarcodeCountListButton? = null
        private set

    var shutterButton: ShutterButton? = null
        private set

    var exitButton: ExitButtonLayout? = null
        private set

    var clearHighlightsButton: BarcodeCountClearButton? = null
        private set

    private var singleScanButton: BarcodeCountSingleScanButton? = null

    var statusModeButton: StatusModeButton? = null
        private set

    var floatingShutterButton: ShutterButton? = null
        private set

    private var exitButtonText: String = BarcodeCountViewDefaults.exitButtonText
    private var clearHighlightsButtonText: String =
        BarcodeCountViewDefaults.clearHighlightsButtonText

    /**
     * Kotlin's lazy caches the first result, including null. If this is first read before
     * attachToLayouts has given overlayQueue a layout, it stays null for the lifetime of this
     * object. The position lambdas read previewSize each time they are invoked, so later size
     * changes are picked up.
     */
    private val overlayLazy = lazy {
        overlayView?.let {
            PositionedOverlay(
                floatingShutterSize,
                floatingShutterSize,
                it.width,
                it.height,
                { floatingShutterX },
                { floatingShutterY }
            )
        }
    }

    private var statusModeVisible = true

    private val overlayView: FrameLayout?
        get() = overlayQueue.getLayout()
    private val floatingShutterSize
        get() = Companion.floatingShutterSize
    /**
     * The floating shutter sits flush with the preview's right edge. For a preview 1080 px wide
     * and a size of 280 px, x is 800.
     */
    private val floatingShutterX
        get() = previewSize.width - Companion.floatingShutterSize.toFloat()
    /**
     * The floating shutter's centre sits at 60% of the preview height. For a height of 1000 px and
     * a size of 280 px, y is 600 - 140 = 460. The Int division by 2 truncates odd sizes.
     */
    private val floatingShutterY
        get() = (previewSize.height * 0.6 - Companion.floatingShutterSize / 2).toFloat()

    /**
     * When listButton is null, Kotlin's nullable toString yields the text "null". The setter does
     * nothing until the button exists, and the value is not kept for later. The same holds for the
     * other content descriptions below.
     */
    override var listButtonContentDescription: String
        get() = listButton?.contentDescription.toString()
        set(value) {
            listButton?.contentDescription = value
        }

    override var shutterButtonContentDescription: String
        get() = shutterButton?.contentDescription.toString()
        set(value) {
            shutterButton?.contentDescription = value
        }

    override var exitButtonContentDescription: String
        get() = exitButton?.contentDescription.toString()
        set(value) {
            exitButton?.contentDescription = value
        }

    override var clearHighlightsButtonContentDescription: String
        get() = clearHighlightsButton?.contentDescription.toString()
        set(value) {
            clearHighlightsButton?.contentDescription = value
        }

    override var singleScanButtonContentDescription: String
        get() = singleScanButton?.contentDescription.toString()
        set(value) {
            singleScanButton?.contentDescription = value
        }

    override var statusModeButtonContentDescription: String
        get() = statusModeButton?.contentDescription.toString()
        set(value) {
            statusModeButton?.contentDescription = value
        }

    override var floatingShutterButtonContentDescription: String
        get() = floatingShutterButton?.contentDescription.toString()
        set(value) {
            floatingShutterButton?.contentDescription = value
        }

    /**
     * The getter reads the live label and returns an empty string before the exit button exists.
     * The setter first stores the text in exitButtonText, so a button created later gets it too,
     * and then posts the update to any existing button.
     */
    override var exitButtonLabel: String
        get() = exitButton?.getLabel() ?: ""
        set(value) {
            updateExitButtonText(value) {}
        }

    /**
     * The getter returns the stored text rather than the button's, so a newly set value is visible
     * at once, before the posted update runs.
     */
    override var clearHighlightsButtonLabel: String
        get() = clearHighlightsButtonText
        set(value) {
            updateClearHighlightsButtonText(value) {}
        }

    private fun createClearButtonParams() = if (OrientationUtils.isLandscape(context)) {
        RelativeLayout.LayoutParams(
            WRAP_CONTENT,
            WRAP_CONTENT
        ).apply {
            addRule(CENTER_VERTICAL)
            addRule(RelativeLayout.ALIGN_PARENT_END)
            marginEnd = this@BarcodeCountViewLayout.bottomMargin
        }
    } else {
        RelativeLayout.LayoutParams(
            WRAP_CONTENT,
            WRAP_CONTENT
        ).apply {
            addRule(CENTER_HORIZONTAL)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            bottomMargin = this@BarcodeCountViewLayout.bottomMargin
        }
    }

    private fun createExitButtonParams() = if (OrientationUtils.isLandscape(context)) {
        RelativeLayout.LayoutParams(
            listButtonWidth,
            listButtonHeight
        ).apply {
            addRule(ALIGN_PARENT_RIGHT)
            addRule(ALIGN_PARENT_TOP)
            // Inside this landscape branch the check is always true, so topMargin is
            // buttonMarginLarge. Likewise, the portrait branch below always uses
            // buttonMarginSmall.
            topMargin =
                if (OrientationUtils.isLandscape(context)) buttonMarginLarge else buttonMarginSmall
            // pxFromDp(40) / 2 is evaluated first, so in dp terms this is baseMargin + 70 - (62 -
            // 20) = baseMargin + 28. The list button params use the same expression.
            marginEnd =
                baseMargin + shutterButtonRadius - (listButtonHeight - pxFromDp(40) / 2)
        }
    } else {
        RelativeLayout.LayoutParams(
            listButtonWidth,
            listButtonHeight
        ).apply {
            addRule(ALIGN_PARENT_RIGHT)
            addRule(ALIGN_PARENT_BOTTOM)
            marginEnd =
                if (OrientationUtils.isLandscape(context)) buttonMarginLarge else buttonMarginSmall
            bottomMargin =
                baseMargin + shutterButtonRadius - (listButtonHeight - pxFromDp(40) / 2)
        }
    }

    /**
     * In landscape the list button keeps the exit button's right-edge offset but sits at the
     * bottom with wrap-content height. In portrait it mirrors the exit button to the left edge.
     */
    private fun createListButtonParams() = if (OrientationUtils.isLandscape(context)) {
        RelativeLayout.LayoutParams(
            listButtonWidth,
            WRAP_CONTENT
        ).apply {
            addRule(ALIGN_PARENT_RIGHT)
            addRule(ALIGN_PARENT_BOTTOM)
            bottomMargin =
                if (OrientationUtils.isLandscape(context)) buttonMarginLarge else buttonMarginSmall
            marginEnd =
                baseMargin + shutterButtonRadius - (listButtonHeight - pxFromDp(40) / 2)
        }
    } else {
        RelativeLayout.LayoutParams(
            listButtonWidth,
            listButtonHeight
        ).apply {
            addRule(ALIGN_PARENT_LEFT)
            addRule(ALIGN_PARENT_BOTTOM)
            marginStart =
                if (OrientationUtils.isLandscape(context)) buttonMarginLarge else buttonMarginSmall
            bottomMargin =
                baseMargin + shutterButtonRadius - (listButtonHeight - pxFromDp(40) / 2)
        }
    }

    /**
     * In landscape the vertical margin comes from computePreviewMargin, which scales with the
     * preview height. In portrait the button sits at the start edge, raised by the shared
     * bottomMargin.
     */
    private fun createSingleScanButtonParams() = if (OrientationUtils.isLandscape(context)) {
        RelativeLayout.LayoutParams(
            WRAP_CONTENT,
            WRAP_CONTENT
        ).apply {
            addRule(ALIGN_PARENT_BOTTOM)
            bottomMargin = computePreviewMargin()
            addRule(RelativeLayout.ALIGN_PARENT_END)
            marginEnd = this@BarcodeCountViewLayout.bottomMargin
        }
    } else {
        RelativeLayout.LayoutParams(
            WRAP_CONTENT,
            WRAP_CONTENT
        ).apply {
            addRule(ALIGN_PARENT_START)
            marginStart = sideMargin
            addRule(ALIGN_PARENT_BOTTOM)
            bottomMargin = this@BarcodeCountViewLayout.bottomMargin
        }
    }

    /**
     * This mirrors the single scan button: in landscape it sits at the top rather than the bottom,
     * and in portrait at the end edge rather than the start.
     */
    private fun createStatusModeButtonParams() = if (OrientationUtils.isLandscape(context)) {
        RelativeLayout.LayoutParams(
            WRAP_CONTENT,
            WRAP_CONTENT
        ).apply {
            addRule(ALIGN_PARENT_TOP)
            topMargin = computePreviewMargin()
            addRule(RelativeLayout.ALIGN_PARENT_END)
            marginEnd = this@BarcodeCountViewLayout.bottomMargin
        }
    } else {
        RelativeLayout.LayoutParams(
            WRAP_CONTENT,
            WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_END)
            marginEnd = sideMargin
            addRule(ALIGN_PARENT_BOTTOM)
            bottomMargin = this@BarcodeCountViewLayout.bottomMargin
        }
    }

    /**
     * The fixed shutter is 140 dp square. It is centred on the axis that runs along the bottom
     * edge in portrait or the end edge in landscape, and is offset inward by baseMargin.
     */
    private fun createShutterButtonParams() = if (OrientationUtils.isLandscape(context)) {
        RelativeLayout.LayoutParams(
            shutterButtonSize,
            shutterButtonSize
        ).apply {
            addRule(CENTER_VERTICAL)
            addRule(ALIGN_PARENT_END)
            marginEnd = baseMargin
        }
    } else {
        RelativeLayout.LayoutParams(
            shutterButtonSize,
            shutterButtonSize
        ).apply {
            addRule(CENTER_HORIZONTAL)
            addRule(ALIGN_PARENT_BOTTOM)
            bottomMargin = baseMargin
        }
    }

    /**
     * extraDimensions is how much larger the main layout is than the preview along the
     * orientation's long axis. It is 0 when no layout is attached. This computation matches
     * getScreenRatio.
     */
    private fun updateButtonOffsets() {
        val extraDimensions = mainQueue.getLayout()?.let {
            if (OrientationUtils.isLandscape(context)) {
                it.width - previewSize.width
            } else {
                it.height - previewSize.height
            }
        } ?: 0

        when (getScreenRatio()) {
            BarcodeCountScreenRatioForUi.SMALL -> {
                // In dp terms shutterButtonOffset is 70 - 40 = 30, so an extra of 50 gives
                // baseMargin 50 - 30 + 16 = 36. bottomMargin becomes 16 + 80 + 32 = 128.
                baseMargin = extraDimensions - shutterButtonOffset + pxFromDp(16)
                bottomMargin = pxFromDp(16) + exitButtonSize + pxFromDp(32)
            }
            BarcodeCountScreenRatioForUi.MEDIUM -> {
                // This centres the 140 dp shutter in the leftover strip. An extra of 150 dp gives
                // (150 - 140) / 2 = 5.
                baseMargin = (extraDimensions - shutterButtonSize) / 2
                bottomMargin = pxFromDp(32)
            }
            BarcodeCountScreenRatioForUi.LARGE -> {
                // Here the shutter is centred in the half of the strip nearest the edge. An extra
                // of 400 dp gives (200 - 140) / 2 = 30.
                baseMargin = (extraDimensions / 2 - shutterButtonSize) / 2
                bottomMargin = pxFromDp(32)
            }
            else -> { /* Do nothing */
            }
        }
    }

    /**
     * The margin is interpolated linearly between 16 dp at a preview height of 360 dp and 32 dp at
     * 480 dp, and clamped outside that range. For a height of 420 dp it is 16 + 60 × (16 / 120) =
     * 24. At exactly 480 the else branch also yields 32.
     */
    private fun computePreviewMargin() = when {
        previewSize.height > largeHeightThreshold -> maxVerticalMargin
        previewSize.height < smallHeightThreshold -> minVerticalMargin
        else -> minVerticalMargin +
            ((previewSize.height - smallHeightThreshold) *
                ((maxVerticalMargin - minVerticalMargin).toFloat() /
                    (largeHeightThreshold - smallHeightThreshold)))
                .toInt()
    }

    override fun getScreenRatio(): BarcodeCountScreenRatioForUi {
        val extraDimensions = mainQueue.getLayout()?.let {
            if (OrientationUtils.isLandscape(context)) {
                it.width - previewSize.width
            } else {
                it.height - previewSize.height
            }
        } ?: 0
        // The uncovered strip decides the ratio. In dp terms, 0 to 99 gives SMALL, 100 to 199
        // gives MEDIUM, and 200 or more gives LARGE. A negative strip, where the preview is larger
        // than the layout, fails both range checks and also gives LARGE. With no layout attached
        // the strip is 0, which gives SMALL.
        return if (extraDimensions >= 0 && extraDimensions < screenRatioThreshold) {
            BarcodeCountScreenRatioForUi.SMALL
        } else if (extraDimensions < screenRatioMediumThreshold &&
            screenRatioThreshold <= extraDimensions
        ) {
            BarcodeCountScreenRatioForUi.MEDIUM
        } else {
            BarcodeCountScreenRatioForUi.LARGE
        }
    }

    /**
     * Every create* factory builds its button invisible, wires its click to uiListener and stores
     * it in its backing field through also. applyButtonVisibility later decides what is shown.
     * uiListener is read at click time, so a listener set after creation still receives clicks.
     */
    private fun createClearHighlightsButton(context: Context) = BarcodeCountClearButton(
        context,
        null,
        0
    ).apply {
        layoutParams = createClearButtonParams()
        // In landscape the button is turned 270 degrees to follow the end edge. onSizeChanged
        // corrects its margin for this rotation.
        rotation = if (OrientationUtils.isLandscape(context)) 270.0f else 0.0f
        visibility = View.INVISIBLE
        setOnClickListener {
            uiListener?.onClearHighlightsButtonClicked()
        }
        setText(clearHighlightsButtonText)
    }.also {
        clearHighlightsButton = it
    }

    private fun createExitButton(context: Context) = ExitButtonLayout(
        context,
        null,
        0
    ).apply {
        layoutParams = createExitButtonParams()
        visibility = View.INVISIBLE
        setOnClickListener {
            uiListener?.onExitButtonClicked()
        }

        setLabel(exitButtonText)
        contentDescription = BarcodeCountViewDefaults.exitButtonContentDescription
    }.also {
        exitButton = it
    }

    /**
     * The fixed id lets the shutter be found in the main layout by id.
     */
    private fun createShutterButton(context: Context) = ShutterButton(
        context,
        80,
        140,
        ShutterButtonMode.FIXED,
        0
    ).apply {
        id = FIXED_SHUTTER_BUTTON_ID
        visibility = View.INVISIBLE
        layoutParams = createShutterButtonParams()
        setOnClickListener {
            // The lock flag is cleared before the listener runs, as in performShutterClick.
            isShutterLocked = false
            uiListener?.onShutterButtonClicked()
        }
        contentDescription = BarcodeCountViewDefaults.shutterButtonContentDescription
    }.also {
        shutterButton = it
    }

    private fun createListButton(context: Context) = BarcodeCountListButton(
        context,
        null,
        0
    ).apply {
        layoutParams = createListButtonParams()
        visibility = View.INVISIBLE
        setOnClickListener {
            uiListener?.onListButtonClicked()
        }
    }.also {
        listButton = it
    }

    private fun createSingleScanButton(context: Context) = BarcodeCountSingleScanButton(
        context,
        null,
        0
    ).apply {
        layoutParams = createSingleScanButtonParams()
        visibility = View.INVISIBLE
        setOnClickListener {
            uiListener?.onSingleScanButtonClicked()
        }
    }.also {
        singleScanButton = it
    }

    private fun createStatusModeButton(context: Context) = StatusModeButton(
        context,
        statusModeVisible
    ) {
        uiListener?.onStatusModeButtonClicked()
    }.apply {
        layoutParams = createStatusModeButtonParams()
        visibility = View.INVISIBLE
        // The button starts disabled; setStatusModeButtonEnabled enables it. statusModeVisible
        // comes from the recommended flag passed to attachToLayouts.
        isEnabled = false
    }.also {
        statusModeButton = it
    }

    private fun createFloatingShutterButton(context: Context) = ShutterButton(
        context,
        56,
        112,
        ShutterButtonMode.FLOATING,
        0
    ).apply {
        // Gravity pins the floating shutter to the overlay's top end. updateFloatingShutterLayout
        // then moves it by setting x and y directly.
        layoutParams = FrameLayout.LayoutParams(
            floatingShutterSize,
            floatingShutterSize,
            Gravity.TOP or Gravity.END
        )
        visibility = View.INVISIBLE
        setOnClickListener {
            isShutterLocked = false
            uiListener?.onShutterButtonClicked()
        }
        contentDescription = BarcodeCountViewDefaults.floatingShutterButtonContentDescription
    }.also {
        floatingShutterButton = it
    }

    override fun lockShutter() {
        isShutterLocked = true
    }

    override fun performShutterClick() {
        isShutterLocked = false
        uiListener?.onShutterButtonClicked()
    }

    /**
     * The text is stored before posting, so a button created later starts with it. onFinished runs
     * only from inside the posted block.
     */
    private fun updateClearHighlightsButtonText(text: String, onFinished: () -> Unit) {
        clearHighlightsButtonText = text
        mainQueue.post({
            clearHighlightsButton?.setText(text)
            onFinished()
        })
    }

    private fun updateExitButtonText(text: String, onFinished: () -> Unit) {
        exitButtonText = text
        mainQueue.post({
            exitButton?.setLabel(text)
            onFinished()
        })
    }

    /**
     * The overlay's current size is pushed into the cached PositionedOverlay first, so that x()
     * and y() use up-to-date bounds. Nothing happens without a floating shutter or a cached
     * overlay.
     */
    private fun updateFloatingShutterLayout() {
        floatingShutterButton?.let { floatingShutter ->
            val overlaySize = overlayView?.getSize()
            overlaySize?.let {
                overlayLazy.value?.updateViewSize(Size(it.width.toInt(), it.height.toInt()))
            }
            overlayLazy.value?.let {
                floatingShutter.updatePosition(it)
                floatingShutter.x = it.x()
                floatingShutter.y = it.y()
            }
        }
    }

    override fun setListener(listener: BarcodeCountUiListener?) {
        uiListener = listener
    }

    override fun attachToLayouts(
        layout: RelativeLayout?,
        bottomSheet: RelativeLayout?,
        cameraSettingsFragment: FrameLayout?,
        recommended: Boolean
    ) {
        // The queues get their layouts before anything is added. statusModeVisible must also be
        // set first, because createStatusModeButton reads it.
        mainQueue.setLayout(layout)
        panelQueue.setLayout(bottomSheet)
        overlayQueue.setLayout(cameraSettingsFragment)
        statusModeVisible = recommended

        layoutLock.acquire()

        // Margins are computed before the params factories run, because those factories read
        // baseMargin and bottomMargin.
        updateButtonOffsets()

        mainQueue.apply {
            // Each addView gets a factory taking a Context and the button currently held in the
            // field. The factory stores whatever it creates back into that field.
            addView(
                { createListButton(it) },
                listButton
            )

            addView(
                { createShutterButton(it) },
                shutterButton
            )

            addView(
                { createExitButton(it) },
                exitButton
            )
        }

        panelQueue.apply {
            addView(
                { createClearHighlightsButton(it) },
                clearHighlightsButton
            )

            addView(
                { createSingleScanButton(it) },
                singleScanButton
            )

            addView(
                { createStatusModeButton(it) },
                statusModeButton
            )
        }

        overlayQueue.addView(
            { createFloatingShutterButton(it) },
            floatingShutterButton
        )

        layoutLock.release()
    }

    override fun updateListButtonCount(
        session: InternalBarcodeCountSession,
        onFinished: () -> Unit
    ) {
        // Only the session's scanned barcode count is used. An unchanged count skips the view
        // update but still calls onFinished.
        val scannedBarcodes = session.impl().scannedBarcodeCount
        addToListAsyncCallback(scannedBarcodes, onFinished)
    }

    override fun setShutterButtonEnabled(enabled: Boolean, onFinished: () -> Unit) {
        // Recording pendingShutterEnabled under the lock keeps it consistent with the post that
        // follows. Only the shutter kind selected by showFloatingShutterButton at this moment is
        // updated. The other one is handled when applyButtonVisibility runs again after a switch.
        synchronized(this) {
            pendingShutterEnabled = enabled

            if (showFloatingShutterButton) {
                overlayQueue.post({
                    floatingShutterButton?.isEnabled = enabled
                    onFinished()
                })
            } else {
                mainQueue.post({
                    shutterButton?.isEnabled = enabled
                    onFinished()
                })
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps hidden buttons in layout, so the relative positions of the
     * others do not shift.
     */
    override fun applyButtonVisibility() {
        listButton?.visibility = if (showListButton) View.VISIBLE else View.INVISIBLE
        shutterButton?.visibility = if (showShutterButton) View.VISIBLE else View.INVISIBLE
        exitButton?.visibility = if (showExitButton) View.VISIBLE else View.INVISIBLE
        clearHighlightsButton?.visibility =
            if (showClearHighlightsButton) View.VISIBLE else View.INVISIBLE
        singleScanButton?.visibility = if (showSingleScanButton) View.VISIBLE else View.INVISIBLE
        statusModeButton?.visibility = if (showStatusModeButton) View.VISIBLE else View.INVISIBLE
        floatingShutterButton?.visibility =
            if (showFloatingShutterButton) View.VISIBLE else View.INVISIBLE

        // This re-applies the last enabled state to whichever shutter is now selected, with an
        // empty callback. It posts again through a queue, even when already running inside
        // refreshButtons' posted block.
        pendingShutterEnabled?.let { setShutterButtonEnabled(it) {} }

        if (showFloatingShutterButton) {
            updateFloatingShutterLayout()
        }

        // The single scan and status mode params depend on previewSize, so they are rebuilt
        // whenever these buttons are shown.
        if (showSingleScanButton) {
            singleScanButton?.layoutParams = createSingleScanButtonParams()
        }
        if (showStatusModeButton) {
            statusModeButton?.layoutParams = createStatusModeButtonParams()
        }
    }

    override fun setClearHighlightsButtonEnabled(enabled: Boolean, onFinished: () -> Unit) {
        // Clickability is set in the completion block, so the button cannot be clicked again until
        // the enabled change has run.
        updateClearHighlightsButtonEnabled(enabled) {
            clearHighlightsButton?.isClickable = enabled
            onFinished()
        }
    }

    private fun updateClearHighlightsButtonEnabled(enabled: Boolean, onFinished: () -> Unit) {
        mainQueue.post({
            clearHighlightsButton?.isEnabled = enabled
            onFinished()
        })
    }

    override fun setExitButtonEnabled(enabled: Boolean, onFinished: () -> Unit) {
        mainQueue.post({
            exitButton?.isEnabled = enabled
            onFinished()
        })
    }

    override fun setStatusModeButtonEnabled(enabled: Boolean, onFinished: () -> Unit) {
        // If the state already matches, onFinished runs immediately without posting. A missing
        // button never matches, so that case still posts.
        if (statusModeButton?.isEnabled == enabled) {
            onFinished()
        } else {
            mainQueue.post({
                statusModeButton?.isEnabled = enabled
                onFinished()
            })
        }
    }

    fun setListButtonEnabled(enabled: Boolean, onFinished: () -> Unit) {
        mainQueue.post({
            listButton?.isEnabled = enabled
            onFinished()
        })
    }

    override fun resetListButtonCount(onFinished: () -> Unit) {
        addToListAsyncCallback(0, onFinished)
    }

    override fun refreshButtons(onFinished: () -> Unit) {
        // applyButtonVisibility runs inside the posted block rather than directly, together with
        // the view changes it makes.
        mainQueue.post({
            applyButtonVisibility()
            onFinished()
        })
    }

    /**
     * function is invoked on every path. It runs immediately when there is no list button or the
     * count is unchanged, and otherwise from the posted update. The post is also given a second
     * block that only calls function.
     */
    private fun addToListAsyncCallback(count: Int, function: () -> Unit) {
        synchronized(this) {
            if (listButton == null || count != listButton?.getCount()) {
                if (listButton != null) {
                    mainQueue.post(
                        {
                            listButton?.setCount(count)
                            function()
                        },
                        { function() }
                    )
                } else {
                    function()
                }
            } else {
                function()
            }
        }
    }

    override fun onSizeChanged(screenSize: Size, previewSize: Size) {
        // previewSize must be stored first, because updateButtonOffsets, computePreviewMargin and
        // the floating shutter position all read it.
        this.previewSize = previewSize

        overlayView?.getSize()?.let {
            overlayLazy.value?.updateViewSize(Size(it.width.toInt(), it.height.toInt()))
        }

        updateButtonOffsets()

        // Each existing button gets fresh params built with the new margins. Buttons that have not
        // been created yet are skipped.
        listButton?.run { layoutParams = createListButtonParams() }
        shutterButton?.run { layoutParams = createShutterButtonParams() }
        exitButton?.run { layoutParams = createExitButtonParams() }
        clearHighlightsButton?.run { layoutParams = createClearButtonParams() }
        singleScanButton?.run { layoutParams = createSingleScanButtonParams() }
        statusModeButton?.run { layoutParams = createStatusModeButtonParams() }
        // This replaces the clear button params set just above. Rotating by 270 degrees swaps the
        // button's visual width and height about its centre. For a 200 × 48 px button, diff is 76,
        // so marginEnd shrinks by 76.
        clearHighlightsButton?.run {
            val layoutParams = createClearButtonParams()
            // The button is rotated in landscape, so its end margin is corrected for the swapped sides.
            if (OrientationUtils.isLandscape(this@BarcodeCountViewLayout.context)) {
                val diff = (width - height) / 2
                layoutParams.marginEnd -= diff
            }
            this.layoutParams = layoutParams
        }
    }

    companion object {
        private const val FIXED_SHUTTER_BUTTON_ID = 100

        /**
         * These sizes are converted from dp to pixels once, when the companion is initialised.
         */
        private val listButtonWidth = pxFromDp(82)
        private val listButtonHeight = pxFromDp(62)
        private val buttonMarginSmall = pxFromDp(25)
        private val buttonMarginLarge = pxFromDp(39)

        private val shutterButtonSize = pxFromDp(140)
        private val shutterButtonRadius = shutterButtonSize / 2
        private val exitButtonSize = pxFromDp(80)
        /**
         * In dp terms this is 70 - 40 = 30. updateButtonOffsets subtracts it from the leftover
         * space when the screen ratio is SMALL.
         */
        private val shutterButtonOffset = shutterButtonRadius - exitButtonSize / 2

        /**
         * These are the bounds between the SMALL, MEDIUM and LARGE screen ratios, measured as the
         * space the preview leaves uncovered.
         */
        private val screenRatioThreshold = pxFromDp(100)
        private val screenRatioMediumThreshold = pxFromDp(200)

        private val floatingShutterSize = pxFromDp(112)

        private val sideMargin = pxFromDp(32)
        /**
         * computePreviewMargin interpolates between minVerticalMargin and maxVerticalMargin as the
         * preview height goes from smallHeightThreshold to largeHeightThreshold.
         */
        private val minVerticalMargin = pxFromDp(16)
        private val smallHeightThreshold = pxFromDp(360)
        private val maxVerticalMargin = pxFromDp(32)
        private val largeHeightThreshold = pxFromDp(480)
    }
}
