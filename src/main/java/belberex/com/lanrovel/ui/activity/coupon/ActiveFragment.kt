/*
 * Shows the user's active coupons in a list, opens a full-screen dialog with one coupon's details
 * and barcode, and can save a screenshot of that dialog to the gallery. onCreateView stores the
 * list view and session, then loads coupons through CampaignProvider when the device reports an
 * internet connection. The success callback moves to the UI thread, switches between the list and
 * an empty-state layout, and attaches a touch listener. A tap on a row, limited to one per second,
 * logs an event and opens the dialog. There the coupon code is drawn as a Code 128 barcode, and
 * the save button checks storage permission before screenShot writes a JPEG under Pictures.
 */
package belberex.com.lanrovel.ui.activity.coupon

import android.Manifest
import android.app.Dialog
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.text.format.DateFormat
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.lanrovel.api.data.model.response.CouponActiveAll

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.oned.Code128Writer
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.squareup.picasso.Picasso

import belberex.com.lanrovel.R
import belberex.com.lanrovel.data.pesistence.LeSessionManager
import belberex.com.lanrovel.data.providers.CampaignProvider
import belberex.com.lanrovel.ui.adapter.CouponAtivoAdapter
import belberex.com.lanrovel.ui.transformation.RoundedTransformation
import belberex.com.lanrovel.utils.DialogService
import belberex.com.lanrovel.utils.LeInternet
import belberex.com.lanrovel.utils.LeInternetDialog
import belberex.com.lanrovel.utils.LeTagIntegration
import belberex.com.lanrovel.utils.StringUtils

import java.io.File
import java.io.FileOutputStream
import java.util.Date
import java.util.Hashtable

import pub.devrel.easypermissions.EasyPermissions

class ActiveFragment : Fragment() {

    /**
     * Replaced with a new adapter every time showViewCoupon runs.
     */
    private var adapterCoupon: CouponAtivoAdapter? = null
    private var leSession: LeSessionManager? = null
    /**
     * Request code sent with the storage permission request in verifyStoragePermissions.
     */
    private val REQUEST_EXTERNAL_STORAGE = 1
    /**
     * Barcode image from the last showViewCouponActive call, overwritten each time a dialog opens.
     */
    private var bitmap: Bitmap? = null
    /**
     * Both permissions are requested together when either one is missing.
     */
    private val PERMISSIONS_STORAGE = arrayOf(
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    )
    /**
     * Result of the last screenshot; stays null when the capture fails or permission is not
     * granted within the delay.
     */
    private var bitmapPrint: Bitmap? = null
    /**
     * True for 1000 ms after a row tap, so further taps in that window are ignored.
     */
    var debounceAux = false

    /**
     * cupomlist and leSession must be set before setViews, because callService reads the session
     * credential and its callback fills cupomlist.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_coupon_active, container, false)
        cupomlist = view.findViewById(R.id.cupomlistq)
        leSession = LeSessionManager(activity)
        setViews()
        return view
    }

    /**
     * Coupons load only when internetStatus is true; otherwise the list keeps the visibility set
     * in the layout.
     */
    private fun setViews() {
        val leInternet = LeInternet(activity)
        if (leInternet.internetStatus)
            callService()

    }

    /**
     * Checks only write permission, while verifyStoragePermissions needs both read and write.
     */
    private fun hasWriteStoragePermission(): Boolean {
        return EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * With both permissions granted, the capture happens at once. Otherwise the request dialog
     * opens and a single check runs 3000 ms later. If the user answers after that check, nothing
     * is captured until the save button is pressed again.
     */
    private fun verifyStoragePermissions(view: View) {
        // Check if we have read and write permission
        val permissionR = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
        val permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        if (permission == PackageManager.PERMISSION_GRANTED && permissionR == PackageManager.PERMISSION_GRANTED) {
            // We already have permission, take a print screen
            bitmapPrint = screenShot(view)
        } else {
            // We do not have permission so prompt the user
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE)
            // Handler() binds to the looper of the calling thread, which is the main thread here
            // because this runs from a click listener.
            val handler = Handler()
            handler.postDelayed(Runnable {
                if (hasWriteStoragePermission()) {
                    bitmapPrint = screenShot(view)
                }
            }, 3000)
        }
    }


