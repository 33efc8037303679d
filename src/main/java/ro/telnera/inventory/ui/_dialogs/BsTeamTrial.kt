/*
 * Bottom sheet that starts a team trial. It shows the signed-in email as read-only, lets the user
 * pick a licence count, shows the trial end date 30 days from now, and sends an authenticated
 * request. setupViews and setupListeners run once the view exists. The spinner listener writes
 * selectedLicenses, and activateTeamTrial reads it when the start button is pressed. The request
 * runs on the io scheduler with results on the main thread, while isLoading blocks repeat taps
 * until either callback runs.
 */
package ro.telnera.inventory.ui._dialogs

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.appcompat.app.AlertDialog

import com.google.android.material.bottomsheet.BottomSheetBehavior

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

import javax.inject.Inject

import ro.telnera.inventory.R
import ro.telnera.inventory.data.model.api.response.BaseResponse
import ro.telnera.inventory.data.remote.ApiErrorHandler
import ro.telnera.inventory.data.remote.FirebaseAuthUtils
import ro.telnera.inventory.data.remote.IServerServiceBackendApi
import ro.telnera.inventory.databinding.BsTeamTrialBinding
import ro.telnera.inventory.ui.BaseActivity
import ro.telnera.inventory.utils.Functions

class BsTeamTrial : BaseBottomSheetDialogFragment() {
    private var _binding : BsTeamTrialBinding? = null
    private val binding get() = _binding!!

    /**
     * Matches the spinner's initial selection at index 1 and is replaced on every spinner
     * selection.
     */
    private var selectedLicenses: String = "3"
    /**
     * Set true just before the request and false in both the success and error callbacks.
     */
    private var isLoading = false

    @Inject
    lateinit var serverService: IServerServiceBackendApi

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With resize mode the window shrinks above the soft keyboard rather than being covered by
        // it.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        _binding = BsTeamTrialBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        setupListeners()
    }

    private fun setupViews() {
        val firebaseAuthEmail = Functions.getFirebaseAuthEmail()
        binding.bsTeamTrialEmail.setText(firebaseAuthEmail)
        // The user cannot edit this field, but activateTeamTrial still reads and validates its
        // text.
        binding.bsTeamTrialEmail.isEnabled = false

        // Setup spinner
        val licenseOptions : Array<String> = arrayOf("2", "3", "4", "5")
        val adapter = ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, licenseOptions)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.bsTeamTrialLicensesSpinner.adapter = adapter
        // Index 1 of licenseOptions is "3", the same as the selectedLicenses default.
        binding.bsTeamTrialLicensesSpinner.setSelection(1) // Default to 3

        // Set trial end date
        val calendar = Calendar.getInstance()
        // Calendar.add rolls over month and year, so adding 30 days to the 5th of a 31-day month
        // gives the 4th of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, getTrialDuration())
        // Locale.US keeps the month name in English whatever the device locale is.
        val dateFormat = SimpleDateFormat("MMMM d, yyyy", Locale.US)
        binding.bsTeamTrialTrialEndDate.text = getString(R.string.end_date, dateFormat.format(calendar.time))
    }

    private fun setupListeners() {
        binding.bsTeamTrialLicensesSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The chosen string is stored as is; if parent is null, the nullable toString
                // gives the text "null".
                selectedLicenses = parent?.getItemAtPosition(position).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        binding.bsTeamTrialStartBtn.setOnClickListener {
            if (!isLoading) {
                activateTeamTrial()
            }
        }
    }

    private fun activateTeamTrial() {
        // Trimmed and lowercased with the device locale before validation and sending.
        val email = binding.bsTeamTrialEmail.text.toString().trim().lowercase(Locale.getDefault())

        // Blank text or text that fails the platform email pattern only shows a toast; no request
        // is sent.
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Functions.t(activity, getString(R.string.toast_email_not_valid))
            return
        }

        isLoading = true

        // The Single comes from activateTeamTrialRequest, and the subscription is registered with
        // getmDisposable().
        getmDisposable().add(activateTeamTrialRequest(activity, email, selectedLicenses)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // On subscribe, the button is disabled and progress is shown until doOnEvent runs.
                binding.bsTeamTrialStartBtn.isEnabled = false
                binding.progressBar.visibility = View.VISIBLE
            }
            .doOnEvent { o, e ->
                binding.bsTeamTrialStartBtn.isEnabled = true
                // doOnEvent runs on both success and error, so the button and progress bar are
                // restored whatever the outcome.
                binding.progressBar.visibility = View.GONE
            }
            .subscribe({ resp: BaseResponse ->
                isLoading = false
                binding.bsTeamTrialStartBtn.text = getString(R.string.start_trial)

                // A nonzero status counts as success; a zero status shows resp.message with a
                // button that leads to the store.
                if (resp.status != 0) {
                    // Success
                    activity.app.fbH.insertUserEvent(activity.app, "TRIAL_ACTIVATED", null, null, 1)
                    // Two events are recorded: the first is passed activity.app, the second the
                    // activity itself.
                    activity.app.fbH.insertUserEvent(activity, "TEAM_TRIAL_ACTIVATED", null, null, 1)

                    AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme)
                        .setMessage(getString(R.string.successfully_activated_you_can_now_assign_licenses_to_your_team))
                        .setPositiveButton(getString(R.string.trans_continue)) { _, i ->
                            dismiss()
                        }
                        .create()
                        .show()

                    // The sheet is dismissed right after the alert is shown; the alert's continue
                    // button also calls dismiss.
                    dismiss()
                } else {
                    // API returned status 0 with a message
                    AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme)
                        .setMessage(resp.message)
                        .setPositiveButton(getString(R.string.go_to_store)) { _, i ->
                            activity.navigateToBuyLicenseActivity(1)
                        }
                        .create()
                        .show()
                }
            }) { error: Throwable ->
                isLoading = false
                binding.bsTeamTrialStartBtn.text = getString(R.string.start_trial)

                // Try to extract error message from API response
                val errorMessage = ApiErrorHandler.extractErrorMessage(error)
                // A message extracted by ApiErrorHandler comes first, then the throwable's own
                // message, then a generic string.
                if (!errorMessage.isNullOrEmpty()) {
                    Functions.t(activity, errorMessage)
                } else {
                    Functions.t(activity, error.message ?: getString(R.string.toast_something_went_wrong))
                }
            }
        )
    }

    /**
     * The call is wrapped in FirebaseAuthUtils.AuthenticatedRequest, whose execute() yields the
     * Single. makeRequest gets a bearer token and sends it to serverService.activateTeamTrial with
     * a body holding the email and the licence count, both as strings.
     */
    private fun activateTeamTrialRequest(activity: BaseActivity, email: String, numberOfLicenses: String): Single<BaseResponse> {
        return object : FirebaseAuthUtils.AuthenticatedRequest<BaseResponse>() {
            override fun makeRequest(bearerToken: String): Single<BaseResponse> {
                val data: MutableMap<String, String?> = HashMap()
                data["email"] = email
                data["numberOfLicenses"] = numberOfLicenses
                return serverService.activateTeamTrial(bearerToken, data)
            }
        }.execute()
    }

    override fun onStart() {
        super.onStart()
        // Make the BottomSheet expanded by default
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.let { bottomSheet ->
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // Done in onStart, once the dialog's bottom sheet view can be found by its id.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops the view references; any later read of binding throws.
        _binding = null
    }

    companion object {
        fun newInstance() : BsTeamTrial {
            return BsTeamTrial()
        }

        /**
         * Trial length in days, added to today's date for the end date shown.
         */
        private  fun getTrialDuration() : Int {
            return 30
        }

    }
}
