#!/usr/bin/env bash
# Puts every AAR's classes on the class paths (Maven puts none there) and makes R with Debian's aapt
# from src/main/res and the AARs' resources. Run by exec-maven-plugin in generate-sources.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/aar-res" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res_args=(-S src/main/res)
packages=()
for a in "$T"/aars/all/*.aar; do
  n=$(basename "$a" .aar); d="$T/aar-x/$n"
  dest="$T/classes"; [ -f "$T/aars/main/$n.aar" ] || dest="$T/test-classes"
  if [ ! -d "$d" ]; then   # extracted once per clean build
    unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$dest"
    done
    rm -rf "$dest/module-info.class" "$dest/META-INF/versions"
  fi
  if [ "$dest" = "$T/classes" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    r="$T/aar-res/$n"; cp -r "$d/res" "$r"
    # aapt v1 knows neither the aapt2 form <id name="x"/> nor attributes newer than its framework.
    find "$r" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"( /|/)>#<item type="id" name="\1"/>#g' \
      -e 's#android:lStar="[^"]*"##g' -e '/<attr name="android:lStar"/d' -e '/<item name="android:lStar">/d' {} +
    res_args+=(-S "$r")
    if [ -s "$d/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I "$FW" -J "$T/generated-sources/r" ${extra:+--extra-packages "$extra"} -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.eldetor.sv.newimage
PROPS
