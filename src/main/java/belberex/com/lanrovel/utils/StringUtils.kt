/*
 * Form helpers for dates, contact fields, CPF numbers and passwords. The date helpers convert
 * between "yyyy-MM-dd'T'HH:mm:ss" text and the "dd/MM/yyyy" display form, and parse errors surface
 * as ParseException. The other checks are length rules or pattern matches.
 */
package belberex.com.lanrovel.utils

import android.text.TextUtils
import android.text.format.DateFormat
import android.util.Patterns
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern

object StringUtils {

    fun exibirDate(dateInString: String): String {
        val formatoAEntrar = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale("pt", "BR"))
        val date = formatoAEntrar.parse(dateInString)
        val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale("pt", "BR"))
        return dateFormat.format(date)
    }

    fun mudarDateMobile(dateInString: String, text: String): String {
        val formatoAEntrar = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale("pt", "BR"))
        val date = formatoAEntrar.parse(dateInString)
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale("pt", "BR"))
        return text + " " + dateFormat.format(date)
    }

    /**
     * The input carries no time, so the result always ends in T00:00:00. Unlike the two helpers
     * above, parsing here uses the device locale.
     */
    fun enviarDate(stringData: String): String {
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val date = format.parse(stringData)
        return DateFormat.format("yyyy-MM-dd'T'HH:mm:ss", date).toString()
    }

    fun isCelularValid(cel: String): Boolean {
        return cel.length == 14
    }

    fun validateEmailFormat(email: String):Boolean {

        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Non-digit characters are dropped first, so masked and plain input validate alike, and
     * exactly 11 digits are then required.
     */
    fun isCPFValid(document: String): Boolean {

        if (TextUtils.isEmpty(document)) {
            return false
        }

        val cpf = ArrayList<Int>()
        val stringsDocumentNumbers = StringBuilder()

        for (c in document) {
            if (c.isDigit()) {
                stringsDocumentNumbers.append(c)
            }
        }

        for (i in stringsDocumentNumbers.toString()) {
            cpf.add(Integer.valueOf(i.toString()))
        }

        if (cpf.size != 11) {
            return false
        }

        // reject documents made of one repeated digit
        for (i in 0..9) {

            val cpfTest = ArrayList<Int>()

            for (c in 0..10) {
                cpfTest.add(i)
            }

            if (cpf == cpfTest)
                return false
        }

        // First check digit: weight the first nine digits 1 to 9, sum them, take the sum mod 11,
        // and turn 10 into 0. For 111.444.777-35 the sum is 234, and 234 % 11 = 3.
        var dv_aux = 0
        for (i in 0..8) {
            dv_aux += (i + 1) * cpf[i]
        }

        var result = dv_aux % 11

        val digito_1: Int
        if (result >= 10) {
            digito_1 = 0
        } else {
            digito_1 = result
        }

        dv_aux = 0

        // Second check digit: weight the first nine digits 0 to 8, then add the first check digit
        // times 9. For the same example this gives 198 + 27 = 225, and 225 % 11 = 5, so the last
        // two digits must be 35.
        for (i in 0..8) {
            dv_aux += i * cpf[i]
        }

        dv_aux += digito_1 * 9
        result = dv_aux % 11

        val digito_2: Int
        if (result >= 10) {
            digito_2 = 0
        } else {
            digito_2 = result
        }

        return cpf[9] == digito_1 && cpf[10] == digito_2

    }

    fun isDateValid(data: String): Boolean {
        return data.length == 10
    }

    fun isNomeLongo(nome: String): Boolean {
        return nome.length >= 40
    }

    fun isSobrenomeLongo(sobrenome: String): Boolean {
        return sobrenome.length >= 80
    }

    fun isEmailLongo(email: String): Boolean {
        return email.length >= 120
    }

    fun isValidPassword(password: String): Boolean {
        // matches() needs the whole string to fit the pattern, so the password needs at least 8
        // characters, none of them a line terminator.
        val PASSWORD_PATTERN = ".{8,}$"

        val pattern = Pattern.compile(PASSWORD_PATTERN)
        val matcher = pattern.matcher(password)

        return matcher.matches()
    }

    /**
     * The comparison is exact and case-sensitive.
     */
    fun isSenhaConfere(password1: String, password2: String): Boolean {
        return password1.equals(password2)
    }
}
