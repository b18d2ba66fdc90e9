/*
 * Handles clicks for CategoryActivity through one Kotlin function object whose mode, fixed at
 * construction, picks one of four actions: opening the search screen with the category data,
 * showing a country list dialog, dropping down a partner filter popup, or scrolling back to the
 * top. Each branch casts the stored object to CategoryActivity, works on its views, fields or
 * methods, and returns Unit.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.selsaren.alvanex.activity.main.CategoryActivity;
import com.selsaren.alvanex.activity.main.CategorySearchActivity;
import com.selsaren.alvanex.app.R;

import app.ui.dialog.CountryListDialog;
import app.resources.ids.ViewIds;
import app.util.extensions.CommonExtensionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Click handler for {@link CategoryActivity}; the mode selects which action runs.
 */
public final class CategoryClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
        /**
         * Chooses the branch in invoke; only the values 0 to 3 have an action.
         */
        public final int $mode;
        /**
         * Every branch casts this to CategoryActivity, so anything else fails with a
         * ClassCastException on the first click.
         */
        public final Object initialized;

        public CategoryClickHandler(int arg1, Object initialized) {
            // Declares an arity of one, matching the single View parameter of invoke.
            super(1);
            this.$mode = arg1;
            this.initialized = initialized;
        }

        /**
         * The clicked view is never read; every action works only on the stored activity.
         */
        @Override
        public Unit invoke(View it) {
            switch(this.$mode){
                case 0:
                    // Open the category search screen
                    Intent searchIntent = new Intent((CategoryActivity)this.initialized, CategorySearchActivity.class);
                    // The search looks through this category's partners.
                    searchIntent.putExtra("category_data", ((CategoryActivity)this.initialized).getCategoryData());
                    ((CategoryActivity)this.initialized).startActivity(searchIntent);
                    return Unit.INSTANCE;
                case 1:
                    // Show the country list dialog with a slide animation
                    ((CategoryActivity)this.initialized).countryDialog = new CountryListDialog((CategoryActivity)this.initialized,
                            R.style.CountryListDiologTheme, (CategoryActivity)this.initialized);
                    // The dialog is stored on the activity first and read back from that field, so
                    // the activity keeps a reference to the dialog it shows.
                    final Dialog dialog = ((CategoryActivity)this.initialized).countryDialog;
                    final Window window = dialog.getWindow();
                    // getWindow can return null, and then the dialog shows without the slide
                    // animation.
                    if (window != null) {
                        window.setWindowAnimations(R.style.slide_ani);
                    }
                    final CountryListDialog countryDialog = ((CategoryActivity)this.initialized).countryDialog;
                    CommonExtensionsKt.showIfNotFinishing(countryDialog);
                    return Unit.INSTANCE;
                case 2:
                    // Show the partner filter popup below the filter icon
                    final PopupWindow popupWindow = new PopupWindow((CategoryActivity)this.initialized);
                    // Setting a background drawable lets the popup close on outside touches on
                    // older platform versions, which ignore outside touches without one.
                    popupWindow.setBackgroundDrawable(new ColorDrawable());
                    popupWindow.setContentView(((CategoryActivity)this.initialized).getLayoutInflater().inflate(R.layout.filter_partner,
                            null));
                    CategoryActivity activity = (CategoryActivity)this.initialized;
                    final View contentView = popupWindow.getContentView();
                    // The activity gets both the inflated filter layout and the popup, so its
                    // filter controls are set up before the popup is shown.
                    activity.bindFilterViews(contentView, popupWindow);
                    // Being focusable and outside touchable makes a tap outside the popup or the
                    // back key dismiss it.
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.showAsDropDown((ImageView)((CategoryActivity)this.initialized).findViewCached(ViewIds.partnerFilter),
                            30, 18, 8388693);
                    return Unit.INSTANCE;
                case 3:
                    // Scroll back to the top and hide the "to top" button
                    ((NestedScrollView)((CategoryActivity)this.initialized).findViewCached(ViewIds.nestedScrollView)).stopNestedScroll();
                    ((NestedScrollView)((CategoryActivity)this.initialized).findViewCached(ViewIds.nestedScrollView)).scrollTo(0, 0);
                    ((AppBarLayout)((CategoryActivity)this.initialized).findViewCached(ViewIds.layoutAppBar)).setExpanded(true);
                    final ImageView imgTop = (ImageView)((CategoryActivity)this.initialized).findViewCached(ViewIds.imgTop);
                    // INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
                    imgTop.setVisibility(View.INVISIBLE);
                    return Unit.INSTANCE;
                default:
                    // Any other mode throws a NullPointerException, because throwing null raises
                    // one.
                    throw null;
            }
        }
    }
