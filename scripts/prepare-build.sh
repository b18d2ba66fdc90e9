#!/usr/bin/env bash
# Run by Maven (generate-sources): gathers the sources to compile, puts the AARs' classes on the
# class path and links the resources with aapt2, writing R into target/generated-sources/r.
# $1 = "true" compiles the whole of src/main/java, ignoring build-exclude.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
whole=${1:-false}
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. Sources: src/main/java and stubs/main/java, less the files on the exclusion list.
rm -rf $T/build-src && mkdir -p $T/build-src
cp -r src/main/java/. $T/build-src/
[ -d stubs/main/java ] && cp -r stubs/main/java/. $T/build-src/
if [ "$whole" != "true" ] && [ -f build-exclude.txt ]; then
  { grep -v '^\s*\(#\|$\)' build-exclude.txt || true; } | while read -r f; do rm -f "$T/build-src/$f"; done
fi

# 2. AARs: classes.jar and libs/*.jar onto the class path; res compiled once per AAR.
mkdir -p $T/classes $T/test-classes $T/aapt $T/aar
packages=()
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for aar in $T/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qq -o "$jar" -d $dest -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || true
    done
    [ $scope = test ] && continue
    if [ -d "$dir/res" ] && [ ! -e $T/aapt/$name.zip ]; then
      aapt2 compile --dir "$dir/res" -o $T/aapt/$name.zip
    fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done

# 3. The app's resources, linked with the AARs' into target/resources.ap_ and R.
rm -f $T/aapt/app.zip
args=()
for z in $T/aapt/*.zip; do [ -e "$z" ] && args+=(-R "$z"); done
if [ -d src/main/res ]; then
  aapt2 compile --dir src/main/res -o $T/aapt/app.zip
  args+=(-R $T/aapt/app.zip)
fi
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
extra=$(IFS=:; echo "app.resources.ids${packages[*]:+:${packages[*]}}")
aapt2 link -o $T/resources.ap_ -I $FRAMEWORK --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay "${args[@]}" --java $T/generated-sources/r \
  --custom-package com.selsaren.alvanex.app --extra-packages "$extra"
