/*
 * Lets the user upload a copy of the app database, trimmed to the selected inventory, and then
 * opens a chat screen for the uploaded file, limited by a monthly quota. A click on the generate
 * button checks the quota, gets a backup file, deletes other inventories' rows from it, and
 * uploads it through the shared IVannaApi instance. On success it deletes the file, uses up one
 * query and navigates. The quota is kept in userConfigSP as month, limit and remaining values, and
 * syncMonthlyQueryQuota reconciles these with the current month and plan each time they are read.
 */
package ro.telnera.inventory.ui._activities.reports

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Calendar
import java.util.Locale

import kotlin.math.max
import kotlin.math.min

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import ro.telnera.inventory.R
import ro.telnera.inventory.data.model.db.NomInventories
import ro.telnera.inventory.data.remote.IVannaApi
import ro.telnera.inventory.databinding.ActivityReportsBinding
import ro.telnera.inventory.ui.BaseActivity
import ro.telnera.inventory.utils.C
import ro.telnera.inventory.utils.ExceptionHelper
import ro.telnera.inventory.utils.Functions
import ro.telnera.inventory.utils.IntercomHelper

class ReportsActivity : BaseActivity() {

    private lateinit var binding: ActivityReportsBinding
    private var selectedInventory: NomInventories? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = super.onCreateWithDatabinding(R.layout.activity_reports, savedInstanceState) as ActivityReportsBinding
        // The selected inventory is read once here, and its id is put into every delete statement
        // run on the copy.
        selectedInventory = getSelectedInventory()

