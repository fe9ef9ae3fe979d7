#!/usr/bin/env bash
# Build step run by Maven before compiling: unpacks the AndroidX/Glide/ButterKnife/RxAndroid AARs
# (classes into target/classes, res/ for aapt), makes R and the resource package with Debian's
# aapt, tells Robolectric where that package is, and builds the native-lib-wzc stand-in with gcc.
set -euo pipefail
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
aars="$target/aars"; unpacked="$target/aars-unpacked"
mkdir -p "$unpacked" "$target/classes" "$target/generated-sources/r" "$target/native" \
  "$target/test-classes/com/android/tools"
res_args=(); packages=()
for aar in "$aars"/*.aar; do
  name="$(basename "$aar" .aar)"; dir="$unpacked/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  [ -n "$pkg" ] && [ -d "$dir/res" ] && packages+=("$pkg")
done
extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
  "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
java_home="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
gcc -shared -fPIC -O2 -I "$java_home/include" -I "$java_home/include/linux" \
  -o "$target/native/libnative-lib-wzc.so" "$root/stubs/native/native-lib-wzc.c"
