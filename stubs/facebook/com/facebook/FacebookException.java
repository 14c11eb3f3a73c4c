// Stand-in for the Facebook SDK: the error its calls report.
package com.facebook;

public class FacebookException extends RuntimeException {
}
