// Stand-in for Urban Airship's config options (obfuscated AirshipConfigOptions, com.urbanairship.c):
// the key/value pairs of the app's airshipconfig.properties asset.
package com.urbanairship;

import java.util.Properties;

public class c {

    final Properties properties;

    c(Properties properties) {
        this.properties = properties;
    }
}
