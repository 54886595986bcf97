#!/usr/bin/env bash
# Unpacks the AARs that maven copied to target/aars (classes into target/classes), then runs Debian's aapt
# over the app's and the AARs' resources: R classes go to target/generated-sources/r, the packed resources
# to target/resources.ap_, and Robolectric's test_config.properties points at them (RES_OUT=DIR: those three in DIR).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target O=${RES_OUT:-$PWD/target}
mkdir -p "$T/aar" "$T/classes" "$O/generated-sources/r" "$O/test-classes/com/android/tools"
res=(-S src/main/res) pkgs=com.drarovo.lib:com.cfmmc.sjkh
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar) dir="$T/aar/$name"
  into=$T/classes; case $name in androidx.test.*) into=$T/test-aar-classes;; esac   # Robolectric's test-scope AARs
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$into"; done
  fi
  [ "$into" = "$T/classes" ] || continue
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -d "$dir/res" ] && pkgs="$pkgs:$pkg"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$O/generated-sources/r" -F "$O/resources.ap_" \
  --extra-packages "$pkgs"
cat > "$O/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$O/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.jallerio
P
