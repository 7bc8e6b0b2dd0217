/*
 * Mutable holder pairing a nullable campaign with a nullable coupon, both initially null.
 */
package br.com.lanrovel.api.data.model.response

class CouponActiveAll {
    var campaign : Campaign?=null
    var coupon: Coupon? = null
}