    /**
     * Captures the whole root view that holds the given view, not just the view itself. It saves
     * the image at JPEG quality 100 to a file named from the current time using a 12-hour clock
     * without an AM/PM marker. It then returns the bitmap, or null after showing an error dialog.
     */
    fun screenShot(view: View): Bitmap? {
        val mDate = Date()
        val mName = DateFormat.format("yyyy-MM-dd_hh-mm-ss", mDate)
        try {
            val mPath = getDirectory().toString() + "/" + mName + ".jpeg"
            val screenView = view.rootView
            // The drawing cache is on only long enough to copy it; createBitmap makes a copy, so
            // the cache can be turned off right after.
            screenView.isDrawingCacheEnabled = true
            val bitmap = Bitmap.createBitmap(screenView.drawingCache)
            screenView.isDrawingCacheEnabled = false
            val imageFile = File(mPath)
            val outputStream = FileOutputStream(imageFile)
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.flush()
            outputStream.close()
            // On KitKat and later a scan broadcast covers the Pictures directory; older versions
            // get a media-mounted broadcast. On every version, the broadcast below then scans the
            // saved file itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val uri = Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES))
                val intent = Intent()
                intent.action = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                intent.data = uri
                activity.sendBroadcast(intent)
            } else {
                activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())))
            }

            activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(mPath))))

            // The success message is shown only after the file has been written. Any failure jumps
            // to the catch below, which shows the error message instead and returns null.
            DialogService.showMessageCuponSalvoSucesso(activity)

            return bitmap

        } catch (e: Throwable) {
            // Several error may come out with file handling or OOM
            e.printStackTrace()
            // On any failure bitmapPrint is set to null, because this function returns null.
            DialogService.showMessageError(activity)
            return null
        }

    }

    /**
     * Returns Pictures/<app_name> on external storage and creates it if it is absent. A failed
     * mkdirs is only logged, so the FileOutputStream in screenShot then throws and the error
     * dialog is shown.
     */
    private fun getDirectory(): File {
        val appName = getResources().getString(R.string.app_name)
        val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val directory = File(storageDir, appName)
        if (!directory.isDirectory) {
            if (directory.mkdirs())
                Log.d("Folder Created Success", directory.path)
            else
                Log.d("Folder was not Created", directory.path)
        } else
            Log.d("Folder already exists", directory.path)
        return directory
    }

    /**
     * The callbacks switch to the UI thread with runOnUiThread. If the fragment is no longer
     * attached, activity is null and the result is dropped.
     */
    private fun callService() {
        val couponProvider = CampaignProvider()
        couponProvider.getCouponAtivoAll(leSession?.credential.toString(),
                object : CampaignProvider.CouponAtivoAllCallback {
                    override fun onSuccess(campaign: List<CouponActiveAll>) {
                        activity?.runOnUiThread {
                            showViewCoupon(campaign)
                        }
                    }

                    override fun onFailure(message: String?) {
                        activity?.runOnUiThread {
                            DialogService.showMessageError(activity)
                        }
                    }
                }
        )
    }

    /**
     * An empty list shows the item_lista_vazia layout and hides the RecyclerView; a non-empty list
     * does the opposite. In both cases coupon is assigned before any click can read it.
     */
    internal fun showViewCoupon(coupons: List<CouponActiveAll>) {
        if (!coupons.isEmpty()) {
            view.findViewById<ConstraintLayout>(R.id.item_lista_vazia)?.visibility = View.GONE
            cupomlist!!.visibility = View.VISIBLE
        } else {
            view.findViewById<ConstraintLayout>(R.id.item_lista_vazia)?.visibility = View.VISIBLE
            cupomlist!!.visibility = View.GONE
        }

        coupon = populateCoupon(coupons)
        adapterCoupon = CouponAtivoAdapter(coupon, activity)
        cupomlist!!.adapter = adapterCoupon
        cupomlist!!.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // RecyclerTouchListener calls onClick for single taps only; long presses go to
        // onLongClick, which does nothing here.
        cupomlist!!.addOnItemTouchListener(RecyclerTouchListener(activity!!, cupomlist!!, object : ClickListener {
            override fun onClick(view: View, position: Int) {
                if (!debounceAux){
                    // The campaign id is logged through toString, so a missing campaign or id is
                    // sent as the text "null".
                    LeTagIntegration().logEvents(activity.applicationContext, "meus_cupons_visualizar_ativos", coupon[position]?.campaign?.id.toString())
                    // The dialog opens only when LeInternetDialog reports a connection, but the
                    // debounce is set either way.
                    if(LeInternetDialog(activity).internetStatus) showViewCouponActive(coupon[position])
                    debounceAux = true
                    Handler().postDelayed({ debounceAux = false }, 1000)
                }
            }

            override fun onLongClick(view: View?, position: Int) {}
        }))
    }

    /**
     * Builds a new dialog on every call and stores it in dialog. It also stores the card in
     * card_screem, so the save button captures the card's window.
     */
    internal fun showViewCouponActive(couponActive: CouponActiveAll) {

        dialog = Dialog(activity, R.style.LanroVelFullScreenDialog)
        dialog?.setContentView(R.layout.coupon_active)
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)

        // These are non-null casts, so a layout without any of these ids throws here, before the
        // try block.
        val saibaMais = dialog?.findViewById<View>(R.id.saiba_mais) as ImageView
        val ivProduct = dialog?.findViewById<View>(R.id.iv_product) as ImageView
        val imageCodigo = dialog?.findViewById<View>(R.id.image_codigo) as ImageView

        val tvName = dialog?.findViewById<View>(br.com.lanrovel.R.id.tv_name) as TextView
        val tvText = dialog?.findViewById<View>(R.id.tv_text) as TextView
        val tvDateExpire = dialog?.findViewById<View>(R.id.tv_date_expire) as TextView
        val tvSalvar = dialog?.findViewById<View>(R.id.tv_salvar) as TextView
        card_screem = dialog?.findViewById<View>(R.id.card_screem) as CardView
        val tvCodigoBarra = dialog?.findViewById<View>(R.id.tv_codigobarra) as TextView

        tvSalvar.setOnClickListener {
            verifyStoragePermissions(card_screem!!)
        }


        saibaMais.setOnClickListener {
            DialogService.showMessageSaibaMais(activity)
        }

        val picassoInstance = Picasso.get()
        picassoInstance.load(couponActive.campaign?.imageNameCard)
                .fit()
                .transform(RoundedTransformation(10, 0))
                .placeholder(R.drawable.place_holder_cupon_detail)
                .error(R.drawable.error)
                .into(ivProduct)

        tvName.text = couponActive.campaign?.name.toString()
        // A null endDate skips StringUtils.mudarDateMobile and leaves the expiry text empty.
        tvDateExpire.text = couponActive.campaign?.endDate?.let { StringUtils.mudarDateMobile(it, "") }
        tvText.text = couponActive.campaign?.text

        imageCodigo.visibility = View.VISIBLE

        val codigoBarras = couponActive.coupon?.codeCoupon

        // The dialog is shown before the barcode is encoded, so an encoding error appears over the
        // open dialog and the code text stays visible.
        dialog?.show()

        try {

            tvCodigoBarra.visibility = View.VISIBLE
            tvCodigoBarra.text = codigoBarras?.toUpperCase()
            tvSalvar.visibility = View.VISIBLE

            val hints = Hashtable<EncodeHintType, Any>()

            //use error correction level---//

            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L)

            // Code128Writer treats 400 by 200 as minimum sizes; a long code gives a wider matrix,
            // which is why width and height are read back from bitMatrix.
            val oneDCodeWriter = Code128Writer()

            //generate a bit matrix of BarcodeFormat object---//

            val bitMatrix = oneDCodeWriter.encode(
                    codigoBarras, BarcodeFormat.CODE_128, 400, 200, hints
            )


            val width = bitMatrix.width
            val height = bitMatrix.height
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

            // Sets each pixel separately, for example 400 × 200 = 80,000 setPixel calls for the
            // minimum matrix size.
            for (i in 0 until width) {
                for (j in 0 until height) {
                    // Set pixel black and white
                    bitmap!!.setPixel(i, j, if (bitMatrix.get(i, j)) Color.BLACK else Color.WHITE)
                }
            }

            imageCodigo.visibility = View.VISIBLE
            imageCodigo.setImageBitmap(bitmap)


        } catch (e: Exception) {
            DialogService.showMessageError(activity)

        }
    }

    /**
     * Copies the provider's list into a new ArrayList, which becomes the list the adapter and
     * click handler share.
     */
    private fun populateCoupon(coupons: List<CouponActiveAll>): ArrayList<CouponActiveAll> {
        val coupon = ArrayList<CouponActiveAll>()
        coupon.addAll(coupons)
        return coupon
    }

    /**
     * Passes every touch event to a GestureDetector. A completed single tap makes onTouchEvent
     * return true, and onInterceptTouchEvent then reports a click on the row under the finger.
     */
    class RecyclerTouchListener(context: Context, recyclerView: RecyclerView, private val clickListener: ClickListener?) : RecyclerView.OnItemTouchListener {

        private val gestureDetector: GestureDetector

        init {

            gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

                // Returning true on tap-up is what lets onInterceptTouchEvent see a completed tap;
                // other events return false, so no click fires.
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    return true
                }

                override fun onLongPress(e: MotionEvent) {
                    val child = recyclerView.findChildViewUnder(e.x, e.y)
                    if (child != null && clickListener != null) {
                        // Only long presses that land on a row are reported.
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child))
                    }
                }
            })
        }

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {

            val child = rv.findChildViewUnder(e.x, e.y)
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child))
            }
            // Returning false never takes over the touch stream, so the RecyclerView still scrolls
            // and its rows still get their own touches.
            return false
        }

        /**
         * Left empty because onInterceptTouchEvent never returns true, so RecyclerView does not
         * send events here.
         */
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

        }
    }

    /**
     * Callback used by RecyclerTouchListener: onClick for taps and onLongClick for long presses on
     * a row.
     */
    interface ClickListener {
        fun onClick(view: View, position: Int)

        fun onLongClick(view: View?, position: Int)
    }

    /**
     * These fields belong to this instance of the fragment. coupon must be assigned in
     * showViewCoupon before any row click reads it.
     */
    lateinit var coupon: ArrayList<CouponActiveAll>
    /**
     * Set in onCreateView and used with !! in showViewCoupon, so that method must not run before
     * onCreateView.
     */
    var cupomlist: RecyclerView? = null
    /**
     * Replaced by every showViewCouponActive call; earlier dialogs are not dismissed here.
     */
    var dialog: Dialog? = null
    /**
     * Set when a dialog opens; the save button passes it to verifyStoragePermissions for the
     * screenshot.
     */
    var card_screem: CardView? = null
}
