/*
 * Pairs a coupon history record with a nullable integer saved value.
 */
package br.com.lanrovel.api.data.model.response

class CouponHistorico {
    var coupon: CouponAllHistorico? = null
    var valueSaved: Int? = null
}
