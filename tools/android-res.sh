#!/usr/bin/env bash
# Android glue for a plain Maven build; run by exec-maven-plugin in generate-sources (see pom.xml).
#  1. explodes every AAR listed by maven-dependency-plugin:build-classpath
#       app AARs  (target/aars-app.txt):  classes.jar + libs/*.jar -> target/classes (compile + test class path),
#                                         res/ -> aapt;  AndroidManifest package -> --extra-packages (library R)
#       test AARs (target/aars-test.txt): classes.jar + libs/*.jar -> target/test-classes
#  2. Debian's aapt: src/main/res + AAR res -> R.java for the app and every library package,
#     plus target/resources.ap_ (resources.arsc + binary manifest) for Robolectric's binary resource mode
#  3. com/android/tools/test_config.properties in target/test-classes (Robolectric finds it on the class path)
set -euo pipefail
BASE=$1                      # ${project.basedir}
OUT=$2                       # ${project.build.directory}
PKG=$3                       # app package = R package
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "aapt or $FW missing: run tools/setup.sh (apt-get install aapt android-framework-res)" >&2; exit 1
fi

EXP=$OUT/aar-exploded; GEN=$OUT/generated-sources/r; TCFG=$OUT/test-classes/com/android/tools
split() { [ -f "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
mapfile -t APP_AARS < <(split "$OUT/aars-app.txt")
mapfile -t TEST_AARS < <(split "$OUT/aars-test.txt")

# AAR set changed since the last build (or first build)? Then drop class dirs so no stale library
# classes survive; maven-compiler-plugin recompiles everything when class files are missing.
stamp=$OUT/aars.stamp
if [ "$(cat "$stamp" 2>/dev/null)" != "$(printf '%s\n' "${APP_AARS[@]}" "--" "${TEST_AARS[@]}")" ]; then
  rm -rf "$OUT/classes" "$OUT/test-classes" "$EXP"
  printf '%s\n' "${APP_AARS[@]}" "--" "${TEST_AARS[@]}" > "$stamp"
fi
rm -rf "$GEN"; mkdir -p "$EXP" "$GEN" "$OUT/classes" "$TCFG"

explode() {  # $1 = aar, $2 = dir to unzip its jars into; prints the exploded dir
  local d; d=$EXP/$(basename "$(dirname "$(dirname "$(dirname "$1")")")").$(basename "$1" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qqo "$1" -d "$d" >&2
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qqo "$j" -d "$2" >&2; fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
  echo "$d"
}

for aar in "${TEST_AARS[@]}"; do explode "$aar" "$OUT/test-classes" >/dev/null; done

res_args=(); pkgs=()
for aar in "${APP_AARS[@]}"; do
  d=$(explode "$aar" "$OUT/classes")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  # a library whose R.txt is non-empty has code that may read its own R class (R.txt also lists
  # resources of its dependencies): generate <its package>.R from the merged table
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mapfile -t pkgs < <(printf '%s\n' "${pkgs[@]}" | sed '/^$/d' | sort -u)
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); if [ -d "$BASE/src/main/assets" ]; then assets=(-A "$BASE/src/main/assets"); fi

# App res first: with several -S, aapt gives the leftmost directory precedence (libraries are overlays).
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  "${assets[@]}" \
  --custom-package "$PKG" \
  ${extra:+--extra-packages "$extra"} \
  -J "$GEN" \
  -F "$OUT/resources.ap_"
# the manifest's <permission>s make aapt write $PKG.Manifest, which the source tree already holds
rm -f "$GEN/$(echo "$PKG" | tr . /)/Manifest.java"

{
  echo "android_resource_apk=$OUT/resources.ap_"
  echo "android_merged_manifest=$BASE/src/main/AndroidManifest.xml"
  echo "android_merged_resources=$BASE/src/main/res"
  if [ -d "$BASE/src/main/assets" ]; then echo "android_merged_assets=$BASE/src/main/assets"; fi
  echo "android_custom_package=$PKG"
} > "$TCFG/test_config.properties"
echo "android-res: ${#APP_AARS[@]} app AARs ($(( ${#res_args[@]} / 2 )) with res, ${#pkgs[@]} library R packages), ${#TEST_AARS[@]} test AARs -> $OUT/resources.ap_"
