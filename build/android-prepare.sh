#!/usr/bin/env bash
# Puts the AARs that Maven copied to target/aar into the build: their classes into target/classes,
# and their resources and assets (the date picker's font), with the app's, through aapt into R
# classes and target/resources.ap_, which Robolectric reads through test_config.properties.
set -eu
cd "$(dirname "$0")/.."
top=$PWD
out=$top/target
rm -rf "$out/aar-x" "$out/generated-sources/r" "$out/assets"
mkdir -p "$out/aar-x" "$out/assets" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$out"/aar/*.aar; do
  d=$out/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$out/assets/"
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d "$out/classes" -x 'META-INF/*' || [ $? = 11 ]; }
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
[ -d src/main/assets ] && cp -r src/main/assets/. "$out/assets/"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A "$out/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=com.renrobex
PROPS
