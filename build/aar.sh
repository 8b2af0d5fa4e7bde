#!/usr/bin/env bash
# Run by Maven at generate-sources. Unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes on the class paths, runs aapt over the app's resources and
# the libraries' resources (making every R class and target/resources.ap_), and points
# Robolectric at the result through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-x"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
pkgs=com.App.gallery
for kind in main test; do
    out=$t/classes
    [ "$kind" = test ] && out=$t/test-classes
    for aar in "$t/aars/$kind"/*.aar; do
        d=$t/aar-x/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
        done
        [ "$kind" = main ] || continue
        if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
        pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    done
done

aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=src/main/AndroidManifest.xml
android_custom_package=com.TelvaNix.FiltoCamFilterPhoto
EOF
