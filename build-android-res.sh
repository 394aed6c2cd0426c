#!/usr/bin/env bash
# Android resource step for a plain-Maven Android module (run by exec-maven-plugin in generate-sources).
#  1. unzip the AARs that maven-dependency-plugin copied to target/aar/main
#  2. classes.jar (+ libs/*.jar) of the AARs -> target/classes
#  3. fix AAR res/ for aapt v1 (aapt2-only syntax) and run Debian's aapt once over app res + all AAR res:
#     app R.java, the full symbol table (R.txt) and the resources .apk (-F, with assets)
#  4. R.java for each library package, from its AAR's R.txt + the app's final ids
#  5. write com/android/tools/test_config.properties for Robolectric (binary resources mode)
# needs: apt-get install -y aapt android-framework-res unzip
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
T=$BASE/target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

X=$T/aar-exploded; GEN=$T/generated-sources/r
rm -rf "$X" "$GEN"; mkdir -p "$X/main" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

explode() { # $1 = main, $2 = classes dir
  local a n d j
  for a in "$T/aar/$1"/*.aar; do
    [ -e "$a" ] || continue
    n=$(basename "$a" .aar); d=$X/$1/$n
    mkdir -p "$d"; unzip -qq -o "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then
        unzip -qq -o "$j" -d "$2"
      fi
    done
  done
  rm -rf "$2/module-info.class" "$2/META-INF/versions"   # a module-info in target/classes would turn javac modular
}
explode main "$T/classes"
rm -rf "$T/aar"   # consumed; copy-dependencies refills it each build, so no stale AAR versions pile up

RES=(-S "$BASE/src/main/res")   # first -S wins: app res overrides library res
for d in "$X"/main/*/; do
  if [ -d "$d/res" ]; then
    # aapt2-only syntax that aapt v1 rejects:
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's/<id \([^>]*\)\/>/<item type="id" \1\/>/g' \
      -e 's/<attr format="[^"]*" name="android:\([^"]*\)"/<attr name="android:\1"/g' \
      -e 's/<attr name="android:\([^"]*\)" format="[^"]*"/<attr name="android:\1"/g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    RES+=(-S "$d/res")
  fi
done
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

# one aapt run: app R.java (-J), the app's full symbol table R.txt (final ids), resources apk (-F)
SYM=$T/aapt-symbols; rm -rf "$SYM"; mkdir -p "$SYM"
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" -I "$FW" "${RES[@]}" "${ASSETS[@]}" \
  -J "$GEN" --output-text-symbols "$SYM" -F "$T/resources.ap_"

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

# library R classes: only the symbols listed in the AARs' R.txt, with the app's final ids
# (aapt --extra-packages would write the FULL table into every package: ~50 MB of R.java, +8 s javac)
declare -A RTXT=()
for d in "$X"/main/*/; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ "$pkg" = "$APP_PKG" ] || RTXT[$pkg]+=" $d/R.txt"       # several AARs may share one package
done
for pkg in "${!RTXT[@]}"; do
  out=$GEN/${pkg//.//}/R.java; mkdir -p "$(dirname "$out")"
  # shellcheck disable=SC2086
  awk -v pkg="$pkg" '
    FNR == NR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; next }
    ($2 " " $3) in val && !(($2 " " $3) in seen) {
      seen[$2 " " $3] = 1
      if (!($2 in body)) order[++n] = $2
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " val[$2 " " $3] ";\n"
    }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}"
    }' "$SYM/R.txt" ${RTXT[$pkg]} > "$out"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android res: $((${#RES[@]} / 2)) res dirs, R for $APP_PKG + ${#RTXT[@]} library packages, apk $T/resources.ap_"
