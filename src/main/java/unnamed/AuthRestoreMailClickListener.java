/*
 * Dispatches the clicks of the restore-mail screen on AuthRestoreMailActivity: each listener
 * instance serves one button, and an integer kind chooses its action. Most kinds hand off to the
 * activity at once, to clear the email field, go back, send the restore mail or show the info
 * step. Kind 3 builds and uploads an encrypted backup. It creates a RestoreKeyManager on the
 * activity, reads keys and account values from App.prefs() and rows from App.database(), and
 * serializes them with Gson into BackupData. It then encrypts the parts and passes them to
 * ApiClient.uploadBackup. Any exception on that path is caught, which calls dismissProgress and
 * logs the error.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import app.crypto.RandomText.AesDecryptor;
import app.crypto.RandomText.AesEncryptor;
import app.data.info.PartnerInfo;
import app.api.model.BackupData;
import app.network.ApiClient;
import app.resources.ids.ViewIds;
import app.restore.RestoreKeyManager;
import app.restore.UserProfile;
import app.ui.callback.ResponseHandler;
import app.util.extensions.CommonExtensionsKt;

import com.google.gson.Gson;
import com.selsaren.alvanex.App;
import com.selsaren.alvanex.activity.menu.AuthRestoreMailActivity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler that Kotlin code can pass as a (View) -> Unit function; the activity is not stored
 * typed but cast from target inside each branch.
 */
