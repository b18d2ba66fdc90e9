/*
 * Inflates every layout file found under src/main/res/layout, a path read from the working
 * directory, under AppTheme into a FrameLayout. Each layout must add at least one child, and its
 * file name shows in the failure.
 */
package app.resources

import android.app.Application
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.selsaren.alvanex.app.R
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutsInflateTest {

    @Test
    fun everyLayoutOfTheAppInflatesUnderItsTheme() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Application>(), R.style.AppTheme)
        // list returns null when the folder is missing, so !! throws; getField throws for a file
        // with no matching R.layout field.
        val names = File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }.sorted()
        for (name in names) {
            val id = R.layout::class.java.getField(name).getInt(null)
            val root = FrameLayout(context)
            LayoutInflater.from(context).inflate(id, root, true)
            assertTrue(name, root.childCount > 0)
        }
    }
}
