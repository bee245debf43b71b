/*
 * Declares an activity with no body, inheriting AppCompatActivity behavior unchanged.
 */
package com.example.habib.metermarkcustomer.activities

import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity()
