/*
 * Runs the app's start screen: an auto-cycling image slider, a circular menu that opens
 * information screens, and a login form that animates in and out over a loading view. A login
 * click validates the phone and registration fields, checks connectivity, then passes both values
 * to LoginActivityVM, whose loginStatusLiveData drives a progress overlay, an error alert, or a
 * move to MainActivity. The lLLogin button reads an "isLoggedIn" flag from default shared
 * preferences and either opens MainActivity directly or reveals the form. The visibility of
 * lLMainView is the shared state: checkLoginStatus and backAnim flip it, and onBackPressed reads
 * it to decide between hiding the form and counting toward closing.
 */
package com.example.habib.metermarkcustomer.activities.login

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.example.habib.metermarkcustomer.R
import com.example.habib.metermarkcustomer.activities.MainActivity
import com.example.habib.metermarkcustomer.activities.aboutsalient.AboutUsActivity
import com.example.habib.metermarkcustomer.activities.aboutsalient.SalientFeaturesActivity
import com.example.habib.metermarkcustomer.activities.contact.ContactDialogFragment
import com.example.habib.metermarkcustomer.activities.members.BoardMemberActivity
import com.example.habib.metermarkcustomer.activities.news.NewsActivity
import com.example.habib.metermarkcustomer.activities.tariff.WaterTariffActivity
import com.example.habib.metermarkcustomer.adapters.ImageSliderAdapter
import com.example.habib.metermarkcustomer.appUtils.AppUtils
import com.example.habib.metermarkcustomer.appUtils.nonNullObserve
import com.example.habib.metermarkcustomer.customviews.CircleLayout
import com.example.habib.metermarkcustomer.dto.Status
import com.smarteist.autoimageslider.SliderView

class LoginActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var imageSliderAdapter: ImageSliderAdapter
    private lateinit var loginActivityVM: LoginActivityVM
    private lateinit var requestQueue: RequestQueue
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Back presses made while the form is hidden; one press arms it, the next closes the screen,
     * and hiding the form with back resets it to 0.
     */
    private var closeCount = 0
    /**
     * The adapter holds this same list instance, so the image observer refills it in place and
     * then notifies the adapter instead of building a new adapter.
     */
    private val imageList: MutableList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Must be created before init and setHomeImageSlider, because both register observers on
        // this view model's LiveData.
        loginActivityVM = ViewModelProvider(this).get(LoginActivityVM::class.java)
        init()
        setHomeImageSlider()
    }

    private fun init() {
        findViewById<Button>(R.id.buttonLogin).setOnClickListener(this)
        // Both registered ids are routed through onClick below; any other id reaching it is
        // ignored.
        findViewById<Button>(R.id.lLLogin).setOnClickListener(this)
        findViewById<CircleLayout>(R.id.circleMenu).setOnItemClickListener(object : CircleLayout.OnItemClickListener{
            override fun onItemClick(view: View) {
                when(view.id){
                    R.id.btnAbout -> startActivity(Intent(this@LoginActivity, AboutUsActivity::class.java))
                    R.id.btnCommittee -> startActivity(Intent(this@LoginActivity, BoardMemberActivity::class.java))
                    R.id.btnContact -> ContactDialogFragment().show(supportFragmentManager, "contacts")
                    R.id.btnFeatures -> startActivity(Intent(this@LoginActivity, SalientFeaturesActivity::class.java))
                    R.id.btnNews -> startActivity(Intent(this@LoginActivity, NewsActivity::class.java))
                    R.id.btnTariff -> startActivity(Intent(this@LoginActivity, WaterTariffActivity::class.java))
                }
            }
        })
        requestQueue = Volley.newRequestQueue(this)
        // Must be assigned before any click can reach checkLoginStatus, which reads it without a
        // check.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Success first runs backAnim, hiding the form, and this activity is not finished, so
        // coming back here shows the start view rather than the filled form.
        loginActivityVM.loginStatusLiveData.nonNullObserve(this) { status ->
            when (status.status) {
                Status.LOADING -> {
                    findViewById<LinearLayout>(R.id.progressOverlay).visibility = View.VISIBLE
                }
                Status.SUCCESS -> {
                    findViewById<LinearLayout>(R.id.progressOverlay).visibility = View.GONE
                    backAnim()
                    startActivity(Intent(this, MainActivity::class.java))
                }
                Status.FAILED -> {
                    findViewById<LinearLayout>(R.id.progressOverlay).visibility = View.GONE
                    AppUtils.showAlertBox(
                        this,
                        "Error!",
                        status.message
                    )
                }
            }
        }
        // Lay out behind the system bars; the insets listener below pads the content back in.
        findViewById<RelativeLayout>(R.id.rootView).systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // The top inset pads rootView so content clears the status bar, and the bottom inset pads
        // rlContainer so it clears the navigation bar; existing side paddings are kept.
        findViewById<RelativeLayout>(R.id.rootView).setOnApplyWindowInsetsListener { v, insets ->
            findViewById<RelativeLayout>(R.id.rlContainer).setPadding(
                findViewById<RelativeLayout>(
                    R.id.rlContainer
                ).paddingLeft,
                findViewById<RelativeLayout>(R.id.rlContainer).paddingTop,
                findViewById<RelativeLayout>(R.id.rlContainer).paddingRight,
                insets.systemWindowInsetBottom
            )
            findViewById<RelativeLayout>(R.id.rootView).setPadding(
                findViewById<RelativeLayout>(R.id.rootView).paddingLeft,
                insets.systemWindowInsetTop,
                findViewById<RelativeLayout>(R.id.rootView).paddingRight,
                findViewById<RelativeLayout>(R.id.rootView).paddingBottom
            )
            // The insets are returned unchanged rather than consumed.
            return@setOnApplyWindowInsetsListener insets
        }
    }

    /**
     * The slider starts on an empty list and scrolls every 4 seconds; each imageLiveData emission
     * replaces the whole list, so images from an earlier emission are dropped.
     */
    private fun setHomeImageSlider() {
        imageSliderAdapter = ImageSliderAdapter(imageList)
        findViewById<SliderView>(R.id.svImageSlider).setSliderAdapter(imageSliderAdapter)
        findViewById<SliderView>(R.id.svImageSlider).setScrollTimeInSec(4)
        findViewById<SliderView>(R.id.svImageSlider).isAutoCycle = true
        findViewById<SliderView>(R.id.svImageSlider).startAutoCycle()
        loginActivityVM.imageLiveData.nonNullObserve(this){
            imageList.clear()
            imageList.addAll(it)
            imageSliderAdapter.notifyDataSetChanged()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.buttonLogin -> {
                // Validation runs before the connectivity check, so empty or malformed fields
                // never trigger the internet dialog.
                if (isValid()) {
                    if (AppUtils.checkInternetConnection(this)) {
                        loginActivityVM.login(
                            findViewById<EditText>(R.id.editTextPhoneNum).text.toString(),
                            findViewById<EditText>(R.id.editTextRegNum).text.toString()
                        )
                    } else {
                        AppUtils.showInternetDialog(this)
                    }
                }
            }
            R.id.lLLogin -> {
                checkLoginStatus()
            }
        }
    }

    /**
     * A stored true flag with a connection goes to MainActivity and finishes this screen, so back
     * from there does not return here; without the flag the loading view shrinks away while the
     * form slides in from the right.
     */
    private fun checkLoginStatus() {
        if (sharedPreferences.getBoolean("isLoggedIn", false)) {
            if (AppUtils.checkInternetConnection(this)) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            } else {
                AppUtils.showInternetDialog(this)
            }
        } else {
            val shrinkAnim = AnimationUtils.loadAnimation(this, R.anim.shrink_n_fade_anim)
            findViewById<LinearLayout>(R.id.lLLoading).startAnimation(shrinkAnim)
            findViewById<LinearLayout>(R.id.lLMainView).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lLMainView).startAnimation(AppUtils.inFromRightAnimation())
            // The loading view is set to GONE after its shrink animation starts.
            findViewById<LinearLayout>(R.id.lLLoading).visibility = View.GONE
        }
    }

    /**
     * Checks stop at the first failure, so only one field is flagged at a time; with both fields
     * empty only the phone field shows "Required".
     */
    private fun isValid(): Boolean {
        if (findViewById<EditText>(R.id.editTextPhoneNum).text.isEmpty()) {
            findViewById<EditText>(R.id.editTextPhoneNum).error = "Required"
            return false
        }
        if (findViewById<EditText>(R.id.editTextRegNum).text.isEmpty()) {
            findViewById<EditText>(R.id.editTextRegNum).error = "Required"
            return false
        }
        if (!isValidMobile(findViewById<EditText>(R.id.editTextPhoneNum).text.toString())) {
            findViewById<EditText>(R.id.editTextPhoneNum).error = "Invalid mobile number."
            return false
        }
        return true
    }

    /**
     * matches needs the whole string to fit, so exactly ten digits starting with 9 pass:
     * "9812345678" passes, while "981234567" (nine digits) and "+9779812345678" fail.
     */
    private fun isValidMobile(mobile: String): Boolean {
        val reg = "9[0-9]{9}".toRegex()
        return mobile.matches(reg)
    }

    // First press on the start screen only warns; the second one closes.
    override fun onBackPressed() {
        // With the form open, back hides it and resets the counter, so closing still takes two
        // presses afterwards; e.g. form open, back, back, back: hide, toast, finish.
        if (findViewById<LinearLayout>(R.id.lLMainView).visibility == View.VISIBLE) {
            backAnim()
            closeCount = 0
        } else {
            if (closeCount == 0) {
                closeCount++
                Toast.makeText(this, "Press back again to close.", Toast.LENGTH_SHORT).show()
            } else {
                finish()
            }
        }
    }

    /**
     * Reverses the transition in checkLoginStatus: the form slides out to the right while the
     * loading view grows back in.
     */
    private fun backAnim() {
        findViewById<LinearLayout>(R.id.lLMainView).visibility = View.GONE
        val growAnim = AnimationUtils.loadAnimation(this, R.anim.grow_and_fade_in)
        findViewById<LinearLayout>(R.id.lLLoading).startAnimation(growAnim)
        findViewById<LinearLayout>(R.id.lLMainView).startAnimation(AppUtils.outToRightAnimation())
        findViewById<LinearLayout>(R.id.lLLoading).visibility = View.VISIBLE
    }
}
