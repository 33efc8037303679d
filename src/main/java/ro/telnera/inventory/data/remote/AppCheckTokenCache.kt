/*
 * Keeps one Firebase App Check token in memory and hands it to callers without waiting on
 * Firebase. getToken reads under the read lock and, when the token is missing, expired or within
 * five minutes of expiry, calls refreshTokenAsync. Under the write lock, that method checks the
 * cooldown, the in-flight marker and the fetch limit before it starts a background task. That task
 * calls fetchTokenFromFirebase, then, under the write lock, either stores a new CachedToken and
 * resets the backoff or raises the failure count and sets nextAllowedFetchAt. clearCache and
 * invalidateCache reset this shared state.
 */
package ro.telnera.inventory.data.remote

import android.util.Log
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.android.gms.tasks.Tasks
import ro.telnera.inventory.utils.ExceptionHelper
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * Simple in-memory cache for App Check tokens with thread-safe background refresh.
 * 
 * Cached tokens are kept for 45 minutes. This cache:
 * - Stores tokens in memory (simple)
 * - Returns cached tokens immediately if valid (non-blocking)
 * - Triggers background refresh to avoid blocking interceptors
 * - Automatically refreshes tokens before they expire (within 5 minutes of expiry)
 * - Backs off before retrying after fetch failures to avoid repeated attestation attempts
 * - Thread-safe for concurrent access from OkHttp interceptors
 */
