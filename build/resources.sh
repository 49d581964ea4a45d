#!/bin/bash
# Resource step of the Maven build (run by maven-antrun-plugin in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes
# into target/classes, links the app's and the libraries' resources with Debian's aapt
# (R for com.obvoria and for every library package) and writes Robolectric's test config.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-unpacked $T/generated-sources/r
mkdir -p $T/aar-unpacked $T/generated-sources/r $T/classes/com/android/tools $T/assets
RES_ARGS=()
PKGS=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d=$T/aar-unpacked/$name
  mkdir -p "$d"
  unzip -q -o "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  if [ -d "$d/res" ]; then
    # aapt v1 does not know <id name="..."/> in values
    grep -rl '<id name=' "$d/res" 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
    RES_ARGS+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done
# com.selbetix.ubercms_bc_sdk, com.ralvario.finosdk and com.eldevex.microatmsdk: SDKs the app carries read their
# resources through their own R; com.gardazo's PIN keyboard dialogs read theirs through com.example.a94585.myapplication.R
EXTRA=$(printf '%s\n' "${PKGS[@]}" com.selbetix.ubercms_bc_sdk com.ralvario.finosdk com.eldevex.microatmsdk com.example.a94585.myapplication | sort -u | paste -sd: -)
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA" -I $FRAMEWORK -F $T/resources.ap_
ABS=$(pwd)
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$ABS/src/main/AndroidManifest.xml
android_resource_apk=$ABS/$T/resources.ap_
android_merged_assets=$ABS/src/main/assets
android_custom_package=com.obvoria
PROPS
