/*
 * Ids 0, 1, 3 to 7 and 11 each start a screen with a plain explicit Intent. Ids 8 and 9 both open
 * certificate management, id 10 shows a certificate help dialog, and id 2 serves the biometric
 * checkbox. For the checkbox, a checked box leads to a device capability check and one of three
 * MessageDialogs. Each of those dialogs is wired to a MyAlvanexDialogHandler whose id tells it
 * which dialog it serves. An unchecked box calls startBioPasskeySetting directly. Ids outside 0 to
 * 11 throw a NullPointerException.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import app.ui.dialog.HelpDialog;
import app.ui.dialog.HelpType;
import app.ui.dialog.MessageDialog.Builder;
import app.resources.ids.ViewIds;
import app.util.extensions.CommonExtensionsKt;

import com.selsaren.alvanex.activity.menu.CheckChangeAlvanexActivity;
import com.selsaren.alvanex.activity.menu.InquiryListActivity;
import com.selsaren.alvanex.activity.menu.MyAlarmActivity;
import com.selsaren.alvanex.activity.menu.MyPartnersActivity;
import com.selsaren.alvanex.activity.menu.MyAlvanexActivity;
import com.selsaren.alvanex.activity.menu.RecentAuthHistoryActivity;
import com.selsaren.alvanex.activity.menu.UbfCheckAlvanexActivity;
import com.selsaren.alvanex.activity.setting.SetLangActivity;
import com.selsaren.alvanex.activity.setting.WithdrawalActivity;
import com.selsaren.alvanex.app.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Runs one of twelve menu actions against the MyAlvanexActivity held in this$0, chosen by $id (0
 * to 11). The id is fixed at construction, so each instance serves exactly one control.
 */
