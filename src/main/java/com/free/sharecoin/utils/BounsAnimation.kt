package com.free.sharecoin.utils

import android.view.animation.Interpolator

import kotlin.math.cos
import kotlin.math.exp

/**
 * A damped oscillation towards 1: the amplitude sets how fast the bounce dies out, the frequency
 * how many bounces there are.
 */
class BounsAnimation(private val amplitude: Double, private val frequency: Double) : Interpolator {

    override fun getInterpolation(time: Float): Float {
        return (-1 * exp(-time / amplitude) * cos(frequency * time) + 1).toFloat()
    }
}
