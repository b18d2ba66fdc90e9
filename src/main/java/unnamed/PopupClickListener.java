package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.selsaren.alvanex.activity.register.AuthEmailActivity;
import com.selsaren.alvanex.activity.register.InputNationActivity;

/**
 * OK buttons of AuthEmailActivity's popups, picked by kind, and target must be an
 * AuthEmailActivity. Kind 0 (confirmation time over) puts the screen in its expired state, so the
 * email can be sent again; kind 1 (email confirmed) goes on to InputNationActivity with every extra
 * the screen was started with. Any other kind throws a NullPointerException.
 */
public final class PopupClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public PopupClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The popups have an OK button only; any other button does nothing.
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        AuthEmailActivity activity = (AuthEmailActivity) this.target;
        if (this.kind == 0) {
            // The countdown stops and shows what it shows on running out: the time-up text, the
            // send button enabled again, and timeExpired set.
            activity.getExpiryTimer().cancel();
            activity.getExpiryTimer().onFinish();
        } else if (this.kind == 1) {
            Intent intent = new Intent(activity, InputNationActivity.class);
            Bundle extras = activity.getIntent().getExtras();
            if (extras != null) {
                intent.putExtras(extras);
            }
            activity.startActivity(intent);
        } else {
            throw null;
        }
    }
}
