#!/usr/bin/env bash
# Unpacks AAR dependencies: classes into target/classes (test-only ones into target/test-classes),
# then compiles the app's and the AARs' resources with Debian's aapt into R.java and target/resources.ap_
set -e
T=target; rm -rf $T/aar-x; mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r
pkgs=(); resargs=()
for f in $T/aar-test/*.aar; do
  n=$(basename $f .aar); d=$T/aar-x/$n; mkdir -p $d; unzip -q -o $f -d $d
  if [ -e $T/aar/$n.aar ]; then out=$T/classes; else out=$T/test-classes; fi
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $out || true
  # This aapt is older than the AARs: no <id name=.../> and no android:lStar
  find $d/res -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; /<attr name="android:lStar"/d' {} + 2>/dev/null || true
  find $d/res -name '*.xml' -exec sed -i -E 's# android:lStar="[^"]*"##g' {} + 2>/dev/null || true
  if [ -e $T/aar/$n.aar ] && [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
     p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
     pkgs+=($p); resargs+=(-S $d/res)
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$extra" -F $T/resources.ap_
# The project keeps its own Manifest.java (the MIPUSH_RECEIVE permission)
rm -f $T/generated-sources/r/com/valnora/ngphone/Manifest.java
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.valnora.ngphone\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
