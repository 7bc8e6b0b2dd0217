/*
 * Loads the campaigns for the signed-in credential and lists those whose coupon is not yet
 * activated, switching to an empty-state layout when none remain. onCreateView stores the
 * RecyclerView and calls setViews, which creates the session and, when online, goes through
 * request to callService. The provider callback moves to the UI thread and either fills the list
 * through showViewCoupon or shows the failure message. showViewCouponActive opens a full-screen
 * dialog for one coupon, and its activate button runs callAtivar, which on confirmed activation
 * draws a Code 128 barcode through generateBarcode and greys out the button. The views, the dialog
 * and the list live in companion fields, so every instance shares whichever values were assigned
 * last.
 */
package belberex.com.lanrovel.ui.activity.coupon

import android.Manifest
import android.app.Dialog
import android.app.Fragment
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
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
import belberex.com.lanrovel.ui.adapter.CouponDestaqueAdapter
import belberex.com.lanrovel.ui.transformation.RoundedTransformation
import belberex.com.lanrovel.utils.DialogService
import belberex.com.lanrovel.utils.LeInternet
import belberex.com.lanrovel.utils.LeTagIntegration
import belberex.com.lanrovel.utils.StringUtils

import java.util.Hashtable

import pub.devrel.easypermissions.EasyPermissions

class SpotlightFragment : Fragment() {

    /**
     * Holds the most recent barcode drawn by generateBarcode and is replaced on each call.
     */
    private var bitmap: Bitmap? = null

    private var adapterCoupon: CouponDestaqueAdapter? = null

    private var leSession: LeSessionManager? = null

    /**
     * These fields belong to the class rather than to one fragment instance, so each new view or
     * dialog overwrites them. Reading coupon before showViewCoupon first assigns it throws
     * UninitializedPropertyAccessException.
     */
    companion object {
            var save: TextView?=null
            var cupomlistRe: RecyclerView?=null
            lateinit var coupon: ArrayList<CampaignActive>
            var btn_cupom: AppCompatButton?=null
            var dialog: Dialog?=null
            var bitmapPrint: Bitmap?=null

            var cgBarra: TextView?=null
            var imgCg:  ImageView?=null
            var card_screem: CardView?=null

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
       val view = inflater.inflate(R.layout.fragment_coupon_spotlight, container, false)
        // showViewCoupon later uses this reference with !!, so it must be set here before any
        // service result arrives.
        cupomlistRe = view.findViewById(br.com.lanrovel.R.id.cupomlist) as RecyclerView

        setViews()

        return view

    }

    private fun hasWriteStoragePermission(): Boolean {
        return EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Only checks WRITE_EXTERNAL_STORAGE; when it is not granted, it schedules
     * hasWriteStoragePermission to run 3000 ms later on the current thread's looper.
     */
    private fun verifyStoragePermissions(view: View) {
        val permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            Handler().postDelayed({hasWriteStoragePermission()},3000)
        }
    }


    /**
     * Connectivity is checked again here, so callService runs only when both this check and the
     * one in setViews report a connection.
     */
    private fun request(){
        activity!!.let {
            if (LeInternet(it).internetStatus) {
                callService()
            }
        }
    }

    private fun setViews() {

        // activity!! throws if the fragment is not attached; here it is reached from onCreateView.
        activity!!.let {
            leSession = LeSessionManager(it)
            if (LeInternet(it).internetStatus) {
                request()
            }
        }}

    private fun callService() {

        val provider = CampaignProvider()

        // Kotlin's toString on a nullable value yields the text "null", so a missing session or
        // credential is sent as that string rather than failing.
        provider.getCampaignCPF(leSession?.credential.toString(),object:CampaignProvider.CouponCallback{
            override fun onSuccess(campaign: List<CampaignActive>) {

                // activity?. drops the result when the fragment has been detached; otherwise the
                // UI work is moved onto the main thread.
                activity?.runOnUiThread {
                    showViewCoupon(campaign)
                }
            }
            override fun onFailure(message: String?) {

                activity?.runOnUiThread {
                    DialogService.showMessage(activity as Context,message.toString())
                }
            }
        })
    }

