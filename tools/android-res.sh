#!/usr/bin/env bash
# Unpacks the AndroidX AARs (classes into target/classes, res for aapt), builds R and the resource
# package with Debian's aapt 1, and writes the config Robolectric reads.
set -euo pipefail
T=$(cd "${1:?target dir}" && pwd); B=$(pwd); APP_PKG=${2:?app package}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
rm -rf "$T/aars" "$T/generated-sources/aapt"; mkdir -p "$T/aars" "$T/classes" "$T/generated-sources/aapt"
res_args=(); pkgs=()
for aar in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$aar" .aar)"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"[[:space:]]*/>##g' {} +
    res_args+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pkgs+=("$p")
done
rm -f "$T/classes/META-INF/MANIFEST.MF"; extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$B/src/main/res" "${res_args[@]}" ${extra:+--extra-packages "$extra"} \
  -J "$T/generated-sources/aapt" --output-text-symbols "$T" -F "$T/resources.ap_"
for f in $(grep -rl --include=R.java 'int ColorStateListItem_lStar *=' "$T/generated-sources/aapt" || true); do
  grep -q 'ColorStateListItem_android_lStar' "$f" || sed -i -E \
   's#^( *)public static final int ColorStateListItem_lStar *=.*#&\n\1public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;#' "$f"
done
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$B/src/main/AndroidManifest.xml" "$T/resources.ap_" "$APP_PKG" > "$T/test-classes/com/android/tools/test_config.properties"