public final class MyAlvanexClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final int $id;
    /**
     * The owning screen; every branch casts it to MyAlvanexActivity.
     */
    public final Object this$0;

    public MyAlvanexClickHandler(int i, Object owner) {
        super(1);
        this.$id = i;
        this.this$0 = owner;
    }

    @Override
    public final Unit invoke(View view) {
        int i = this.$id;
        if (i == 0) {
            Activity activity = (MyAlvanexActivity) this.this$0;
            activity.startActivity(new Intent(activity, WithdrawalActivity.class));
        } else if (i == 1) {
            Activity activity = (MyAlvanexActivity) this.this$0;
            activity.startActivity(new Intent(activity, SetLangActivity.class));
        } else if (i == 2) {
            // Turning biometric use on must first pass a capability check and a dialog. Turning it
            // off goes straight to the deactivation screen.
            CheckBox checkBox = (CheckBox) ((MyAlvanexActivity) this.this$0).findViewCached(ViewIds.chkboxUseBioAuth);
            // The checkbox state at the moment of the click picks between the enable path and the
            // disable path.
            if (checkBox.isChecked()) {
                MyAlvanexActivity activity = (MyAlvanexActivity) this.this$0;
                // 12: no biometric hardware, 11: no biometrics enrolled, 0: usable
                FingerprintManagerCompat compat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? null : FingerprintManagerCompat.from(activity);
                BiometricManager systemService = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? activity.getSystemService(BiometricManager.class) : null;
                // Below Q the two compat checks are folded into the same constants the Q API
                // returns, so one comparison chain serves both. For example, a pre-Q device with a
                // sensor but no enrolled fingerprint yields BIOMETRIC_ERROR_NONE_ENROLLED.
                int canAuthenticate = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? systemService.canAuthenticate() : !compat.isHardwareDetected() ? BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE : !compat.hasEnrolledFingerprints() ? BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED : BiometricManager.BIOMETRIC_SUCCESS;
                if (canAuthenticate == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE) {
                    // The id given to MyAlvanexDialogHandler matches the branch: 0 for no
                    // hardware, 1 for none enrolled, 2 for the confirmation.
                    MyAlvanexDialogHandler dialogHandler = new MyAlvanexDialogHandler(0, activity);
                    String string3 = activity.getString(R.string.join_007_not_support);
                    String positiveId3 = activity.getString(R.string.popup_button_ok);
                    // Unlike the confirmation dialog below, no cancel label is passed here.
                    CommonExtensionsKt.showIfNotFinishing(new Builder(activity, null, string3, positiveId3, null, dialogHandler).build());
                } else if (canAuthenticate == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                    MyAlvanexDialogHandler dialogHandler2 = new MyAlvanexDialogHandler(1, activity);
                    String string2 = activity.getString(R.string.join_007_not_registration_bio);
                    String positiveId2 = activity.getString(R.string.popup_button_ok);
                    CommonExtensionsKt.showIfNotFinishing(new Builder(activity, null, string2, positiveId2, null, dialogHandler2).build());
                } else {
                    // Reached for every result code other than the two errors above, including
                    // success. This dialog passes a cancel label as well as OK.
                    String string = activity.getString(R.string.mypassikey_menu_use_bio_popup);
                    Integer valueOf = Integer.valueOf(R.string.popup_button_cancel);
                    MyAlvanexDialogHandler dialogHandler3 = new MyAlvanexDialogHandler(2, activity);
                    // Here the OK label goes in as a resource id, while the error dialogs pass
                    // resolved strings.
                    CommonExtensionsKt.showIfNotFinishing(new Builder(activity, null, string, R.string.popup_button_ok, valueOf, dialogHandler3).build());
                }
            } else {
                MyAlvanexActivity activity = (MyAlvanexActivity) this.this$0;
                CheckBox checkBox2 = (CheckBox) activity.findViewCached(ViewIds.chkboxUseBioAuth);
                // Nothing between the test above and this read changes the checkbox, so false is
                // what gets passed here.
                MyAlvanexActivity.startBioPasskeySetting(activity, checkBox2.isChecked());
            }
        } else if (i == 3) {
            Activity activity2 = (MyAlvanexActivity) this.this$0;
            Intent intent = new Intent(activity2, RecentAuthHistoryActivity.class);
            activity2.startActivity(intent);
        } else if (i == 4) {
            Activity activity3 = (MyAlvanexActivity) this.this$0;
            activity3.startActivity(new Intent(activity3, MyPartnersActivity.class));
        } else if (i == 5) {
            Activity activity3 = (MyAlvanexActivity) this.this$0;
            activity3.startActivity(new Intent(activity3, MyAlarmActivity.class));
        } else if (i == 6) {
            Activity activity4 = (MyAlvanexActivity) this.this$0;
            activity4.startActivity(new Intent(activity4, UbfCheckAlvanexActivity.class));
        } else if (i == 7) {
            Activity activity5 = (MyAlvanexActivity) this.this$0;
            activity5.startActivity(new Intent(activity5, CheckChangeAlvanexActivity.class));
        } else if (i == 8) {
            // Ids 8 and 9 run the same action, so two controls lead to certificate management.
            MyAlvanexActivity.openManageCert((MyAlvanexActivity) this.this$0);
        } else if (i == 9) {
            MyAlvanexActivity.openManageCert((MyAlvanexActivity) this.this$0);
        } else if (i == 10) {
            MyAlvanexActivity activity5 = (MyAlvanexActivity) this.this$0;
            // Each tap builds a new HelpDialog and stores it on the activity, replacing any
            // earlier one. It is then read back through getMenuHelper to be shown.
            activity5.setMenuHelper(new HelpDialog((MyAlvanexActivity) this.this$0, HelpType.Cert));
            HelpDialog helpDialog = ((MyAlvanexActivity) this.this$0).getMenuHelper();
            CommonExtensionsKt.showIfNotFinishing(helpDialog);
        } else if (i == 11) {
            Activity activity6 = (MyAlvanexActivity) this.this$0;
            Intent intent2 = new Intent(activity6, InquiryListActivity.class);
            activity6.startActivity(intent2);
        } else {
            // Reached only for an id outside 0 to 11.
            throw null;
        }
        return Unit.INSTANCE;
    }
}
