#!/usr/bin/env bash
# Android resources for the Maven build: unpacks the AARs that maven-dependency-plugin copied to
# $target/aars (their classes into target/classes), compiles their resources and src/main/res with
# aapt2, and links them into the R classes and the resource package that Robolectric loads.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars unpacked=$target/aar flat=$target/aapt2 gen=$target/generated-sources/r
rm -rf "$unpacked" "$flat" "$gen" "$target/resources.ap_" "$target/build-src"
mkdir -p "$unpacked" "$flat" "$gen" "$target/classes"

packages=(com.belrelia.sdk.ui com.belrelia.sdk.core)
links=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  if [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$flat/$name.zip"
    links+=(-R "$flat/$name.zip")
  fi
  # library assets (the phone-number library's metadata) go into the package, as an app build merges them
  if [ -d "$dir/assets" ]; then links+=(-A "$dir/assets"); fi
done

aapt2 compile --dir "$root/src/main/res" -o "$flat/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I "$target/android-link/android-link.jar" \
  --manifest "$root/src/main/AndroidManifest.xml" \
  "${links[@]}" -R "$flat/app.zip" --auto-add-overlay \
  --java "$gen" --extra-packages "$extra" \
  -o "$target/resources.ap_" 2>&1 | grep -v "Unknown chunk type '200'" || true
[ -f "$target/resources.ap_" ] || { echo "aapt2 link failed" >&2; exit 1; }
