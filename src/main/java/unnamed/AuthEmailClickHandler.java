/*
 * Routes a click to one of four actions on the AuthEmailActivity held in this$0, chosen by the $id
 * fixed at construction. Id 0 switches the screen to the INFO_AUTH state, id 1 goes back, id 2
 * flags a resend and asks for a new authentication email, and id 3 submits the check. For id 3 the
 * request goes through the app's ApiClient with an ApiCallback that fills a MutableLiveData. An
 * AuthEmailResultObserver, bound to the activity's lifecycle, receives the outcome from that
 * LiveData. Any other id throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import app.ui.dialog.MessageDialog.Builder;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.register.listeners.AuthEmailResultObserver;
import app.crypto.RandomText;
import app.util.extensions.CommonExtensionsKt;

import com.selsaren.alvanex.App;
import com.selsaren.alvanex.activity.register.AuthEmailActivity;
import com.selsaren.alvanex.app.R;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AuthEmailClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final int $id;
    /**
     * The owning screen, cast to AuthEmailActivity in every branch, so any other type makes invoke
     * fail with a ClassCastException.
     */
    public final Object this$0;

    public AuthEmailClickHandler(int i, Object owner) {
        super(1);
        this.$id = i;
        this.this$0 = owner;
    }

    @Override
    public final Unit invoke(View view) {
        Unit result;
        int i = this.$id;
        if (i == 0) {
            result = Unit.INSTANCE;
            ((AuthEmailActivity) this.this$0).handleState(AuthEmailActivity.AuthState.INFO_AUTH);
        } else if (i == 1) {
            result = Unit.INSTANCE;
            ((AuthEmailActivity) this.this$0).onBackPressed();
        } else if (i == 2) {
            result = Unit.INSTANCE;
            AuthEmailActivity activity = (AuthEmailActivity) this.this$0;
            // The flag is raised before requestAuthEmail is called, so it is already true while
            // that request runs.
            activity.resendRequested = true;
            activity.requestAuthEmail();
        } else if (i == 3) {
            result = Unit.INSTANCE;
            AuthEmailActivity activity = (AuthEmailActivity) this.this$0;
            // Once the time has expired no request is sent at all; only the exceeded-time dialog
            // appears.
            if (activity.timeExpired) {
                CommonExtensionsKt.showIfNotFinishing(new Builder(activity, R.string.join_006_exceed_email_auth_time, R.string.join_006_exceed_email_auth_desc, R.string.popup_button_ok, null, null).build());
            } else {
                activity.showProgress();
                // A fresh 32-character key is made on every tap and sent as selsaren_key. It replaces
                // the key from any earlier tap.
                activity.pendingEmail = RandomText.INSTANCE.randomString(32);
                ApiClient apiClient = App.apiClient();
                String email = App.prefs().getEmail();
                String authToken = activity.authToken;
                String key = activity.pendingEmail;
                // A new LiveData is made on each tap, so the observer added below sees only values
                // posted for this request.
                MutableLiveData liveData = new MutableLiveData<>();
                // The body carries the stored email as pk_id, the activity's auth token as
                // auth_token, and the key just generated as selsaren_key.
                apiClient.getApi().fetchPk1Master003(MapsKt.mapOf(new Pair<>("pk_id", email), new Pair<>("auth_token", authToken), new Pair<>("selsaren_key", key)))
                        .enqueue(new ApiCallback(apiClient, activity, liveData));
                liveData.observe(activity, new AuthEmailResultObserver(activity));
            }
        } else {
            throw null;
        }
        return result;
    }
}
