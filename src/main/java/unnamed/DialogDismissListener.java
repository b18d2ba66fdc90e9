/*
 * Closes a HelpDialog when clicked: kinds 0, 1 and 2 all call dismiss on the target. The if chain
 * tests kinds in inverted order but reaches the same action; any other kind throws a
 * NullPointerException, and a null view is rejected by checkNotNullParameter.
 */
package unnamed;

import android.view.View;

import app.ui.dialog.HelpDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class DialogDismissListener extends Lambda<Unit> implements Function1<View, Unit> {
    public final int kind;
    public final Object target;

    public DialogDismissListener(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke(View view) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    // Only kinds other than 0, 1 and 2 reach this throw.
                    throw null;
                } else if (view != null) {
                    ((HelpDialog) this.target).dismiss();
                    return Unit.INSTANCE;
                } else {
                    Intrinsics.checkNotNullParameter(view, "it");
                    throw null;
                }
            } else if (view != null) {
                ((HelpDialog) this.target).dismiss();
                return Unit.INSTANCE;
            } else {
                Intrinsics.checkNotNullParameter(view, "it");
                throw null;
            }
        } else if (view != null) {
            ((HelpDialog) this.target).dismiss();
            return Unit.INSTANCE;
        } else {
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        }
    }
}
