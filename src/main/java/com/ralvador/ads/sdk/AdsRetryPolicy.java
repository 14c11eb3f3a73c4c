package com.ralvador.ads.sdk;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * With the defaults (5000 ms, 0 retries, multiplier 1) a request gets no retry: the first failure
 * makes retry(VolleyError) rethrow.
 */
public class AdsRetryPolicy implements RetryPolicy {
    /**
     * The current timeout in milliseconds.
     */
    private int currentTimeout;

    /**
     * The current retry count.
     */
    private int retryCount;

    public RetryListener listener;

    /**
     * The maximum number of retries.
     */
    private final int maxRetries;

    /**
     * The backoff multiplier for the policy.
     */
    private final float backoffMultiplier;

    /**
     * The default socket timeout in milliseconds
     */
    public static final int DEFAULT_TIMEOUT_MS = 5000;

    /**
     * The default number of retries
     */
    public static final int DEFAULT_MAX_RETRIES = 0;

    /**
     * The default backoff multiplier
     */
    public static final float DEFAULT_BACKOFF_MULT = 1f;

    public interface RetryListener {
        void onRetry(int retryCount);
    }

    /**
     * Constructs a new retry policy using the default timeouts.
     */
    public AdsRetryPolicy() {
        this(null, DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }

    /**
     * Constructs a new retry policy.
     *
     * @param initialTimeoutMs  The initial timeout for the policy.
     * @param maxNumRetries     The maximum number of retries.
     * @param backoffMultiplier Backoff multiplier for the policy.
     */
    public AdsRetryPolicy(RetryListener listener, int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeout = initialTimeoutMs;
        this.maxRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
        this.listener = listener;
    }

    /**
     * Returns the current timeout.
     */
    @Override
    public int getCurrentTimeout() {
        return currentTimeout;
    }

    /**
     * Returns the current retry count.
     */
    @Override
    public int getCurrentRetryCount() {
        return retryCount;
    }

    /**
     * Prepares for the next retry by applying a backoff to the timeout.
     *
     * @param error The error code of the last attempt.
     */
    @Override
    public void retry(VolleyError error) throws VolleyError {
        retryCount++;
        // The float product is narrowed back to int by +=. 5000 with multiplier 1 becomes 10000,
        // and with 1.5 it becomes 12500.
        currentTimeout += (currentTimeout * backoffMultiplier);
        // The listener runs before the check, so it also fires on the attempt that ends with the
        // rethrow.
        if (listener != null) listener.onRetry(retryCount);
        if (!hasAttemptRemaining()) {
            throw error;
        }
    }

    /**
     * Returns true if this policy has attempts remaining, false otherwise.
     */
    protected boolean hasAttemptRemaining() {
        // With maxRetries n, the (n+1)th failure rethrows.
        return retryCount <= maxRetries;
    }
}
