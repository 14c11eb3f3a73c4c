#!/usr/bin/env bash
# Puts the support-library AARs on the class path and links the app's resources with aapt.
# Run by Maven (maven-antrun-plugin, generate-sources) from the project root.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aar-res" "$T/generated-sources/r" "$T/test-classes/com/android/tools" src/main/assets
res_args=(-S src/main/res)
packages=(com.quaderel.news.businessbase com.quaderel.news.feed com.quaderel.news.news com.ralvador.ads.sdk)
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    out="$T/aar-res/$name"
    if [ ! -f "$out/.done" ]; then
        rm -rf "$out" && mkdir -p "$out"
        unzip -qo "$aar" -d "$out"
        for jar in "$out"/classes.jar "$out"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*'
        done
        touch "$out/.done"
    fi
    if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
        res_args+=(-S "$out/res")
        packages+=("$(grep -o 'package="[^"]*"' "$out/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    --custom-package com.quaderel.news --extra-packages "$extra"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.quaderel.news
CONF
