package com.quaderel.news.router;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the modules' services: a module registers its services under a name, and the host
 * looks them up by that name.
 */
public class Router {
    private static final Router instance = new Router();
    private final Map<String, Object> services = new HashMap<>();

    public static Router getInstance() {
        return instance;
    }

    /**
     * Creates the named IApplicationLike and starts it. A module that is not in the build is
     * skipped.
     */
    public static void registerComponent(String className) {
        try {
            ((IApplicationLike) Class.forName(className).newInstance()).onCreate();
        } catch (Exception e) {
            Log.e("Router", "registerComponent " + className, e);
        }
    }

    public synchronized void addService(String name, Object service) {
        services.put(name, service);
    }

    public synchronized Object getService(String name) {
        return services.get(name);
    }

    public synchronized void removeService(String name) {
        services.remove(name);
    }
}
