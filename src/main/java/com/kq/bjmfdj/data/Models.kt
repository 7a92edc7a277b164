/*
 * Reply models filled by Gson. Property names such as base_ad_id and close_extract match the JSON
 * keys. Every property has a default, so a key missing from a reply keeps its default value.
 */
package com.kq.bjmfdj.data

open class GoldBaseData(
    var base_id: Int = 0,
    var base_award: Int = 0,
    var base_ad_id: String? = null,
    var upgrade_award: Int = 0,
    var upgrade_ad_id: String? = null,
)

class GoldTask102Per(var award: Int = 0, var status: Int = 0) : GoldBaseData()

class GoldTask113Good(var gold: Int = 0, var detail: GoldTask102Per? = null)

class UserInfo(
    var user_id: Int = 0,
    var phone: String? = null,
    var avatar: String? = null,
    var desc: String? = null,
    var notice: String? = null,
)

class UserMoney(
    var coin: Int = 0,
    var amount: Double = 0.0,
    var str: String? = null,
    var sign_check: Int = 0,
    var list: List<UserGetMoneyPer>? = null,
    var is_zfb: Boolean = false,
    var is_wx: Boolean = false,
    var close_extract: Int = 0,
)

class UserGetMoneyPer(var extract_id: Int = 0, var money: String? = null) {
    /**
     * This is the text MoneyAdapter shows for each amount; for example, money "10" gives "10 元".
     */
    override fun toString() = "$money 元"
}

class CashOutResult(var status: Int = 0, var package_info: String? = null)
