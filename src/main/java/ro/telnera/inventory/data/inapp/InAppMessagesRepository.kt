/*
 * Fetches in-app messages for the logged-in user, keeps them in memory and in user config
 * preferences, and turns them into a state holding the first banner, the first modal and every
 * message not dismissed. fetchMessages first drops data stored for a different user key, restores
 * the persisted cache once per instance, and returns the cached state while it is fresh. Otherwise
 * it starts one shared network Single, or reuses one already running. cacheLock guards the cache
 * fields and requestLock guards the in-flight request. Dismissed ids live in preferences and are
 * applied each time a state is built.
 */
package ro.telnera.inventory.data.inapp

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import ro.telnera.inventory.MyApplication
import ro.telnera.inventory.data.model.inapp.InAppMessage
import ro.telnera.inventory.data.remote.IServerServiceBackendApi
import ro.telnera.inventory.utils.ExceptionHelper

class InAppMessagesRepository(private val app: MyApplication) {

    /**
     * banner and modal are the first matching entries of the filtered messages list. The
     * all-default instance is the empty result returned after a user switch or a failure with no
     * cache.
     */
    data class InAppMessagesState(
        val banner: InAppMessage? = null,
        val modal: InAppMessage? = null,
        val messages: List<InAppMessage> = emptyList()
    )

    private val gson = Gson()
    /**
     * Gson needs the full generic list type at runtime to deserialize the elements as InAppMessage
     * and not as plain maps.
     */
    private val messageListType = object : TypeToken<List<InAppMessage?>?>() {}.type
    private val backendApi: IServerServiceBackendApi = IServerServiceBackendApi.getInstance()
    /**
     * cacheLock guards cachedMessages, cacheTimestampMs and hasLoadedPersistedCache; requestLock
     * guards only inFlightRequest.
     */
    private val cacheLock = Any()
    private val requestLock = Any()
    private var cachedMessages: List<InAppMessage> = emptyList()
    /**
     * Zero means nothing is cached, and getCachedState then returns null even when expired entries
     * are allowed.
     */
    private var cacheTimestampMs: Long = 0L
    /**
     * cacheMessages, clearCache and the user check also set this flag, so a later restore cannot
     * overwrite newer in-memory data with persisted data.
     */
    private var hasLoadedPersistedCache = false
    private var inFlightRequest: Single<InAppMessagesState>? = null

    @JvmOverloads
    fun fetchMessages(forceRefresh: Boolean = false): Single<InAppMessagesState> {
        ensureCacheMatchesCurrentUser()
        restorePersistedCacheIfNeeded()
        // forceRefresh skips only the fresh-cache shortcut. A request already in flight is still
        // shared.
        if (!forceRefresh) {
            getCachedState()?.let { cached ->
                return Single.just(cached)
            }
        }
        val userData = app.loggedInUserData
        val uid = userData?.uid
        val email = userData?.email
        // The key is taken before the request, so a response that arrives after the account
        // changed is discarded and not cached under the new user.
        val userKey = resolveCurrentUserKey(uid, email)
        val cacheDurationMs = resolveCacheDurationMillis()
        // Concurrent callers share a single in-flight request.
        synchronized(requestLock) {
            inFlightRequest?.let { return@fetchMessages it }
            val requestSingle = backendApi.getInAppMessages(
                userData?.uid,
                userData?.email,
                userData?.configs?.get("sync") as? Boolean,
                userData?.isDuringTrial,
                userData?.configs?.get("pro_scanner") as? Boolean
            )
                .subscribeOn(Schedulers.io())
                .map { response ->
                    val currentUserData = app.loggedInUserData
                    val currentUserKey = resolveCurrentUserKey(currentUserData?.uid, currentUserData?.email)
                    if (currentUserKey != userKey) {
                        return@map InAppMessagesState()
                    }
                    val dtoMessages = response.data?.messages ?: emptyList()
                    // Raw entries that fromRaw rejects with null are dropped from the list.
                    val mapped = dtoMessages.mapNotNull { InAppMessage.fromRaw(it) }
                    if (cacheDurationMs > 0) {
                        cacheMessages(mapped, userKey)
                    } else {
                        clearCache()
                    }
                    buildState(mapped, loadDismissedIds().toSet())
                }
                .onErrorReturn { t ->
                    ExceptionHelper.logException(t)
                    val currentUserData = app.loggedInUserData
                    val currentUserKey = resolveCurrentUserKey(currentUserData?.uid, currentUserData?.email)
                    if (currentUserKey != userKey) {
                        return@onErrorReturn InAppMessagesState()
                    }
                    // On failure the last cached messages are used even when expired, and the
                    // empty state is used if none exist.
                    getCachedState(allowExpired = true) ?: InAppMessagesState()
                }
                .toObservable()
                .cache()
                .firstOrError()
                .doFinally {
                    synchronized(requestLock) {
                        inFlightRequest = null
                    }
                }
            // The slot is assigned inside the lock, so a concurrent caller sees it at the check
            // above.
            inFlightRequest = requestSingle
            return requestSingle
        }
    }

