/*
 * Handles the two buttons of EventPopupDialog. Kind 0 saves today's date under the "Event"
 * preference and closes the dialog; kind 1 closes it without saving. Other kinds throw a
 * NullPointerException.
 */
package unnamed;

import android.view.View;

import app.ui.dialog.EventPopupDialog;
import app.common.Prefs;

import com.selsaren.alvanex.App;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class DateSelectClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    public final int kind;
    public final Object target;

    public DateSelectClickListener(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke(View view) {
        int kind = this.kind;
        if (kind == 0) {
            if (view != null) {
                // The current moment, which setTime(new Date()) sets again before formatting.
                Calendar instance = Calendar.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(instance, "day");
                instance.setTime(new Date());
                // Four-digit year, two-digit month and day separated by dashes, formatted in the
                // device's default time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Prefs prefs = App.prefs();
                String format = simpleDateFormat.format(instance.getTime());
                Intrinsics.checkExpressionValueIsNotNull(format, "df.format(day.time)");
                // Written before dismiss, so the value is stored even if dismissing fails.
                prefs.putString("Event", format);
                ((EventPopupDialog) this.target).dismiss();
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else if (kind == 1) {
            if (view != null) {
                ((EventPopupDialog) this.target).dismiss();
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else {
            throw null;
        }
    }
}
