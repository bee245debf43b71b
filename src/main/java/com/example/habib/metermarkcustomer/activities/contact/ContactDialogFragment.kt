/*
 * Builds the fragment's dialog as an alert titled Contact, with no message or buttons, using the
 * attached fragment's context, which requireContext throws on when the fragment is detached.
 */
package com.example.habib.metermarkcustomer.activities.contact

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

class ContactDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setTitle("Contact").create()
}
