/*
 * Holds one user's settings as a single immutable record: feature flags, licence counts, sharing
 * and import limits, role, analytics and rate-limit settings, and backup or message-refresh
 * switches. Each property carries the same key for Gson and for Firebase, so one class serves both
 * JSON responses and database snapshots. Every property is nullable and defaults to null, so
 * Kotlin also generates a no-argument constructor, and any key missing from the source stays null.
 */
package ro.telnera.inventory.data.model.pojo

import com.google.firebase.database.PropertyName
import com.google.gson.annotations.SerializedName
import ro.telnera.inventory.data.model.api.response.backend.AnalyticsConfig
import ro.telnera.inventory.data.model.api.response.backend.RateLimits
import ro.telnera.inventory.data.model.others.LicenseRecord

/**
 * A null value means the key was absent, which is not the same as false or 0, so each caller picks
 * its own fallback. The annotation strings, not the property names, are the stored keys and must
 * match the source exactly, mixed snake_case and camelCase included. For example, "sync_licences"
 * fills syncLicenses, and "active_licenses_v2" fills activeLicenses. Renaming a property is
 * harmless, but editing a key string stops that field from being read.
 */
data class UserConfigs(
    @SerializedName("sync")
    @PropertyName("sync")
    val sync: Boolean? = null,
    @SerializedName("pro_scanner")
    @PropertyName("pro_scanner")
    val proScanner: Boolean? = null,
    @SerializedName("premium")
    @PropertyName("premium")
    val premium: Boolean? = null,
    @SerializedName("unlimited_export")
    @PropertyName("unlimited_export")
    val unlimitedExport: Boolean? = null,
    @SerializedName("high_usage")
    @PropertyName("high_usage")
    val highUsage: Boolean? = null,
    @SerializedName("sync_licences")
    @PropertyName("sync_licences")
    val syncLicenses: Int? = null,
    @SerializedName("pro_scanner_licences")
    @PropertyName("pro_scanner_licences")
    val proScannerLicenses: Int? = null,
    @SerializedName("premium_licences")
    @PropertyName("premium_licences")
    val premiumLicenses: Int? = null,
    @SerializedName("high_usage_licences")
    @PropertyName("high_usage_licences")
    val highUsageLicenses: Int? = null,
    @SerializedName("admin")
    @PropertyName("admin")
    val admin: String? = null,
    @SerializedName("role")
    @PropertyName("role")
    val role: String? = null,
    @SerializedName("product_number_share_limit")
    @PropertyName("product_number_share_limit")
    val productNumberShareLimit: Int? = null,
    @SerializedName("product_number_import_limit")
    @PropertyName("product_number_import_limit")
    val productNumberImportLimit: Int? = null,
    @SerializedName("firebase_disabled")
    @PropertyName("firebase_disabled")
    val firebaseDisabled: Boolean? = null,
    @SerializedName("max_num_of_shared_inventories")
    @PropertyName("max_num_of_shared_inventories")
    val maxNumberOfSharedInventories: Int? = null,
    @SerializedName("active_licenses_v2")
    @PropertyName("active_licenses_v2")
    val activeLicenses: List<LicenseRecord>? = null,
    @SerializedName("intercomHashAndroid")
    @PropertyName("intercomHashAndroid")
    val intercomHashAndroid: String? = null,
    @SerializedName("analytics")
    @PropertyName("analytics")
    val analyticsConfig: AnalyticsConfig? = null,
    @SerializedName("shouldSendAppCheckToken")
    @PropertyName("shouldSendAppCheckToken")
    val shouldSendAppCheckToken: Boolean? = null,
    @SerializedName("rate_limit_client")
    @PropertyName("rate_limit_client")
    val rateLimitClient: RateLimits? = null,
    @SerializedName("trialExportNumberOfRows")
    @PropertyName("trialExportNumberOfRows")
    val trialExportNumberOfRows: Int? = null,
    @SerializedName("inAppMessagesRefreshDebounce")
    @PropertyName("inAppMessagesRefreshDebounce")
    val inAppMessagesRefreshDebounce: Int? = null,
    @SerializedName("triggerBackup")
    @PropertyName("triggerBackup")
    val triggerBackup: Boolean? = null,
)
