/*
 * Runs the SparkScan toolbar, a view that inflates a fixed layout of icon buttons and becomes
 * usable only after bind. bind looks up each button and sets its tint, click handler, selected
 * state and visibility from the UI settings and the state manager. It then paints the hand-side
 * background and gradients and registers a settings listener. Clicks go through companion
 * functions to the presenter. refreshState and the update…Visibility methods re-read settings and
 * state to bring the views back in line. After most visibility changes the bottom gradient and the
 * separator are recomputed, and scrolling toggles the two gradients.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ScrollView
import androidx.core.graphics.toColorInt
import com.belritra.datacapture.barcode.internal.module.spark.data.SparkScanStateManager
import com.belritra.datacapture.barcode.internal.module.spark.ui.ScrollViewSwipeListenerParent
import com.belritra.datacapture.barcode.internal.module.spark.ui.SparkScanViewPresenter
import com.belritra.datacapture.barcode.internal.module.spark.ui.SparkScanViewUISettings
import com.belritra.datacapture.barcode.internal.module.spark.ui.button.SparkScaViewCameraSwitchButton
import com.belritra.datacapture.barcode.internal.module.spark.ui.button.SparkScanViewTargetModeButton
import com.belritra.datacapture.barcode.spark.ui.SparkScanScanningBehavior
import com.belritra.datacapture.barcode.spark.ui.SparkScanScanningMode
import com.belritra.datacapture.barcode.spark.ui.SparkScanViewHandMode
import com.belritra.datacapture.barcode.spark.ui.SparkScanViewSettings
import com.belritra.datacapture.core.source.TorchState

internal class SparkScanToolbarButtons @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollViewSwipeListenerParent(context, attrs, defStyleAttr) {

    /**
     * Assigned only in bind; any method that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var settings: SparkScanViewUISettings
    /**
     * Holds the listener added by the latest bind so unregisterSettingsListener can remove that
     * exact instance; a second bind overwrites it without removing the first.
     */
    private var settingsListener: SparkScanSettingsListener? = null
    /**
     * Assigned only in bind, like settings; it is the source for every selected state and for the
     * hand-mode drawables.
     */
    private lateinit var stateManager: SparkScanStateManager
    /**
     * Each view field stays null until bind looks it up, and stays null if the layout has no view
     * with that id, so every use goes through a safe call.
     */
    private var flashButton: ImageButton? = null
    private var continuousModeButton: ImageButton? = null
    private var targetModeButton: SparkScanViewTargetModeButton? = null
    private var handModeButton: ImageButton? = null
    private var hapticButton: ImageButton? = null
    private var audioButton: ImageButton? = null
    private var barcodeCountButton: ImageButton? = null
    private var fastFindButton: ImageButton? = null
    private var cameraButton: SparkScaViewCameraSwitchButton? = null
    /**
     * Fade views at the ends of the toolbar scroll view; their drawables follow the hand mode, and
     * their visibility follows the scroll position and the visible-button count.
     */
    private var gradientBottom: View? = null
    private var gradientTop: View? = null
    private var externalSeparator: View? = null

    /**
     * Written only by bind; the click handlers use the presenter passed to bind, not this field.
     */
    internal var presenter: SparkScanPresenter? = null
        private set

    init {
        // Attaches the layout's views as children of this view, so the findViewById calls in bind
        // search this toolbar's own subtree.
        View.inflate(context, R.layout.sc_spark_scan_view_button_triggers_layout, this)
        // Gives the toolbar a runtime-generated id, so it has one even when created in code.
        this.setId(ViewIdGenerator.generateViewId())
    }

    /**
     * Must run before any other method, because it assigns the lateinit settings and stateManager.
     * It must also run before the settings listener can call back into the update methods.
     */
    internal fun bind(
        settings: SparkScanViewUISettings,
        presenter: SparkScanPresenter?,
        stateManager: SparkScanStateManager,
        sparkScanViewSettings: SparkScanViewSettings,
    ) {
        this.presenter = presenter
        this.settings = settings
        this.stateManager = stateManager
        // The background shape mirrors the hand side: LEFT and RIGHT each pick their own drawable,
        // and the when has no other branch.
        setBackgroundResource(
            when (stateManager.handMode()) {
                SparkScanViewHandMode.LEFT ->
                    R.drawable.sc_spark_scan_button_toolbar_background_left
                SparkScanViewHandMode.RIGHT ->
                    R.drawable.sc_spark_scan_button_toolbar_background_right
            }
        )
        // Only a GradientDrawable is recolored; its fill becomes the configured toolbar color, or
        // the fallback color when settings return null, and its shape is kept.
        background?.apply {
            if (this is GradientDrawable) {
                this.setColor(
                    ColorStateList.valueOf(settings.toolbarBackgroundColor() ?: "#CC121619".toColorInt())
                )
            }
        }

        targetModeButton = findViewById(R.id.spark_scan_target_mode_button)
        targetModeButton?.run {
            imageTintList = createIconTint()
            // The lambda captures bind's presenter argument; a later bind installs new listeners
            // with the new presenter.
            setOnClickListener { onTargetModeClick(presenter, it) }
            // Uses a type check, so any Target subtype of the scanning mode marks the button
            // selected.
            isSelected = stateManager.scanningMode() is SparkScanScanningMode.Target
            visibility = if (settings.isTargetModeButtonVisible()) {
                VISIBLE
            } else {
                GONE
            }
        }
        // gradientBottom and externalSeparator are still null here because they are looked up
        // further down, so this pair and the later pairs before that lookup change nothing. The
        // call to updateGradientBackgrounds at the end applies both.
        updateGradientBottomVisibility()
        updateSeparatorVisibility()

        flashButton = findViewById(R.id.spark_capture_trigger_flash_button)
        flashButton?.run {
            imageTintList = createIconTint()
            setOnClickListener { onFlashClick(presenter, it) }
            // No visibility is set for the flash button here; setFlashButtonVisibility is the only
            // code in this class that changes it.
            isSelected = stateManager.torchState() == TorchState.ON
        }

        handModeButton = findViewById(R.id.spark_capture_trigger_hand_mode_button)
        handModeButton?.run {
            imageTintList = createIconTint()
            setOnClickListener { onHandModeClick(presenter, it) }
            // Selected means the toolbar is in left-hand mode.
            isSelected = stateManager.handMode() == SparkScanViewHandMode.LEFT
        }
        // Sets the hand-mode button's visibility from both settings and stateManager, so it needs
        // the assignments made at the top of bind.
        updateHandModeButton()

        continuousModeButton = findViewById(R.id.spark_capture_trigger_continuous_mode_button)
        continuousModeButton?.run {
            imageTintList = createIconTint()
            setOnClickListener { onContinuousModeClick(presenter, it) }
            isSelected =
                stateManager.scanningBehavior() == SparkScanScanningBehavior.CONTINUOUS
            visibility = if (settings.isContinuousModeButtonVisible()) {
                VISIBLE
            } else {
                GONE
            }
        }
        updateGradientBottomVisibility()
        updateSeparatorVisibility()

        hapticButton = findViewById(R.id.spark_scan_haptic_enabled_button)
        hapticButton?.run {
            imageTintList = createIconTint()
            setOnClickListener { onHapticClick(presenter, it) }
            isSelected = stateManager.isHapticEnabled()
            visibility = if (settings.isHapticButtonVisible()) {
                VISIBLE
            } else {
                GONE
            }
        }
        updateGradientBottomVisibility()
        updateSeparatorVisibility()

        audioButton = findViewById(R.id.spark_scan_audio_enabled_button)
        audioButton?.run {
            imageTintList = createIconTint()
            setOnClickListener { onAudioClick(presenter, it) }
            isSelected = stateManager.isAudioEnabled()
            visibility = if (settings.isAudioButtonVisible()) {
                VISIBLE
            } else {
                GONE
            }
        }
        updateGradientBottomVisibility()
        updateSeparatorVisibility()

        barcodeCountButton = findViewById(R.id.spark_scan_barcode_count_button)
        barcodeCountButton?.run {
            // A one-entry ColorStateList with an empty state set gives the same color in every
            // state, so this button never changes color when pressed or selected. If no default
            // color is configured, the tint is set to null.
            imageTintList = settings.toolbarIconDefaultColor()?.let { drawableDisabledTintColor ->
                val (tintStates, tintColors) = arrayOf(intArrayOf() to drawableDisabledTintColor).unzip()
                ColorStateList(tintStates.toTypedArray(), tintColors.toIntArray())
            }
            setOnClickListener { onBarcodeCountClick(presenter, it) }
            visibility = if (settings.isBarcodeCountButtonVisible()) {
                VISIBLE
            } else {
                GONE
            }
        }
        updateSeparatorVisibility()

        fastFindButton = findViewById(R.id.spark_scan_fast_find_button)
        fastFindButton?.run {
            imageTintList = settings.toolbarIconDefaultColor()?.let { drawableDisabledTintColor ->
                val (tintStates, tintColors) = arrayOf(intArrayOf() to drawableDisabledTintColor).unzip()
                ColorStateList(tintStates.toTypedArray(), tintColors.toIntArray())
            }
            setOnClickListener { onFastFindClick(presenter, it) }
            visibility = if (settings.isFastFindButtonVisible()) {
                VISIBLE
            } else {
                GONE
            }
        }
        updateSeparatorVisibility()

        // The camera button uses the shared selected/pressed tint and takes its icon from the
        // state manager's current camera.
        cameraButton = findViewById(R.id.spark_scan_camera_button)
        cameraButton?.run {
            imageTintList = createIconTint()
            setOnClickListener { onCameraClick(presenter, it) }
            updateCamera(stateManager.currentCamera())
            visibility = if (settings.isCameraSwitchButtonVisible()) {
                VISIBLE
            } else {
                GONE
            }
        }
        updateGradientBottomVisibility()
        updateSeparatorVisibility()

        // These lookups come after all the button setup, which is why the earlier gradient and
        // separator updates had no view to act on.
        gradientTop = findViewById(R.id.trigger_gradient_top)
        gradientBottom = findViewById(R.id.trigger_gradient_bottom)
        externalSeparator = findViewById(R.id.external_button_separator)
        // The listener gets both the settings and this toolbar. It is added to the settings'
        // listener collection and stays there until unregisterSettingsListener runs.
        val listener = SparkScanSettingsListener(settings, this)
        settingsListener = listener
        settings.listeners().add(listener)
        // Sets the hand-side gradient drawables, applies the real bottom-gradient and separator
        // visibility, and hooks up scroll tracking.
        updateGradientBackgrounds()

        // Assigned last, once every child view has been found and configured.
        gestureListener =
            com.belritra.datacapture.barcode.ScrollViewSwipeListener(this)
    }

    private fun updateGradientBackgrounds() {
        // Reads the lateinit property once into a local; this throws if bind has not yet assigned
        // it.
        val stateManager = stateManager
        gradientBottom?.apply {
            setBackgroundResource(
                when (stateManager.handMode()) {
                    SparkScanViewHandMode.LEFT ->
                        R.drawable.sc_spark_scan_view_button_triggers_gradient_left
                    SparkScanViewHandMode.RIGHT ->
                        R.drawable.sc_spark_scan_view_button_triggers_gradient_right
                }
            )
        }
        gradientTop?.apply {
            setBackgroundResource(
                when (stateManager.handMode()) {
                    SparkScanViewHandMode.LEFT ->
                        R.drawable.sc_spark_scan_view_button_triggers_gradient_left_top
                    SparkScanViewHandMode.RIGHT ->
                        R.drawable.sc_spark_scan_view_button_triggers_gradient_right_top
                }
            )
        }
        updateGradientBottomVisibility()
        updateSeparatorVisibility()

        // While scrolling, the top gradient shows only when content lies above, and the bottom
        // gradient shows only when content lies below. These scroll-driven values override the
        // count-based values until the next update call.
        findViewById<ScrollView?>(R.id.toolbar_scroll_view)?.apply {
            setOnScrollChangeListener { v, _, _, _, _ ->
                gradientTop?.visibility = if (v.canScrollVertically(-1)) {
                    VISIBLE
                } else GONE
                gradientBottom?.visibility = if (v.canScrollVertically(1).not()) {
                    GONE
                } else VISIBLE
            }
        }
    }

    /**
     * The button shows only if settings allow it and the state manager reports that the hand mode
     * can change. If either check is false, it is GONE.
     */
    internal fun updateHandModeButton() {
        handModeButton?.run {
            visibility = if (settings.isHandModeButtonVisible() && stateManager.canChangeHandMode()) {
                VISIBLE
            } else GONE
        }
        updateGradientBottomVisibility()
        updateSeparatorVisibility()
    }

    /**
     * The barcode count and fast find updaters recompute only the separator, since those two
     * buttons are what the separator's first condition tests.
     */
    internal fun updateBarcodeCountButtonVisibility() {
        barcodeCountButton?.visibility = if (settings.isBarcodeCountButtonVisible()) {
            VISIBLE
        } else {
            GONE
        }
        updateSeparatorVisibility()
    }

    internal fun updateFastFindButtonVisibility() {
        fastFindButton?.visibility = if (settings.isFastFindButtonVisible()) {
            VISIBLE
        } else {
            GONE
        }
        updateSeparatorVisibility()
    }

    /**
     * Like the other updaters for toolbar buttons, this also recomputes the bottom gradient, which
     * depends on the visible-button count.
     */
    internal fun updateHapticButtonVisibility() {
        hapticButton?.visibility = if (settings.isHapticButtonVisible()) {
            VISIBLE
        } else {
            GONE
        }
        updateGradientBottomVisibility()
        updateSeparatorVisibility()
    }

    internal fun updateContinuousModeButtonVisibility() {
        continuousModeButton?.visibility = if (settings.isContinuousModeButtonVisible()) {
            VISIBLE
        } else {
            GONE
        }
        updateGradientBottomVisibility()
        updateSeparatorVisibility()
    }

    internal fun updateAudioButtonVisibility() {
        audioButton?.visibility = if (settings.isAudioButtonVisible()) {
            VISIBLE
        } else {
            GONE
        }
        updateGradientBottomVisibility()
        updateSeparatorVisibility()
    }

    internal fun updateTargetModeButtonVisibility() {
        targetModeButton?.visibility = if (settings.isTargetModeButtonVisible()) {
            VISIBLE
        } else {
            GONE
        }
        updateGradientBottomVisibility()
        updateSeparatorVisibility()
    }

    /**
     * Builds the tint shared by the toggle buttons. The selected color falls back to a fixed
     * yellow, and the default color falls back to white. Pressed variants keep RGB but lose 51
     * alpha.
     */
    private fun createIconTint(): ColorStateList {
        val iconSelectedFillColor = settings.toolbarIconSelectedColor() ?: "#FBC02C".toColorInt()
        val iconDefaultFillColor = settings.toolbarIconDefaultColor() ?: Color.WHITE
        // Worked example: an opaque selected color with alpha 255 gives a pressed alpha of 204. An
        // alpha of 30 would give -21, which coerceAtLeast clamps to 0, fully transparent.
        val pressedSelectedFillColor = Color.argb(
            (Color.alpha(iconSelectedFillColor) - 51).coerceAtLeast(0),
            Color.red(iconSelectedFillColor),
            Color.green(iconSelectedFillColor),
            Color.blue(iconSelectedFillColor),
        )
        val pressedDefaultFillColor = Color.argb(
            (Color.alpha(iconDefaultFillColor) - 51).coerceAtLeast(0),
            Color.red(iconDefaultFillColor),
            Color.green(iconDefaultFillColor),
            Color.blue(iconDefaultFillColor),
        )
        // ColorStateList uses the first entry whose states all match, so selected+pressed must
        // come before pressed and selected alone, and the empty catch-all must come last.
        val (iconStateList, iconFillColor) = arrayOf(
            intArrayOf(android.R.attr.state_selected, android.R.attr.state_pressed) to
                pressedSelectedFillColor,
            intArrayOf(android.R.attr.state_pressed) to pressedDefaultFillColor,
            intArrayOf(android.R.attr.state_selected) to iconSelectedFillColor,
            intArrayOf() to iconDefaultFillColor,
        ).unzip()
        return ColorStateList(iconStateList.toTypedArray(), iconFillColor.toIntArray())
    }

    /**
     * Removes the listener saved by the latest bind. After this call, settings changes no longer
     * reach this toolbar until bind runs again.
     */
    internal fun unregisterSettingsListener() {
        settings.listeners().remove(settingsListener)
        settingsListener = null
    }

    // The bottom gradient is shown once more than three buttons are counted.
    private fun updateGradientBottomVisibility() {
        // With three or fewer buttons the gradient is hidden; otherwise scrolling may hide it later.
        if (ToolbarButtonCounter.countVisibleButtons(settings) > 3) {
            // Shown here, but the scroll listener can hide it again once the list reaches its
            // bottom.
            gradientBottom?.visibility = VISIBLE
        } else {
            gradientBottom?.visibility = GONE
        }
    }

    // The separator is shown only when an external button and at least one toolbar button are visible.
    private fun updateSeparatorVisibility() {
        externalSeparator?.visibility = if (
            (settings.isBarcodeCountButtonVisible() ||
                settings.isFastFindButtonVisible()) &&
            (settings.isTargetModeButtonVisible() ||
                settings.isContinuousModeButtonVisible() ||
                settings.isHandModeButtonVisible() ||
                settings.isHapticButtonVisible() ||
                settings.isAudioButtonVisible() ||
                settings.isAdditionalButtonVisible())
        ) {
            VISIBLE
        } else {
            GONE
        }
    }

    /**
     * Re-reads the selected state of every toggle and the camera icon from stateManager, then
     * re-applies the hand-mode visibility, gradient drawables and toolbar background. No other
     * button's visibility is changed here.
     */
    internal fun refreshState() {
        flashButton?.isSelected = stateManager.torchState() == TorchState.ON
        continuousModeButton?.isSelected =
            stateManager.scanningBehavior() == SparkScanScanningBehavior.CONTINUOUS
        targetModeButton?.isSelected = stateManager.scanningMode() is SparkScanScanningMode.Target
        hapticButton?.isSelected = stateManager.isHapticEnabled()
        audioButton?.isSelected = stateManager.isAudioEnabled()
        handModeButton?.isSelected = stateManager.handMode() == SparkScanViewHandMode.LEFT
        cameraButton?.updateCamera(stateManager.currentCamera())
        updateHandModeButton()
        // The local shadows the property; the when expressions below read it.
        val stateManager = stateManager
        gradientBottom?.apply {
            setBackgroundResource(
                when (stateManager.handMode()) {
                    SparkScanViewHandMode.LEFT ->
                        R.drawable.sc_spark_scan_view_button_triggers_gradient_left
                    SparkScanViewHandMode.RIGHT ->
                        R.drawable.sc_spark_scan_view_button_triggers_gradient_right
                }
            )
        }
        gradientTop?.apply {
            setBackgroundResource(
                when (stateManager.handMode()) {
                    SparkScanViewHandMode.LEFT ->
                        R.drawable.sc_spark_scan_view_button_triggers_gradient_left_top
                    SparkScanViewHandMode.RIGHT ->
                        R.drawable.sc_spark_scan_view_button_triggers_gradient_right_top
                }
            )
        }
        // Repeats bind's background logic so a hand-mode switch also moves the toolbar's shape and
        // reapplies its color.
        setBackgroundResource(
            when (stateManager.handMode()) {
                SparkScanViewHandMode.LEFT ->
                    R.drawable.sc_spark_scan_button_toolbar_background_left
                SparkScanViewHandMode.RIGHT ->
                    R.drawable.sc_spark_scan_button_toolbar_background_right
            }
        )
        background?.apply {
            if (this is GradientDrawable) {
                this.setColor(
                    ColorStateList.valueOf(settings.toolbarBackgroundColor() ?: "#CC121619".toColorInt())
                )
            }
        }
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE). Only the bottom gradient is
     * recomputed, because the flash button is not part of the separator's condition.
     */
    internal fun setFlashButtonVisibility(visibility: Int) {
        flashButton?.setVisibility(visibility)
        updateGradientBottomVisibility()
    }

    /**
     * The click handlers only forward to the presenter; the clicked view is ignored.
     */
    internal companion object {

        /**
         * The cast is a plain as on a nullable type: a null presenter makes the click a no-op, but
         * a non-null presenter of another type throws ClassCastException.
         */
        private fun onTargetModeClick(
            presenter: SparkScanPresenter?,
            @Suppress("UNUSED_PARAMETER") view: View?
        ) {
            (presenter as SparkScanViewPresenter?)?.onTargetModeButtonClicked()
        }

        /**
         * Forwards to the presenter's audio handler. The button's selected state is updated only
         * by refreshState, not here.
         */
        private fun onAudioClick(
            presenter: SparkScanPresenter?,
            @Suppress("UNUSED_PARAMETER") view: View?
        ) {
            (presenter as SparkScanViewPresenter?)?.onAudioButtonClicked()
        }

        private fun onBarcodeCountClick(
            presenter: SparkScanPresenter?,
            @Suppress("UNUSED_PARAMETER") view: View?
        ) {
            (presenter as SparkScanViewPresenter?)?.onBarcodeCountButtonClicked()
        }

        private fun onFastFindClick(
            presenter: SparkScanPresenter?,
            @Suppress("UNUSED_PARAMETER") view: View?
        ) {
            (presenter as SparkScanViewPresenter?)?.onFastFindButtonClicked()
        }

        private fun onCameraClick(
            presenter: SparkScanPresenter?,
            @Suppress("UNUSED_PARAMETER") view: View?
        ) {
            (presenter as SparkScanViewPresenter?)?.onCameraSwitchButtonClicked()
        }

        /**
         * Forwards to the presenter's flash handler. As with every handler, the button's own
         * isSelected is not toggled here.
         */
        private fun onFlashClick(
            presenter: SparkScanPresenter?,
            @Suppress("UNUSED_PARAMETER") view: View?
        ) {
            (presenter as SparkScanViewPresenter?)?.onFlashButtonClicked()
        }

        private fun onHandModeClick(
            presenter: SparkScanPresenter?,
            @Suppress("UNUSED_PARAMETER") view: View?
        ) {
            (presenter as SparkScanViewPresenter?)?.onHandModeButtonClicked()
        }

        private fun onContinuousModeClick(
            presenter: SparkScanPresenter?,
            @Suppress("UNUSED_PARAMETER") view: View?
        ) {
            (presenter as SparkScanViewPresenter?)?.onContinuousModeButtonClicked()
        }

        private fun onHapticClick(
            presenter: SparkScanPresenter?,
            @Suppress("UNUSED_PARAMETER") view: View?
        ) {
            (presenter as SparkScanViewPresenter?)?.onHapticButtonClicked()
        }
    }
}
