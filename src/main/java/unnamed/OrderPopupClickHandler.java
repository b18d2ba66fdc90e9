package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.selsaren.alvanex.activity.menu.MyPartnersActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Click handler of the partner order popup, and target must be a MyPartnersActivity. Kind 0 orders
 * the list by most recent and 1 by most used; either closes the popup afterwards. Any other kind
 * throws a NullPointerException.
 */
public final class OrderPopupClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final int kind;
    public final Object target;
    public final PopupWindow popup;

    public OrderPopupClickHandler(int kind, Object target, PopupWindow popup) {
        super(1);
        this.kind = kind;
        this.target = target;
        this.popup = popup;
    }

    @Override
    public final Unit invoke(View view) {
        MyPartnersActivity activity = (MyPartnersActivity) this.target;
        if (this.kind == 0) {
            activity.setOrder(activity.getOrderRecent());
        } else if (this.kind == 1) {
            activity.setOrder(activity.getOrderUse());
        } else {
            throw null;
        }
        this.popup.dismiss();
        return Unit.INSTANCE;
    }
}
