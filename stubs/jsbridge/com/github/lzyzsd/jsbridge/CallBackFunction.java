// Stand-in for the JsBridge library: the function a handler answers the web page through.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
}
