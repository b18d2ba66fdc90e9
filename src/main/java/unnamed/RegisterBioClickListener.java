/*
 * Handles the two buttons of RegisterBioActivity: kind 0 starts biometric registration through the
 * activity's static helper, and kind 1 calls finishRegister(false). A null view is rejected first,
 * and other kinds throw a NullPointerException.
 */
package unnamed;

import android.view.View;

import com.selsaren.alvanex.activity.register.RegisterBioActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class RegisterBioClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    public final int kind;
    public final Object target;

    public RegisterBioClickListener(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke(View view) {
        int kind = this.kind;
        if (kind == 0) {
            if (view != null) {
                RegisterBioActivity.startBioRegister((RegisterBioActivity) this.target);
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else if (kind == 1) {
            if (view != null) {
                ((RegisterBioActivity) this.target).finishRegister(false);
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else {
            // Unknown kinds reach throw null and throw a NullPointerException.
            throw null;
        }
    }
}
