#!/bin/sh
# Build step, run by Maven in generate-sources: unpacks the AARs that Maven copied to target/aar,
# puts their classes in target/classes (where javac, kotlinc and surefire see them), runs aapt
# once over the app's and the AARs' resources (R classes and the .ap_ that Robolectric reads),
# and builds the native library of the photofilters stand-in (stubs/native).
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/native
res=""
pkgs=""
for a in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
rm -f $T/classes/META-INF/MANIFEST.MF $T/classes/module-info.class
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package com.dalvezo.greetingsshayriapps --extra-packages "${pkgs#:}" \
  -J $T/generated-sources/r -F $T/resources.ap_ > $T/aapt.log 2>&1 || { cat $T/aapt.log; exit 1; }
gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  stubs/native/NativeImageProcessor.c -o $T/native/libNativeImageProcessor.so
