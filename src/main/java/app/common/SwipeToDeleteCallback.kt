/*
 * Drives a leftward swipe that can stay open to show a red delete area on a RecyclerView row.
 * ItemTouchHelper calls onChildDraw on each frame. That method caches its arguments, installs a
 * SwipeTouchListener while the row is not yet held open, and paints the red background, the delete
 * rectangle and the icon. On release, SwipeTouchListener may set hasSwipedPastThreshold. After
 * that, onChildDraw keeps the row open by at least deleteThreshold, and touches pass to
 * DeleteIconTouchListener. resetSwipeState clears this shared state, but it does nothing until
 * onChildDraw has run once, because it reuses the cached arguments.
 */
package app.common

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.selsaren.alvanex.app.R
import kotlin.properties.Delegates

@SuppressLint("ClickableViewAccessibility")
class SwipeToDeleteCallback : ItemTouchHelper.Callback {
    private val activity: Activity
    val callback: SwipeCallback
    private lateinit var canvas: Canvas
    private lateinit var recyclerView: RecyclerView
    lateinit var viewHolder: RecyclerView.ViewHolder

    /**
     * Arguments from the last onChildDraw, replayed by resetSwipeState. The notNull delegates
     * throw if they are read before the first draw.
     */
    var dxDelegate by Delegates.notNull<Float>()
    private var dyDelegate by Delegates.notNull<Float>()
    private var actionStateDelegate by Delegates.notNull<Int>()
    private var isActiveDelegate by Delegates.notNull<Boolean>()

    val deleteThreshold: Float
    private val cornerRadius: Float
    var deleteRect: RectF? = null

    private var swipeTranslationX = 0f
    private var hasDrawn = false

    /**
     * Shared with the touch listeners: SwipeTouchListener sets hasSwipedPastThreshold and
     * ignoreNextMovement on release, and resetSwipeState clears both and sets actionState back to
     * GONE.
     */
    var hasSwipedPastThreshold = false
    var ignoreNextMovement = false
    var actionState = ActionState.GONE

    constructor(callback: SwipeCallback, activity: Activity) : super() {
        this.callback = callback
        this.activity = activity

        val metrics = activity.resources.displayMetrics
        // Converts 64 dp to pixels: densityDpi 320 over the default 160 gives 2, so the threshold
        // is 128 px. Adding 0f forces float division.
        deleteThreshold = ((metrics.densityDpi + 0f) / DisplayMetrics.DENSITY_DEFAULT) * 64f
        cornerRadius = 12f
    }

    /**
     * While the flag is set, one query reports no allowed direction, and the flag clears itself so
     * only that single query is affected.
     */
    override fun convertToAbsoluteDirection(flags: Int, dir: Int): Int {
        return if (ignoreNextMovement) {
            ignoreNextMovement = false
            0
        } else super.convertToAbsoluteDirection(flags, dir)
    }

