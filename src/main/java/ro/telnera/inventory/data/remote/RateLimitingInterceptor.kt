/*
 * Enforces a sliding-window request limit inside an OkHttp interceptor chain by throwing
 * IOException instead of forwarding calls. Each allowed call appends its timestamp to a queue and
 * bumps a counter. Before each limit check, timestamps older than the window are removed from the
 * head of the queue and subtracted from the counter. When the counter reaches maxRequests,
 * blockedUntil is set, and every call fails fast until then, however far the window drains in the
 * meantime.
 */
package ro.telnera.inventory.data.remote

import android.util.Log

import java.io.IOException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that implements rate limiting for API calls.
 * Limits the number of requests within a time window and blocks calls for a specified duration
 * when the limit is exceeded.
 */
class RateLimitingInterceptor(
    private val maxRequests: Int = 50,        // Maximum number of requests
    private val timeWindowSeconds: Int = 10,   // Time window in seconds
    private val blockDurationSeconds: Int = 10, // Block duration in seconds
    private val enableLogging: Boolean = false
) : Interceptor {

    /**
     * Timestamps are appended as calls are allowed, so the oldest sits at the head, and cleanup
     * can stop at the first one still inside the window.
     */
    private val requestTimestamps = ConcurrentLinkedQueue<Long>()
    /**
     * Tracks how many timestamps are in the queue: raised once per offer and lowered by the number
     * polled in cleanup, so the limit check never walks the queue.
     */
    private val requestCount = AtomicInteger(0)
    /**
     * Volatile so that a block set by one thread is seen by the other threads calling intercept.
     */
    @Volatile
    private var blockedUntil = 0L

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val currentTime = System.currentTimeMillis()

        // Check if we're currently blocked
        if (currentTime < blockedUntil) {
            // Integer division truncates, so 9500 ms left reports 9 seconds, and anything under
            // one second reports 0.
            val remainingBlockTime = (blockedUntil - currentTime) / 1000
            val errorMessage = "Requests are temporarily blocked. Please try again in $remainingBlockTime seconds."

            if (enableLogging) {
                Log.w("RateLimitingInterceptor", errorMessage)
            }

            throw IOException(errorMessage)
        }

        // Clean up old timestamps outside the time window
        cleanupOldTimestamps(currentTime)

        // Check if we've exceeded the rate limit
        if (requestCount.getAndIncrement() >= maxRequests) {
            requestCount.decrementAndGet()
            // Block requests for the configured duration
            blockedUntil = currentTime + (blockDurationSeconds * 1000L)

            // Reaching here means maxRequests calls are already counted in the window; with the
            // defaults, the 51st call within 10 seconds ends up here and blocks calls for 10
            // seconds from now. The rejected call is not recorded.
            val errorMessage = "Rate limit exceeded: $maxRequests requests per $timeWindowSeconds seconds. " +
                    "Requests blocked for $blockDurationSeconds seconds."

            if (enableLogging) {
                Log.w("RateLimitingInterceptor", errorMessage)
            }

            throw IOException(errorMessage)
        }

        // Add current request timestamp
        requestTimestamps.offer(currentTime)
        // The counter was raised in the limit check and a rejected call gives its slot back, so
        // blocked or rejected calls never extend the window.

        if (enableLogging) {
            Log.d("RateLimitingInterceptor", "Request allowed. Current count: ${requestCount.get()}/$maxRequests")
        }

        // Proceed with the request
        return chain.proceed(chain.request())
    }

    private fun cleanupOldTimestamps(currentTime: Long) {
        val timeWindowMs = timeWindowSeconds * 1000L
        var removedCount = 0

        while (true) {
            val timestamp = requestTimestamps.peek() ?: break
            // The comparison is strictly greater: with a 10-second window, a call made at time 0
            // still counts at 10000 ms and is dropped at 10001 ms.
            if (currentTime - timestamp > timeWindowMs) {
                if (requestTimestamps.remove(timestamp)) {
                    removedCount++
                }
            } else {
                break
            }
        }

        // Update the count after removing old timestamps
        if (removedCount > 0) {
            // The expired entries are subtracted in one atomic step, so concurrent increments are
            // not lost.
            requestCount.addAndGet(-removedCount)
            if (enableLogging) {
                Log.d("RateLimitingInterceptor", "Cleaned up $removedCount old requests. Current count: ${requestCount.get()}")
            }
        }
    }
}
