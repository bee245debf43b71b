/*
 * Declares an AppCompatActivity subclass with no body, so all behavior comes from the base class.
 */
package com.example.habib.metermarkcustomer.activities.members

import androidx.appcompat.app.AppCompatActivity

class BoardMemberActivity : AppCompatActivity()
