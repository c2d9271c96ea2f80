package com.free.sharecoin.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.util.Log

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.free.sharecoin.R

/**
 * Draw a rounded circular `ImageView`.
 */
class CircularImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    AppCompatImageView(context, attrs, defStyle) {

    /** The shader that will be used for drawing onto the `paint`.  */
    private var shader: BitmapShader? = null
    /** The `Paint` to use for filling the image into the circle.  */
    private var paint: Paint? = null
    /** The `Paint` to use for drawing the (optional) border.  */
    private var paintBorder: Paint? = null
    private var paintSelectorBorder: Paint? = null
    private var backgroundFilter: ColorFilter? = null
    /** The initial image, converted into a `Bitmap`.  */
    private var image: Bitmap? = null
    /** Whether or not the view has a border behind it.  */
    private var hasBorder = false
    private var borderWidthPx = 0
    private var selectedState = false
    /**
     * Smaller of width and height, 0 until the first draw. setImage* calls rebuild the shader only
     * once it is positive.
     */
    private var canvasSize = 0

    init {
        init(context, attrs, defStyle)
    }

    /**
     * @see android.view.View.onDraw
     */
    override fun onDraw(canvas: Canvas) {

        if (image == null) {
            return
        }
        if (image!!.height == 0 || image!!.width == 0) {
            return
        }
        val oldcanvasSize = canvasSize
        canvasSize = if (width < height) {
            width
        } else {
            height
        }
        // The shader is rebuilt only when the side length changes; other redraws reuse it.
        if (oldcanvasSize != canvasSize) {
            updateBitmapShader()
        }
        paint!!.shader = shader
        val start = canvasSize / 2
        paintSelectorBorder!!.colorFilter = backgroundFilter
        // SRC_ATOP replaces the paint's own colour, so this disc takes its colour from
        // backgroundFilter and sits beneath the image. Both discs are inset 4px.
        canvas.drawCircle(
            start.toFloat(), start.toFloat(),
            canvasSize / 2 - 4f,
            paintSelectorBorder!!
        )
        canvas.drawCircle(
            start.toFloat(), start.toFloat(),
            canvasSize / 2 - 4f,
            paint!!
        )

        if (hasBorder) {
            // Centre is borderWidthPx + (canvasSize - 2*borderWidthPx)/2 in integer maths, e.g.
            // 100 and 4 give 4 + 46 = 50 and radius 46.
            canvas.drawCircle(
                (borderWidthPx + (canvasSize - 2*borderWidthPx)/2).toFloat(), (borderWidthPx + (canvasSize - 2*borderWidthPx)/2).toFloat(),
                (borderWidthPx + (canvasSize - 2*borderWidthPx)/2).toFloat() - 4,
                paintBorder!!
            )
        }
    }

    override fun setImageURI(uri: Uri?) {
        super.setImageURI(uri)
        // The drawable need not be a BitmapDrawable. It is converted so the shader has a bitmap,
        // and a null result leaves onDraw drawing nothing.
        image = drawableToBitmap(drawable)

        if (canvasSize > 0) {
            updateBitmapShader()
        }
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        image = drawableToBitmap(drawable)

        if (canvasSize > 0) {
            updateBitmapShader()
        }
    }

    /**
     * @see android.widget.ImageView.setImageDrawable
     */
    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        image = drawableToBitmap(getDrawable())

