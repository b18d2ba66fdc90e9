/*
 * Click handler that calls onBackPressed on the activity held by a HeaderController. Kinds 0 and 1
 * do exactly the same, a null view is rejected by checkNotNullParameter, and any other kind throws
 * a NullPointerException through throw null.
 */
package unnamed;

import android.view.View;

import app.ui.dialog.HeaderController;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class BackPressClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    public final int kind;
    public final Object target;

    public BackPressClickListener(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke(View view) {
        int kind = this.kind;
        if (kind == 0) {
            if (view != null) {
                ((HeaderController) this.target).activity.onBackPressed();
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else if (kind == 1) {
            if (view != null) {
                ((HeaderController) this.target).activity.onBackPressed();
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else {
            throw null;
        }
    }
}
