/*
 * Id 0 goes back from the WithdrawalReasonActivity in this$0, and id 1 passes that activity to its
 * static submitWithdrawalReason. Any other id throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import com.selsaren.alvanex.activity.setting.WithdrawalReasonActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class WithdrawalReasonClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final int $id;
    /**
     * The owning screen; both branches cast it to WithdrawalReasonActivity.
     */
    public final Object this$0;

    public WithdrawalReasonClickHandler(int i, Object owner) {
        super(1);
        this.$id = i;
        this.this$0 = owner;
    }

    @Override
    public final Unit invoke(View view) {
        int i = this.$id;
        if (i == 0) {
            ((WithdrawalReasonActivity) this.this$0).onBackPressed();
        } else if (i == 1) {
            WithdrawalReasonActivity.submitWithdrawalReason((WithdrawalReasonActivity) this.this$0);
        } else {
            throw null;
        }
        return Unit.INSTANCE;
    }
}
