#!/bin/bash
# Run by the build (maven-antrun, in target/): unpacks every AAR that copy-dependencies put in aar/,
# puts their classes on the class paths (androidx.test ones, which Robolectric brings, on the test
# one), links the app's resources with every AAR's through aapt into R sources and a resource apk,
# and tells Robolectric where they are.
set -e
rm -rf aar-x && mkdir -p aar-x classes test-classes/com/android/tools generated-sources/r
res=(); pkgs=()
for aar in $(find aar -name '*.aar' | sort); do
    dir=aar-x/$(echo "${aar#aar/}" | tr / _)
    unzip -q -o "$aar" -d "$dir"
    case "$aar" in aar/androidx/*) out=test-classes ;; *) out=classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -q -o "$jar" -d "$out" -x "META-INF/*" || [ $? -eq 11 ]; }
    done
    [ "$out" = classes ] || continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [[ -n "$pkg" && " ${pkgs[*]} " != *" $pkg "* ]] && pkgs+=("$pkg")
done
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${res[@]}" \
    -I "$FRAMEWORK" -J generated-sources/r -F resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=com.brisatix.voicepacket
PROPS
