/*
 * Two actions on the WithdrawalActivity in this$0. Id 0 decides whether the user may go on to the
 * reason screen. If isLoading is false, the withdraw_agree_policy message is shown. If isLoading
 * is true and sortOrder equals "Y", the withdraw_member_do_error message is shown instead;
 * otherwise WithdrawalReasonActivity starts. Id 1 opens the full partner list, and any other id
 * throws a NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.ui.dialog.MessageDialog.Builder;
import app.util.extensions.CommonExtensionsKt;

import com.selsaren.alvanex.activity.setting.WithdrawalActivity;
import com.selsaren.alvanex.activity.setting.WithdrawalAllPartnerListActivity;
import com.selsaren.alvanex.activity.setting.WithdrawalReasonActivity;
import com.selsaren.alvanex.app.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class WithdrawalClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final int $id;
    public final Object this$0;

    public WithdrawalClickHandler(int i, Object owner) {
        super(1);
        this.$id = i;
        this.this$0 = owner;
    }

    @Override
    public final Unit invoke(View view) {
        int i = this.$id;
        if (i == 0) {
            WithdrawalActivity activity = (WithdrawalActivity) this.this$0;
            // Only when isLoading is true can the flow reach the reason screen; when it is false
            // the policy message stops it.
            if (activity.isLoading) {
                // "Y".equals is null-safe, so a null sortOrder counts as not "Y" and leads to the
                // reason screen.
                if ("Y".equals(activity.sortOrder)) {
                    Context context = (WithdrawalActivity) this.this$0;
                    String string = context.getString(R.string.withdraw_member_do_error);
                    String positiveId = context.getString(R.string.popup_button_ok);
                    // The last builder argument is null, so, unlike the biometric dialogs, no
                    // handler is attached to this message.
                    CommonExtensionsKt.showIfNotFinishing(new Builder(context, null, string, positiveId, null, null).build());
                } else {
                    WithdrawalActivity withdrawalActivity = (WithdrawalActivity) this.this$0;
                    Intent intent = new Intent(withdrawalActivity, WithdrawalReasonActivity.class);
                    ((WithdrawalActivity) this.this$0).startActivity(intent);
                }
            } else {
                String string2 = activity.getString(R.string.withdraw_agree_policy);
                String positiveId2 = activity.getString(R.string.popup_button_ok);
                CommonExtensionsKt.showIfNotFinishing(new Builder(activity, null, string2, positiveId2, null, null).build());
            }
        } else if (i == 1) {
            WithdrawalActivity withdrawalActivity2 = (WithdrawalActivity) this.this$0;
            // This branch has no check of its own; the partner list always opens.
            Intent intent2 = new Intent(withdrawalActivity2, WithdrawalAllPartnerListActivity.class);
            ((WithdrawalActivity) this.this$0).startActivity(intent2);
        } else {
            throw null;
        }
        return Unit.INSTANCE;
    }
}
