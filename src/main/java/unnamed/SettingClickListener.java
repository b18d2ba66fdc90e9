/*
 * Handles two rows of SettingActivity: kind 0 opens SetLangActivity with an explicit intent, and
 * kind 1 asks AppUtil to open the Play Store from the activity. A null view is rejected by
 * checkNotNullParameter, and any other kind throws a NullPointerException.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import app.common.AppUtil;

import com.selsaren.alvanex.activity.setting.SetLangActivity;
import com.selsaren.alvanex.activity.setting.SettingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class SettingClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    public final int kind;
    public final Object target;

    public SettingClickListener(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke(View view) {
        int kind = this.kind;
        if (kind == 0) {
            if (view != null) {
                // Plain intent without flags or extras, built and started from the same activity.
                Intent intent = new Intent((SettingActivity) this.target, SetLangActivity.class);
                ((SettingActivity) this.target).startActivity(intent);
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else if (kind == 1) {
            if (view != null) {
                // Navigation to the store listing is left to AppUtil; this listener passes only
                // the activity.
                AppUtil.INSTANCE.openPlayStore((SettingActivity) this.target);
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else {
            throw null;
        }
    }
}
