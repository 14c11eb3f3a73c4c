// Stand-in for the JsBridge library: a handler the web page can call by name; it gets the page's
// data and the function to answer through.
package com.github.lzyzsd.jsbridge;

import com.alibaba.fastjson.JSONObject;

public interface BridgeHandler {
    void handler(JSONObject data, CallBackFunction function);
}