public final class AuthRestoreMailClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    /**
     * Fixed at construction and read on every click: 0 clears the email, 1 goes back, 2 sends the
     * restore mail, 3 uploads the backup, 4 shows the info step.
     */
    public final int kind;
    /**
     * Held as Object and cast to AuthRestoreMailActivity in each branch, so a target of another
     * type fails with ClassCastException only when the button is clicked.
     */
    public final Object target;

    public AuthRestoreMailClickListener(int kind, Object target) {
        // Arity 1 for kotlin Lambda, matching the single View parameter of Function1.
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke(View view) {
        int kind = this.kind;
        if (kind == 0) {
            // Every branch handles a null view the same way: checkNotNullParameter throws before
            // any action runs, and the throw null after it is reached only if that call returns.
            if (view != null) {
                ((EditText) ((AuthRestoreMailActivity) this.target).findViewCached(ViewIds.etEmail)).setText("");
                ImageButton imageButton = (ImageButton) ((AuthRestoreMailActivity) this.target).findViewCached(ViewIds.btnClear);
                Intrinsics.checkExpressionValueIsNotNull(imageButton, "btnClear");
                // INVISIBLE, so the clear button keeps its space in the layout.
                imageButton.setVisibility(View.INVISIBLE);
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else if (kind == 1) {
            if (view != null) {
                ((AuthRestoreMailActivity) this.target).onBackPressed();
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else if (kind == 2) {
            if (view != null) {
                // Static helper on the activity that takes the activity itself; all mail-sending
                // logic lives there.
                AuthRestoreMailActivity.sendRestoreMail((AuthRestoreMailActivity) this.target);
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else if (kind == 3) {
            if (view != null) {
                AuthRestoreMailActivity authRestoreMailActivity = (AuthRestoreMailActivity) this.target;
                // After expiry no request is built; handleAuthStep switches the screen to the
                // TIMEOVER_AUTH step instead.
                if (authRestoreMailActivity.timeExpired) {
                    AuthRestoreMailActivity.handleAuthStep(authRestoreMailActivity, AuthRestoreMailActivity.AuthStep.TIMEOVER_AUTH);
                } else {
                    try {
                        // Shown before any work so that the catch block below can dismiss it
                        // whatever step fails.
                        authRestoreMailActivity.showProgress();
                        // A fresh manager on every click, stored on the activity; hash4,
                        // restoreKey and result are all read later from this one instance, so it
                        // must be assigned before those reads.
                        authRestoreMailActivity.restoreHelper = new RestoreKeyManager("");
                        // The App.prefs() selsaren key encrypts the token hash, the outer backup
                        // layer, the result, the email and the mail token.
                        String tokenKey = App.prefs().getSelsarenKey();
                        // The token hash is the token followed by hash4, AES-encrypted with
                        // the server key.
                        StringBuilder tokenBuilder = new StringBuilder();
                        String token = authRestoreMailActivity.token;
                        // A null token, like each null property below, leads to
                        // throwUninitializedPropertyAccessException, which the catch block turns
                        // into a logged error rather than a crash.
                        if (token != null) {
                            tokenBuilder.append(token);
                            RestoreKeyManager restoreKeyManager = authRestoreMailActivity.restoreHelper;
                            if (restoreKeyManager != null) {
                                tokenBuilder.append(restoreKeyManager.hash4);
                                // Example: token "abc" and hash4 "h9" give the plaintext "abch9",
                                // which is encrypted with tokenKey.
                                String encryptedTokenHash = new AesEncryptor(tokenKey).encrypt(tokenBuilder.toString());
                                String userCode = App.prefs().getUserCode();
                                String ctMaster = App.prefs().getCtMaster();
                                String sp = authRestoreMailActivity.sp;
                                if (sp != null) {
                                    // The backup ciphertext is stored under "ct_backup"; a missing
                                    // entry or a null result both become "", so the decryptor
                                    // always receives a string.
                                    String ctBackup = App.prefs().getPrefs().getString("ct_backup", "");
                                    if (ctBackup == null) {
                                        ctBackup = "";
                                    }
                                    // Leftover of a removed log call: the message is only built and null-checked.
                                    String decryptLog = "<-- AES : D - key=" + sp + " value=" + ctBackup;
                                    if (decryptLog != null) {
                                        // The sp value is the key that decrypts the stored backup;
                                        // the plaintext goes into BackupData.
                                        String decrypt = new AesDecryptor(sp).decrypt(ctBackup);
                                        String ctUbifill = App.prefs().getCtUbifill();
                                        // The DAO result is cast to ArrayList for the BackupData
                                        // constructor; the bio of each loaded PartnerInfo is
                                        // blanked before serialization, so the JSON carries empty
                                        // bios.
                                        ArrayList<PartnerInfo> partners = (ArrayList) App.database().partnerInfoDao().getAll();
                                        Iterator<PartnerInfo> it = partners.iterator();
                                        while (it.hasNext()) {
                                            it.next().bio = "";
                                        }
                                        String backupKey = App.prefs().getSelsarenKey();
                                        String keySp = authRestoreMailActivity.sp;
                                        if (keySp != null) {
                                            RestoreKeyManager keyManager = authRestoreMailActivity.restoreHelper;
                                            if (keyManager != null) {
                                                // Unlike the other values, the restore key is
                                                // encrypted with sp rather than the selsaren key.
                                                String encryptedRestoreKey = new AesEncryptor(keySp).encrypt(keyManager.restoreKey);
                                                // The profile part combines email, nation and name
                                                // preferences with every stored delivery-info row.
                                                BackupData backupData = new BackupData(userCode, ctMaster, decrypt, ctUbifill, partners, backupKey, encryptedRestoreKey, UserProfile.Companion.create(App.prefs().getEmail(), App.prefs().getNationCode(), App.prefs().getNationName(), App.prefs().getFirstName(), App.prefs().getLastName(), App.database().deliveryInfoDao().getAll()));
                                                String dataKey = App.prefs().getSelsarenKey();
                                                RestoreKeyManager backupKeyManager = authRestoreMailActivity.restoreHelper;
                                                if (backupKeyManager != null) {
                                                    String restoreKey = backupKeyManager.restoreKey;
                                                    if (restoreKey != null) {
                                                        String json = new Gson().toJson(backupData);
                                                        String backupLog = "Backup Data=" + json;
                                                        if (backupLog != null) {
                                                            // Inner layer: the JSON is encrypted with the plain
                                                            // restore key, with the string passed as its label;
                                                            // the result is encrypted again with dataKey at the
                                                            // next step, so decoding must remove the outer layer
                                                            // first.
                                                            String encryptedData = new AesEncryptor(restoreKey).encryptWithLabel(json, "Make BackupData(restoreKey)");
                                                            String encryptLog = "Key=" + restoreKey + " , Data enc=" + encryptedData;
                                                            if (encryptLog != null) {
                                                                String encryptedBackup = new AesEncryptor(dataKey).encrypt(encryptedData);
                                                                String resultKey = App.prefs().getSelsarenKey();
                                                                RestoreKeyManager resultKeyManager = authRestoreMailActivity.restoreHelper;
                                                                if (resultKeyManager != null) {
                                                                    // The result value of the same RestoreKeyManager
                                                                    // instance that supplied hash4 and restoreKey.
                                                                    String encryptedResult = new AesEncryptor(resultKey).encrypt(resultKeyManager.result);
                                                                    String emailKey = App.prefs().getSelsarenKey();
                                                                    EditText editText = (EditText) authRestoreMailActivity.findViewCached(ViewIds.etEmail);
                                                                    Intrinsics.checkExpressionValueIsNotNull(editText, "etEmail");
                                                                    // The email is taken as currently typed in etEmail,
                                                                    // not from savedEmail.
                                                                    String encryptedEmail = new AesEncryptor(emailKey).encrypt(editText.getText().toString());
                                                                    ApiClient apiClient = App.apiClient();
                                                                    String uploadUserCode = App.prefs().getUserCode();
                                                                    String mailKey = App.prefs().getSelsarenKey();
                                                                    StringBuilder mailBuilder = new StringBuilder();
                                                                    String savedEmail = authRestoreMailActivity.savedEmail;
                                                                    if (savedEmail != null) {
                                                                        mailBuilder.append(savedEmail);
                                                                        String mailSp = authRestoreMailActivity.sp;
                                                                        if (mailSp != null) {
                                                                            mailBuilder.append(mailSp);
                                                                            String encryptedMailToken = new AesEncryptor(mailKey).encrypt(mailBuilder.toString());
                                                                            // Arguments are positional strings, so their order
                                                                            // must match uploadBackup; the response is observed
                                                                            // with the activity as lifecycle owner and handled
                                                                            // by ResponseHandler.
                                                                            apiClient.uploadBackup(authRestoreMailActivity, uploadUserCode, encryptedMailToken, encryptedTokenHash, encryptedBackup, encryptedResult, encryptedEmail).observe(authRestoreMailActivity, new ResponseHandler<>(authRestoreMailActivity));
                                                                        } else {
                                                                            Intrinsics.throwUninitializedPropertyAccessException("msp");
                                                                            throw null;
                                                                        }
                                                                    } else {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("mailToken");
                                                                        throw null;
                                                                    }
                                                                } else {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("rks");
                                                                    throw null;
                                                                }
                                                            } else {
                                                                Intrinsics.checkNotNullParameter(encryptLog, "msg");
                                                                throw null;
                                                            }
                                                        } else {
                                                            Intrinsics.checkNotNullParameter(backupLog, "msg");
                                                            throw null;
                                                        }
                                                    } else {
                                                        Intrinsics.checkNotNullParameter(restoreKey, "restoreKey");
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("rks");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("rks");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("msp");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.checkNotNullParameter(decryptLog, "msg");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("msp");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("rks");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("token");
                            throw null;
                        }
                    } catch (Exception e) {
                        authRestoreMailActivity.dismissProgress();
                        CommonExtensionsKt.logEncryptionError(e, "Req PK14-4");
                        return Unit.INSTANCE;
                    }
                }
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else if (kind == 4) {
            if (view != null) {
                // Kind 4 moves the screen to the INFO_AUTH step without any check.
                AuthRestoreMailActivity.handleAuthStep((AuthRestoreMailActivity) this.target, AuthRestoreMailActivity.AuthStep.INFO_AUTH);
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else {
            // A kind other than 0 to 4 throws a NullPointerException, since Java's throw null does
            // so.
            throw null;
        }
    }
}