    /**
     * Filters the list, shows either it or the empty-state layout, then builds a new adapter on
     * every call. For example, 3 campaigns of which 2 are already active leave 1 row and keep the
     * list visible.
     */
    internal fun showViewCoupon(campaign: List<CampaignActive>){

        coupon= populateCoupon(campaign)

        if(coupon.size==0){
            view!!.findViewById<ConstraintLayout>(R.id.item_lista_vazia).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.cupomlist).visibility = View.GONE
        }else{
            view!!.findViewById<ConstraintLayout>(R.id.item_lista_vazia).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.cupomlist).visibility = View.VISIBLE
        }

        // The adapter receives the filtered list, not the raw campaigns from the service.
        adapterCoupon = CouponDestaqueAdapter(coupon,activity as Context )
        cupomlistRe!!.adapter = adapterCoupon
        cupomlistRe!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    }



    private fun showViewCouponActive( couponActive:  CouponActive){

        // The dialog is kept in the companion field so it can later be passed into callAtivar.
        dialog = Dialog(activity as Context, R.style.LanroVelFullScreenDialog)
        dialog?.setContentView(R.layout.coupon_spotlight)
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true);

        // Each cast throws if the layout lacks that id, because findViewById then returns null.
        val saiba_mais = dialog?.findViewById<ImageView>(R.id.saiba_mais) as ImageView
        val toqueMaisView = dialog?.findViewById<LinearLayout>(R.id.toqueMaisView) as LinearLayout
        var iv_product = dialog?.findViewById<ImageView>(R.id.iv_product) as ImageView
        var image_codigo = dialog?.findViewById<ImageView>(R.id.image_codigo) as ImageView
        // the generated barcode is drawn into this view
        imgCg = image_codigo
        val tv_name = dialog?.findViewById<TextView>(br.com.lanrovel.R.id.tv_name) as TextView
        val tv_text = dialog?.findViewById<TextView>(R.id.tv_text) as TextView
        val tv_date_expire = dialog?.findViewById<TextView>(R.id.tv_date_expire) as TextView
        btn_cupom = dialog?.findViewById<AppCompatButton>(R.id.btn_cupom) as AppCompatButton
        save =dialog?.findViewById<TextView>(R.id.tv_salvar) as TextView
        card_screem =dialog?.findViewById<CardView>(R.id.card_screem) as CardView
        cgBarra = dialog?.findViewById<TextView>(R.id.tv_codigobarra) as TextView
        // The click only runs the permission check, passing the card view.
        save?.setOnClickListener {
            verifyStoragePermissions(card_screem!!)
        }
        btn_cupom?.setOnClickListener {

            val leTagIntegration = LeTagIntegration()
           // coupon!! throws here when the coupon is null, before the guarded let below is
           // reached.
           leTagIntegration.logEvents(activity!!.applicationContext, "meus_cupons_visualizar_ativar", couponActive.coupon!!.idCampaignImported.toString())
            // Activation starts only when the campaign id is present, and the views taken from
            // this dialog are passed in.
            couponActive.coupon?.idCampaignImported?.let {
                callAtivar(it, leSession?.credential.toString(), btn_cupom!!, cgBarra!!, image_codigo, toqueMaisView, dialog!!) }

        }


        Picasso.get().load(couponActive?.campaing?.imageNameCard).fit()
            .transform(RoundedTransformation(10, 0))
            .placeholder(R.drawable.place_holder_cupon_detail)
            .error(R.drawable.error).into(iv_product)
        tv_name.text = couponActive?.campaing?.name.toString()
        // Leaves the text empty when there is no end date; otherwise StringUtils.mudarDateMobile
        // formats it.
        tv_date_expire.text = couponActive?.campaing?.endDate?.let { StringUtils.mudarDateMobile(it, "") }
        tv_text.text = couponActive?.campaing?.text

        saiba_mais.setOnClickListener {
            DialogService.showMessageSaibaMais(activity as Context)
        }

        // The coupon code is shown in upper case, while generateBarcode encodes the code returned
        // by activation as received.
        couponActive.coupon?.codeCoupon?.let { cgBarra?.text = it.toUpperCase() }

        try {
            var hashMap = Hashtable<EncodeHintType, ErrorCorrectionLevel>()
            hashMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L)
        } catch (e: Exception) {
            DialogService.showMessageError(activity as Context)
        }

        dialog?.show()

    }


    // keeps only the campaigns whose coupon has not been activated yet
    private fun populateCoupon(campaigns: List<CampaignActive>): ArrayList<CampaignActive> {
        val items = ArrayList<CampaignActive>()

        campaigns.forEach {
            // Because the test is == false, a null isCouponActive is also skipped. For example,
            // the flags [false, true, null] keep only the first campaign.
            if(it.isCouponActive==false) items.add(it) }

        return items
    }

    /**
     * Sends the activation request and updates the given views only when the response reports
     * hasBeenActivated as true. A false value changes nothing, and a null value throws on !!. A
     * failure callback and a thrown exception both show the same activation-error message.
     */
    fun callAtivar(idCampaignImported: String, userid: String, button: AppCompatButton, tv_codigobarra: TextView, imagemCodigo: ImageView, toque: LinearLayout, dialog: Dialog) {


        val provider = CampaignProvider()

        try {
            provider.setCouponActive(idCampaignImported, userid, object: CampaignProvider.CouponActiveTrueCallback {
                override fun onSuccess(coupon: CouponAtivo){

                    if  (coupon.hasBeenActivated!!){

                        val cod = coupon.codeCoupon

                        // A null code skips the barcode, but the code text and image views below
                        // are still made visible.
                        if (cod != null) {
                            generateBarcode(cod)
                        }
                        changeButtonStyle(button, activity as Context)

                        tv_codigobarra.visibility = View.VISIBLE
                        imagemCodigo.visibility = View.VISIBLE
                    }
                }
                override fun onFailure(message: String?) {
                    DialogService.showMessage(activity as Context, activity!!.getString(R.string.msg_error_ativar_cupon))
                }
            })

        }
        catch (e: Exception) {
            DialogService.showMessage(activity as Context, activity!!.getString(R.string.msg_error_ativar_cupon))
        }
    }

    /**
     * Marks the button as active by changing its label to the cupon_ativo string and giving it the
     * grey background drawable.
     */
    private fun changeButtonStyle(button: AppCompatButton, context: Context) {
        button.text = context.getString(R.string.cupon_ativo)
        button.background = ContextCompat.getDrawable(context, R.drawable.button_cupom_cinza)
    }

    /**
     * Encodes the code as Code 128 with a requested size of 400x200, copies the matrix into a
     * bitmap and shows it in imgCg, which is the image view of the most recently opened dialog.
     * Any exception during encoding or drawing shows the generic error dialog instead.
     */
    private fun generateBarcode(codeCoupon: String) {

        try {

            val hashMap = Hashtable<EncodeHintType, ErrorCorrectionLevel>()
            hashMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L)
            val matrix = Code128Writer().encode(codeCoupon, BarcodeFormat.CODE_128, 400, 200, hashMap)
            val width = matrix.getWidth()
            val height = matrix.getHeight()

            // The bitmap is sized from the matrix rather than from the requested numbers. At
            // 400x200 with ARGB_8888 it uses 4 bytes per pixel, or 320,000 bytes in total.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    // Set bits become black and clear bits white, one setPixel call per pixel,
                    // which is 80,000 calls for a 400x200 matrix.
                    bitmap?.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }

            imgCg?.setImageBitmap(bitmap)

        } catch (e: Exception) {
            DialogService.showMessageError(activity as Context)
        }

    }
}
