/*
 * Handles three controls on the InputInfoActivity in this$0. Id 0 goes back, id 1 empties the
 * email field and hides its clear button, and id 2 hands over to the activity's static
 * onNextClicked. Views are looked up through findViewCached with ViewIds constants, so the casts
 * rely on those ids naming an EditText and an ImageButton. Any other id throws a
 * NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import app.resources.ids.ViewIds;

import com.selsaren.alvanex.activity.register.InputInfoActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class InputInfoClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final int $id;
    public final Object this$0;

    public InputInfoClickHandler(int i, Object owner) {
        super(1);
        this.$id = i;
        this.this$0 = owner;
    }

    @Override
    public final Unit invoke(View view) {
        int i = this.$id;
        if (i == 0) {
            ((InputInfoActivity) this.this$0).onBackPressed();
        } else if (i == 1) {
            ((EditText) ((InputInfoActivity) this.this$0).findViewCached(ViewIds.etEmail)).setText("");
            // The clear button is hidden right after the text is emptied, in the same click.
            ImageButton clearButton = (ImageButton) ((InputInfoActivity) this.this$0).findViewCached(ViewIds.btnClear);
            // INVISIBLE, so the button keeps its layout space while hidden.
            clearButton.setVisibility(View.INVISIBLE);
        } else if (i == 2) {
            // A static helper that takes the activity as its argument does the actual next-step
            // work.
            InputInfoActivity.onNextClicked((InputInfoActivity) this.this$0);
        } else {
            throw null;
        }
        return Unit.INSTANCE;
    }
}
