/*
 * Three actions on the MyPartnersActivity in this$0. Id 0 opens a popup built from the
 * filter_my_partner layout and wired by setupOrderPopup, anchored under the filter icon. Id 1
 * jumps the list back to the top and re-expands the app bar. Id 2 creates a CountryListDialog,
 * stores it in the activity's countrydioalog field and shows it with a slide animation. Any other
 * id throws a NullPointerException.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.widget.NestedScrollView;

import app.ui.dialog.CountryListDialog;
import app.resources.ids.ViewIds;
import app.util.extensions.CommonExtensionsKt;

import com.google.android.material.appbar.AppBarLayout;
import com.selsaren.alvanex.activity.menu.MyPartnersActivity;
import com.selsaren.alvanex.app.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MyPartnersClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final int $id;
    public final Object this$0;

    public MyPartnersClickHandler(int i, Object owner) {
        super(1);
        this.$id = i;
        this.this$0 = owner;
    }

    @Override
    public final Unit invoke(View view) {
        int i = this.$id;
        if (i == 0) {
            PopupWindow popupWindow = new PopupWindow((MyPartnersActivity) this.this$0);
            // A background drawable is set together with setOutsideTouchable below; on older
            // Android versions a PopupWindow without a background does not dismiss on outside
            // touches.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setContentView(((MyPartnersActivity) this.this$0).getLayoutInflater()
                    .inflate(R.layout.filter_my_partner, null));
            MyPartnersActivity myPartnersActivity = (MyPartnersActivity) this.this$0;
            View contentView = popupWindow.getContentView();
            // The activity receives both the inflated content and the window itself before the
            // popup is shown.
            myPartnersActivity.setupOrderPopup(contentView, popupWindow);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            ImageView filterView = (ImageView) ((MyPartnersActivity) this.this$0).findViewCached(ViewIds.myPartnerFilter);
            // Offsets are given in dp and converted to pixels
            float f = (float) -72.5;
            Context context = (MyPartnersActivity) this.this$0;
            // Pixels are densityDpi / 160 * dp. On a 480 dpi screen that is 3 * -72.5 = -217.5,
            // truncated toward zero to -217, so the popup shifts left of the icon. If the context
            // is null, the system display metrics are used instead.
            int offsetX = (int) ((context != null ? context.getResources().getDisplayMetrics().densityDpi : Resources.getSystem().getDisplayMetrics().densityDpi) / 160f * f);
            float f2 = 0;
            context = (MyPartnersActivity) this.this$0;
            // The same conversion applied to 0 dp, so the vertical offset is always 0.
            int offsetY = (int) ((context != null ? context.getResources().getDisplayMetrics().densityDpi : Resources.getSystem().getDisplayMetrics().densityDpi) / 160f * f2);
            popupWindow.showAsDropDown(filterView, offsetX, offsetY, 48);
        } else if (i == 1) {
            ((NestedScrollView) ((MyPartnersActivity) this.this$0).findViewCached(ViewIds.nestedScrollView)).stopNestedScroll();
            ((NestedScrollView) ((MyPartnersActivity) this.this$0).findViewCached(ViewIds.nestedScrollView)).scrollTo(0, 0);
            ((AppBarLayout) ((MyPartnersActivity) this.this$0).findViewCached(ViewIds.layoutAppBar)).setExpanded(true);
            ImageView topButton = (ImageView) ((MyPartnersActivity) this.this$0).findViewCached(ViewIds.partnerImgTop);
            // Once the list is back at the top, the top button is hidden.
            topButton.setVisibility(View.INVISIBLE);
        } else if (i == 2) {
            MyPartnersActivity activity = (MyPartnersActivity) this.this$0;
            ((MyPartnersActivity) this.this$0).countrydioalog = new CountryListDialog(activity, R.style.CountryListDiologTheme, activity);
            // Read back from the field the dialog was just stored in; each tap replaces the
            // previous dialog with a new one.
            Dialog dialog = ((MyPartnersActivity) this.this$0).countrydioalog;
            Window window = dialog.getWindow();
            // getWindow can return null, so the animation is applied only when a window exists.
            if (window != null) {
                window.setWindowAnimations(R.style.slide_ani);
            }
            CountryListDialog countryListDialog = ((MyPartnersActivity) this.this$0).countrydioalog;
            CommonExtensionsKt.showIfNotFinishing(countryListDialog);
        } else {
            throw null;
        }
        return Unit.INSTANCE;
    }
}
