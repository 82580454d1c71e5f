/*
 * Immutable configuration record; strings default to empty and island defaults to true.
 */
package com.cynorix.core.bean

data class KyzhConfig(
    val name: String = "",
    val version: String = "",
    val h5main: String = "",
    val appid: String = "",
    val loginkey: String = "",
    val island: Boolean = true
)