        if (canvasSize > 0) {
            updateBitmapShader()
        }
    }

    /**
     * @see android.widget.ImageView.setImageBitmap
     */
    override fun setImageBitmap(bm: Bitmap) {
        super.setImageBitmap(bm)
        image = bm

        if (canvasSize > 0) {
            updateBitmapShader()
        }
    }

    /**
     * @see android.view.View.measure
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            measureWidth(widthMeasureSpec),
            measureHeight(heightMeasureSpec)
        )
    }

    /**
     * Determines the width of this view
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private fun measureWidth(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)

        // The size we want to be (if there is no spec, the current canvas size)
        var result = canvasSize

        // With UNSPECIFIED the size falls back to canvasSize, which is 0 before the first draw.
        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            // Take the size offered by the parent.
            result = specSize
        }

        return result
    }

    /**
     * Determines the height of this view
     * @param measureSpecHeight A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpecHeight
     */
    private fun measureHeight(measureSpecHeight: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpecHeight)
        var specSize = MeasureSpec.getSize(measureSpecHeight)

        var result = canvasSize

        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            // Take the size offered by the parent.
            result = specSize
        }
        // Height is reported 2px above the chosen size, e.g. 100 becomes 102, so with equal specs
        // the width sets canvasSize.
        result+=2
        return result
    }

    /**
     * Convert a [Drawable] into a [Bitmap].
     *
     * @param drawable The [Drawable] to convert.
     * @return [Bitmap]
     */
    fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) {
            return null
        } else if (drawable is BitmapDrawable) {
            // The drawable's own bitmap is used as is, without a copy.
            return drawable.bitmap
        }

        var bitmap: Bitmap? = null
        val drawableHeight: Int = drawable.intrinsicHeight
        val drawableWidth: Int = drawable.intrinsicWidth
        // Drawables without an intrinsic size report -1 (e.g. ColorDrawable) and yield null.
        if (drawableWidth > 0 && drawableHeight > 0) {
            try {
                bitmap = Bitmap.createBitmap(
                    drawableWidth,
                    drawableHeight,
                    Bitmap.Config.ARGB_4444
                )
                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
            } catch (e: OutOfMemoryError) {
                // Returns null when allocation fails.
                Log.e(TAG, "Encountered OutOfMemoryError while generating bitmap!")
            }
        }

        return bitmap
    }

    /**
     * Creates the shader and scales it to the current view size.
     */
    fun updateBitmapShader() {
        if (image == null) {
            return
        }

        // Force scaling/crop of the shader
        shader = BitmapShader(image!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // Already the exact size, so the identity matrix is kept.
        if (canvasSize == image!!.getWidth() && canvasSize == image!!.getHeight()) {
            // No shader scaling needed.
            return
        }

        val matrix = Matrix()
        // Scale comes from the shorter side, so the image covers the canvas. A 200x100 image in a
        // 100px canvas becomes 200x100 and is cropped on the right.
        val scale = canvasSize.toFloat() / Math.min(image!!.getWidth(), image!!.getHeight())
        matrix.setScale(scale, scale)
        shader!!.setLocalMatrix(matrix)
    }

    fun setBorderColor(borderColor: Int) {
        if (paintBorder != null) {
            paintBorder!!.setColor(borderColor)
        }

        invalidate()
    }

    private fun setBorderWidth(width: Int) {
        this.borderWidthPx = width
        if (paintBorder != null) {
            paintBorder!!.setStrokeWidth(width.toFloat())
        }

        invalidate()
    }

    fun setImageColorFilter(colourCode: String) {
        // Color.parseColor throws IllegalArgumentException for an unrecognised string.
        paint!!.colorFilter = PorterDuffColorFilter(
            Color.parseColor(colourCode),
            PorterDuff.Mode.SRC_ATOP
        )
        invalidate()
    }

    fun setBackgroundFilter(filterColor: Int) {
        backgroundFilter = PorterDuffColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP)
        invalidate()
    }

    /**
     * Set the view up with the correct values.
     *
     * @param context The current context.
     * @param attrs All the attributes defined for this view in the xml.
     * @param defStyle The style defined for this view in the xml.
     */
    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // Init paint.
        paint = Paint()
        paint!!.isAntiAlias = true
        paint!!.style = Paint.Style.FILL
        paintSelectorBorder  = Paint()
        paintSelectorBorder!!.isAntiAlias = true


        val resources = context.resources

        // 2dp rounded to pixels: density 3 gives 6.5, truncated to 6.
        val defaultBorderSize =
            (2 * resources.displayMetrics.density + 0.5f).toInt()

        paintBorder = Paint()
        paintBorder!!.isAntiAlias = true
        paintBorder!!.style = Paint.Style.STROKE
        paintBorder!!.strokeWidth = defaultBorderSize.toFloat()

        // Load the styled attributes and set their properties
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.CircularImageView,
            defStyle,
            0
        )

        if (attrs != null) {

            setBackgroundFilter(
                ta.getColor(
                    R.styleable.CircularImageView_civ_background_color,
                    ContextCompat.getColor(
                        context,
                        android.R.color.transparent
                    )
                )
            )

            hasBorder = ta.getBoolean(R.styleable.CircularImageView_civ_border, false)
            if (hasBorder) {
                // Border width and colour are read only when the border flag is set. Otherwise
                // paintBorder keeps its defaults.
                setBorderWidth(
                    ta.getDimensionPixelOffset(
                        R.styleable.CircularImageView_civ_border_width,
                        defaultBorderSize
                    )
                )
                setBorderColor(ta.getColor(R.styleable.CircularImageView_civ_border_color, Color.WHITE))
            }
        } else {
            hasBorder = false
        }
        // Recycled only after every attribute read.
        ta.recycle()

    }

    /**
     * Selection is kept in selectedState. setSelected skips super and invalidate, so View's own
     * selected state is not changed and nothing is redrawn.
     */
    override fun isSelected(): Boolean {
        return selectedState
    }

    override fun setSelected(selected: Boolean) {
        selectedState = selected
    }

    companion object {


        private val TAG = CircularImageView::class.java.simpleName
    }
}
