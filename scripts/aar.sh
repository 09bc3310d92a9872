#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to <target>/aars: their classes
# into <target>/classes, their res/ to aapt, which makes R and the resource package
# (<target>/dsd.ap_) that Robolectric loads through com/android/tools/test_config.properties.
set -e
T="$1"; B="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$T/classes/com/android/tools" "$T/generated-sources/r" "$T/aar"
res=(); pkgs=()
for a in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  if [ ! -d "$d" ]; then mkdir -p "$d" && unzip -qo "$a" -d "$d"; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes" -x "META-INF/*" 2>/dev/null || [ $? -eq 11 ]; fi
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -d "$d/res" ] && pkgs+=("$p")
done
assets=(); [ -d "$B/src/main/assets" ] && assets=(-A "$B/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/dsd.ap_"
cat > "$T/classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/dsd.ap_
android_custom_package=com.bradero.dsd
P
