/*
 * Holds a login screen's state and talks to the server through one Volley queue built from the
 * application. On creation it fetches a JSON array of image strings and publishes them. login
 * posts the phone and registration number, then publishes LOADING, followed by SUCCESS or FAILED
 * with a message, as LiveData values for observers to render.
 */
package com.example.habib.metermarkcustomer.activities.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import com.android.volley.toolbox.*
import com.example.habib.metermarkcustomer.R
import com.example.habib.metermarkcustomer.dto.Status
import com.example.habib.metermarkcustomer.dto.StatusResponse
import org.json.JSONObject

class LoginActivityVM(application: Application) : AndroidViewModel(application) {

    val loginStatusLiveData = MutableLiveData<StatusResponse>()
    val imageLiveData = MutableLiveData<List<String>>()
    private val serverUrl = application.getString(R.string.server_url)
    private val requestQueue = Volley.newRequestQueue(application)

    init {
        // The error listener is null, so a failed fetch leaves imageLiveData without a value; a
        // reply of ["a","b"] publishes a two-item list.
        requestQueue.add(JsonArrayRequest("$serverUrl/images", { images ->
            imageLiveData.value = List(images.length()) { images.getString(it) }
        }, null))
    }

    fun login(phone: String, registrationNumber: String) {
        // LOADING is set synchronously before the request is queued, so observers can show
        // progress at once.
        loginStatusLiveData.value = StatusResponse(Status.LOADING)
        requestQueue.add(JsonObjectRequest("$serverUrl/login", JSONObject(mapOf("phone" to phone, "regNo" to registrationNumber)), { response ->
            if (response.getBoolean("success")) {
                // The flag is written to the default shared preferences before SUCCESS is
                // published, so an observer reacting to SUCCESS already sees it.
                PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putBoolean("isLoggedIn", true).apply()
                loginStatusLiveData.value = StatusResponse(Status.SUCCESS)
            } else {
                // A server refusal carries the reply's message field; a transport error uses the
                // exception message, which can be null.
                loginStatusLiveData.value = StatusResponse(Status.FAILED, response.getString("message"))
            }
        }, { loginStatusLiveData.value = StatusResponse(Status.FAILED, it.message) }))
    }
}
