/*
 * Opens one of the customer-service screens from the footer of the main list: kind 0
 * CustomerCenterActivity, 1 FaqListActivity, 2 InquiryListActivity. Each intent is built from, and
 * started with, the context of the adapter that owns the footer holder. A null view is rejected
 * first, and other kinds throw a NullPointerException.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import app.ui.list.MainAdapter;

import com.selsaren.alvanex.activity.menu.CustomerCenterActivity;
import com.selsaren.alvanex.activity.menu.FaqListActivity;
import com.selsaren.alvanex.activity.menu.InquiryListActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * One instance per footer button, with the MainAdapter.FooterHolder as target.
 */
public final class CustomerMenuClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    public final int kind;
    public final Object target;

    public CustomerMenuClickListener(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke(View view) {
        int kind = this.kind;
        if (kind == 0) {
            if (view != null) {
                // Explicit intent with no flags or extras; the same adapter context both builds
                // the intent and starts the activity.
                Intent intent = new Intent(((MainAdapter.FooterHolder) this.target).adapter.context, CustomerCenterActivity.class);
                ((MainAdapter.FooterHolder) this.target).adapter.context.startActivity(intent);
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else if (kind == 1) {
            if (view != null) {
                // Same pattern as kind 0, pointing at the FAQ list.
                Intent faqIntent = new Intent(((MainAdapter.FooterHolder) this.target).adapter.context, FaqListActivity.class);
                ((MainAdapter.FooterHolder) this.target).adapter.context.startActivity(faqIntent);
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else if (kind == 2) {
            if (view != null) {
                // Same pattern again, for the inquiry list.
                Intent inquiryIntent = new Intent(((MainAdapter.FooterHolder) this.target).adapter.context, InquiryListActivity.class);
                ((MainAdapter.FooterHolder) this.target).adapter.context.startActivity(inquiryIntent);
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else {
            // Throw null throws a NullPointerException for any unknown kind.
            throw null;
        }
    }
}
