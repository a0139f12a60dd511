#!/usr/bin/env bash
# Makes what the Android build tools would: unpacks each AAR's classes.jar onto the class path,
# runs Debian's aapt over the manifest, res/ (the app's and the AARs') and assets/ to make R and
# the resource apk, and points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

res_args=()
packages=()
for scope in main test; do
    [ -d $T/aar/$scope ] || continue
    for aar in $T/aar/$scope/*.aar; do
        dir=$T/aar/$scope/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        out=$T/classes
        [ $scope = test ] && out=$T/test-classes
        [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d $out -x 'META-INF/*'
        if [ $scope = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I $FRAMEWORK ${extra:+--extra-packages $extra} \
    -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.zallevik.gogame
PROPS
