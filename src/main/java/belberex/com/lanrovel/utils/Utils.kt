package belberex.com.lanrovel.utils

import java.util.Calendar

object Utils {

    /**
     * The year that lies offset years from today, as text: -10 gives the latest birth year
     * accepted.
     */
    fun getDateRangeYears(offset: Int): String =
        (Calendar.getInstance().get(Calendar.YEAR) + offset).toString()
}
