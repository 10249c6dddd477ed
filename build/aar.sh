#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (no Android SDK, no Gradle here).
#   aar.sh classes TARGET          unzip every AAR's classes.jar and libs/*.jar into TARGET/classes
#   aar.sh sources TARGET          copy src/main/java, less the files build/not-compiling.txt names, to TARGET/src-main
#   aar.sh res TARGET BASEDIR      aapt over the app's res and every AAR's res: R classes, resources APK,
#                                  Robolectric's test_config.properties
set -euo pipefail
mode=$1 target=$2
top=$(cd "$(dirname "$0")/.." && pwd)
unz() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (mkdir -p "$2" && cd "$2" && jar xf "$1"); fi; }

unpack_aars() { # unzip each AAR of $target/aar-files into $target/aar/<file name>/
  rm -rf "$target/aar"; mkdir -p "$target/aar"
  for f in "$target"/aar-files/*.aar; do unz "$f" "$target/aar/$(basename "$f" .aar)"; done
}

if [ "$mode" = classes ]; then
  unpack_aars
  mkdir -p "$target/classes"
  for d in "$target"/aar/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do if [ -f "$j" ]; then unz "$j" "$target/classes"; fi; done
  done
  rm -rf "$target/classes/META-INF"
  exit 0
fi

if [ "$mode" = sources ]; then
  out=$target/src-main; rm -rf "$out"; mkdir -p "$out"
  (cd "$top/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' |
    { grep -vxF -f <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$top/build/not-compiling.txt") || true; } |
    xargs -r -d "\n" cp --parents -t "$out")
  exit 0
fi

src=$top/src/main
pkg=com.chat.smth.peryu
unpack_aars
# aapt v1 reads res written for aapt2 after three fix-ups; the old support libraries (ARouter's) are left out.
sargs=(-S "$src/res")
for d in "$target"/aar/*/; do
  case "$(basename "$d")" in support-*) continue;; esac
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  find "$d/res" -name '*.xml' -print0 | xargs -0 sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#"@id/#"@+id/#g'
  find "$d/res" -path '*values*' -name '*.xml' -print0 | xargs -0 sed -i -E \
    -e '/<attr [^>]*name="android:/ s#\s+format="[^"]*"##'
  sargs+=(-S "$d/res")
done
gen=$target/generated-sources/r
rm -rf "$gen" "$target/rtxt"; mkdir -p "$gen" "$target/rtxt"
assets=(); [ -d "$src/assets" ] && assets=(-A "$src/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$src/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${sargs[@]}" "${assets[@]}" \
  --output-text-symbols "$target/rtxt" -J "$gen" -F "$target/resources.ap_"
# aapt v1 insists on attr at type 0x01; the code's fixed ids have anim there and attr at 0x04.
[ ! -f "$top/build/Renumber.java" ] || java "$top/build/Renumber.java" "$target/resources.ap_" \
  anim=0x01,array=0x03,attr=0x04,color=0x06,drawable=0x08,id=0x09,style=0x11 "$target/rtxt/R.txt" "$gen"

# Each library's R (as AGP writes it): its own R.txt symbols, with the app's final values.
for d in "$target"/aar/*/; do
  [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ] || continue
  lp=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # a library R that the first commit holds (with its fixed ids) stands in for the generated one
  [ -n "$lp" ] && [ "$lp" != "$pkg" ] && [ ! -f "$gen/${lp//.//}/R.java" ] && [ ! -f "$src/java/${lp//.//}/R.java" ] || continue
  mkdir -p "$gen/${lp//.//}"
  awk -v pkg="$lp" 'NR==FNR { k=$2" "$3; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /,"",v); val[k]=v; typ[k]=$1; next }
    { k=$2" "$3; if (!(k in val)) next; t=$2; if (!(t in seen)) { seen[t]=1; order[++n]=t }
      line[t]=line[t] "    public static final " typ[k] " " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";\npublic final class R {"; for (i=1;i<=n;i++) { t=order[i]
      printf "  public static final class %s {\n%s  }\n", t, line[t] }; print "}" }' \
    "$target/rtxt/R.txt" "$d/R.txt" > "$gen/${lp//.//}/R.java"
done

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$src/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$src/assets
android_custom_package=$pkg
PROPS
