package belberex.com.lanrovel.data.models

/**
 * A coupon of the home carousel: its title, the purchase-amount text and whether the user already
 * activated it.
 */
data class LeCuponsModel(var title: String?, var valorCompras: String?, var isActive: Boolean?)
