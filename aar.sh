#!/usr/bin/env bash
# Build step run by Maven (pom.xml): unpacks the AAR libraries that copy-dependencies put in
# target/aar, puts their classes in target/classes, and links their resources with the app's
# through Debian's aapt into target/resources.ap_, with R classes for each library package.
# `aar.sh test` instead puts the classes of the test AARs (target/test-aar) in target/test-classes.
set -euo pipefail
cd "$(dirname "$0")"

shopt -s nullglob

# unpack AAR DIR CLASSES: unpacks the AAR into DIR and its classes, if it has any, into CLASSES.
unpack() {
  mkdir -p "$2" && unzip -qo "$1" -d "$2"
  if [ -f "$2/classes.jar" ]; then unzip -qo "$2/classes.jar" -d "$3"; fi
}

if [ "${1:-}" = test ]; then
  for aar in target/test-aar/*.aar; do
    unpack "$aar" "target/test-aar/$(basename "$aar" .aar)" target/test-classes
  done
  exit 0
fi

rm -rf target/aar-unpacked target/generated-sources/r
mkdir -p target/classes target/generated-sources/r
res=()
packages=()
for aar in target/aar/*.aar; do
  dir=target/aar-unpacked/$(basename "$aar" .aar)
  unpack "$aar" "$dir" target/classes
  [ -d "$dir/res" ] || continue
  # aapt (v1) refuses three things in these AARs as they come.
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/resources.ap_
# The app's own R stays the one in src/main/java.
rm -f target/generated-sources/r/ai/milatia/connector/R.java
