#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven resolves AARs but puts none on a class path, so this
# unpacks each AAR's classes.jar (and libs/*.jar) into the class folders, then has Debian's aapt
# compile the app's and the AARs' resources and write R for the app and each library package.
set -eu
cd "$(dirname "$0")/../.."
t=$PWD/target
packages=()
res=(-S src/main/res)

# unpack LIST CLASSES: the AARs named in LIST (':'-joined paths) go into the folder CLASSES.
unpack() {
  mkdir -p "$2"
  for aar in $(tr ':' ' ' < "$1"); do
    # Named by group too: three artifacts are all runtime-1.1.1.
    d=$t/aar/$(echo "$aar" | awk -F/ '{ print $(NF-3) "-" $NF }')
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
  done
}
mkdir -p "$t/aar"
unpack "$t/aars-main.txt" "$t/classes"
unpack "$t/aars-test.txt" "$t/test-classes"
rm -f "$t/classes/META-INF/MANIFEST.MF" "$t/test-classes/META-INF/MANIFEST.MF"

mkdir -p "$t/generated-sources/aapt" "$t/aapt"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$extra" -J "$t/generated-sources/aapt" -F "$t/aapt/resources.ap_"

# Robolectric reads these to load the app's manifest and resources.
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/aapt/resources.ap_
android_custom_package=dev.zca.mybookmarks
PROPS
