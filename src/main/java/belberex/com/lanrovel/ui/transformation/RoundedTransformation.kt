/*
 * A Picasso Transformation that paints the source through a clamped BitmapShader onto a new
 * ARGB_8888 bitmap of the same size. Only a rounded rectangle inset by margin is filled. key()
 * folds radius, margin and corner type into the cache key, so each variant is cached apart.
 */
package belberex.com.lanrovel.ui.transformation

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.squareup.picasso.Transformation

/**
 * Rounds the corners of a loaded image by radius pixels, inside a margin; TOP keeps the bottom
 * corners square.
 */
class RoundedTransformation(
    private val radius: Int,
    private val margin: Int,
    private val cornerType: CornerType = CornerType.ALL
) : Transformation {

    enum class CornerType { ALL, TOP }

    override fun transform(source: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val canvas = Canvas(output)
        val right = (source.width - margin).toFloat()
        val bottom = (source.height - margin).toFloat()
        canvas.drawRoundRect(RectF(margin.toFloat(), margin.toFloat(), right, bottom), radius.toFloat(), radius.toFloat(), paint)
        if (cornerType == CornerType.TOP) {
            // For TOP, fills the lower half again with a plain rectangle, squaring the bottom
            // corners. With height 200 and margin 10, bottom is 190 and the fill starts at y 95.
            canvas.drawRect(RectF(margin.toFloat(), bottom / 2, right, bottom), paint)
        }
        // The output is a new bitmap, so the source is recycled, as Picasso expects when a
        // different bitmap is returned.
        if (source != output) source.recycle()
        return output
    }

    override fun key(): String = "rounded(radius=$radius, margin=$margin, corners=$cornerType)"
}
