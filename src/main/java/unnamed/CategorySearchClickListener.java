/*
 * Handles the buttons of CategorySearchActivity by kind: 0 goes back, 1 runs a search with the
 * current text of etSearch, and 2 empties etSearch. The activity is kept as an untyped target and
 * cast on each click. A null view is rejected before any action, and any other kind throws a
 * NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import app.resources.ids.ViewIds;

import com.selsaren.alvanex.activity.main.CategorySearchActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class CategorySearchClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    public final int kind;
    public final Object target;

    public CategorySearchClickListener(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke(View view) {
        int kind = this.kind;
        if (kind == 0) {
            if (view != null) {
                ((CategorySearchActivity) this.target).onBackPressed();
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else if (kind == 1) {
            if (view != null) {
                // Looked up through the activity's cached view lookup; the text is read at click
                // time, so the search uses whatever is typed now.
                EditText editText = (EditText) ((CategorySearchActivity) this.target).findViewCached(ViewIds.etSearch);
                Intrinsics.checkExpressionValueIsNotNull(editText, "etSearch");
                // Leftover of a removed log call: the message is only built and null-checked.
                String searchLog = "search " + editText.getText();
                // A string concatenation is never null, so kind 1 always searches for the text.
                if (searchLog != null) {
                    ((CategorySearchActivity) this.target).search(editText.getText().toString());
                    return Unit.INSTANCE;
                }
                Intrinsics.checkNotNullParameter(searchLog, "msg");
                throw null;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else if (kind == 2) {
            if (view != null) {
                ((EditText) ((CategorySearchActivity) this.target).findViewCached(ViewIds.etSearch)).setText("");
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else {
            // Unknown kinds reach throw null, which throws a NullPointerException.
            throw null;
        }
    }
}
