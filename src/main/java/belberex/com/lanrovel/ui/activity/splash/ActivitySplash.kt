/*
 * Shows the splash screen and then decides whether the user may go on to ActivityMain. onStart
 * loads a splash image through SplashProvider when LeInternet reports a connection, and shows the
 * bundled drawable otherwise. onResume, when LeInternetDialog reports a connection, sets up
 * Firebase Remote Config and starts a fetch whose listener sets fetched. In every case it also
 * schedules mostrarHome on handler. mostrarHome either opens ActivityMain and finishes, or shows
 * UpdateDialog and stays on the splash when the fetched remote version code is higher than the
 * built-in one.
 */
package belberex.com.lanrovel.ui.activity.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import br.com.lanrovel.api.data.model.response.Splash
import br.com.lanrovel.api.data.providers.SplashProvider

import com.bumptech.glide.Glide
import com.crashlytics.android.Crashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import io.fabric.sdk.android.Fabric

import belberex.com.lanrovel.R
import belberex.com.lanrovel.data.pesistence.LeSessionManager
import belberex.com.lanrovel.ui.activity.home.ActivityMain
import belberex.com.lanrovel.utils.LeInternet
import belberex.com.lanrovel.utils.LeInternetDialog
import belberex.com.lanrovel.utils.UpdateDialog

class ActivitySplash : AppCompatActivity() {

    private var leSession: LeSessionManager? = null
    private var mFirebaseRemoteConfig: FirebaseRemoteConfig? = null
    /**
     * Set only by the fetch listener, once the fetch completes, whether it succeeded or failed. It
     * is never reset, so later resumes read the values already activated.
     */
    private var fetched : Boolean = false
    /**
     * Stops UpdateDialog from opening a second time. It is cleared at each onResume that finds a
     * connection.
     */
    private var didOpenModal: Boolean = false
    /**
     * Posts the delayed home check. onPause clears every pending callback, so no navigation
     * happens while the activity is paused.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        Fabric.with(this, Crashlytics())

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)
    }

    override fun onResume() {
        super.onResume()

        val leInternet = LeInternetDialog(applicationContext)
        if (leInternet.internetStatus) {
            didOpenModal = false;

            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            // With a 3600 s minimum interval, a fetch within an hour of the last one is served
            // from the cached config, not the server.
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build()

            mFirebaseRemoteConfig?.setConfigSettingsAsync(configSettings)
            // Values from remote_config_defaults apply to keys that have no fetched value.
            mFirebaseRemoteConfig?.setDefaultsAsync(R.xml.remote_config_defaults)
            fetchParameter()

        }

        // The home check always runs 4000 ms later, even when offline or before the fetch listener
        // has fired. Each onResume posts it again, and onPause cancels it.
        handler.postDelayed({

            mostrarHome()
        }, 4000)

        leSession = LeSessionManager(this)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacksAndMessages(null)
    }

    private fun showViewImagemSplash(splash: List<Splash>) {
        try {
            // An empty list makes splash[0] throw, and the catch below then shows the bundled
            // splash drawable.
            if (!TextUtils.isEmpty(splash[0].imageUrl)) {

                Glide.with(this)
                    .load(splash[0].imageUrl)
                    .into(findViewById<ImageView>(R.id.imageSplash))

                Log.d("ImageUrl", splash[0].imageUrl)

            }
        } catch (e: Exception) {
            findViewById<ImageView>(R.id.imageSplash)
                .setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.splash))
        }

    }



    private fun mostrarHome() {
        // Without a completed fetch, the version check is skipped and ActivityMain opens directly.
        if (fetched) {
            //Pegando a versão remota configurada
            val remoteVersion =
                mFirebaseRemoteConfig?.getString("android_version_code_cli")!!
            val cleanRemoteVersion: String = remoteVersion.trim()
            //verificar se é possível verificar a versão
            if (cleanRemoteVersion.isNotEmpty()) {
                // For example, a remote value of 2000020 exceeds 2000019 and opens the update
                // dialog, while 2000019 or less continues to ActivityMain.
                val numericRemoteVersion = Integer.valueOf(cleanRemoteVersion)
                //Caso a versão remota seja maior que a versão da aplicação (2000019)
                if (2000019 < numericRemoteVersion) {
                    //Mostrar dialog para o usuário atualizar.
                    if(!didOpenModal) {
                        didOpenModal = true;
                        UpdateDialog.showMessage(this)
                    }

                    // Returning without finishing keeps the user on the splash. The home check is
                    // not posted again until the next onResume.
                    return
                }
            }
            startActivity(Intent(this, ActivityMain::class.java))
            finish()

        } else {
            startActivity(Intent(this, ActivityMain::class.java))
            finish()
        }
    }

    private fun fetchParameter() {
        // The listener is bound to this activity, so it is removed when the activity stops. If
        // that happens before completion, fetched stays false and mostrarHome goes straight to
        // ActivityMain.
        mFirebaseRemoteConfig?.fetchAndActivate()?.addOnCompleteListener(
            this
        ) { task ->
            if (task.isSuccessful) {
                // task.result is true when newly fetched values were activated.
                val updated = task.result
                Log.d(javaClass.name, "Config params updated: $updated")
            } else {
                Log.d(javaClass.name, "Fetch failed")
            }
            fetched = true
        }


    }

    /**
     * Both the failure callback and any exception thrown while starting the request fall back to
     * the bundled splash drawable.
     */
    private fun callService() {
        val splashProvider = SplashProvider()
        try {
            splashProvider.getSplash(applicationContext, object : SplashProvider.SplashCallback {

              override fun onSuccess(splash: List<Splash>) {
                    showViewImagemSplash(splash)
                }

                override fun onFailure(message: String?) {
                    findViewById<ImageView>(R.id.imageSplash)
                        .setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.splash))
                }
            })
        } catch (e: Exception) {
            findViewById<ImageView>(R.id.imageSplash).setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.splash))

        }


    }





    /**
     * Runs on every start, so coming back to the activity requests the splash image again.
     */
    override fun onStart() {
        val internet = LeInternet(this)
        if(internet.internetStatus) {
            callService()
        } else {
            findViewById<ImageView>(R.id.imageSplash).setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.splash))

        }

        super.onStart()

    }
   /**
    * The empty body makes the back button do nothing on the splash screen.
    */
   override fun onBackPressed() {}


}
