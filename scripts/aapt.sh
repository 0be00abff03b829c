#!/usr/bin/env bash
# Compiles the app's and the AARs' resources with Debian's aapt, generates R classes for the app
# and for every library package, and puts the AARs' classes on the class path (target/classes).
# Usage: scripts/aapt.sh <basedir> <framework-res.apk>
set -euo pipefail
base=$1; framework=$2
t=$base/target
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools" "$t/tmp"
resdirs=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar); d=$t/aar/$name
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/classes"
    done
    if [ -d "$d/res" ]; then
      # aapt (1) does not read some aapt2 syntax: rewrite it.
      find "$d/res" -path '*/values*/*.xml' -exec perl -pi -e \
        's/<id name=/<item type="id" name=/g; s/(<attr[^>]*?) format="[^"]*"( name="android:)/$1$2/g; s/(<attr name="android:[^"]*") format="[^"]*"/$1/g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
    touch "$d/.done"
  fi
  [ -d "$d/res" ] && resdirs+=(-S "$d/res")
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${resdirs[@]}" "${assets[@]}" -I "$framework" -J "$t/generated-sources/r" \
  --output-text-symbols "$t" -F "$t/resources.ap_"
# Each library package gets an R with the names its R.txt lists and the app's final values.
for d in "$t"/aar/*/; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != com.garrezo.sxvideoplayer ] || continue
  out=$t/generated-sources/r/${pkg//.//}/R.java; mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    FNR == NR { key = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[key] = v; next }
    { key = $2 " " $3; if (!(key in val) || seen[key]++) next
      ty[$2] = ty[$2] sprintf("    public static final %s %s = %s;\n", $1, $3, val[key]) }
    END { print "package " pkg ";\npublic final class R {"
      for (k in ty) printf "  public static final class %s {\n%s  }\n", k, ty[k]
      print "}" }' "$t/R.txt" "$d/R.txt" | sed 's/= {\(.*\)};/= {\1 };/' > "$out"
done
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.garrezo.sxvideoplayer
P
