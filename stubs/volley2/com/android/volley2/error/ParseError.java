// Stand-in for the volley2 fork's ParseError: the answer came but its body could not be read; the
// cause is the parser's exception (e.g. fastjson's JSONException).
package com.android.volley2.error;

public class ParseError extends VolleyError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
