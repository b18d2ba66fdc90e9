/*
 * Id 0 goes back from the RegisterDeliveryInfoActivity in this$0. Id 1 opens SelectNationActivity
 * with the current nationCode as the nation_code extra and starts it for a result with request
 * code 5. Any other id throws a NullPointerException.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selsaren.alvanex.activity.menu.RegisterDeliveryInfoActivity;
import com.selsaren.alvanex.activity.menu.SelectNationActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RegisterDeliveryInfoClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final int $id;
    public final Object this$0;

    public RegisterDeliveryInfoClickHandler(int i, Object owner) {
        super(1);
        this.$id = i;
        this.this$0 = owner;
    }

    @Override
    public final Unit invoke(View view) {
        int i = this.$id;
        if (i == 0) {
            ((RegisterDeliveryInfoActivity) this.this$0).onBackPressed();
        } else if (i == 1) {
            RegisterDeliveryInfoActivity activity = (RegisterDeliveryInfoActivity) this.this$0;
            Intent intent = new Intent(activity, SelectNationActivity.class);
            String str = activity.nationCode;
            // The extra is put even when nationCode is null, in which case its value is null.
            intent.putExtra("nation_code", str);
            // The chosen result comes back to this activity's onActivityResult under request code
            // 5.
            activity.startActivityForResult(intent, 5);
        } else {
            throw null;
        }
        return Unit.INSTANCE;
    }
}
