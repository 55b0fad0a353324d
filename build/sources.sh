#!/bin/bash
# Lays out <build dir>/app-src, the source root of the files of src/main/java that the build
# compiles: each line of build/compile/*.txt is a path below src/main/java, a glob allowed
# (com/x/*.java), and each file it names is linked there.
set -e
root=$PWD; t=$(realpath -m ${1:-target}); rm -rf $t/app-src; mkdir -p $t/app-src
cd src/main/java
for l in $(cat $root/build/compile/*.txt | sed 's/#.*//' | tr -d '\r'); do
  for f in $l; do
    [ -f "$f" ] || continue
    mkdir -p $t/app-src/$(dirname $f); ln -sf $PWD/$f $t/app-src/$f
  done
done
