#!/usr/bin/env bash
# Android resource step for the Maven build (run by exec-maven-plugin in generate-sources).
#  $1 = ${project.basedir}   $2 = file listing the resolved AARs (dependency:build-classpath, includeTypes=aar)
#  $3 = framework-res.apk (aapt -I)   $4 = app package (used when the manifest has no package=)
#  $5 = ${project.build.directory} (default: target)
# Produces (under the build directory): target/aars/<n>-<artifact>/   unpacked AARs
#           target/classes/                 classes.jar (+ libs/*.jar) of every AAR
#           target/generated-sources/r/     R.java for the app package + every AAR package that has resources
#           target/android/resources.ap_    resources apk (manifest + resources.arsc + res/) for Robolectric
#           target/android/R.txt            text symbols
set -euo pipefail
BASE=$1; LIST=$2; FW=$3; APP_PACKAGE=${4:-}
T=${5:-$BASE/target}
AARS=$T/aars; GEN=$T/generated-sources/r; OUT=$T/android
rm -rf "$AARS" "$GEN" "$OUT"; mkdir -p "$AARS" "$GEN" "$OUT" "$T/classes"

res_args=(); pkgs=()
i=0
IFS=":" read -r -a aar_files < <(tr -d "\n" < "$LIST") || true
for aar in "${aar_files[@]}"; do
  [ -n "$aar" ] || continue
  i=$((i+1))
  d=$AARS/$(printf '%02d' $i)-$(basename "$aar" .aar)
  mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  # classes -> target/classes (javac and surefire both see the output dir)
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  # resources: only AARs that really carry some
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then
    # aapt2-only syntax -> aapt v1: <id name=".."/> shorthand; format= on an android: attr (constraintlayout 2.1.x)
    find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g'
    # aapt v1 resolves @id/x only if x was created before: forward references -> @+id/
    find "$d/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# aapt v1 knows no res/navigation type: ship the graphs as res/xml and alias R.navigation later
APPRES=$OUT/app-res; navs=()
if [ -d "$BASE/src/main/res" ]; then
  cp -r "$BASE/src/main/res" "$APPRES"
  if [ -d "$APPRES/navigation" ]; then
    mkdir -p "$APPRES/xml"
    for f in "$APPRES"/navigation/*.xml; do
      n=$(basename "$f" .xml); navs+=("$n")
      [ -e "$APPRES/xml/$n.xml" ] && { echo "res/xml/$n.xml clashes with res/navigation/$n.xml" >&2; exit 1; }
      mv "$f" "$APPRES/xml/$n.xml"
    done
    rmdir "$APPRES/navigation"
    { grep -rl '@navigation/' "$APPRES" || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'
  fi
fi
app_res=(); [ -d "$APPRES" ] && app_res=(-S "$APPRES")

# manifest for aapt v1: it needs package= (AGP 8 moves it to 'namespace'), and it rejects
# android: attributes newer than API 29 (framework-res.apk of Debian is API 29)
MF=$OUT/AndroidManifest.xml
sed -E -e 's#[[:space:]]android:(dataExtractionRules|enableOnBackInvokedCallback|localeConfig|memtagMode|requestRawExternalStorageAccess|preserveLegacyExternalStorage|autoRevokePermissions)="[^"]*"##g' \
  "$BASE/src/main/AndroidManifest.xml" > "$MF"
grep -q 'package="' "$MF" || sed -i -E "0,/<manifest /s#<manifest #<manifest package=\"$APP_PACKAGE\" #" "$MF"
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")

set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MF" \
  -I "$FW" \
  "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"
set +x
# R.navigation.<graph> -> same id as R.xml.<graph>
APPPKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MF" | head -1)
RJ=$GEN/${APPPKG//.//}/R.java
if [ ${#navs[@]} -gt 0 ]; then
  body="    public static final class navigation {"
  for n in "${navs[@]}"; do body="$body public static final int $n = xml.$n;"; done
  body="$body }"
  # insert before the last closing brace of class R
  sed -i '$d' "$RJ"; printf '%s\n}\n' "$body" >> "$RJ"
fi