    fun dismissMessage(message: InAppMessage) {
        // Sticky messages cannot be dismissed, and buildState keeps them even if their id is
        // stored.
        if (message.sticky) {
            return
        }
        val dismissed = loadDismissedIds()
        // add returns false for an id that is already stored, so preferences are written only when
        // the set changes.
        if (dismissed.add(message.id)) {
            app.userConfigSP.dismissedInAppMessageIds = dismissed.toList()
        }
    }

    fun clearDismissals() {
        // A null list reads back as empty in loadDismissedIds, which restores every message.
        app.userConfigSP.dismissedInAppMessageIds = null
    }

    private fun loadDismissedIds(): MutableSet<String> {
        return (app.userConfigSP.dismissedInAppMessageIds ?: emptyList()).toMutableSet()
    }

    private fun buildState(messages: List<InAppMessage>, dismissed: Set<String>): InAppMessagesState {
        // For example, A (banner, dismissed), B (banner, sticky, dismissed) and C (modal) filter
        // to B and C, giving banner B and modal C.
        val filtered = messages.filter { it.sticky || !dismissed.contains(it.id) }
        val banner = filtered.firstOrNull { it.placement == InAppMessage.Placement.BANNER }
        val modal = filtered.firstOrNull { it.placement == InAppMessage.Placement.MODAL }
        return InAppMessagesState(banner = banner, modal = modal, messages = filtered)
    }

    private fun getCachedState(allowExpired: Boolean = false): InAppMessagesState? {
        val cacheDurationMs = resolveCacheDurationMillis()
        // Both fields are read together under the lock so the messages and timestamp form a
        // consistent pair.
        val (messages, timestamp) = synchronized(cacheLock) {
            cachedMessages to cacheTimestampMs
        }
        if (timestamp == 0L) {
            return null
        }
        // With a duration of 3600000 ms, a cache fetched 3599999 ms ago is fresh, and at exactly
        // 3600000 ms it counts as expired because the test uses >=.
        val isExpired = cacheDurationMs <= 0 || System.currentTimeMillis() - timestamp >= cacheDurationMs
        if (!allowExpired && isExpired) {
            return null
        }
        return buildState(messages, loadDismissedIds().toSet())
    }

    private fun cacheMessages(messages: List<InAppMessage>, userKey: String) {
        val timestampMs = System.currentTimeMillis()
        synchronized(cacheLock) {
            cachedMessages = messages
            cacheTimestampMs = timestampMs
            hasLoadedPersistedCache = true
        }
        // Persistence errors are only logged, and the in-memory cache set above stays in use.
        try {
            app.userConfigSP.inAppMessagesCache = gson.toJson(messages)
            app.userConfigSP.inAppMessagesLastFetchTs = timestampMs
            app.userConfigSP.inAppMessagesStoredUserId = userKey
        } catch (error: Exception) {
            ExceptionHelper.logException(error)
        }
    }

    /**
     * The stored user id is left unchanged, so the cache stays tied to the same user key.
     */
    private fun clearCache() {
        synchronized(cacheLock) {
            cachedMessages = emptyList()
            cacheTimestampMs = 0L
            hasLoadedPersistedCache = true
        }
        try {
            app.userConfigSP.inAppMessagesCache = ""
            app.userConfigSP.inAppMessagesLastFetchTs = 0L
        } catch (error: Exception) {
            ExceptionHelper.logException(error)
        }
    }

