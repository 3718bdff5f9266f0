#!/bin/bash
# Unzips the AARs that Maven copied, puts their classes on the class path and makes R with aapt.
set -e
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
res_args=()
packages="in.co.minedor.pa24"
for scope in main test; do
  [ -d "$target/aars/$scope" ] || continue
  for aar in $(find "$target/aars/$scope" -name '*.aar' | sort); do
    dir="$target/aar-unpacked/$scope/$(basename "$(dirname "$(dirname "$aar")")")-$(basename "$(dirname "$aar")")"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    classes="$target/classes"; [ "$scope" = test ] && classes="$target/test-classes"
    mkdir -p "$classes"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
    if [ "$scope" = main ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages="$packages:$pkg"
      fi
    fi
  done
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --extra-packages "$packages"
