#!/usr/bin/env bash
# Links the app's resources with those of every unpacked AAR through Debian's aapt, writes R for the
# app and each library package, puts the AARs' classes on the class path, and writes Robolectric's
# test_config.properties for this checkout. Run by Maven in generate-sources (see pom.xml).
set -euo pipefail
base=$(pwd)
target="$base/target"
aars="$target/aar"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"

for file in "$target"/aar-files/*.aar; do
  lib="$aars/$(basename "$file" .aar)"
  if [ ! -d "$lib" ] || [ "$file" -nt "$lib" ]; then
    rm -rf "$lib" && mkdir -p "$lib" && unzip -qo "$file" -d "$lib"
  fi
done

res_args=()
packages=()
for lib in "$aars"/*/; do
  lib=${lib%/}
  name=$(basename "$lib")
  # aapt 1 rejects <id name="x"/> inside <resources>; it takes <item type="id" name="x"/>
  if [ -f "$lib/res/values/values.xml" ]; then
    sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$lib/res/values/values.xml"
  fi
  if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then
    res_args+=(-S "$lib/res")
  fi
  if [ -f "$lib/AndroidManifest.xml" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)")
  fi
  if [ -f "$lib/classes.jar" ]; then
    out="$target/classes"
    case $name in monitor|espresso-idling-resource) out="$target/test-classes" ;; esac  # Robolectric's, for tests
    (cd "$out" && unzip -qo "$lib/classes.jar")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -I "$framework" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -J "$target/generated-sources/r" -F "$target/app.ap_" --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.ixlator.flood
PROPS