    /**
     * Only swipes toward START are allowed, and the drag flags are 0, so rows cannot be dragged.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return ItemTouchHelper.Callback.makeMovementFlags(
            0,
            ItemTouchHelper.START
        )
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    /**
     * A swipe carried through to the end reports the row, like a tap on its delete area.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        callback.onSwiped(viewHolder.adapterPosition, viewHolder)
    }

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // Marks that cached drawing arguments now exist for resetSwipeState.
        hasDrawn = true

        this.canvas = canvas
        this.recyclerView = recyclerView
        this.viewHolder = viewHolder
        this.dxDelegate = dX
        this.dyDelegate = dY
        this.actionStateDelegate = actionState
        this.isActiveDelegate = isCurrentlyActive

        // Any leftward offset marks the delete area visible. Within this class it returns to GONE
        // only through resetSwipeState.
        if (dX < 0) {
            this.actionState = ActionState.VISIBLE
        }

        // Only swipe frames move the view through super.onChildDraw. Other action states skip that
        // but still paint the background below.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            var adjustedDX = dX

            // if swiped past threshold, cap swipe at threshold
            if (hasSwipedPastThreshold) {
                // swiping left
                if (this.actionState == ActionState.VISIBLE) {
                    // Keeps the row open by at least the threshold rather than capping it. With a
                    // 128 px threshold, dX -40 becomes -128, while dX -300 stays -300.
                    if (adjustedDX > -deleteThreshold) {
                        adjustedDX = -deleteThreshold
                    }
                }
                swipeTranslationX = adjustedDX

                super.onChildDraw(canvas, recyclerView, viewHolder, adjustedDX, dY, actionState, isCurrentlyActive)
            } else {
                // Until the release is judged, the row follows the finger. Each frame installs a
                // new listener holding this frame's dX, so the listener sees the latest offset on
                // release.
                swipeTranslationX = dX

                // decide on touch release whether the swipe stays open
                recyclerView.setOnTouchListener(
                    SwipeTouchListener(
                        this,
                        dX,
                        canvas,
                        recyclerView,
                        viewHolder,
                        dY,
                        actionState,
                        isCurrentlyActive
                    )
                )

                super.onChildDraw(
                    canvas,
                    recyclerView,
                    viewHolder,
                    swipeTranslationX,
                    dY,
                    actionState,
                    isCurrentlyActive
                )
            }
        }

        val itemView = viewHolder.itemView
        // Fills the row's full bounds red, so any area uncovered by the swipe shows red.
        val swipeRect = RectF(
            itemView.left.toFloat(),
            itemView.top.toFloat(),
            itemView.right.toFloat(),
            itemView.bottom.toFloat()
        )
        val paint = Paint()
        paint.color = Color.RED

        canvas.drawRoundRect(swipeRect, cornerRadius, cornerRadius, paint)
        // The delete area is 10 px narrower than the threshold, so 118 px when the threshold is
        // 128.
        val deleteButtonWidth = deleteThreshold - 10
        paint.color = Color.RED
        // Cleared on every frame, so the hit test in DeleteIconTouchListener only succeeds while
        // the area is drawn.
        this.deleteRect = null
        // draw supplement fixed swipe background for delete icon
        if (this.actionState == ActionState.VISIBLE) {
            val deleteRect = RectF(
                itemView.right - deleteButtonWidth,
                itemView.top.toFloat(),
                itemView.right.toFloat(),
                itemView.bottom.toFloat()
            )
            paint.color = Color.RED
            canvas.drawRoundRect(deleteRect, cornerRadius, cornerRadius, paint)
            // draw delete icon
            val deleteIcon =
                ContextCompat.getDrawable(activity, R.drawable.delete_icon)!!
            // Centres the icon vertically and uses the same margin from the right edge. For
            // example, a 100 px row with a 48 px icon gets a 26 px margin.
            val deleteMargin = (itemView.height - deleteIcon.intrinsicHeight) / 2
            deleteIcon.setBounds(
                itemView.right - deleteMargin - deleteIcon.intrinsicWidth,
                itemView.top + deleteMargin,
                itemView.right - deleteMargin,
                itemView.bottom - deleteMargin
            )
            deleteIcon.level = 0
            deleteIcon.draw(canvas)
            // Stored in the same coordinates as the itemView bounds, which DeleteIconTouchListener
            // compares with touch positions on the RecyclerView.
            this.deleteRect = deleteRect
        }
    }

    // reset swipe calculations
    fun resetSwipeState(shouldAnimate: Boolean? = true) {
        // Without a prior draw, canvas, recyclerView and the cached values would be uninitialized,
        // so the reset is skipped.
        if (hasDrawn) {
            // Redraws the row at offset 0 using the cached arguments. A null argument throws
            // NullPointerException here.
            if (shouldAnimate!!) {
                // update to reset to 0
                super.onChildDraw(
                    canvas,
                    recyclerView,
                    viewHolder,
                    0f,
                    dyDelegate,
                    actionStateDelegate,
                    isActiveDelegate
                )
            }

            // Replaces whichever swipe listener is installed, so later touches stop driving this
            // state. It also re-enables the row clicks that handleSwipe disabled.
            recyclerView.setOnTouchListener(NoOpTouchListener)
            setChildrenClickable(recyclerView, true)

            ignoreNextMovement = true
            hasSwipedPastThreshold = false
            actionState = ActionState.GONE
        }
    }

    private object NoOpTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, m: MotionEvent): Boolean = false
    }

    // enables or disables clicks on the visible rows
    fun setChildrenClickable(recyclerView: RecyclerView, clickable: Boolean) {
        val childCount = recyclerView.childCount
        for (i in 0 until childCount) {
            val child = recyclerView.getChildAt(i)
            child.isClickable = clickable
        }
    }
}
