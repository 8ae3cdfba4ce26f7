package ru.garnetix.util

object FormatUtils {

    /** The first letters of up to [count] words, in capitals: "anna maria lee", 2 -> "AM". */
    fun getShortName(name: String?, count: Int): String =
        name.orEmpty().split(" ").filter { it.isNotEmpty() }.take(count).joinToString("") { it.substring(0, 1).uppercase() }

    /** Eleven digits as "+7 (999) 123-45-67"; any other number as given. */
    fun getUIPhone(phone: String): CharSequence {
        val d = phone.filter { it.isDigit() }
        if (d.length != 11) return phone
        return "+${d[0]} (${d.substring(1, 4)}) ${d.substring(4, 7)}-${d.substring(7, 9)}-${d.substring(9)}"
    }

    fun toLowerCase(text: String?): String = text.orEmpty().lowercase()
}
