/*
 * Shows one StatusIconView per tracked barcode on an overlay container, keyed by
 * trackedObject.c(), and recycles removed icons through viewCachePool. addOrUpdateTrack and
 * updateTrack ask the PickStatusProvider whether a track gets an icon and in which style. They
 * pass trackedObject.b() with the old and new pick state, then add, restyle, reposition or remove
 * the icon. The position comes from styleBehaviour through applyDrawData. A click counts only
 * while paused and unlocked, and it locks further clicks until the chosen icon's action or dismiss
 * listener fires.
 */
package com.belritra.datacapture.barcode

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.belritra.datacapture.barcode.internal.module.pick.ui.BarcodePickBasicOverlay
import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer.BarcodePickDrawer
import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.elementsprovider.BarcodePickElementsCache
import com.belritra.datacapture.barcode.internal.module.tracking.capture.TrackedObject
import com.belritra.datacapture.barcode.pick.capture.BarcodePickState
import com.belritra.datacapture.barcode.pick.ui.BarcodePickStatusIconStyle
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewHighlightStyle

private class PickHighlightDrawer(
    container: BarcodePickBasicOverlay,
    private val styleBehaviour: IconStyleBehaviour,
    cache: BarcodePickElementsCache,
    private var highlightStyle: BarcodePickViewHighlightStyle,
    private val drawDataFactory: PickDrawDataFactory,
    private val statusIcons: MutableMap<Int, StatusIconView>,
    private var updateLocked: Boolean,
    private val viewCachePool: MutableList<StatusIconView>,
) : BarcodePickDrawer {

    private val container: FrameLayout = container
    private val provider: PickStatusProvider = cache

    /**
     * Set by pause and cleared by start; onIconClicked ignores every click unless it is true.
     */
    private var paused = false

    override fun hasIcons(): Boolean = statusIcons.isNotEmpty()

    override fun start() {
        paused = false
        // Restarting clears each icon's own state, for example one left open by an earlier click.
        statusIcons.values.forEach(StatusIconView::reset)
    }

    override fun pause() {
        paused = true
    }

    override fun stop() {
        // Views leave the container and both the map and the pool are emptied, so later tracks get
        // fresh views.
        statusIcons.forEach { (_, icon) ->
            container.removeView(icon)
        }
        viewCachePool.clear()
        statusIcons.clear()
    }

    override fun onTracksUpdated(tracks: List<TrackedObject>) = Unit

    override fun updateHighlightStyle(highlightStyle: BarcodePickViewHighlightStyle) {
        this.highlightStyle = highlightStyle
    }

    override fun removeTrack(id: Int) {
        // Only a track that has an icon is affected. Its view is released and pooled so that
        // addStatusIcon can reuse it.
        statusIcons.remove(id)?.let { icon ->
            container.removeView(icon)
            icon.release()
            viewCachePool.add(icon)
        }
    }

    override fun addOrUpdateTrack(trackedObject: TrackedObject, pickState: BarcodePickState) {
        // A track that already has an icon goes to updateTrack. Past this check the key has no
        // icon, so oldPickState below is null.
        if (statusIcons.containsKey(trackedObject.c())) {
            updateTrack(trackedObject, pickState)
            return
        }
        val oldPickState = statusIcons[trackedObject.c()]?.getPickState()
        val style = provider.getIconInfo(
            id = trackedObject.b(),
            newPickState = pickState,
            oldPickState = oldPickState
        )?.getStyle()
        // A null icon info or a null style means no icon is added for this state.
        if (style != null) {
            addStatusIcon(
                style,
                drawDataFactory.create(trackedObject, pickState, oldPickState),
                trackedObject
            )
        }
    }

    override fun updateTrack(
        trackedObject: TrackedObject,
        pickState: BarcodePickState,
    ) {
        val oldPickState = statusIcons[trackedObject.c()]?.getPickState()
        val data = drawDataFactory.create(
            trackedObject, pickState,
            oldPickState
        )

        val iconInfo = provider.getIconInfo(
            id = trackedObject.b(),
            newPickState = pickState,
            oldPickState = oldPickState
        )

        // Without icon info, the icon's presence and style stay as they are, and only its data and
        // position are refreshed.
        if (iconInfo == null) {
            statusIcons[trackedObject.c()]?.applyDrawData(data)
            return
        }
        val style = iconInfo.getStyle()
        // A null style removes an existing icon, a new style creates a missing one, and otherwise
        // the icon is restyled when a style is given and repositioned.
        if (style == null && statusIcons[trackedObject.c()] != null) {
            statusIcons.remove(trackedObject.c())?.let { icon ->
                container.removeView(icon)
                icon.release()
                viewCachePool.add(icon)
            }
        } else if (style != null && statusIcons[trackedObject.c()] == null) {
            addStatusIcon(style, data, trackedObject)
        } else {
            style?.let { statusIcons[trackedObject.c()]?.setStyle(it) }
            statusIcons[trackedObject.c()]?.applyDrawData(data)
        }
    }

    private fun StatusIconView.applyDrawData(data: PickDrawData) {
        bind(data)
        val position = styleBehaviour.getPosition(this, data)
        // New wrap-content params are built on each call, so the icon is placed only by its top
        // and left margins.
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = position.topMargin
            leftMargin = position.leftMargin
        }
        setArrowVisible(position.arrowVisible)
        setArrowOffset(position.arrowOffset)
    }

    private fun addStatusIcon(
        style: BarcodePickStatusIconStyle,
        data: PickDrawData,
        trackedObject: TrackedObject
    ) {
        // A pooled view is reused before a new one is built, and it receives the new style and
        // data below.
        val icon = viewCachePool.removeFirstOrNull()
            ?: StatusIconView(container.context, data, IconEventsListener())
        icon.setStyle(style)
        icon.applyDrawData(data)
        container.addView(icon)
        statusIcons[trackedObject.c()] = icon
        // The listener captures this trackedObject, so a reused view gets a new listener each time
        // it is added.
        icon.setOnClickListener { thisView ->
            onIconClicked(trackedObject, thisView)
        }
    }

    private fun onIconClicked(trackedObject: TrackedObject, thisView: View) {
        // Clicks are ignored for an icon above the container's top, while not paused, or while
        // another click holds the lock.
        if (thisView.y < 0f || !paused || updateLocked) return
        updateLocked = true
        statusIcons.forEach { (id, statusIconView) ->
            if (id == trackedObject.c()) {
                // The clicked icon gets a dismiss listener for ordinal 0 and an action listener
                // for ordinal 1, and every other icon is reset.
                when (StatusIconActionTypes.ordinal(statusIconView.getActionType())) {
                    0 -> statusIconView.setDismissListener(IconDismissListener())
                    1 -> statusIconView.setActionListener(IconActionListener())
                }
            } else {
                statusIconView.reset()
            }
        }
    }

    private inner class IconEventsListener : StatusIconEventsListener {
        override fun onDrawDataChanged(icon: StatusIconView, data: PickDrawData) {
            // Repositions an icon whenever it reports new draw data by itself.
            icon.applyDrawData(data)
        }
    }

    private inner class IconActionListener : StatusIconActionListener {
        override fun onActionSelected() {
            // Either listener firing releases the lock, so the next click is handled.
            updateLocked = false
        }
    }

    private inner class IconDismissListener : StatusIconDismissListener {
        override fun onDismissSelected() {
            updateLocked = false
        }
    }
}
