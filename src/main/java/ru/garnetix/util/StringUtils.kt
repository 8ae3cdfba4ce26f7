package ru.garnetix.util

import java.text.DecimalFormat

object StringUtils {

    /** Groups thousands and keeps up to two decimals: 1234.5 -> "1,234.5". */
    fun getDecimalFormat(number: Number?): String? = number?.let { DecimalFormat("#,##0.##").format(it) }
}
