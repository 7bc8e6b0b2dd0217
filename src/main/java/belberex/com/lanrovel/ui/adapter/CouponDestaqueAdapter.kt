/*
 * Shows a RecyclerView list of highlighted campaign cards. From each card it opens a full-screen
 * coupon dialog where the coupon can be activated, shown as a Code 128 barcode and saved as a JPEG
 * screenshot. The adapter hands each CampaignActive to ViewHolder.bindItems, which loads the card
 * image, formats the dates and name, and wires the activate button and the image tap. Taps go
 * through CampaignProvider: setCouponActive activates a coupon, and getCouponActive fetches the
 * details that showViewCouponActive renders. The dialog and its key views are kept in
 * SpotlightFragment's shared fields, which generateBarcode and the save action read back later, so
 * the dialog must be built before either of them runs.
 */
package belberex.com.lanrovel.ui.adapter

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.lanrovel.api.data.model.response.CampaignActive
import br.com.lanrovel.api.data.model.response.CouponActive
import br.com.lanrovel.api.data.model.response.CouponAtivo

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.oned.Code128Writer
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.squareup.picasso.Picasso

import belberex.com.lanrovel.R
import belberex.com.lanrovel.data.pesistence.LeSessionManager
import belberex.com.lanrovel.data.providers.CampaignProvider
import belberex.com.lanrovel.ui.activity.coupon.SpotlightFragment
import belberex.com.lanrovel.ui.activity.cupons.ActivityCupons
import belberex.com.lanrovel.ui.transformation.RoundedTransformation
import belberex.com.lanrovel.utils.DialogService
import belberex.com.lanrovel.utils.LeInternetDialog
import belberex.com.lanrovel.utils.LeTagIntegration
import belberex.com.lanrovel.utils.StringUtils

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.Date
import java.util.Hashtable

import pub.devrel.easypermissions.EasyPermissions

/**
 * The adapter holds the passed list by reference and reads it on every bind and count, so any
 * change to that list needs a matching notify call on this adapter.
 */
