/*
 * Immutable record of five string fields, each defaulting to empty.
 */
package com.cynorix.core.bean

data class KyzhPay(
    val orderid: String = "",
    val serverid: String = "",
    val money: String = "",
    val extinfo: String = "",
    val charid: String = ""
)
