/*
 * Adapts Animator.AnimatorListener so subclasses implement only onAnimationEnd, while start,
 * repeat and cancel events are ignored.
 */
package com.free.sharecoin.presentation.explore

import android.animation.Animator

abstract class ArrowAnimationListener : Animator.AnimatorListener {
    abstract override fun onAnimationEnd(animation: Animator)

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {}
}
