#!/usr/bin/env bash
# Run by the build (generate-sources): unpacks each AAR that maven-dependency-plugin copied to
# target/aars/<scope>/, expands its classes onto the class path, and runs aapt over src/main/res
# with the AARs' res/, writing R for every package and target/resources.apk for Robolectric.
# Usage: tools/android-resources.sh <R packages, colon-separated> <framework-res.apk>
set -euo pipefail
T=target
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r src/main/assets
res=()
pkgs=$1
for scope in compile test; do
  out=$T/classes
  [ $scope = test ] && out=$T/test-classes
  for f in $T/aars/$scope/*.aar; do
    [ -e "$f" ] || continue
    d=$T/aar/$(basename "$f" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -qo "$j" -d $out
    done
    if [ $scope = compile ] && [ -d "$d/res" ]; then
      res+=(-S "$d/res")
      pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
    fi
  done
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
  -I "$2" -A src/main/assets -J $T/generated-sources/r -F $T/resources.apk --extra-packages "$pkgs"
