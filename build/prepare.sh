#!/usr/bin/env bash
# Run by Maven (generate-sources), after maven-dependency-plugin copied the AARs to target/aar-files.
# 1. Unpacks every AAR: classes into target/classes and target/aar-classes (which kotlinc reads
#    first: it does not resolve the AARs' nested supertypes from its own output folder), res/ beside.
# 2. Copies src/main/java, less the files named in build/excluded.txt, and stubs/ into target/build-src.
# 3. aapt packs res/ and assets into target/resources.apk and writes R.java for the app and each library.
# 4. Points Robolectric at that apk (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/aar-classes $T/test-classes/com/android/tools
rm -rf $T/build-src && mkdir -p $T/build-src

res_dirs=() packages=()
for entry in $T/aar-files/*.aar; do
  dir=$T/aars/$(basename "$entry" .aar)
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$entry" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      for out in $T/classes $T/aar-classes; do
        [ -f "$jar" ] && { unzip -qq -o "$jar" -d $out -x 'META-INF/*' || [ $? -eq 11 ]; }
      done
    done
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_dirs+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) > $T/all-sources.txt
grep -v -e '^#' -e '^\s*$' build/excluded.txt | sort > $T/excluded.txt || true
comm -23 $T/all-sources.txt $T/excluded.txt > $T/included-sources.txt
tar -C src/main/java -cf - -T $T/included-sources.txt | tar -C $T/build-src -xf -
[ -d stubs ] && cp -r stubs/. $T/build-src/

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J $T/build-src ${extra:+--extra-packages "$extra"} \
  -F $T/resources.apk

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.king.james.bible.kjv.offline
PROPS
