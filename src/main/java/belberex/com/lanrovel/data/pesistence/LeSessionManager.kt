/*
 * Stores the signed-in user's profile, token, location and preference flags in one private
 * SharedPreferences file and reads them back through properties. Each string property reads with
 * an empty-string default. Each one writes through a single shared editor and then calls commit,
 * so the value is on disk before the setter returns. The boolean flags work the same way with
 * false as the default, and the login and offline-login flags sit under separate keys.
 */
package belberex.com.lanrovel.data.pesistence

import android.content.Context
import android.content.SharedPreferences

class LeSessionManager(private val _context: Context) {

    /**
     * Mode passed to getSharedPreferences so that only this app can read the file.
     */
    private var PRIVATE_MODE: Int = Context.MODE_PRIVATE

    // Shared Preferences
    private val pref: SharedPreferences
    // Editor for Shared preferences
    private val editor: SharedPreferences.Editor

    /**
     * One editor is created here and reused by every setter; each commit applies whatever was put
     * since the last commit.
     */
    init {
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)
        editor = pref.edit()
    }

    /**
     * A missing key reads as "", so callers cannot tell never-set from set-to-empty. Writing null
     * removes the key, and the getter then returns "" again.
     */
    var userName: String?
        get() = pref.getString(KEY_USERNAME, "")
        set(userName) {
            editor.putString(KEY_USERNAME, userName)
            editor.commit()
        }

    var email: String?
        get() = pref.getString(KEY_EMAIL, "")
        set(email) {
            editor.putString(KEY_EMAIL, email)
            editor.commit()
        }

    var state: String?
        get() = pref.getString(KEY_STATE, "")
        set(state) {
            editor.putString(KEY_STATE, state)
            editor.commit()
        }

    var city: String?
        get() = pref.getString(KEY_CITY, "")
        set(city) {
            editor.putString(KEY_CITY, city)
            editor.commit()
        }

    var credential: String?
        get() = pref.getString(KEY_CREDENTIAL, "")
        set(credential) {
            editor.putString(KEY_CREDENTIAL, credential)
            editor.commit()
        }

    var userId: String?
        get() = pref.getString(KEY_USERID, "")
        set(userId) {
            editor.putString(KEY_USERID, userId)
            editor.commit()
        }

    var accessToken: String?
        get() = pref.getString(KEY_ACESSTOKEN, "")
        set(accessToken) {
            editor.putString(KEY_ACESSTOKEN, accessToken)
            editor.commit()
        }

    /**
     * Coordinates are kept as strings, and turning them into numbers is left to the caller.
     */
    var latitude: String?
        get() = pref.getString(KEY_LATITUDE, "")
        set(latitude) {
            editor.putString(KEY_LATITUDE, latitude)
            editor.commit()
        }

    var endereco: String?
        get() = pref.getString(KEY_ENDERECO, "")
        set(endereco) {
            editor.putString(KEY_ENDERECO, endereco)
            editor.commit()
        }

    var longitude: String?
        get() = pref.getString(KEY_LONGITUDE, "")
        set(longitude) {
            editor.putString(KEY_LONGITUDE, longitude)
            editor.commit()
        }

    /**
     * Stores the logged-in flag. isLoggedIn reads it back and stays false until this is called
     * with true.
     */
    fun setLogin(isLoggedIn: Boolean) {

        editor.putBoolean(KEY_IS_LOGGED_IN, isLoggedIn)

        // commit changes
        editor.commit()
    }

    /**
     * Writes a second flag under its own key, apart from setLogin; setting one never changes the
     * other.
     */
    fun setLoginOff(isLoggedIn: Boolean) {

        editor.putBoolean(KEY_IS_LOGGED_IN_OFF, isLoggedIn)

        // commit changes
        editor.commit()
    }

    val isLoggedInOff: Boolean
        get() = pref.getBoolean(KEY_IS_LOGGED_IN_OFF, false)


    val isLoggedIn: Boolean
        get() = pref.getBoolean(KEY_IS_LOGGED_IN, false)

    /**
     * Stores the offers opt-in, which isOfertas reads back with false as the default.
     */
    fun setAllowsOffers(isofertas: Boolean) {

        editor.putBoolean(KEY_OFFERS, isofertas)

        // commit changes
        editor.commit()
    }

    val isOfertas: Boolean
        get() = pref.getBoolean(KEY_OFFERS, false)

    /**
     * These key names identify each value on disk; renaming one leaves data stored under the old
     * name unread.
     */
    companion object {

        // Shared pref file name
        private val PREF_NAME = "EverseeSession"

        // All Shared Preferences Keys
        private val KEY_IS_LOGGED_IN = "isLoggedIn"
        // All Shared Preferences Keys
        private val KEY_IS_LOGGED_IN_OFF = "isLoggedInOff"

        private val KEY_LATITUDE = "latitude"

        private val KEY_LONGITUDE = "longitude"

        private val KEY_ENDERECO = "endereco"

        private val KEY_AUTHENTICATED = "authenticated"

        private val KEY_CREATED = "created"

        private val KEY_EXPIRATION = "expiration"

        private val KEY_ACESSTOKEN = "accessToken"
        private val KEY_CREDENTIAL = "credential"
        private val KEY_USERNAME = "userName"
        private val KEY_LASTACESS = "lastAccess"
        private val KEY_USERID = "userId"

        private val KEY_OFFERS = "allowsOffers"

        private val KEY_STATE = "state"

        private val KEY_CITY = "city"

        private val KEY_EMAIL = "email"
    }
}
