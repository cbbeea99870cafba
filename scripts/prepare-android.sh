#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (after dependency:copy-dependencies copied the
# AAR files to target/aars/{main,test}).
#  1. unpacks every AAR into target/aars/<set>/<name>/ and its classes.jar + libs/*.jar into
#     target/aar-classes (main) or target/aar-test-classes (test); the pom adds those two
#     directories to the kotlinc, javac and surefire class paths. (Not target/classes: kotlinc
#     cannot resolve nested classes - e.g. supertypes of AppCompatActivity - found in its own -d dir.)
#  2. runs Debian's aapt (v1) over the app's res/ plus every AAR's res/:
#     - R.java for the app package and every library package (--extra-packages) into
#       target/generated-sources/r (compiled by kotlinc + javac)
#     - target/robolectric/resources.ap_ : the resource apk Robolectric reads in its default
#       BINARY resource mode (located via com/android/tools/test_config.properties).
# usage: prepare-android.sh <project basedir> <project build directory>
set -euo pipefail
BASE=${1:-$(pwd)}
TARGET=${2:-$BASE/target}
MANIFEST=$BASE/src/main/AndroidManifest.xml
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MODE=${AAPT_MODE:-aapt2}   # aapt2 | aapt
GEN=$TARGET/generated-sources/r
OUT=$TARGET/robolectric

[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install -y android-framework-res" >&2; exit 1; }

extract() { # zip dest
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# ---- 1. AARs -------------------------------------------------------------------------------
for set in main test; do
  dir=$TARGET/aars/$set
  [ -d "$dir" ] || continue
  if [ "$set" = main ]; then classes=$TARGET/aar-classes; else classes=$TARGET/aar-test-classes; fi
  mkdir -p "$classes"
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    root=${aar%.aar}
    stamp=$root/.unpacked
    if [ ! -f "$stamp" ] || [ "$aar" -nt "$stamp" ] || [ ! -d "$classes/META-INF" ]; then
      rm -rf "$root"
      extract "$aar" "$root"
      for jar in "$root"/classes.jar "$root"/libs/*.jar; do
        [ -f "$jar" ] && extract "$jar" "$classes"
      done
      touch "$stamp"
    fi
  done
  # androidx.test:monitor 1.8.0 (brought by Robolectric) carries a Kotlin 2.x .kotlin_module that
  # kotlinc 1.7 can't parse (even with -Xskip-metadata-version-check it crashes): test code needs none
  [ "$set" = test ] && rm -f "$classes"/META-INF/*.kotlin_module
done

# ---- 2. resources: aapt2 (default) or aapt (v1) -----------------------------------------------
# Both come from Debian's 'aapt' package (Android 10 build tools); -I must be framework-res.apk
# (API 29) from 'android-framework-res': aapt can't read android-all jars.
rm -rf "$GEN" && mkdir -p "$GEN" "$OUT"
lib_roots=()   # AAR roots with a non-empty res/
pkgs=()        # library packages that get an R class
for aar in "$TARGET"/aars/main/*.aar; do
  [ -e "$aar" ] || continue
  root=${aar%.aar}
  if [ -d "$root/res" ] && [ -n "$(ls -A "$root/res")" ]; then lib_roots+=("$root"); fi
  # an R class for every library whose R.txt is non-empty (its own or its dependencies' resources)
  if [ -s "$root/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$root/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
# the app's own code also imports R from these packages (its modules' namespaces): one R for all
pkgs+=(cn.sixninexiu.tomatojy com.lib.agora com.velvato.crash com.zalvotia.common com.tencent.qcloud.tim.uikit com.welretia.picture)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
ASSETS=$BASE/src/main/assets
assets_args=()
[ -d "$ASSETS" ] && assets_args=(-A "$ASSETS")

if [ "$MODE" = aapt2 ]; then
  command -v aapt2 >/dev/null || { echo "aapt2 not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
  FLAT=$TARGET/aapt2
  mkdir -p "$FLAT"
  overlay_args=()
  for root in "${lib_roots[@]}"; do
    z=$FLAT/$(basename "$root").zip
    # library resources never change: compile each once
    [ -f "$z" ] && [ "$z" -nt "$root/.unpacked" ] || aapt2 compile --dir "$root/res" -o "$z"
    overlay_args+=(-R "$z")
  done
  rm -f "$FLAT/app.zip"
  aapt2 compile --dir "$BASE/src/main/res" -o "$FLAT/app.zip"
  set -x
  # -R overlays: a later one overrides an earlier one; the app's resources come last and win
  aapt2 link -o "$OUT/resources.ap_" \
    -I "$FRAMEWORK" \
    --manifest "$MANIFEST" \
    --auto-add-overlay \
    --java "$GEN" \
    ${extra:+--extra-packages "$extra"} \
    "${assets_args[@]}" \
    "${overlay_args[@]}" -R "$FLAT/app.zip"
else
  command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
  # aapt v1 predates some syntax that AAR resources (built by AAPT2-era AGP) use: copy + patch
  SAN=$TARGET/aapt-res
  res_args=(-S "$BASE/src/main/res")   # first -S wins: the app's res/ first
  for root in "${lib_roots[@]}"; do
    d=$SAN/$(basename "$root")
    if [ ! -d "$d" ] || [ "$root/.unpacked" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; cp -r "$root/res" "$d/"
      # <id name="x"/> -> <item type="id" name="x"/>; <attr name="android:foo" format=".."/> inside a
      # declare-styleable is a reference in aapt2 but a redefinition in aapt v1: drop the format
      find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
        s#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
        s#<id name="([^"]+)"\s*>\s*</id>#<item type="id" name="$1"/>#g;
        s#<attr format="[^"]*" name="(android:[^"]+)"\s*/>#<attr name="$1"/>#g;
        s#<attr name="(android:[^"]+)" format="[^"]*"\s*/>#<attr name="$1"/>#g'
      # aapt v1 does not resolve forward @id/ references inside a layout: make them @+id/
      find "$d/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r perl -pi -e 's#"\@id/#"\@+id/#g'
    fi
    res_args+=(-S "$d/res")
  done
  set -x
  aapt package -f -m --auto-add-overlay \
    -M "$MANIFEST" \
    -I "$FRAMEWORK" \
    "${res_args[@]}" \
    "${assets_args[@]}" \
    -J "$GEN" \
    ${extra:+--extra-packages "$extra"} \
    -F "$OUT/resources.ap_"
fi
