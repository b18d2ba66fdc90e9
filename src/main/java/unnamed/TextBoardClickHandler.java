/*
 * Two buttons on the TextPopupDialog in this$0. Id 0 stores today's date in Prefs under a key
 * built from the popup's sequence number, then dismisses the popup. Id 1 only dismisses it. Any
 * other id throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import app.ui.dialog.TextPopupDialog;
import app.common.Prefs;

import com.selsaren.alvanex.App;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TextBoardClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final int $id;
    public final Object this$0;

    public TextBoardClickHandler(int i, Object owner) {
        super(1);
        this.$id = i;
        this.this$0 = owner;
    }

    @Override
    public final Unit invoke(View view) {
        int i = this.$id;
        if (i == 0) {
            Calendar instance = Calendar.getInstance();
            instance.setTime(new Date());
            // This pattern gives a zero-padded year-month-day string, so stored values of the same
            // length compare in date order.
            DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Stores today's date under this board's key
            String str = "Text_Board_" + ((TextPopupDialog) this.this$0).popText.getSeq();
            Prefs prefs = App.prefs();
            String format = simpleDateFormat.format(instance.getTime());
            prefs.putString(str, format);
            ((TextPopupDialog) this.this$0).dismiss();
        } else if (i == 1) {
            ((TextPopupDialog) this.this$0).dismiss();
        } else {
            throw null;
        }
        return Unit.INSTANCE;
    }
}