class CouponDestaqueAdapter(private val cupons: ArrayList<CampaignActive>, private val context: Context) :
    RecyclerView.Adapter<CouponDestaqueAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_campaign_layout_destaque, parent, false)
        return ViewHolder(
            v
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every holder receives the adapter's context rather than the parent view's context, and
        // the dialog code later casts this context to ActivityCupons.
        holder.bindItems(context, cupons[position])
    }

    override fun getItemCount(): Int {
        return cupons.size
    }

    //the class is holding the list view
    class ViewHolder : RecyclerView.ViewHolder {
        /**
         * Shared by the activate button and the image tap of this holder. Once either fires, both
         * ignore taps until a Runnable posted 1000 ms later clears the flag.
         */
        var debounceAux = false

        constructor(itemView: View) : super(itemView)

        fun bindItems(context: Context, cupons: CampaignActive) {

            // The views are looked up again on every bind, because the holder keeps no references
            // to them.
            val tvName = itemView.findViewById(R.id.tv_name) as TextView
            val tvValStart = itemView.findViewById(R.id.valstart) as TextView
            val tvValEnd = itemView.findViewById(R.id.valend) as TextView
            val ivProduct = itemView.findViewById(R.id.iv_product) as ImageView
            val viewProgressBar = itemView.findViewById(R.id.pbCampaignLayoutHighlight) as ProgressBar

            // Shown at the start of each bind and hidden by the Picasso callback on either success
            // or error, so the spinner covers only the image load.
            setVisibility(true, viewProgressBar);

            val leSession = LeSessionManager(context)
            val picasso = Picasso.get()

            // Only the top corners are rounded, with radius 10, and the error drawable replaces
            // the image when loading fails.
            picasso.load(cupons.campaign?.imageNameCard)
                .fit()
                .transform(RoundedTransformation(10, 0, RoundedTransformation.CornerType.TOP))
                .error(R.drawable.error).into(ivProduct,object : com.squareup.picasso.Callback {
                    override fun onSuccess() {
                        setVisibility(false, viewProgressBar)
                    }

                    override fun onError(e: Exception) {
                        setVisibility(false, viewProgressBar)
                    }
                })

            val button = itemView.findViewById(R.id.btn_cupom) as AppCompatButton
            // isCouponActive is unwrapped with !!, so a null value throws here. An active coupon
            // only gets the grey "active" look and no new listener, while an inactive one gets the
            // activate action.
            if (cupons.isCouponActive!!) {
                changeButtonStyle(button, context)
            } else {
                button.setOnClickListener {

                    if (!debounceAux) {
                        // The event logs the campaign id, but the request uses idCampaignImported
                        // and the session credential. Each is turned into text by a string
                        // template, so a null value becomes the text "null".
                        LeTagIntegration().logEvents(context, "meus_cupons_ativar", "${cupons.campaign!!.id}")
                        callAtivar(
                            "${cupons.campaign?.idCampaignImported}", "${leSession.credential}",
                            context
                        )

                        debounceAux = true
                        // Handler() with no Looper binds to the current thread's looper. Click
                        // listeners run on the main thread, so the reset runs there too.
                        Handler().postDelayed(object : Runnable {
                            override fun run() {
                                debounceAux = false
                            }
                        }, 1000)
                    }
                }
            }

            // Tapping the image opens the coupon dialog for both active and inactive coupons,
            // under the same debounce flag as the button.
            ivProduct.setOnClickListener {
                if (!debounceAux) {
                    LeTagIntegration().logEvents(context, "meus_cupons_visualizar", "${cupons.campaign!!.id}")
                    callServiceShowCupom(
                        "${cupons.campaign?.idCampaignImported}", "${leSession.credential}",
                        context
                    )

                    debounceAux = true
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            debounceAux = false
                        }
                    }, 1000)
                }
            }

            // Dates go through StringUtils.mudarDateMobile. A null campaign or date leaves the
            // text null, which clears the TextView.
            tvValStart.text = cupons.campaign?.startDate?.let { StringUtils.mudarDateMobile(it, "") }
            tvValEnd.text = cupons.campaign?.endDate?.let { StringUtils.mudarDateMobile(it, "") }

            try {
                // The first 14 characters of the name are coloured red. If the name is null or
                // shorter than 14 characters, building the span throws, and the catch shows the
                // campaign's text instead.
                val wordtoSpan = SpannableString(cupons.campaign?.name)

                wordtoSpan.setSpan(
                    ForegroundColorSpan(Color.parseColor("#ed1b2f")),
                    0,
                    14,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tvName.text = wordtoSpan
            } catch (e: Exception) {
                tvName.text = cupons.campaign?.text
            }
        }

        /**
         * The same grey look marks an active coupon in the list and a newly activated one in the
         * dialog. Only the text and background change; any click listener stays.
         */
        private fun changeButtonStyle(button: AppCompatButton, context: Context) {
            button.text = context.getString(R.string.cupon_ativo)
            button.background = ContextCompat.getDrawable(context, R.drawable.button_cupom_cinza)
        }

        private fun setVisibility(isShow: Boolean, viewProgressBar: ProgressBar) {
            viewProgressBar.visibility = if (isShow) View.VISIBLE else View.GONE;
        }

        /**
         * ativar cupon
         */

        fun callAtivar(idCampaignImported: String, userid: String, context: Context) {

            // Activates the coupon for the user. When the server reports hasBeenActivated as true,
            // it clicks ActivityCupons.chip_ativo_ and then fetches and opens the coupon dialog.
            // When it is false, nothing further happens. A provider failure or a thrown exception
            // shows the activation error message.
            val provider = CampaignProvider()
            try {
                provider.setCouponActive(
                    idCampaignImported,
                    userid,
                    object : CampaignProvider.CouponActiveTrueCallback {
                        override fun onSuccess(couponAtivo: CouponAtivo) {
                            // hasBeenActivated is unwrapped with !!, so a null field throws inside
                            // this callback.
                            val isAtivo = couponAtivo.hasBeenActivated!!
                            if (isAtivo) {
                                ActivityCupons.chip_ativo_?.performClick()
                                callServiceShowCupom(idCampaignImported, userid, context)
                            }

                        }

                        override fun onFailure(message: String?) {
                            DialogService.showMessage(
                                context,
                                context.getString(R.string.msg_error_ativar_cupon)
                            )
                        }
                    })

            } catch (e: Exception) {
                DialogService.showMessage(context, context.getString(R.string.msg_error_ativar_cupon))
            }
        }

        /**
         * pegar cupons
         */

        fun callServiceShowCupom(idCampaignImported: String, userid: String, context: Context) {

            // Nothing is requested while offline. The status is checked again when the result
            // arrives, so a response that comes back after the connection drops does not open the
            // dialog. Both failure paths show the generic error dialog.
            if (LeInternetDialog(context).internetStatus) {
                val provider = CampaignProvider()
                try {
                    provider.getCouponActive(
                        idCampaignImported,
                        userid,
                        object : CampaignProvider.CouponActiveCallback {
                            override fun onSuccess(couponActive: CouponActive) {
                                if (LeInternetDialog(context).internetStatus) {
                                    showViewCouponActive(couponActive, context, userid)
                                }
                            }

                            override fun onFailure(message: String?) {
                                DialogService.showMessageError(context)
                            }
                        })

                } catch (e: Exception) {
                    DialogService.showMessageError(context)
                }
            }
        }

        private fun showViewCouponActive(
            couponActive: CouponActive,
            context: Context,
            userid: String
        ) {

            // A new Dialog replaces whatever SpotlightFragment.dialog held before. The views found
            // below are stored in SpotlightFragment's shared fields, so generateBarcode, the save
            // action and the activate button all reach the dialog that is on screen.
            SpotlightFragment.dialog = Dialog(context, R.style.LanroVelFullScreenDialog)
            SpotlightFragment.dialog?.setContentView(R.layout.coupon_spotlight)

            SpotlightFragment.dialog?.setCancelable(true);
            SpotlightFragment.dialog?.setCanceledOnTouchOutside(true);

            // Each lookup is cast with as, so a layout missing one of these ids throws here,
            // before the dialog is shown.
            val fechar = SpotlightFragment.dialog?.findViewById(R.id.saiba_mais) as ImageView
            val toqueMais = SpotlightFragment.dialog?.findViewById(R.id.toqueMaisView) as LinearLayout
            val ivProduct =
                SpotlightFragment.dialog?.findViewById(R.id.iv_product) as ImageView

            SpotlightFragment.imgCg =
                SpotlightFragment.dialog?.findViewById(R.id.image_codigo) as ImageView
            val tvName = SpotlightFragment.dialog?.findViewById(R.id.tv_name) as TextView

            val tvText = SpotlightFragment.dialog?.findViewById(R.id.tv_text) as TextView

            val tvDateExpire =
                SpotlightFragment.dialog?.findViewById(R.id.tv_date_expire) as TextView

            SpotlightFragment.btn_cupom =
                SpotlightFragment.dialog?.findViewById(R.id.btn_cupom) as AppCompatButton

            SpotlightFragment.save =
                    SpotlightFragment.dialog?.findViewById(R.id.tv_salvar) as TextView

            SpotlightFragment.card_screem =
                    SpotlightFragment.dialog?.findViewById(R.id.card_screem) as androidx.cardview.widget.CardView

            SpotlightFragment.cgBarra =
                    SpotlightFragment.dialog?.findViewById(R.id.tv_codigobarra) as TextView

            // isCouponActive is unwrapped with !!. For an already active coupon, the button goes
            // grey and the code text, barcode image and save link are made visible. For an
            // inactive coupon, their visibility stays as the layout sets it.
            if (couponActive.isCouponActive!!) {
                SpotlightFragment.btn_cupom?.text = context.getString(R.string.cupon_ativo)
                SpotlightFragment.btn_cupom?.background =
                    ContextCompat.getDrawable(context, R.drawable.button_cupom_cinza)

                SpotlightFragment.cgBarra?.visibility=View.VISIBLE
                SpotlightFragment.imgCg?.visibility=View.VISIBLE
                SpotlightFragment.save?.visibility=View.VISIBLE
            }

            SpotlightFragment.save?.setOnClickListener {

                // The context is cast to ActivityCupons, so saving works only when the dialog was
                // opened from that activity; any other context makes the cast throw. The card view
                // is passed in, but screenShot captures its root view.
                verifyStoragePermissions(
                    SpotlightFragment.card_screem!!,
                    context,
                    context as ActivityCupons
                )
            }

            SpotlightFragment.btn_cupom?.setOnClickListener {
                // The dismiss listener is set only when the activate button is tapped. Closing the
                // dialog after that tap clicks chip_ativo_, while closing it without the tap does
                // not.
                SpotlightFragment.dialog!!.setOnDismissListener { dialogInterface: DialogInterface? ->

                    ActivityCupons.chip_ativo_?.performClick()

                }
                // coupon is unwrapped with !! for logging, so a null coupon throws before
                // activation. The activation call itself runs only when idCampaignImported is
                // present.
                LeTagIntegration().logEvents(context, "meus_cupons_visualizar_ativar", "${couponActive.coupon!!.idCampaignImported}")
                couponActive.coupon?.idCampaignImported?.let { idCampaignImported ->
                    callAtivarCupom(
                        idCampaignImported, userid,
                        SpotlightFragment.btn_cupom!!,SpotlightFragment.save!!,SpotlightFragment.cgBarra!!, SpotlightFragment.imgCg!!, toqueMais,SpotlightFragment.dialog!!
                         ,context
                    )
                }
            }

            val picasso = Picasso.get()

            // Unlike the card image, all corners are rounded here, and a placeholder is shown
            // while the image loads.
            picasso.load(couponActive.campaing?.imageNameCard)
                .fit()
                .transform(RoundedTransformation(10, 0))
                .placeholder(R.drawable.place_holder_cupon_detail)
                .error(R.drawable.error)
                .into(ivProduct)

            // The template turns a null name into the text "null".
            tvName.text = "${couponActive.campaing?.name}"
            tvDateExpire.text =
                couponActive.campaing?.endDate?.let { StringUtils.mudarDateMobile(it, "") }
            tvText.text = couponActive.campaing?.text

            // Tapping this image shows DialogService.showMessageSaibaMais rather than dismissing
            // the dialog.
            fechar.setOnClickListener {
                DialogService.showMessageSaibaMais(context)
            }

            // The code is upper-cased for display, while the barcode is encoded from the code as
            // received. generateBarcode also writes the upper-cased text to cgBarra again.
            couponActive.coupon?.codeCoupon?.let {

                SpotlightFragment.cgBarra?.setText(it!!.toUpperCase())

                generateBarcode(it, context);
            }

            try {
                Hashtable<EncodeHintType, ErrorCorrectionLevel>().put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L)
            } catch (e: Exception) {
                DialogService.showMessageError(context)
            }

            SpotlightFragment.dialog?.show()
        }

        fun callAtivarCupom(
            idCampaignImported: String,
            userid: String,
            button: AppCompatButton,
            tvSalvar: TextView,
            tvCodigoBarra: TextView,
            imgCg: ImageView,
            toqueMais: LinearLayout,
            dialog:Dialog,
            context: Context
        ) {

            // Activates the coupon from inside the open dialog. When hasBeenActivated is true, it
            // draws the barcode from the returned codeCoupon, greys the button and reveals the
            // code text, barcode image and save link that were passed in. A provider failure or a
            // thrown exception shows the activation error message.
            val provider = CampaignProvider()
            try {
                provider.setCouponActive(
                    idCampaignImported,
                    userid,
                    object : CampaignProvider.CouponActiveTrueCallback {
                        override fun onSuccess(couponAtivo: CouponAtivo) {
                            val isAtivo = couponAtivo.hasBeenActivated!!
                            if (isAtivo) {
                                couponAtivo?.codeCoupon?.let {

                                    // generateBarcode draws into SpotlightFragment.imgCg and
                                    // cgBarra rather than the parameters. These are the same views
                                    // here, since showViewCouponActive passes those fields in.
                                    generateBarcode(it, context)
                                }

                               changeButtonStyle(button, context)

                                tvCodigoBarra.visibility = View.VISIBLE
                                imgCg.visibility = View.VISIBLE
                                tvSalvar.visibility = View.VISIBLE

                            }

                        }

                        override fun onFailure(message: String?) {
                            DialogService.showMessage(
                                context,
                                context.getString(R.string.msg_error_ativar_cupon)
                            )
                        }
                    })

            } catch (e: Exception) {
                DialogService.showMessage(context, context.getString(R.string.msg_error_ativar_cupon))
            }
        }
        /**
         * permissão de armazenamento.
         *
         * @param view
         */
        private fun verifyStoragePermissions(view: View, context: Context, activity: ActivityCupons) {

            // Check if we have write permission
            val permissionWrite = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // Both read and write permissions are requested, but only the write permission is
            // checked, before and after the request.
            val permissons = arrayOf<String>(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            )


            // When write access is missing, the permission prompt is shown with request code 1 and
            // the capture is retried once after 3000 ms. If the user has not granted access by
            // then, no screenshot is taken. When access is already granted, the capture happens at
            // once. In both cases the resulting bitmap is kept in SpotlightFragment.bitmapPrint.
            if (permissionWrite != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(activity,permissons, 1)

                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        if (hasWriteStoragePermission(context)) {
                            SpotlightFragment.bitmapPrint = screenShot(view, context)
                        }
                    }
                }, 3000)
            }else{

                SpotlightFragment.bitmapPrint = screenShot(view, context)
            }
        }

        private fun hasWriteStoragePermission(context: Context): Boolean {
            // EasyPermissions.hasPermissions is true only when every listed permission is granted;
            // here the list holds just write storage.
            return EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        //create a bitmap screenshot function
        fun screenShot(view: View, context: Context): Bitmap? {
            // Captures the whole window as a bitmap and writes it as a JPEG at quality 100 into
            // the app-named folder under the public Pictures directory. It then asks the media
            // scanner to index the file and shows a success message. Any Throwable, including
            // running out of memory, shows the error dialog and returns null; otherwise the
            // captured bitmap is returned.
            var bitmap: Bitmap? = null
            var imageFile: String? = null
            val now = Date()
            // The file is named from the current time to the second. The hour uses the 12-hour hh
            // field, so a capture at 14:05:09 ends in 02-05-09.
            val name = android.text.format.DateFormat.format("yyyy-MM-dd_hh-mm-ss", now)
            try {
                val pathToFile = getDirectory(context).toString() + "/" + name + ".jpeg"

                // create bitmap screen capture
                val v = view.rootView
                v.setDrawingCacheEnabled(true)
                // Bitmap.createBitmap copies the cached drawing before the cache is switched off
                // again on the next line.
                bitmap = Bitmap.createBitmap(v.getDrawingCache())
                v.setDrawingCacheEnabled(false)
                imageFile = pathToFile
                val outputStream: OutputStream = FileOutputStream(File(imageFile))
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)

                outputStream.flush()
                outputStream.close()
                // On KitKat and later, the scan broadcast targets the Pictures directory. Earlier
                // versions get a media-mounted broadcast for external storage instead. The
                // broadcast that follows then scans the saved file itself on every version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    val contentUri =
                            Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES))
                    val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    mediaScanIntent.data = contentUri
                    context.sendBroadcast(mediaScanIntent)
                } else {
                    context.sendBroadcast(
                            Intent(Intent.ACTION_MEDIA_MOUNTED,
                                    Uri.parse("file://" + Environment.getExternalStorageDirectory()))
                    )
                }

                context.sendBroadcast(
                        Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(
                                        File(imageFile)
                                )
                        )
                )

                DialogService.showMessageCuponSalvoSucesso(context)
            } catch (e: Throwable) {
                // Several error may come out with file handling or OOM
                e.printStackTrace()
                DialogService.showMessageError(context)
                bitmap = null
            }

            return bitmap
        }

        private fun getDirectory(context: Context): File {
            // The folder is named after the app_name string. A failed mkdirs is only logged, so
            // the later FileOutputStream fails and screenShot reports the error.
            val app_name = context.resources.getString(R.string.app_name)
            val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val file = File(root, app_name)
            if (!file.isDirectory) {
                if (file.mkdirs()) {
                    Log.d("Folder Created Success", file.path)
                } else {
                    Log.d("Folder was not Created", file.path)
                }
            } else {
                Log.d("Folder already exists", file.path)
            }
            return file
        }
        /**
         * create barcode gerar o codigo de barras.
         */
        private fun generateBarcode(text: String, context: Context) {
            try {
                SpotlightFragment.cgBarra?.setText(text!!.toUpperCase())
                val hintMap = Hashtable<EncodeHintType, ErrorCorrectionLevel>()
                hintMap[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.L

                    val barcodeFormat = BarcodeFormat.CODE_128 // Format of 1D barcodes: EAN-8, EAN-13, UPC-A, UPC-E,  Code-39, Code-93,Code-128, UPC-A ,ITF (Interleaved Two of Five)
                // Code128Writer encodes the text into a one-row pattern stretched to at least 400
                // by 200. A longer code can give a wider matrix, and the bitmap below takes the
                // matrix's own size. Characters that Code 128 cannot encode throw, and the catch
                // shows the error dialog.
                val codeMatrix   = Code128Writer().encode(text,barcodeFormat,400,200, hintMap)

                    val width: Int = codeMatrix.getWidth()
                    val height: Int = codeMatrix.getHeight()
                    // Each matrix cell is copied to one pixel: set cells become black and all
                    // others white.
                    val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    for (x in 0 until width) {
                        for (y in 0 until height) {
                            bmp.setPixel(x, y, if (codeMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                        }
                    }

                // The image goes to SpotlightFragment.imgCg, so the dialog's views must already be
                // stored there. While that field is null, the barcode is drawn but never shown.
                SpotlightFragment.imgCg?.setImageBitmap(bmp)



            } catch (e: Exception) {
                DialogService.showMessageError(context)
            }
        }
    }
}