        setupUI()
    }

    private fun setupUI() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar!!.title = getString(R.string.reports_title)
        }

        // Set up the generate reports button
        binding.generateReportsBtn.setOnClickListener {
            // getRemainingQueries also saves the reconciled quota, so even a refused click updates
            // the stored month and limit.
            if (getRemainingQueries() <= 0) {
                showUpgradeDialog()
                return@setOnClickListener
            }

            app.fbH.insertUserEvent(this, "STARTING_GENERATE_REPORTS", null, null, 5)

            // Generate DB
            val backupDir = File(cacheDir, "backups")
            // The delete statements below run against the file returned here, opened by its path.
            val backupFile = Functions.generateBackupFile(app, C.ROOM_DB_NAME, backupDir, "reports_")
            try {
                val dbPath = backupFile.absolutePath
                // Opened read-write because rows are deleted from it.
                val sqliteDatabase: SQLiteDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE)

                // Keep only the selected inventory's data in the copy
                sqliteDatabase.execSQL("DELETE FROM l_operation_field  WHERE IdField NOT IN (SELECT IdNomOperationField FROM nom_operationfields WHERE IdInventory = " + selectedInventory?.idNomInventory + ")")
                // Link rows are kept only when their tag, field or product id belongs to the
                // selected inventory; for example, an l_product_field row whose IdField comes from
                // another inventory's nom_fields is deleted.
                sqliteDatabase.execSQL("DELETE FROM l_operation_tag  WHERE IdTag NOT IN (SELECT IdNomTag FROM nom_tags WHERE IdInventory = " + selectedInventory?.idNomInventory + ")")
                sqliteDatabase.execSQL("DELETE FROM l_product_field  WHERE IdField NOT IN (SELECT IdNomField FROM nom_fields WHERE IdInventory = " + selectedInventory?.idNomInventory + ")")
                sqliteDatabase.execSQL("DELETE FROM d_operationshistory  WHERE IdProduct NOT IN (SELECT IdNomProduct FROM nom_products WHERE IdInventory = " + selectedInventory?.idNomInventory + ")")

                // Lookup tables are filtered directly on IdInventory, and nom_inventories keeps
                // only the selected row.
                sqliteDatabase.execSQL("DELETE FROM nom_products WHERE IdInventory != " + selectedInventory?.idNomInventory)
                sqliteDatabase.execSQL("DELETE FROM nom_locations WHERE IdInventory != " + selectedInventory?.idNomInventory)
                sqliteDatabase.execSQL("DELETE FROM nom_tags WHERE IdInventory != " + selectedInventory?.idNomInventory)
                sqliteDatabase.execSQL("DELETE FROM nom_mu WHERE IdInventory != " + selectedInventory?.idNomInventory)
                sqliteDatabase.execSQL("DELETE FROM nom_categories WHERE IdInventory != " + selectedInventory?.idNomInventory)
                sqliteDatabase.execSQL("DELETE FROM nom_fields WHERE IdInventory != " + selectedInventory?.idNomInventory)
                sqliteDatabase.execSQL("DELETE FROM nom_operationfields WHERE IdInventory != " + selectedInventory?.idNomInventory)
                sqliteDatabase.execSQL("DELETE FROM nom_inventories WHERE IdNomInventory != " + selectedInventory?.idNomInventory)
                // Closed before the upload starts, so the upload reads the file only after this
                // connection has finished with it.
                sqliteDatabase.close()

                // Upload database to the Vanna API
                getmDisposable().add(uploadDatabaseFile(backupFile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        pd.show()
                        pd.setMessage(getString(R.string.loading))
                    }
                    .doFinally {
                        pd.dismiss()
                    }
                    .subscribe({ fileName ->
                        backupFile.delete()
                        // The quota is used up only after a successful upload, so a failed upload
                        // does not cost a query.
                        consumeMonthlyQuery()
                        // Navigate to chat interface
                        navigateToChatActivity(selectedInventory, fileName)
                    }, { error ->
                        Functions.t(this, "Failed to upload database: ${error.message}", true)
                    }))
            } catch (e: Exception) {
                // Catches failures from creating, opening or trimming the file; upload failures
                // arrive through the error handler of the subscription instead.
                ExceptionHelper.logException(e)
                Functions.t(this, "Database operation failed: ${e.message}")
            }
        }

        binding.seeMoreTv.setOnClickListener {
            Functions.launchActionViewIntent(this, getString(R.string.howtos_reports_url))
        }
    }

    /**
     * Wraps the Retrofit Single in one that emits only the filename entry from the response data.
     * If data or that key is absent, toString on the null value emits the text "null".
     */
    private fun uploadDatabaseFile(dbFile: File): Single<String> {
        return Single.create<String> { emitter ->
            val requestFile = dbFile.asRequestBody("application/octet-stream".toMediaTypeOrNull())
            // The file is sent under the form field name "file", with its own name as the
            // filename.
            val filePart = MultipartBody.Part.createFormData("file", dbFile.name, requestFile)

            val api = IVannaApi.Builder.getInstance()
            // The inner subscription is also added to mDisposable, so it is disposed together with
            // the activity's other subscriptions.
            getmDisposable().add(
                api.uploadFile(filePart)
                    .subscribeOn(Schedulers.io())  // Run on background thread
                    .subscribe(
                        { uploadFileResponse ->
                            emitter.onSuccess(uploadFileResponse.data?.get("filename").toString())
                        },
                        { error ->
                            emitter.onError(error)
                        }
                    )
            )
        }
    }


    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_reports, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_help -> {
                Functions.launchActionViewIntent(this, getString(R.string.howtos_reports_url))
                true
            }
            R.id.action_feedback -> {
                IntercomHelper.startHome()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // Monthly query quota tracking
    companion object {
        /**
         * Monthly query allowances: the free plan gets 3 and the sync plan gets 10, as chosen in
         * getMonthlyQueryLimit.
         */
        private const val SMART_REPORTS_LIMIT_FREE = 3
        private const val SMART_REPORTS_LIMIT_SYNC = 10
    }

    private fun updateRemainingQueriesDisplay() {
        // Reading the count here also runs the monthly reconciliation and saves its result.
        findViewById<TextView>(R.id.queriesRemainingText).text = getString(R.string.reports_queries_remaining, getRemainingQueries())
    }

    private fun getRemainingQueries(): Int {
        return syncMonthlyQueryQuota()
    }

    private fun getMonthlyQueryLimit(): Int {
        // The plan is read on every call, so a plan change takes effect at the next quota check.
        return if (app.userConfigSP.isSync) SMART_REPORTS_LIMIT_SYNC else SMART_REPORTS_LIMIT_FREE
    }

    private fun getCurrentYearMonth(): String {
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH) + 1
        // Calendar.MONTH counts from zero, hence the +1. The zero padding and Locale.US keep the
        // key in a fixed digit form, so plain string equality with the stored month works.
        return String.format(Locale.US, "%04d-%02d", year, month)
    }

    private fun syncMonthlyQueryQuota(): Int {
        val currentYearMonth = getCurrentYearMonth()
        val currentLimit = getMonthlyQueryLimit()

        val storedMonth = app.userConfigSP.aiReportsQueriesMonth
        var storedLimit = app.userConfigSP.aiReportsMonthlyLimit
        val storedRemaining = app.userConfigSP.aiReportsRemainingQueries

        // A new month, or no stored month at all, restores the full current limit.
        val adjustedRemaining = if (storedMonth != currentYearMonth) {
            currentLimit
        } else {
            // A stored limit of zero or less is treated as the current limit, so nothing counts as
            // used.
            if (storedLimit <= 0) storedLimit = currentLimit
            // Usage is carried across plan changes. For example, a stored limit of 3 with 1
            // remaining means 2 used, which becomes 8 remaining under a limit of 10. A stored
            // limit of 10 with 2 remaining means 8 used, which becomes max(3 - 8, 0) = 0 under a
            // limit of 3. A negative stored remaining is clamped to 0 first.
            val clampedRemaining = min(max(storedRemaining, 0), storedLimit)
            val used = max(storedLimit - clampedRemaining, 0)
            max(currentLimit - used, 0)
        }

        // All three values are written back on every call, so the next read starts from the
        // current month and limit.
        app.userConfigSP.aiReportsQueriesMonth = currentYearMonth
        app.userConfigSP.aiReportsMonthlyLimit = currentLimit
        app.userConfigSP.aiReportsRemainingQueries = adjustedRemaining

        return adjustedRemaining
    }

    private fun consumeMonthlyQuery() {
        // Re-syncs before decrementing, so a month rollover or plan change applies first; at zero
        // the stored value stays at zero.
        val remaining = getRemainingQueries()
        if (remaining <= 0) return
        app.userConfigSP.aiReportsRemainingQueries = remaining - 1
    }

    private fun showUpgradeDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.reports_title)
            .setMessage(getString(R.string.msg_youve_used_all_report_queries))
            .setPositiveButton(R.string.ok_btn) { _, _ -> }
            .show()
    }

    override fun onStart() {
        super.onStart()
        // Refreshes the count each time the screen becomes visible, including when the user
        // returns from the chat screen.
        updateRemainingQueriesDisplay()
    }
}
