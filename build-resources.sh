#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in target/aar,
# puts their classes into target/classes, and runs aapt once over the app's and the libraries'
# resources. That writes R for every package and target/resources.apk, which Robolectric reads
# through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=(-S src/main/res)
packages=com.eltario.whatsappcleaner
for aar in "$target"/aar/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.apk" --extra-packages "$packages"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.apk
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.zenvinex.gps.maptracker.free19
EOF
