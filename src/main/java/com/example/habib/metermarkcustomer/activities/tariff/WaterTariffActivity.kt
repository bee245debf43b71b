/*
 * Declares an AppCompatActivity subclass that overrides nothing and adds no state or methods of
 * its own.
 */
package com.example.habib.metermarkcustomer.activities.tariff

import androidx.appcompat.app.AppCompatActivity

class WaterTariffActivity : AppCompatActivity()
