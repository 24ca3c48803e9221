#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aars, puts their classes on the class paths, makes R and
# the resource APK with Debian's aapt, and writes the config Robolectric reads from the test class path.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
unpack() { # $1: main|test, $2: classes folder
  mkdir -p "$2"
  find "$t/aars/$1" -name '*.aar' | sort | while read -r aar; do
    out=${aar%.aar}
    if [ ! -d "$out" ]; then mkdir -p "$out" && unzip -qo "$aar" -d "$out"; fi
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    echo "$out"
  done
}
unpack test "$t/test-classes" > /dev/null
res=() pkgs=()
for out in $(unpack main "$t/classes"); do
  [ -d "$out/res" ] && res+=(-S "$out/res")
  if [ -s "$out/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p "$t/generated-sources/r"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I "$framework" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.belsatra.igolf
PROPS
