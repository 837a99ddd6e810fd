#!/bin/bash
# Called by exec-maven-plugin (exec goal) in generate-sources.
#  1. unpacks every AAR copied by maven-dependency-plugin (target/aar-files, target/aar-test-files)
#  2. puts each AAR's classes.jar (+ libs/*.jar) on the class path by unzipping it into
#     target/classes (main AARs) or target/test-classes (test-only AARs, e.g. androidx.test:monitor)
#  3. runs Debian's aapt over app res + all AAR res -> R.java for the app and every AAR package,
#     and a binary resource APK (target/resources.ap_)
#  4. writes com/android/tools/test_config.properties so Robolectric loads that APK + manifest
# Usage: android-res.sh <basedir> <builddir>
set -euo pipefail
BASE="$1"; OUT="$2"
FW=/usr/share/android-framework-res/framework-res.apk
for t in aapt unzip; do
  command -v $t >/dev/null || { echo "$t missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }

explode() { # $1 = dir of .aar files, $2 = class output dir
  local src="$1" classes="$2" a d
  mkdir -p "$classes"
  [ -d "$src" ] || return 0
  for a in "$src"/*.aar; do
    [ -e "$a" ] || continue
    d="$OUT/aar/$(basename "$a" .aar)"
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$a" -d "$d"
    # aapt (v1) rejects some aapt2-era syntax in AAR values: <id name="x"/> shorthand,
    # and a format="..." on android: attrs inside declare-styleable
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      if unzip -Z1 "$j" | grep -q '^META-INF/'; then unzip -q -o "$j" -x 'META-INF/*' -d "$classes"
      else unzip -q -o "$j" -d "$classes"; fi
    done
    [ "$src" = "$OUT/aar-files" ] && echo "$d" >> "$OUT/aar/main.list"
  done
  return 0
}
rm -rf "$OUT/aar"; mkdir -p "$OUT/aar"; : > "$OUT/aar/main.list"
explode "$OUT/aar-files" "$OUT/classes"
# test-scope copy also holds the main AARs: drop those
if [ -d "$OUT/aar-test-files" ]; then
  for a in "$OUT"/aar-test-files/*.aar; do [ -e "$OUT/aar-files/$(basename "$a")" ] && rm -f "$a"; done
fi
explode "$OUT/aar-test-files" "$OUT/test-classes"

GEN="$OUT/generated-sources/aapt"
rm -rf "$GEN"; mkdir -p "$GEN"
ARGS=(-S "$BASE/src/main/res")
PKGS=()
while read -r d; do
  [ -n "$d" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    ARGS+=(-S "$d/res")
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done < "$OUT/aar/main.list"
# the code also uses R of the bundled SDK (com.to.tosdk) and of com.kwad.sdk: same ids as the app's
PKGS+=(com.to.tosdk com.kwad.sdk)
EXTRA=$(IFS=:; echo "${PKGS[*]:-}")
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${ARGS[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$GEN" ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$OUT/resources.ap_"

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$OUT/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
PROPS
