#!/usr/bin/env bash
# Maven's generate-sources step for an Android app on the JVM (see BUILD-NOTES):
#  - unpacks each AAR that the build resolved (target/aars-main.txt, target/aars-test.txt): its classes
#    go into target/classes (test-only AARs into target/test-libs), its res/ is collected for aapt;
#  - Debian's aapt makes the app's R and the resource apk from src/main/res, stubs/*/res and the AARs' res;
#  - each library package gets its own R with the names of its R.txt and the ids of the app's R.txt;
#  - Robolectric finds the app through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/generated-sources/r" "$t/r-txt"
mkdir -p "$t/aar" "$t/classes" "$t/test-libs" "$t/generated-sources/r" "$t/r-txt" "$t/test-classes/com/android/tools"

list() { tr ':' '\n' < "$1" | grep -v '^$' || true; }
main=$(list "$t/aars-main.txt")
resdirs=()
unpack() { # aar, class folder
  local aar=$1 name; name=$(basename "$aar" .aar)
  local dir=$t/aar/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # what aapt v1 refuses in newer AAR res
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    resdirs+=(-S "$dir/res")
  fi
  return 0
}
for aar in $main; do unpack "$aar" "$t/classes"; done
for aar in $(list "$t/aars-test.txt"); do
  grep -qxF "$aar" <<<"$main" || unpack "$aar" "$t/test-libs"
done

stubres=()
for r in stubs/*/res; do [ -d "$r" ] && stubres+=(-S "$r"); done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${stubres[@]}" "${resdirs[@]}" -J "$t/generated-sources/r" \
  --output-text-symbols "$t/r-txt" -F "$t/resources.ap_"

# R of each library package: its names, the app's ids. androidx.cardview.R is a first-commit source.
write_r() { # package, R.txt of the library
  local pkg=$1 out=$t/generated-sources/r/${1//.//}/R.java
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    FNR == NR { key = $2 " " $3; v = $4; for (i = 5; i <= NF; i++) v = v " " $i; app[key] = v; next }
    { key = $2 " " $3; if (!(key in app) || seen[key]++) next
      if (!($2 in body)) { types[++n] = $2 }
      body[$2] = body[$2] "    public static " $1 " " $3 " = " app[key] ";\n" }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", types[i], body[types[i]]
          print "}" }' "$t/r-txt/R.txt" "$2" | sed -e 's/ = { / = new int[] { /' > "$out"
}
for dir in "$t"/aar/*/; do
  [ -s "$dir/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  case "$pkg" in ""|androidx.cardview|com.free.sharecoin) continue;; esac
  [ -f "$t/generated-sources/r/${pkg//.//}/R.java" ] && continue
  write_r "$pkg" "$dir/R.txt"
done
for m in stubs/*/AndroidManifest.xml; do
  [ -f "$m" ] || continue
  d=$(dirname "$m"); pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  mkdir -p "$t/r-txt/$pkg"
  aapt package -f -m -M "$m" -I "$framework" -S "$d/res" -J "$t/r-txt/$pkg" --output-text-symbols "$t/r-txt/$pkg"
  write_r "$pkg" "$t/r-txt/$pkg/R.txt"
done

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.free.sharecoin
EOF
