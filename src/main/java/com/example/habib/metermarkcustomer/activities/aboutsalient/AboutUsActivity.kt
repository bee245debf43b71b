/*
 * Declares two activities with no bodies, each inheriting AppCompatActivity unchanged.
 */
package com.example.habib.metermarkcustomer.activities.aboutsalient

import androidx.appcompat.app.AppCompatActivity

class AboutUsActivity : AppCompatActivity()

class SalientFeaturesActivity : AppCompatActivity()
