#!/bin/sh
# Unpacks the AARs, links their resources and the app's with aapt and compiles the R classes.
set -e
cd target
mkdir -p aar gen classes
res= pkgs=
for aar in dependency/*.aar; do
  dir=aar/${aar#*/}
  unzip -qo $aar -d $dir
  [ ! -f $dir/classes.jar ] || unzip -qo $dir/classes.jar -d classes
  [ ! -d $dir/res ] || res="$res -S $dir/res"
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)
done
sed -i 's/<id name=/<item type="id" name=/' aar/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F app.ap_ --extra-packages ${pkgs#:}
javac -nowarn -d classes $(find gen -name R.java)
