package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.selsaren.alvanex.App;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Setting screen check boxes 1-2 and 1-3. Each tap stores the box's new checked state in the
 * preferences under the box's own key.
 */
public final class CheckChangeListener extends Lambda<Unit> implements Function1<View, Unit> {
    public static final CheckChangeListener SETTING_MENU_1_2 = new CheckChangeListener("setting_menu_1_2");
    public static final CheckChangeListener SETTING_MENU_1_3 = new CheckChangeListener("setting_menu_1_3");

    public final String key;

    public CheckChangeListener(String key) {
        super(1);
        this.key = key;
    }

    @Override
    public final Unit invoke(View view) {
        App.prefs().getPrefs().edit().putBoolean(this.key, ((CheckBox) view).isChecked()).apply();
        return Unit.INSTANCE;
    }
}
