/*
 * Decimal-exact add, multiply and half-up rounding for doubles.
 */
package com.selretro.smallpapershell.tools

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 精确的加法、乘法和四舍五入
 */
object Arith {
    /**
     * Going through toString keeps the short decimal form, so 0.1 plus 0.2 gives 0.3.
     */
    fun add(v1: Double, v2: Double): Double = BigDecimal(v1.toString()).add(BigDecimal(v2.toString())).toDouble()

    fun mul(v1: Double, v2: Double): Double = BigDecimal(v1.toString()).multiply(BigDecimal(v2.toString())).toDouble()

    /**
     * For example, round(2.345, 2) gives 2.35.
     */
    fun round(v: Double, scale: Int): Double = BigDecimal(v.toString()).setScale(scale, RoundingMode.HALF_UP).toDouble()
}
