/*
 * Handles two controls for the CheckUbfAlvanexFragment held in this$0. Id 0 launches MainActivity
 * using the fragment's host activity as the context, and id 1 ends the fragment's flow through
 * finishWithResult. Any other id throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.selsaren.alvanex.MainActivity;
import com.selsaren.alvanex.fragment.CoreFragment;
import com.selsaren.alvanex.fragment.menu.CheckUbfAlvanexFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CheckUbfAlvanexClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    /**
     * Fixed at construction; picks the branch in invoke, so each instance serves one control.
     */
    public final int $id;
    public final Object this$0;

    public CheckUbfAlvanexClickHandler(int i, Object owner) {
        super(1);
        this.$id = i;
        this.this$0 = owner;
    }

    @Override
    public final Unit invoke(View view) {
        int i = this.$id;
        if (i == 0) {
            // The host activity, not the fragment itself, is what launch receives.
            FragmentActivity activity = ((CheckUbfAlvanexFragment) this.this$0).getActivity();
            MainActivity.Companion.launch(activity);
        } else if (i == 1) {
            // 0 is the default result code of finishWithResult.
            ((CheckUbfAlvanexFragment) this.this$0).finishWithResult(0);
        } else {
            throw null;
        }
        return Unit.INSTANCE;
    }
}
