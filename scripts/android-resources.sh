#!/usr/bin/env bash
# Unpacks the AAR dependencies (Maven puts none on a class path) and makes R with Debian's aapt.
# Run by exec-maven-plugin in generate-sources, after copy-dependencies filled target/aars.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/generated-sources/r"
res_args=()
packages=()
for aar in "$out"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar/$name"
    # androidx.test AARs serve only the tests
    case "$name" in androidx.test*) classes="$out/test-classes" ;; *) classes="$out/classes" ;; esac
    if [ ! -f "$dir/.unpacked" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$OLDPWD/$aar")
        if [ -f "$dir/classes.jar" ]; then
            (cd "$classes" && jar xf "$OLDPWD/$dir/classes.jar")
        fi
        touch "$dir/.unpacked"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf "$out/classes/META-INF" "$out/test-classes/META-INF"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
