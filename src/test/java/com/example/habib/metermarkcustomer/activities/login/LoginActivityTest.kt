/*
 * Robolectric tests drive the login screen through its views: the start screen and image slider,
 * the circle menu, form validation and a server login. A python stub server, started once for the
 * class, serves the images and login replies. Each test builds a fresh activity after clearing the
 * view model factory singleton. Helpers read field errors, the latest alert dialog and the simple
 * name of the last started activity, and waitUntil idles the main looper while server replies
 * arrive.
 */
package com.example.habib.metermarkcustomer.activities.login

import android.net.ConnectivityManager
import android.os.Looper.getMainLooper
import android.view.*
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import com.example.habib.metermarkcustomer.R
import com.smarteist.autoimageslider.SliderView
import java.io.File
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    companion object {
        /**
         * Reading one byte blocks class setup until the server process writes to its standard
         * output or closes it; the process is destroyed after all tests.
         */
        val server: Process = ProcessBuilder("python3", "stubs/server.py").start().apply { inputStream.read() }

        @AfterClass @JvmStatic fun stopServer() = server.destroy()
    }

    lateinit var activity: LoginActivity

    // The view model factory singleton would keep the first test's Application.
    @Before fun start() {
        AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    fun view(id: Int) = activity.findViewById<View>(id)
    fun error(id: Int) = (view(id) as EditText).error
    fun dialog() = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
    // nextStartedActivity removes the intent it returns, so each call sees the next started
    // activity, or null when none was started.
    fun started() = shadowOf(activity).nextStartedActivity?.component?.className?.substringAfterLast('.')
    fun offline() = shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    fun submit(phone: String, registrationNumber: String) {
        (view(R.id.editTextPhoneNum) as EditText).setText(phone)
        (view(R.id.editTextRegNum) as EditText).setText(registrationNumber)
        view(R.id.buttonLogin).performClick()
    }

    // Runs 100 rounds, each idling the main looper so Volley callbacks are delivered, and sleeps
    // 100 ms while the condition is false, about ten seconds at most. It never fails by itself;
    // the following assertion does. Once true, the remaining rounds only idle.
    fun waitUntil(condition: () -> Boolean) = repeat(100) {
        shadowOf(getMainLooper()).idle()
        if (!condition()) Thread.sleep(100)
    }

    @Test fun startScreenSliderFormAndBack() {
        assertTrue(view(R.id.circleMenu).isShown && view(R.id.lLLogin).isShown && !view(R.id.lLMainView).isShown)
        val slider = activity.findViewById<SliderView>(R.id.svImageSlider)
        waitUntil { slider.adapter!!.count > 0 }
        // The slider must hold one page per file in stubs/images, the set the stub server lists.
        assertEquals(File("stubs/images").list()!!.size, slider.adapter!!.count)
        view(R.id.lLLogin).performClick()
        assertTrue(view(R.id.lLMainView).isShown && !view(R.id.lLLoading).isShown)
        // Back from the form returns to the start screen; the first back there only shows a toast,
        // and the second finishes.
        activity.onBackPressed()
        assertTrue(view(R.id.lLLogin).isShown && !view(R.id.lLMainView).isShown)
        activity.onBackPressed()
        assertEquals("Press back again to close.", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test fun circleMenuOpensEachScreen() {
        val menu = view(R.id.circleMenu) as ViewGroup
        // Clicks every child in order and records what each started; the null at index 2 is the
        // child that opens the contact dialog instead, checked after idling the looper.
        val opened = (0 until menu.childCount).map { menu.getChildAt(it).performClick(); started() }
        assertEquals(listOf("AboutUsActivity", "BoardMemberActivity", null, "SalientFeaturesActivity", "NewsActivity", "WaterTariffActivity"), opened)
        shadowOf(getMainLooper()).idle()
        assertEquals("Contact", dialog().title)
    }

    // The phone is checked first, so an empty phone leaves the registration field without an
    // error; a nine-digit phone is rejected; offline, submission shows a dialog and no progress
    // overlay.
    @Test fun formChecksStopAtTheFirstFailureThenNeedANetwork() {
        submit("", "")
        assertEquals("Required", error(R.id.editTextPhoneNum))
        assertNull(error(R.id.editTextRegNum))
        submit("9812345678", "")
        assertEquals("Required", error(R.id.editTextRegNum))
        submit("981234567", "KWS-1001")
        assertEquals("Invalid mobile number.", error(R.id.editTextPhoneNum))
        offline()
        submit("9812345678", "KWS-1001")
        assertEquals("No Internet", dialog().title)
        assertFalse(view(R.id.progressOverlay).isShown)
    }

    // A wrong registration number yields the server's message in an error dialog. The right one
    // shows the overlay until the reply, starts MainActivity and returns to the start screen.
    // Afterwards, tapping login goes straight to MainActivity and finishes, and still needs a
    // network.
    @Test fun serverLogsInAListedCustomer() {
        view(R.id.lLLogin).performClick()
        submit("9812345678", "KWS-1002")
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("Error!", dialog().title)
        assertEquals("Registration number does not match.", dialog().message)
        submit("9812345678", "KWS-1001")
        assertTrue(view(R.id.progressOverlay).isShown)
        waitUntil { !view(R.id.progressOverlay).isShown }
        assertEquals("MainActivity", started())
        assertTrue(view(R.id.lLLogin).isShown && !view(R.id.lLMainView).isShown)
        view(R.id.lLLogin).performClick()
        assertEquals("MainActivity", started())
        assertTrue(activity.isFinishing)
        offline()
        view(R.id.lLLogin).performClick()
        assertEquals("No Internet", dialog().title)
    }
}
