/*
 * Lays out a column of StackCardView children for a list of CardItem values and animates them
 * between two arrangements. In the settled stack near the bottom, up to three cards show with
 * falling alpha and the rest are hidden. In the evenly spaced list, cards are pushed down by
 * computeMaxOffset. Setting cards or a size change rebinds children through relayoutCards.
 * animateCardsBack, animateCardInsert and animateDismiss each check the settled flag first, set
 * start transforms, then hand per-card interpolators to runAnimation, which keeps a single
 * animator running. Children are drawn in reverse index order, so index 0 sits on top.
 */
package com.belritra.datacapture.barcode

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class CardStackLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null, 0)

    private var listener: CardStackListener? = null

    /** Whether the cards are shown stacked rather than as an evenly spaced list. */
    private var settled = true

    /** The header card metadata list. */
    var cards: List<CardItem> = emptyList()
        set(value) {
            // Assigning cards rebinds the children at once, so the child count becomes the number
            // of cards that fit, capped by the list size.
            field = value
            relayoutCards(value)
        }

    private val gestureDetector: GestureDetector

    init {
        // Cards are moved by translations that can reach past the padding and bounds, so clipping
        // is turned off to keep them drawn.
        clipChildren = false
        clipToPadding = false
        // Without this flag getChildDrawingOrder is not consulted, and index 0 would be drawn
        // first, under the other cards.
        setChildrenDrawingOrderEnabled(true)

        // The spacing is used as padding on every side, and every contentHeight calculation
        // subtracts it.
        setPadding(CardSpacing.spacing(), CardSpacing.spacing(), CardSpacing.spacing(), CardSpacing.spacing())

        gestureDetector = GestureDetector(context, GestureTapListener(this))
    }

    fun getListener(): CardStackListener? = listener
    fun setListener(value: CardStackListener?) { listener = value }

    /** Maximum offset = (height - paddingTop - paddingBottom + spacing) - (card height + spacing) * cardCount, at least 0 */
    fun computeMaxOffset(): Int {
        // Example: height 1032 with padding 16 on each side gives contentHeight 1000. With spacing
        // 16, card height 200 and 3 cards, the result is 1016 - 216 * 3 = 368, so the list starts
        // 368 px down and its last card ends at the bottom of the content area. Once the cards
        // fill the content, the result clamps to 0.
        val contentHeight = height - paddingTop - paddingBottom
        return max(
            0,
            (contentHeight + CardSpacing.spacing()) -
                    (CardDimens.height() + CardSpacing.spacing()) * cards.size
        )
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // This layout takes the gesture from its children whenever the detector returns true for
        // an event.
        return gestureDetector.onTouchEvent(ev)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The number of cards that fit depends on the height, so a size change redoes the layout.
        relayoutCards()
    }

    /**
     * Recomputes the transforms of all child views and binds them to the given cards.
     */
    private fun relayoutCards(cards: List<CardItem> = this.cards) {
        val contentHeight = height - paddingTop - paddingBottom
        // Each card counts its own spacing, plus one trailing spacing, and the result rounds up so
        // a partly shown card still counts. Example: content 1000, card 200 and spacing 16 give
        // ceil(1016 / 216) = ceil(4.7) = 5, which is then capped by cards.size.
        val visible = min(
            ceil(
                ((contentHeight + CardSpacing.spacing()).toFloat()) /
                        (CardDimens.height() + CardSpacing.spacing())
            ).toInt(),
            cards.size
        )

        // Surplus children are removed from the end, and missing ones are created below by
        // getOrCreateCard in index order.
        if (childCount > visible) {
            removeViews(visible, childCount - visible)
        }

        val settled = settled

        for (i in 0 until visible) {
            val child = getOrCreateCard(i)
            // Relayout passes scroll offset 0, so in list mode the cards start at the top, unlike
            // animateCardsBack, which adds computeMaxOffset.
            CardAnimator.setTransform(
                child,
                computeTransform(i = i, n = visible, stacked = settled, scrollOffset = 0)
            )
            child.bind(cards[i])
        }
    }

    fun setSettledAndRelayout(value: Boolean) {
        // Jumps straight to the chosen arrangement with no animation and skips the settled guards
        // of the animate methods.
        settled = value
        relayoutCards()
    }

    fun animateCardsBack(
        onAnimationUpdate: (fraction: Float) -> Unit,
        onAnimationEnd: () -> Unit
    ) {
        // Runs only from the stacked state. Clearing settled here makes a second call during the
        // animation return early.
        if (!settled) return
        settled = false

        // The offset makes the list end at the bottom of the content area, close to where the
        // stack sits.
        val scrollOffset = computeMaxOffset()

        val animations = (0 until childCount).map { index ->
            CardAnimator.createAnimation(
                getChildAt(index) as StackCardView,
                computeTransform(index, childCount, false, scrollOffset)
            )
        }

        runAnimation(
            animations = animations,
            onAnimationUpdate = onAnimationUpdate,
            onAnimationEnd = onAnimationEnd
        )
    }

    /** Cancels any running animation and drives the given card animations from 0 to 1. */
    private fun runAnimation(
        animations: List<(Float) -> Unit>,
        onAnimationUpdate: (fraction: Float) -> Unit,
        onAnimationEnd: () -> Unit,
    ) {
        // Cancelling the previous animator first keeps only one set of card animations writing
        // transforms at a time.
        animator?.cancel()
        animator = null
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500L
            interpolator = PathInterpolator(0.4f, 0f, 0.2f, 1f)
            addUpdateListener { animation ->
                applyAnimationFrame(
                    animations = animations,
                    onAnimationUpdate = onAnimationUpdate,
                    animation = animation,
                )
            }
            addListener(AnimationEndListener(this@CardStackLayout, onAnimationEnd))
        }
        valueAnimator.start()
        animator = valueAnimator
    }

    private var animator: Animator? = null

    private fun applyAnimationFrame(
        animations: Collection<(Float) -> Unit>,
        onAnimationUpdate: (fraction: Float) -> Unit,
        animation: ValueAnimator,
    ) {
        // The animator runs from 0 to 1, so f is the eased fraction that every card animation and
        // the caller's callback share in the same frame.
        val f = animation.animatedValue as Float
        animations.forEach { anim ->
            anim(f)
        }
        onAnimationUpdate(f)
    }

    /** Returns the UI transform for when the cards are stacked above the "current" card. */
    private fun computeStackedTransform(i: Int, n: Int): CardTransform {
        // Below depth three, alpha drops by 0.25 per level and the third value by 0.05, and each
        // level sits one spacing higher. So i = 2 gives 0.5, alphaBackground - 1.5 and 0.9, at 2 *
        // spacing above the bottom of the content. Deeper cards get alpha 0 and 0.85.
        val stackedCount = min(n, 3)
        return if (i < stackedCount) {
            val defaultValue = StackCardView.Defaults.alphaBackground
            val depth = i.toFloat()

            CardTransform(
                1f - 0.25f * depth,
                defaultValue - 0.75f * depth,
                1f - depth * 0.05f,
                (height - CardDimens.height() - CardSpacing.spacing() * i
                        - paddingBottom - paddingTop).toFloat()
            )
        } else {
            CardTransform(
                0f,
                0f,
                0.85f,
                (height - CardDimens.height() - paddingBottom).toFloat()
            )
        }
    }

    private fun computeTransform(
        i: Int,
        n: Int,
        stacked: Boolean,
        scrollOffset: Int
    ): CardTransform {
        return if (stacked) {
            computeStackedTransform(i, n)
        } else {
            // A list slot is i whole card-plus-spacing steps down: i = 2 with card 200 and spacing
            // 16 lands at 432 px plus scrollOffset.
            CardTransform(
                1f,
                StackCardView.Defaults.alphaBackground,
                1f,
                i * (CardDimens.height() + CardSpacing.spacing())
                        .toFloat() + scrollOffset
            )
        }
    }

    private fun getOrCreateCard(i: Int): StackCardView {
        // Reuses the child at i, or creates one at index i. Every caller asks in increasing order
        // from 0, so i then equals childCount.
        return if (i < childCount) {
            getChildAt(i) as StackCardView
        } else {
            StackCardView(context).apply {
                layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
                isClickable = true
                // Inserting at i keeps child order equal to card order, which the reversed drawing
                // order relies on.
                this@CardStackLayout.addView(this, i)
            }
        }
    }

    override fun getChildDrawingOrder(childCount: Int, i: Int): Int {
        // draw index 0 last (on top)
        return childCount - i - 1
    }

    fun animateCardInsert(
        visibleIndices: IntRange,
        selectedPos: Int,
        newPos: Int,
        onAnimationUpdate: (fraction: Float) -> Unit,
        onAnimationEnd: () -> Unit,
    ) {
        // Runs only from the list state and marks the layout stacked straight away.
        if (settled) return
        settled = true

        // When newPos differs from the first visible index, it is prepended so an extra card
        // slides in. For example, visible 3..5 with newPos 7 gives indices [7, 3, 4, 5].
        val hasNewItem = newPos != visibleIndices.first
        val indices = visibleIndices.toMutableList().apply {
            if (hasNewItem) {
                add(0, newPos) // Insert new card at the beginning
            }
        }
        // Calculate how many cards fit into the content area (capped by the number of cards)
        val contentHeight = height - paddingTop - paddingBottom
        val visibleCount = min(
            ceil(
                ((contentHeight + CardSpacing.spacing()).toFloat()) /
                        (CardDimens.height() + CardSpacing.spacing())
            ).toInt(),
            cards.size
        )
        val animations = indices.mapIndexed { index, cardIndex ->
            val view = getOrCreateCard(index)
            // A prepended card shifts the others down one slot, so the new card starts one slot
            // above selectedPos, at -(card + spacing) + selectedPos, and fades in from alpha 0.
            val adjustedIndex = if (hasNewItem) index - 1 else index
            view.bind(cards[cardIndex])
            val alpha = if (index == 0 && hasNewItem) 0f else 1f
            val backgroundAlpha = StackCardView.Defaults.alphaBackground
            val translationY = adjustedIndex *
                    (CardDimens.height() + CardSpacing.spacing()).toFloat() +
                    selectedPos
            CardAnimator.setTransform(
                view, CardTransform(
                    alpha,
                    backgroundAlpha,
                    1f,
                    translationY
                )
            )

            // Every card then animates to its stacked place, computed against visibleCount, so
            // child 0 ends in front.
            return@mapIndexed CardAnimator.createAnimation(
                view,
                computeStackedTransform(index, visibleCount)
            )
        }

        runAnimation(
            animations = animations,
            onAnimationUpdate = onAnimationUpdate,
            onAnimationEnd = onAnimationEnd,
        )
    }

    fun animateDismiss(
        cardIndex: Int,
        onAnimationEnd: () -> Unit
    ) {
        if (!settled) return
        // Index 0 is already the front card, so the end callback fires at once with nothing
        // animated.
        if (cardIndex == 0) {
            onAnimationEnd()
            return
        }

        val stackedCount = min(cards.size, 3)

        val selectedView = getOrCreateCard(0).apply {
            bind(cards[cardIndex])
        }
        val selectedBackgroundAlpha = StackCardView.Defaults.alphaBackground
        // Example: height 1000, card 200, spacing 16 and 3 stacked cards give 1000 - 400 - 64 =
        // 536. The incoming card starts there at alpha 0.
        val py = height - CardDimens.height() * 2 - CardSpacing.spacing() *
                (stackedCount + 1)
        val selectedTransform = CardTransform(0f, selectedBackgroundAlpha, 1f, py.toFloat())
        CardAnimator.setTransform(selectedView, selectedTransform)

        // Each card is bound into the child one index further and placed at its own stacked slot,
        // so the stack looks unchanged before the animation starts.
        cards.forEachIndexed { index, item ->
            getOrCreateCard(index + 1).apply {
                bind(item)
                CardAnimator.setTransform(this, computeTransform(index, stackedCount, true, 0))
            }
        }

        // Each child animates to the slot of its child index, so the added front card moves into
        // slot 0 and every other card sinks one level deeper.
        val animations = (0 until childCount).map { index ->
            CardAnimator.createAnimation(
                getChildAt(index) as StackCardView,
                computeTransform(index, stackedCount, true, 0)
            )
        }

        runAnimation(
            animations = animations,
            onAnimationUpdate = {},
            onAnimationEnd = onAnimationEnd
        )
    }
}
