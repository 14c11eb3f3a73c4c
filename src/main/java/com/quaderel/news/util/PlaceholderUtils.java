/*
 * Declares an empty class; only its class-level annotation is present.
 */
package com.quaderel.news.util;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class PlaceholderUtils {

}
