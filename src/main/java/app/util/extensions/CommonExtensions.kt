package app.util.extensions

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.hardware.Camera
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import app.common.ClickCallbackAdapter
import app.common.DebouncedClickListener
import app.core.SystemLogger
import app.crypto.BackupException
import com.selsaren.alvanex.App
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.math.sqrt
import kotlin.reflect.KClass
import androidx.core.view.ViewCompat
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import okhttp3.HttpUrl

fun isNotGetOrHead(method: String): Boolean {
    return !method.equals("GET") && !method.equals("HEAD")
}

/**
 * When there is no query, the URL is returned without a trailing "?".
 */
fun HttpUrl.buildUrlWithQuery(): String {
    val url = encodedPath()
    val query = encodedQuery()
    return if (query != null) "$url?$query" else url
}

fun View.setShadowAlpha(value: Float) {
    (background as? MaterialShapeDrawable)?.let {
        // The drawable is only written and refreshed when the alpha actually changes.
        if (it.elevation != value) {
            it.elevation = value
        }
    }
}

/**
 * View에 디바운스 클릭 리스너를 설정합니다.
 */
fun View.setOnDebouncedClick(
    callback: (View) -> Unit
) {
    setOnClickListener(
        DebouncedClickListener(
            callback = ClickCallbackAdapter(callback)
        )
    )
}

fun View.updateElevationOffset(drawable: MaterialShapeDrawable) {
    drawable.let { config ->
        if (!config.isElevationOverlayEnabled) return

        var offset = 0f
        var parent = this.parent
        // Adds up the elevation of every ancestor that is a View, up to the first non-View parent.
        while (parent is View) {
            offset += ViewCompat.getElevation(parent)
            parent = parent.parent
        }

        // Redrawing only happens when the summed offset differs from the stored one.
        if (drawable.parentAbsoluteElevation != offset) {
            drawable.parentAbsoluteElevation = offset
        }
    }
}

public fun CharArray.single(): Char {
    return when (size) {
        0 -> throw NoSuchElementException("Array is empty.")
        1 -> this[0]
        else -> throw IllegalArgumentException("Array has more than one element.")
    }
}

public fun IntArray.sum(): Int {
    var sum: Int = 0
    for (element in this) {
        sum += element
    }
    return sum
}

public infix fun Int.rangeUntil(other: Int): IntRange {
    // For MIN_VALUE, other - 1 would wrap around to MAX_VALUE, so an empty range is returned
    // instead.
    if (other <= Int.MIN_VALUE) return IntRange.EMPTY
    return IntRange(this, other - 1)
}

fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    when {
        // A transform wins over every type check. Char is appended as a character, not through
        // toString().
        transform != null -> append(transform(element))
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

/**
 * show the dialog if the owner activity is not finishing.
 */
fun Dialog.showIfNotFinishing() {
    var activity: Activity? = null
    when (val context = context) {
        is Activity -> activity = context
        is ContextWrapper -> {
            val baseContext = context.baseContext
            activity = baseContext as? Activity
        }
    }
    // A context that is neither an Activity nor a wrapper of one leaves activity null, and the
    // dialog is still shown.
    if (activity == null || !activity.isFinishing) {
        show()
    }
}

/**
 * Ensures the truth of an expression.
 *
 * @param expression a boolean expression
 * @throws IllegalArgumentException if `expression` is false
 */
fun checkArgument(expression: Boolean) {
    if(!expression) {
        throw IllegalArgumentException()
    }
}

/**
 * Ensures that an object reference passed as a parameter to the calling
 * method is not null.
 *
 * @param reference an object reference
 * @return the non-null reference that was validated
 * @throws NullPointerException if `reference` is null
 */
fun <T> checkNotNull(reference: T?): T {
    if (reference == null) {
        throw NullPointerException()
    }

    return reference
}

/**
 * Ensures that an object reference passed as a parameter to the calling
 * method is not null.
 *
 * @param reference    an object reference
 * @param errorMessage the exception message to use if the check fails
 * @return the non-null reference that was validated
 * @throws NullPointerException if `reference` is null
 */
fun <T> checkNotNullWithMessage(reference: T?, errorMessage: String?): T {
    if(reference == null) {
        throw NullPointerException(errorMessage)
    }

    return reference
}

/**
 * Ensures that an object reference passed as a parameter to the calling
 * method is not null.
 *
 * @param reference    an object reference
 * @param errorMessage the exception message to use if the check fails
 * @return the non-null reference that was validated
 * @throws NullPointerException if `reference` is null
 */
fun <T> checkNotNullMessage(reference: T?, errorMessage: String?): T {
    if(reference == null) {
        throw NullPointerException(errorMessage)
    }

    return reference
}

/**
 * 컬렉션 사이즈 없는 경우를 대비
 */
fun <T> Iterable<T>.sizeOrDefault(default: Int): Int {
    // Iterables that are not Collections are never traversed; the caller's default is returned
    // instead.
    return if (this is Collection<*>) this.size else default
}

// Returns n choose k.
fun binomialCoefficient(n: Int, k: Int): Int {
    var n = n
    var k = k
    // The larger of k and n - k is kept in k, so the loop multiplies fewer factors.
    var minDenom = n - k
    if (minDenom > k) {
        val nMinusK = minDenom
        minDenom = k
        k = nMinusK
    }
    var r = 1
    var d = 1
    // Multiplication and division alternate so r stays an exact integer. For example, n=5, k=2: k
    // becomes 3, r = 5/1 = 5, then 20/2 = 10.
    while (n > k) {
        r *= n
        if (d <= minDenom) {
            r /= d
            d += 1
        }
        n -= 1
    }
    // Applies any division steps the first loop did not reach.
    while (d <= minDenom) {
        r /= d
        d += 1
    }
    return r
}

/** Returns a [CutCornerTreatment] for type 1, otherwise a [RoundedCornerTreatment]. */
fun createStrategy(strategyType: Int): CornerTreatment {
    return when(strategyType) {
        0 -> RoundedCornerTreatment()
        1 -> CutCornerTreatment()
        else -> RoundedCornerTreatment()
    }
}

// Returns the distance between the point(ax, ay) and (bx, by)
fun distance(ax: Float, ay: Float, bx: Float, by: Float): Float {
    val dX = ax - bx
    val dY = ay - by
    return sqrt((dX * dX + dY * dY).toDouble()).toFloat()
}

fun distance(ax: Int, ay: Int, bx: Int, by: Int): Float {
    val dX = ax - bx
    val dY = ay - by
    return sqrt((dX * dX + dY * dY).toDouble()).toFloat()
}

fun Context.dpToPx(dp: Float): Int {
    val displayMetrics = resources.displayMetrics
    return (dp * (displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
}

/**
 * Compares two chars, optionally ignoring case.
 */
fun Char.equals(other: Char, ignoreCase: Boolean): Boolean {
    if (this == other) return true
    if (!ignoreCase) return false

    // Both mappings are compared because some characters only match under one of them.
    return Character.toUpperCase(this) == Character.toUpperCase(other) ||
            Character.toLowerCase(this) == Character.toLowerCase(other)
}

// Primitive classes are mapped to their wrapper classes.
@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
fun <T : Any> KClass<T>.toJavaObjectType(): Class<T> {
    val thisJClass = (this as ClassBasedDeclarationContainer).jClass
    // A primitive class is swapped for its boxed class, so "int" yields Integer and "void" yields
    // Void.
    if (!thisJClass.isPrimitive) return thisJClass as Class<T>
    return when (thisJClass.name) {
        "double" -> Double::class.javaObjectType
        "int" -> Int::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "char" -> Char::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "void" -> Void::class.javaObjectType
        "boolean" -> Boolean::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "short" -> Short::class.javaObjectType
        else -> thisJClass
    } as Class<T>
}

// Counts the width combinations that come before [widths], with no single width above [maxWidth].
fun countCombinations(widths: IntArray, maxWidth: Int, noNarrow: Boolean): Int {
    // remaining starts as the sum of all widths. It drops by each processed width, so it always
    // covers the current and later positions.
    var remaining = 0
    for (width in widths) {
        remaining += width
    }
    val count = widths.size
    val last = count - 1
    var index = 0
    var total = 0
    var narrowMask = 0

    // The last position is fixed by the sum, so only the earlier positions are enumerated.
    while (index < last) {
        val bit = 1 shl index
        narrowMask = narrowMask or bit
        var width = 1
        // Each width below the actual one at this position adds the number of ways the later
        // positions can share the rest.
        while (width < widths[index]) {
            val rest = remaining - width
            val left = count - index
            val slots = left - 2
            // binomialCoefficient(rest - 1, left - 2) counts the splits of rest into left - 1
            // positive parts.
            var subTotal = binomialCoefficient(rest - 1, slots)
            if (noNarrow && narrowMask == 0) {
                val others = left - 1
                if (rest - others >= others) {
                    subTotal -= binomialCoefficient(rest - left, slots)
                }
            }
            // Splits where one part exceeds maxWidth are subtracted: once per remaining position,
            // or as a single split when only one part is left.
            if (left - 1 > 1) {
                var excess = 0
                var maxValue = rest - slots
                while (maxValue > maxWidth) {
                    excess += binomialCoefficient(rest - maxValue - 1, left - 3)
                    maxValue--
                }
                subTotal -= (last - index) * excess
            } else if (rest > maxWidth) {
                subTotal--
            }
            total += subTotal
            width++
            narrowMask = narrowMask and bit.inv()
        }
        // On exit, width equals widths[index], so remaining keeps matching the later positions.
        remaining -= width
        index++
    }

    return total
}

@Suppress("DEPRECATION")
fun getScreenOrientation(context: Context): Int {
    val display =
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay

    return when {
        display.width == display.height -> Configuration.ORIENTATION_SQUARE
        display.width < display.height -> Configuration.ORIENTATION_PORTRAIT
        else -> Configuration.ORIENTATION_LANDSCAPE
    }
}

fun hasRequestBody(method: String): Boolean {
    return method.equals("POST") ||
            method.equals("PATCH") ||
            method.equals("PUT") ||
            method.equals("DELETE") ||
            method.equals("MOVE")
}

fun hasFlashlight(cam: Camera?): Boolean {
    if (cam != null) {
        val camParams = cam.getParameters()
        if (camParams.getFlashMode() != null) {
            val flashModes = camParams.getSupportedFlashModes()
            // True only when a flash mode is set and the supported list holds something other than
            // a lone "off".
            if (flashModes != null && !flashModes.isEmpty() && !(flashModes.size == 1 && flashModes.get(
                    0
                ) == "off")
            ) {
                return true
            }
        }
    }
    return false
}

/**
 * A char counts if either [Character.isWhitespace] or [Character.isSpaceChar] accepts it.
 */
fun Char.isWhitespaceOrSpace(): Boolean {
    // Either check alone misses some characters the other accepts.
    return Character.isWhitespace(this) || Character.isSpaceChar(this)
}

/**
 * Returns an immutable list containing only the specified object [element].
 */
public fun <T> singletonList(element: T): List<T> = java.util.Collections.singletonList(element)

/**
 * Returns an immutable map, mapping only the specified key to the
 * specified value.
 */
public fun <K, V> Pair<K, V>.toSingletonMap(): Map<K, V> = java.util.Collections.singletonMap(first, second)

fun Int.positiveMod(other: Int): Int {
    // -7.positiveMod(3): -7 % 3 is -1, so 2 is returned.
    val result = this % other
    return if (result < 0) {
        result + other
    } else {
        result
    }
}

fun Exception.logEncryptionError(err: String? = null) {
    when (val ex = this) {
        is BackupException ->
            App.logManager.writeLog(
                category = SystemLogger.LogCategory.ENCRYPTION,
                logMessage = "${err ?: "No Desc"} ${ex.message}",
                error = ex
            )
    }
    this.message.toString()
}

fun classifyStatusCode(statusCode: Int): Int {
    when (statusCode) {
        in 200..299 -> return 0 // Success
        in 300..399 -> return 1 // Redirect
        in 400..499 -> return 0 // Client Error
        else -> return 1 // Other
    }
}

fun Float.roundHalfUp(): Int {
    // toInt() truncates toward zero, so the offset follows the sign: 2.5 gives 3, and -2.5 gives
    // -3.
    return (this + if (this < 0f) -0.5f else 0.5f).toInt()
}

/**
 * Returns a capacity that holds this many entries at a load factor of 0.75.
 * Negative values are returned unchanged.
 */
fun Int.growCapacity(): Int {
    // For example, 12 gives 12 / 0.75 + 1 = 17. Values below 3 only get one added, and values from
    // 0x40000000 up give Int.MAX_VALUE.
    return when {
        this < 0 -> { this }
        (this < 3) -> { this + 1 }
        (this < 0x40000000) -> (this / 0.75f + 1.0f).toInt()
        else -> Integer.MAX_VALUE
    }
}
