# Build step run by Maven in target/: unpacks the AARs (classes onto the classpaths, res/ to aapt),
# then Debian's aapt makes R (compiled here into classes) and the resource package Robolectric loads. Args: project dir, framework-res.apk
set -e
base=$1
rm -rf aar && mkdir -p aar classes test-classes/com/android/tools generated-sources/r
res= extra=
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'
  if [ -d "$d/res" ]; then
    sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' $(find "$d/res" -path '*values*' -name '*.xml')
    res="$res -S $d/res"
    extra="$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
for f in test-aars/*.aar; do
  if [ ! -f "aars/$(basename "$f")" ]; then
    unzip -p "$f" classes.jar > t.jar && unzip -qo t.jar -d test-classes -x 'META-INF/*'
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
  -A "$base/src/main/assets" -I "$2" -J generated-sources/r --extra-packages "${extra#:}" -F resources.ap_
javac -nowarn -d classes $(find generated-sources/r -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$base/src/main/AndroidManifest.xml" \
  "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
