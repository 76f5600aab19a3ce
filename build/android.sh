#!/usr/bin/env bash
# What Gradle's Android plugin would do, for Maven (run by exec-maven-plugin in generate-sources, after
# copy-dependencies has put every AAR in target/aars): unpacks the AARs and puts their classes on the
# class paths (target/classes), makes the resource APK and every R.java with Debian's aapt, writes
# BuildConfig.java (DEBUG = $1) and the test_config.properties through which Robolectric finds them.
set -euo pipefail
debug="${1:-true}"
out=target/generated-sources/android
rm -rf target/aar "$out"
mkdir -p target/aar "$out/com/example" target/classes target/test-classes/com/android/tools

res=()
packages=()
for aar in target/aars/*.aar; do
  dir=target/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d target/classes
  done
  [ -s "$dir/R.txt" ] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  [ -d "$dir/res" ] || continue
  # aapt v1 rejects <id name=".."/>, the API 31 attribute android:lStar and the -v31 ... -v37 folders
  # (each entry there has a default in values/).
  rm -rf "$dir"/res/*-v3[1-7]
  find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i \
    -e 's/<id name=/<item type="id" name=/g' -e '/<attr name="android:lStar"/d' {} +
  res+=(-S "$dir/res")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets -J "$out" -F target/app.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$out/com/example/BuildConfig.java" <<EOF
package com.example;

public final class BuildConfig {
    public static final boolean DEBUG = $debug;
}
EOF

cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/app.ap_
android_custom_package=com.example
EOF
