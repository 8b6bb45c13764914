#!/bin/sh
# Builds the VoIP stand-ins libDiDiTalkCommon.so and libDiDiTalk.so (host gcc, x86_64 or aarch64)
# into the folder given as $1. JAVA_HOME comes from the environment, else from javac's path.
set -e
out=${1:?usage: build.sh <output dir>}
src=$(cd "$(dirname "$0")" && pwd)
if [ ! -f "$JAVA_HOME/include/jni.h" ]; then
	JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
mkdir -p "$out"
for lib in DiDiTalkCommon DiDiTalk; do
	gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
		-o "$out/lib$lib.so" "$src/$lib.c" -lpthread
done
