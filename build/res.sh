#!/bin/bash
# Unpacks the AAR dependencies: their classes onto the class path, their res into aapt; makes R
# (package com.zaltavan and each AAR's own) and the resource apk that Robolectric reads.
set -e
t=$(realpath -m ${1:-target})
mkdir -p $t/aarx $t/classes $t/generated-sources/r
S=""; P=""
for f in $t/aar/*.aar; do
  [ -e "$f" ] || continue
  d=$t/aarx/$(basename $f .aar)
  if [ ! -d $d ]; then
    mkdir -p $d; (cd $d && jar xf $f)
    grep -rl '<id ' $d/res 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
  fi
  [ -f $d/classes.jar ] && (cd $t/classes && jar xf $d/classes.jar)
  if [ -d $d/res ]; then
    S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
  fi
done
rm -rf $t/classes/META-INF
aapt package -f -m --auto-add-overlay ${P:+--extra-packages ${P#:}} -J $t/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res $S $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
