package belberex.com.lanrovel.data.models

/**
 * A coupon of the home carousel: valor is its title, valor2 the discount text and valor3 whether
 * the user already activated it.
 */
data class LeCuponsModel(var valor: String?, var valor2: String?, var valor3: Boolean?)
