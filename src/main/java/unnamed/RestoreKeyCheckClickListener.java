package unnamed;

import android.content.Intent;
import android.view.View;

import com.selsaren.alvanex.activity.menu.MyAlvanexActivity;
import com.selsaren.alvanex.fragment.CoreFragment;
import com.selsaren.alvanex.fragment.menu.PublishRestoreKeyCheckAlvanexFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * Buttons of PublishRestoreKeyCheckAlvanexFragment. Kind 0 leaves for MyAlvanexActivity and kind
 * 1 submits the PIN entered. Any other kind throws a NullPointerException.
 */
public final class RestoreKeyCheckClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    public final int kind;
    public final Object target;

    public RestoreKeyCheckClickListener(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke(View view) {
        int kind = this.kind;
        if (kind == 0) {
            if (view != null) {
                Intent intent = new Intent(((PublishRestoreKeyCheckAlvanexFragment) this.target).getActivity(), MyAlvanexActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((PublishRestoreKeyCheckAlvanexFragment) this.target).startActivity(intent);
                // This screen is finished only after the intent for MyAlvanexActivity has been
                // started. With the clear-top flag, screens above an existing MyAlvanexActivity
                // are closed.
                ((PublishRestoreKeyCheckAlvanexFragment) this.target).finishWithResult(0);
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else if (kind == 1) {
            if (view != null) {
                ((PublishRestoreKeyCheckAlvanexFragment) this.target).submitInput();
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else {
            throw null;
        }
    }
}
