package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.selsaren.alvanex.App;
import com.selsaren.alvanex.activity.menu.MyAlvanexActivity;

/**
 * Buttons of the biometric popups on MyAlvanexActivity, and target must be one. Kind 0 (no
 * biometric hardware) and 1 (nothing enrolled) put the box back to the stored setting, since
 * biometrics cannot be turned on; kind 2 (the confirmation) opens the activation screen on OK and
 * puts the box back on cancel. Any other kind throws a NullPointerException.
 */
public final class MyAlvanexDialogHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public MyAlvanexDialogHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MyAlvanexActivity activity = (MyAlvanexActivity) this.target;
        CheckBox checkBox = activity.getBioAuthCheckBox();
        if (this.kind == 0 || this.kind == 1) {
            checkBox.setChecked(App.prefs().getBioEnabled());
        } else if (this.kind == 2) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                MyAlvanexActivity.startBioPasskeySetting(activity, true);
            } else {
                checkBox.setChecked(App.prefs().getBioEnabled());
            }
        } else {
            throw null;
        }
    }
}
