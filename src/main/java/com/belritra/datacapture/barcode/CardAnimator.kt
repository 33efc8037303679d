package com.belritra.datacapture.barcode

/**
 * Applies card transforms, at once or as an animation driven by a fraction from 0 to 1.
 */
internal object CardAnimator {

    fun setTransform(view: StackCardView, transform: CardTransform) {
        view.alpha = transform.alpha
        view.background?.alpha = (transform.backgroundAlpha.coerceIn(0f, 1f) * 255).toInt()
        view.scaleX = transform.scale
        view.scaleY = transform.scale
        view.translationY = transform.translationY
    }

    /** Moves the card from how it is drawn now to the target as the fraction goes from 0 to 1. */
    fun createAnimation(view: StackCardView, target: CardTransform): (Float) -> Unit {
        val start = CardTransform(
            view.alpha,
            (view.background?.alpha ?: 255) / 255f,
            view.scaleX,
            view.translationY
        )
        return { f ->
            setTransform(
                view,
                CardTransform(
                    start.alpha + (target.alpha - start.alpha) * f,
                    start.backgroundAlpha + (target.backgroundAlpha - start.backgroundAlpha) * f,
                    start.scale + (target.scale - start.scale) * f,
                    start.translationY + (target.translationY - start.translationY) * f
                )
            )
        }
    }
}
