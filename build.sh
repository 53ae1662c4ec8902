#!/bin/sh
set -e
d=target/dependency
mvn -q dependency:copy -Dartifact=org.jetbrains.kotlin:kotlin-compose-compiler-plugin:2.1.0
for a in activity:activity:1.9.3 activity:activity-compose:1.9.3 arch.core:core-runtime:2.2.0 compose.runtime:runtime-android:1.7.8 \
  compose.runtime:runtime-saveable-android:1.7.8 compose.ui:ui-android:1.7.8 compose.ui:ui-geometry-android:1.7.8 \
  compose.ui:ui-graphics-android:1.7.8 compose.ui:ui-text-android:1.7.8 compose.ui:ui-unit-android:1.7.8 core:core:1.13.0 \
  core:core-ktx:1.13.0 customview:customview-poolingcontainer:1.0.0 lifecycle:lifecycle-runtime-android:2.8.3 \
  lifecycle:lifecycle-runtime-compose-android:2.8.3 lifecycle:lifecycle-viewmodel:2.6.1 \
  lifecycle:lifecycle-viewmodel-savedstate:2.6.1 savedstate:savedstate:1.2.1 test:monitor:1.8.0; do
  mvn -q dependency:copy -Dartifact=androidx.$a:aar
done
for f in $d/*.aar; do
  p=$d/$(unzip -p $f AndroidManifest.xml | sed -n 's/.*package="\([^"]*\)".*/\1/p')
  unzip -qo $f classes.jar R.txt -d $p
  unzip -qo $p/classes.jar -d target/classes
done
awk '$2=="id"{f=FILENAME;sub(/txt$/,"java",f);if(!(f in o)){o[f];split(f,a,"/")
print "package "a[3]";public final class R{public static final class id{">f}
if(!($3 in v))v[$3]=2130706432+n++;print "public static final int "$3"="v[$3]";">f}END{for(f in o)print "}}">f}' $d/*/R.txt
javac -d target/classes $d/*/R.java
mvn -B test
