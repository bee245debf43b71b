/*
 * Declares an AppCompatActivity subclass without members, so every lifecycle step uses the
 * inherited base-class behavior.
 */
package com.example.habib.metermarkcustomer.activities.news

import androidx.appcompat.app.AppCompatActivity

class NewsActivity : AppCompatActivity()