    /**
     * The logged-in user's config takes precedence over the app-wide config. A null or
     * non-positive value uses the one-hour default. Config 600 s gives max(3600000, 600000) =
     * 3600000 ms, and 7200 s gives 7200000 ms.
     */
    private fun resolveCacheDurationMillis(): Long {
        val defaultDurationMs = DEFAULT_REFRESH_DEBOUNCE_MS
        val configSeconds = (app.loggedInUserData?.configs?.get("inAppMessagesRefreshDebounce") as? Number)?.toInt()
            ?: MyApplication.configsData?.inAppMessagesRefreshDebounce
        val requestedMs = when {
            configSeconds == null -> defaultDurationMs
            configSeconds <= 0 -> defaultDurationMs
            else -> TimeUnit.SECONDS.toMillis(configSeconds.toLong())
        }
        return maxOf(defaultDurationMs, requestedMs)
    }

    /**
     * A blank stored key clears the cache and records the current key. A different key wipes the
     * persisted and memory caches and drops the in-flight request, so the previous user's data is
     * never shown.
     */
    private fun ensureCacheMatchesCurrentUser() {
        val currentUserKey = resolveCurrentUserKey(app.loggedInUserData?.uid, app.loggedInUserData?.email)
        val storedUserKey = app.userConfigSP.inAppMessagesStoredUserId.orEmpty()
        if (storedUserKey.isBlank()) {
            clearCache()
            app.userConfigSP.inAppMessagesStoredUserId = currentUserKey
            synchronized(requestLock) {
                inFlightRequest = null
            }
            return
        }
        if (storedUserKey == currentUserKey) {
            return
        }
        app.userConfigSP.clearInAppMessagesCache()
        app.userConfigSP.inAppMessagesStoredUserId = currentUserKey
        synchronized(requestLock) {
            inFlightRequest = null
        }
        synchronized(cacheLock) {
            cachedMessages = emptyList()
            cacheTimestampMs = 0L
            hasLoadedPersistedCache = true
        }
    }

    private fun resolveCurrentUserKey(uid: String?, email: String?): String {
        val normalizedUid = uid?.trim()
        if (!normalizedUid.isNullOrBlank()) {
            return normalizedUid
        }
        val normalizedEmail = email?.trim()?.lowercase()
        return if (!normalizedEmail.isNullOrBlank()) {
            normalizedEmail
        } else {
            ANON_USER_KEY
        }
    }

    /**
     * The flag is set under the lock before any reading, so only the first caller restores, even
     * when restoring ends early.
     */
    private fun restorePersistedCacheIfNeeded() {
        synchronized(cacheLock) {
            if (hasLoadedPersistedCache) {
                return
            }
            hasLoadedPersistedCache = true
        }
        val currentUserKey = resolveCurrentUserKey(app.loggedInUserData?.uid, app.loggedInUserData?.email)
        val storedUserKey = app.userConfigSP.inAppMessagesStoredUserId.orEmpty()
        if (storedUserKey != currentUserKey) {
            return
        }
        val persistedTimestamp = app.userConfigSP.inAppMessagesLastFetchTs
        if (persistedTimestamp <= 0L) {
            return
        }
        val rawCache = app.userConfigSP.inAppMessagesCache
        // A positive timestamp with no JSON is inconsistent, so both are cleared.
        if (rawCache.isNullOrBlank()) {
            clearCache()
            return
        }
        val restoredMessages = try {
            gson.fromJson<List<InAppMessage>>(rawCache, messageListType) ?: emptyList()
        } catch (error: Exception) {
            ExceptionHelper.logException(error)
            clearCache()
            return
        }
        synchronized(cacheLock) {
            cachedMessages = restoredMessages
            // The persisted timestamp is kept, so expiry counts from the original fetch and not
            // from app start.
            cacheTimestampMs = persistedTimestamp
        }
    }

    companion object {
        private const val ANON_USER_KEY = "__ANON__"
        private val DEFAULT_REFRESH_DEBOUNCE_MS: Long = TimeUnit.HOURS.toMillis(1)
    }
}
