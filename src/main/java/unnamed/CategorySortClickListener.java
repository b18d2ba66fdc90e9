/*
 * Handles the three sort choices of a CategoryActivity popup. Each kind reloads the list with one
 * of the activity's filters (0 recent, 1 popular, 2 name) and then dismisses the PopupWindow it
 * came from. Both the activity and the popup are stored untyped and cast when clicked. Other kinds
 * throw a NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.selsaren.alvanex.activity.main.CategoryActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class CategorySortClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    public final int kind;
    public final Object target;
    /**
     * The popup that holds the sort options; it must be a PopupWindow, or the cast at dismissal
     * fails.
     */
    public final Object popup;

    public CategorySortClickListener(int kind, Object target, Object popup) {
        super(1);
        this.kind = kind;
        this.target = target;
        this.popup = popup;
    }

    @Override
    public final Unit invoke(View view) {
        int kind = this.kind;
        if (kind == 0) {
            if (view != null) {
                CategoryActivity categoryActivity = (CategoryActivity) this.target;
                // The filter is a field of the activity itself; null is passed as the second
                // argument of resetList.
                categoryActivity.resetList(categoryActivity.filterRecent, null);
                ((PopupWindow) this.popup).dismiss();
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else if (kind == 1) {
            if (view != null) {
                CategoryActivity popularActivity = (CategoryActivity) this.target;
                popularActivity.resetList(popularActivity.filterPopular, null);
                ((PopupWindow) this.popup).dismiss();
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else if (kind == 2) {
            if (view != null) {
                CategoryActivity nameActivity = (CategoryActivity) this.target;
                nameActivity.resetList(nameActivity.filterName, null);
                ((PopupWindow) this.popup).dismiss();
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else {
            // Reached for any kind other than 0, 1 or 2; throw null throws a NullPointerException.
            throw null;
        }
    }
}
