/*
 * Handles the buttons of InputNickActivity. Kind 0 validates the first and last name fields and,
 * when both hold text, sends a request with the email, the text of the last-name field and the
 * nation_code intent extra. It then observes the reply through NickResultObserver. Kind 1 goes
 * back, and kinds 2 and 3 clear one name field and hide its clear button. When a field is empty, a
 * toast names the missing field instead.
 */
package unnamed;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.lifecycle.MutableLiveData;

import app.network.ApiCallback;
import app.network.ApiClient;
import app.resources.ids.ViewIds;
import app.register.listeners.NickResultObserver;
import app.common.AppUtil;

import com.selsaren.alvanex.App;
import com.selsaren.alvanex.activity.register.InputNickActivity;
import com.selsaren.alvanex.app.R;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InputNickClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    /**
     * Fixed at construction; chooses the branch in invoke.
     */
    public final int kind;
    /**
     * The InputNickActivity, stored untyped and cast on each use.
     */
    public final Object target;

    public InputNickClickListener(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke(View view) {
        int kind = this.kind;
        // Set when the first-name field is found empty, and reused for the last-name check in the
        // last-name-empty branch.
        boolean empty = false;
        // Starts true and is cleared only when the last name has text, in the branch where the
        // last name was filled.
        boolean lastEmpty = true;
        if (kind == 0) {
            if (view != null) {
                EditText lastNameView = (EditText) ((InputNickActivity) this.target).findViewCached(ViewIds.etLastName);
                Intrinsics.checkExpressionValueIsNotNull(lastNameView, "etLastName");
                Editable lastName = lastNameView.getText();
                Intrinsics.checkExpressionValueIsNotNull(lastName, "etLastName.text");
                // The request is sent only when both fields are non-empty; lengths are checked, so
                // a field holding only spaces passes.
                if (lastName.length() > 0) {
                    EditText firstNameView = (EditText) ((InputNickActivity) this.target).findViewCached(ViewIds.etFirstName);
                    Intrinsics.checkExpressionValueIsNotNull(firstNameView, "etFirstName");
                    Editable firstName = firstNameView.getText();
                    Intrinsics.checkExpressionValueIsNotNull(firstName, "etFirstName.text");
                    if (firstName.length() > 0) {
                        InputNickActivity inputNickActivity = (InputNickActivity) this.target;
                        // Progress is shown before the request is queued; hiding it is left to the
                        // code that handles the response.
                        inputNickActivity.showProgress();
                        // The nick_name value is read from etLastName.
                        EditText nickView = (EditText) inputNickActivity.findViewCached(ViewIds.etLastName);
                        Intrinsics.checkExpressionValueIsNotNull(nickView, "etLastName");
                        String nick = nickView.getText().toString();
                        ApiClient apiClient = App.apiClient();
                        String email = App.prefs().getEmail();
                        // Read from the launching intent; checkExpressionValueIsNotNull throws if
                        // the extra is missing, before any request is made.
                        String nationCode = inputNickActivity.getIntent().getStringExtra("nation_code");
                        Intrinsics.checkExpressionValueIsNotNull(nationCode, "intent.getStringExtra(C.Key.NATION_CODE)");
                        if (nick == null) {
                            Intrinsics.checkNotNullParameter(nick, "nick");
                            throw null;
                        }
                        // Holder for the reply; ApiCallback receives it together with the activity
                        // and the client.
                        MutableLiveData nickResult = new MutableLiveData<>();
                        // Keys pk_id, nick_name and language carry the email, the last-name text
                        // and the nation code; enqueue runs the call asynchronously, so invoke
                        // returns before any reply.
                        apiClient.getApi().fetchPk1Master006(MapsKt.mapOf(new Pair<>("pk_id", email), new Pair<>("nick_name", nick), new Pair<>("language", nationCode))).enqueue(new ApiCallback(apiClient, inputNickActivity, nickResult));
                        // Observed with the activity as lifecycle owner, so the result is
                        // delivered only while the activity is active.
                        nickResult.observe(inputNickActivity, new NickResultObserver<>(inputNickActivity));
                    } else {
                        // Reached when the last name has text but the first name is empty, so the
                        // first-name warning is the one shown.
                        EditText firstNameCheck = (EditText) ((InputNickActivity) this.target).findViewCached(ViewIds.etFirstName);
                        Intrinsics.checkExpressionValueIsNotNull(firstNameCheck, "etFirstName");
                        Editable firstNameText = firstNameCheck.getText();
                        Intrinsics.checkExpressionValueIsNotNull(firstNameText, "etFirstName.text");
                        if (firstNameText.length() == 0) {
                            empty = true;
                        }
                        if (empty) {
                            AppUtil.INSTANCE.showToastResource((InputNickActivity) this.target, R.string.join_003_firstname_number_warning);
                        } else {
                            EditText lastNameCheck = (EditText) ((InputNickActivity) this.target).findViewCached(ViewIds.etLastName);
                            Intrinsics.checkExpressionValueIsNotNull(lastNameCheck, "etLastName");
                            Editable lastNameText = lastNameCheck.getText();
                            Intrinsics.checkExpressionValueIsNotNull(lastNameText, "etLastName.text");
                            if (lastNameText.length() != 0) {
                                lastEmpty = false;
                            }
                            if (lastEmpty) {
                                AppUtil.INSTANCE.showToastResource((InputNickActivity) this.target, R.string.join_003_lastname_number_warning);
                            }
                        }
                    }
                } else {
                    // Last name empty: the first name is checked first, so with both empty only
                    // the first-name warning appears; the last-name warning appears only when the
                    // first name has text.
                    EditText firstNameCheck = (EditText) ((InputNickActivity) this.target).findViewCached(ViewIds.etFirstName);
                    Intrinsics.checkExpressionValueIsNotNull(firstNameCheck, "etFirstName");
                    Editable firstNameText = firstNameCheck.getText();
                    Intrinsics.checkExpressionValueIsNotNull(firstNameText, "etFirstName.text");
                    if (firstNameText.length() == 0) {
                        empty = true;
                    }
                    if (empty) {
                        AppUtil.INSTANCE.showToastResource((InputNickActivity) this.target, R.string.join_003_firstname_number_warning);
                    } else {
                        EditText lastNameCheck = (EditText) ((InputNickActivity) this.target).findViewCached(ViewIds.etLastName);
                        Intrinsics.checkExpressionValueIsNotNull(lastNameCheck, "etLastName");
                        Editable lastNameText = lastNameCheck.getText();
                        Intrinsics.checkExpressionValueIsNotNull(lastNameText, "etLastName.text");
                        if (lastNameText.length() == 0) {
                            empty = true;
                        }
                        if (empty) {
                            AppUtil.INSTANCE.showToastResource((InputNickActivity) this.target, R.string.join_003_lastname_number_warning);
                        }
                    }
                }
                // Every validation path returns normally, whether or not a request was sent.
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else if (kind == 1) {
            if (view != null) {
                ((InputNickActivity) this.target).onBackPressed();
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else if (kind == 2) {
            if (view != null) {
                ((EditText) ((InputNickActivity) this.target).findViewCached(ViewIds.etFirstName)).setText("");
                ImageButton imageButton = (ImageButton) ((InputNickActivity) this.target).findViewCached(ViewIds.firstname_clear);
                Intrinsics.checkExpressionValueIsNotNull(imageButton, "firstname_clear");
                // INVISIBLE, so the clear button is hidden but keeps its space in the
                // layout.
                imageButton.setVisibility(View.INVISIBLE);
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else if (kind == 3) {
            if (view != null) {
                ((EditText) ((InputNickActivity) this.target).findViewCached(ViewIds.etLastName)).setText("");
                ImageButton clearButton = (ImageButton) ((InputNickActivity) this.target).findViewCached(ViewIds.lastname_clear);
                Intrinsics.checkExpressionValueIsNotNull(clearButton, "lastname_clear");
                // INVISIBLE here too, matching the first-name clear button.
                clearButton.setVisibility(View.INVISIBLE);
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else {
            // Any other kind throws a NullPointerException through throw null.
            throw null;
        }
    }
}
