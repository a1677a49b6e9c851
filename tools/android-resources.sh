#!/usr/bin/env bash
# Does at generate-sources what the Android Gradle plugin would: unpacks the AARs' classes into the output
# directories, compiles the app's res/ with the AARs' res/ through Debian's aapt (R for the app and for every
# library package, plus target/android/resources.ap_), and tells Robolectric where the binary resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$(pwd)
T=target/android
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/ids" "$T/assets" target/generated-sources/aapt
mkdir -p "$T/aar" "$T/ids/values" "$T/assets" target/classes target/test-classes target/generated-sources/aapt

main_aars=$(tr ':' '\n' < "$T/aars-main.txt" | grep -v '^$' || true)
all_aars=$(tr ':' '\n' < "$T/aars-all.txt" | grep -v '^$' || true)

res_dirs=()
packages=()
n=0
unpack() { # aar, output classes dir
  local aar=$1 out=$2 dir
  n=$((n + 1))
  dir=$T/aar/$(printf '%03d' $n)-$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" && rm -rf "$out/META-INF/MANIFEST.MF"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=("$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$T/assets/"
  return 0
}
for aar in $main_aars; do unpack "$aar" target/classes; done
for aar in $all_aars; do
  grep -qxF "$aar" <<< "$main_aars" || unpack "$aar" target/test-classes
done
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"

# Fix-ups for what aapt v1 rejects in newer AARs:
# A: <id name="x"/> inside values → <item type="id" name="x"/>;
# B: format= on <attr name="android:..."> references inside declare-styleable.
for d in "${res_dirs[@]}"; do
  find "$d" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g'
done
# C: every id referenced as @id/x anywhere is declared once in an extra overlay.
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@id/[A-Za-z0-9_.]+' src/main/res "${res_dirs[@]}" 2>/dev/null | sed 's#@id/##' | sort -u \
    | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$T/ids/values/ids.xml"

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^$' | sort -u | paste -sd: -)
[ -n "${EXTRA_R_PACKAGES:-}" ] && extra="$extra:$EXTRA_R_PACKAGES"
sargs=(-S src/main/res)
for d in "${res_dirs[@]}"; do sargs+=(-S "$d"); done
sargs+=(-S "$T/ids")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" \
  "${sargs[@]}" \
  -A "$T/assets" \
  -J target/generated-sources/aapt \
  --extra-packages "$extra" \
  -F "$T/resources.ap_"

mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$ROOT/$T/resources.ap_
android_custom_package=com.jalrotec.tac
PROPS