class AppCheckTokenCache private constructor(
    private val currentTimeProvider: () -> Long,
    private val backgroundTaskRunner: (String, () -> Unit) -> Unit,
    private val tokenFetcherOverride: (() -> TokenFetchResult)?
) {
    /**
     * Guards the multi-step check-and-set across cache, activeFetches and the backoff fields; the
     * concurrent maps alone would not make those sequences atomic.
     */
    private val lock = ReentrantReadWriteLock()
    private val cache = ConcurrentHashMap<String, CachedToken>()
    // Track when we're currently fetching to avoid duplicate requests
    private val activeFetches = ConcurrentHashMap<String, Long>()
    /**
     * Counts fetch attempts for logs and getCacheStats; nothing ever resets it, not even
     * clearCache.
     */
    private val fetchCounter = AtomicLong(0)
    // A single global backoff shared by all callers
    private var nextAllowedFetchAt = 0L
    /**
     * Failures since the last success or reset; it picks the exponent for the general backoff.
     */
    private var consecutiveFailureCount = 0
    
    companion object {
        private const val TAG = "AppCheckTokenCache"
        private const val CACHE_DURATION_MS = 45 * 60 * 1000L // 45 minutes
        private const val MAX_CONCURRENT_FETCHES = 3 // Limit concurrent fetches
        private const val FIREBASE_TIMEOUT_SECONDS = 5L // Timeout for Firebase calls
        private const val RATE_LIMIT_BACKOFF_MS = 5 * 60 * 1000L // 5 minutes
        private const val GENERAL_FAILURE_BACKOFF_BASE_MS = 30 * 1000L // 30 seconds
        private const val GENERAL_FAILURE_BACKOFF_MAX_MS = 5 * 60 * 1000L // 5 minutes
        @Volatile
        private var cachedInstance: AppCheckTokenCache? = null
        
        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second null check inside synchronized stops two threads from both constructing one.
         * It is wired to the system clock, a new thread per refresh and the real Firebase fetch.
         */
        fun getInstance(): AppCheckTokenCache {
            return cachedInstance ?: synchronized(this) {
                cachedInstance ?: AppCheckTokenCache(
                    currentTimeProvider = { System.currentTimeMillis() },
                    backgroundTaskRunner = { threadName, task ->
                        Thread(task, threadName).start()
                    },
                    tokenFetcherOverride = null
                ).also { cachedInstance = it }
            }
        }

        /**
         * Builds a separate instance, not the shared one, with an injected clock, task runner and
         * fetcher, so timing and failures can be driven directly.
         */
        internal fun createForTesting(
            currentTimeProvider: () -> Long,
            backgroundTaskRunner: (String, () -> Unit) -> Unit,
            tokenFetcherOverride: () -> TokenFetchResult
        ): AppCheckTokenCache {
            return AppCheckTokenCache(
                currentTimeProvider = currentTimeProvider,
                backgroundTaskRunner = backgroundTaskRunner,
                tokenFetcherOverride = tokenFetcherOverride
            )
        }
    }
    
    /**
     * The only key ever used, so cache holds at most one token and activeFetches at most one
     * marker.
     */
    private val CACHE_KEY = "app_check_token"
    
    /**
     * Get App Check token with thread-safe background refresh.
     * Returns cached token immediately if valid, null if expired/missing.
     * Never blocks the calling thread - background refresh handles Firebase calls.
     */
    fun getToken(): String? {
        // Sampled once so the validity and expiring-soon checks see the same instant.
        val currentTime = nowMs()
        var cachedValue: String? = null
        var expiringSoon = false
        
        // Step 1: Read the cached token if it is still valid
        lock.read {
            val cachedToken = cache[CACHE_KEY]
            if (cachedToken != null && cachedToken.isValid(currentTime)) {
                Log.d(TAG, "Returning cached token (expires in ${(cachedToken.expiresAt - currentTime) / 1000}s)")
                expiringSoon = cachedToken.isExpiringSoon(currentTime)
                cachedValue = cachedToken.token
            }
        }
        
        // Values are copied out of the read block because refreshTokenAsync takes the write lock,
        // and a ReentrantReadWriteLock cannot upgrade a held read lock; calling it inside the
        // block would deadlock.
        if (cachedValue != null) {
            // Trigger background refresh if token is expiring soon
            if (expiringSoon) {
                Log.d(TAG, "Token expiring soon, triggering background refresh")
                // The still-valid token is returned while the refresh runs, so callers keep the
                // old token until the new one is stored.
                refreshTokenAsync()
            }
            return cachedValue
        }
        
        // Step 2: No valid cached token, trigger background fetch and return null
        refreshTokenAsync()
        // The first call, and every call during a cooldown with no valid token, gets null here.
        return null
    }
    
    private fun refreshTokenAsync() {
        // Check if we're already fetching this token
        val shouldFetch = lock.write {
            val currentTime = nowMs()
            // Cooldown is checked first, so backoff after a failure wins over every other
            // condition, even an empty cache.
            if (currentTime < nextAllowedFetchAt) {
                val remainingMs = nextAllowedFetchAt - currentTime
                Log.d(TAG, "Skipping App Check refresh during cooldown (${remainingMs / 1000}s remaining)")
                return@write false
            }

            val cached = cache[CACHE_KEY]
            
            // If we already have a valid token, don't fetch
            if (cached != null && cached.isValid(currentTime) && !cached.isExpiringSoon(currentTime)) {
                return@write false
            }
            
            // Check if we're already fetching (within last 5 seconds)
            val lastFetch = activeFetches[CACHE_KEY]
            // A marker younger than 5 seconds means a fetch is in flight; an older one is treated
            // as stale, so a marker set at t=0 lets a new fetch start at t=6000.
            if (lastFetch != null && (currentTime - lastFetch) < 5000) {
                return@write false
            }
            
            // Check concurrent fetch limit
            if (activeFetches.size >= MAX_CONCURRENT_FETCHES) {
                Log.w(TAG, "Too many concurrent token fetches, skipping background refresh")
                return@write false
            }
            
            // Mark as fetching
            activeFetches[CACHE_KEY] = currentTime
            true
        }
        
        if (!shouldFetch) {
            return
        }

        // The fetch runs outside the lock so other callers are not held for up to the Firebase
        // timeout.
        backgroundTaskRunner("AppCheckTokenRefresh") {
            try {
                val fetchNumber = fetchCounter.incrementAndGet()
                Log.d(TAG, "Fetching new App Check token from Firebase (attempt #$fetchNumber)")
                
                val freshToken = fetchTokenFromFirebase()
                // Completion time seeds both expiry and backoff, so a slow fetch still gets the
                // full cache lifetime.
                val fetchCompletedAt = nowMs()
                
                // Update cache with fresh token
                lock.write {
                    if (freshToken.token != null) {
                        val newToken = CachedToken(freshToken.token, fetchCompletedAt)
                        cache[CACHE_KEY] = newToken
                        nextAllowedFetchAt = 0L
                        consecutiveFailureCount = 0
                        Log.d(TAG, "Successfully cached new token (expires at ${Date(newToken.expiresAt)})")
                    } else {
                        // Example: a third general failure in a row gives exponent 2, so 30s × 4 =
                        // 120s before the next fetch is allowed.
                        consecutiveFailureCount++
                        val backoffMs = calculateFailureBackoffMs(freshToken.failureType, consecutiveFailureCount)
                        nextAllowedFetchAt = fetchCompletedAt + backoffMs
                        Log.w(TAG, "Failed to fetch token from Firebase, backing off for ${backoffMs / 1000}s")
                    }
                }
            } catch (e: Exception) {
                // A thrown exception leaves the backoff unchanged, so the next getToken call may
                // start another fetch right away.
                Log.w(TAG, "Background token refresh failed", e)
                ExceptionHelper.logException(e)
            } finally {
                // Always clear the active fetch marker
                lock.write {
                    // Running in finally means a thrown fetch never leaves a marker that holds off
                    // refreshes for 5 seconds.
                    activeFetches.remove(CACHE_KEY)
                }
            }
        }
    }
    
    /**
     * Fetch token from Firebase with timeout protection.
     * Blocks internally with timeout, but only called from background thread.
     */
    private fun fetchTokenFromFirebase(): TokenFetchResult {
        // An injected fetcher replaces the Firebase call entirely, bypassing the timeout and
        // exception mapping below.
        tokenFetcherOverride?.let { return it() }

        return try {
            // Wrap with timeout to prevent hanging indefinitely
            val task = FirebaseAppCheck.getInstance()
                .getAppCheckToken(false) // Don't force refresh - respect Firebase caching
            
            // Blocks only this background thread, for at most 5 seconds; a timeout becomes a
            // general failure.
            val result = Tasks.await(task, FIREBASE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            
            // A null result or token yields neither token nor failure type; the caller counts that
            // as a failure, and calculateFailureBackoffMs treats the null type like GENERAL.
            TokenFetchResult(token = result?.token)
        } catch (e: TimeoutException) {
            ExceptionHelper.logException(e)
            Log.w(TAG, "Token fetch timed out - likely network issue")
            TokenFetchResult(failureType = FetchFailureType.GENERAL)
        } catch (e: ExecutionException) {
            ExceptionHelper.logException(e)
            val errorMsg = e.cause?.message
            Log.w(TAG, "Token fetch failed - $errorMsg")
            // Check if it's rate limiting
            if (isRateLimited(e.cause?.message)) {
                TokenFetchResult(failureType = FetchFailureType.RATE_LIMITED)
            } else {
                TokenFetchResult(failureType = FetchFailureType.GENERAL)
            }
        } catch (e: Exception) {
            ExceptionHelper.logException(e)
            Log.w(TAG, "Unexpected error getting App Check token", e)
            TokenFetchResult(failureType = FetchFailureType.GENERAL)
        }
    }

    /**
     * Rate limiting always waits 5 minutes. Other failures double from 30 seconds: counts 1 to 5
     * give 30s, 60s, 120s, 240s, then 480s capped to 300s. A count of 0 or less also gives 30s,
     * and the exponent stops at 4.
     */
    private fun calculateFailureBackoffMs(
        failureType: FetchFailureType?,
        failureCount: Int
    ): Long {
        if (failureType == FetchFailureType.RATE_LIMITED) {
            return RATE_LIMIT_BACKOFF_MS
        }

        val exponent = (failureCount - 1).coerceAtLeast(0).coerceAtMost(4)
        val exponentialBackoff = GENERAL_FAILURE_BACKOFF_BASE_MS * (1L shl exponent)
        return exponentialBackoff.coerceAtMost(GENERAL_FAILURE_BACKOFF_MAX_MS)
    }
    
    /**
     * Case-insensitive substring match on two phrases; null or blank messages count as general
     * failures.
     */
    private fun isRateLimited(message: String?): Boolean {
        if (message.isNullOrBlank()) {
            return false
        }

        return message.contains("too many attempts", ignoreCase = true) ||
            message.contains("too many requests", ignoreCase = true)
    }
    
    /**
     * Clear the cache, active fetch markers and backoff state.
     */
    fun clearCache() {
        // Dropping the in-flight marker means the next refresh is not held off by a fetch already
        // running, and that fetch may still store its token afterwards.
        lock.write {
            cache.clear()
            activeFetches.clear()
            nextAllowedFetchAt = 0L
            consecutiveFailureCount = 0
            Log.d(TAG, "Token cache cleared")
        }
    }
    
    /**
     * Invalidate the cached token and reset the backoff state.
     * Active fetch markers are kept.
     */
    fun invalidateCache() {
        // Because the marker stays, a fetch in flight still blocks a new one for up to 5 seconds,
        // and its result may refill the cache after this clear.
        lock.write {
            cache.clear()
            nextAllowedFetchAt = 0L
            consecutiveFailureCount = 0
            Log.d(TAG, "Token cache invalidated")
        }
    }
    
    /**
     * Get cache statistics for debugging.
     */
    fun getCacheStats(): String {
        // Remaining seconds can go negative once the token has expired, since the entry stays in
        // the map until it is replaced or cleared.
        lock.read {
            val currentTime = nowMs()
            val cachedToken = cache[CACHE_KEY]
            return if (cachedToken != null) {
                val remainingSeconds = (cachedToken.expiresAt - currentTime) / 1000
                val cooldownSeconds = (nextAllowedFetchAt - currentTime).coerceAtLeast(0L) / 1000
                "Cache: token exists, expires in ${remainingSeconds}s, fetches: ${fetchCounter.get()}, failures: $consecutiveFailureCount, cooldown: ${cooldownSeconds}s"
            } else {
                val cooldownSeconds = (nextAllowedFetchAt - currentTime).coerceAtLeast(0L) / 1000
                "Cache: empty, fetches: ${fetchCounter.get()}, failures: $consecutiveFailureCount, cooldown: ${cooldownSeconds}s"
            }
        }
    }

    /**
     * Every time read goes through the injected clock, so tests can control expiry and cooldown.
     */
    private fun nowMs(): Long = currentTimeProvider()

    /**
     * Carries either a token or a failure type; the success branch checks only token.
     */
    internal data class TokenFetchResult(
        val token: String? = null,
        val failureType: FetchFailureType? = null
    )

    internal enum class FetchFailureType {
        GENERAL,
        RATE_LIMITED
    }
    
    /**
     * expiresAt defaults from timestamp, so a token stored at t=0 expires at 2,700,000 ms and
     * counts as expiring soon after 2,400,000 ms.
     */
    private data class CachedToken(
        val token: String,
        val timestamp: Long,
        val expiresAt: Long = timestamp + CACHE_DURATION_MS
    ) {
        fun isValid(currentTime: Long): Boolean {
            return currentTime < expiresAt
        }
        
        /**
         * Strictly after the threshold, so a t=0 token is not yet expiring soon at exactly
         * 2,400,000 ms.
         */
        fun isExpiringSoon(currentTime: Long): Boolean {
            // Consider token "expiring soon" if less than 5 minutes remaining
            return currentTime > (expiresAt - 5 * 60 * 1000L)
        }
    }
}
