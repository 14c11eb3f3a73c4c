// Stand-in for Urban Airship's config options (AirshipConfigOptions):
// the key/value pairs of the app's airshipconfig.properties asset.
package com.urbanairship;

import java.util.Properties;

public class AirshipConfigOptions {

    final Properties properties;

    AirshipConfigOptions(Properties properties) {
        this.properties = properties;
    }
}
