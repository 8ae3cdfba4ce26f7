#!/bin/bash
# Android steps Maven has no plugin for here: unpacks the AAR dependencies (classes into target/classes or
# target/test-classes, res for aapt), rewrites the two android.support AARs to androidx with the jetifier,
# and compiles the resources with Debian's aapt into the R classes of every package and the resource table
# (target/app-resources.ap_) that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target A=target/aars TOOLS=scripts/tools/target
mkdir -p $A $T/classes $T/test-classes $T/r
[ -f $TOOLS/kotlin-android-extensions.jar ] || mvn -q -f scripts/tools/pom.xml package

unpack() { # $1 aar, $2 classes dir
    local name dir
    name=$(basename "$1" .aar) dir=$A/$(basename "$1" .aar)
    [ -d "$dir" ] && return
    case "$name" in library-0.4.3|android-crop-*)
        java -cp "$(cat $TOOLS/jetifier.classpath)" scripts/Jetify.java "$1" "$A/$name-jetified.aar" 2>/dev/null
        set -- "$A/$name-jetified.aar" "$2";;
    esac
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    # aapt v1 (Android 10) reads neither the newest resource folders nor some newer syntax.
    if [ -d "$dir/res" ]; then
        find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
        python3 scripts/fixres.py "$dir/res"
    fi
}
runtime=$(tr ':' '\n' < $T/aars.txt)
for aar in $runtime; do unpack "$aar" $T/classes; done
for aar in $(tr ':' '\n' < $T/test-aars.txt); do
    grep -qxF "$aar" <<< "$runtime" || unpack "$aar" $T/test-classes
done

res=() pkgs=net.garnetix.westudio
for aar in $runtime; do
    dir=$A/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$pkg"
done
rm -rf $T/r && mkdir -p $T/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$pkgs" -J $T/r -F $T/app-resources.ap_
find $T/r -name R.java > $T/r.txt
javac -nowarn -d $T/classes @$T/r.txt
