#!/usr/bin/env bash
# 开发用的快速检查: aapt + javac 编译全部源码 (不看 pom 的 excludes), 错误写到 $OUT/errors.txt.
# 用法: build/check.sh [要过滤的路径片段...]   例: build/check.sh /sgq/ /photoaibum/
# 可多人同时运行: 每次运行用自己的临时目录.
set -uo pipefail
cd "$(dirname "$0")/.."
[ -f target/cp.txt ] || mvn -q -B generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test >/dev/null
OUT=$(mktemp -d /tmp/check.XXXXXX)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
res_args=(); packages=(com.bralefen.sdk.liveplay uk.co.senab.actionbarpulltorefresh.library)
for dir in target/aar/*/; do
	[ -d "$dir/res" ] || continue
	res_args+=(-S "$dir/res")
	packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p $OUT/r $OUT/classes
if ! aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
	-I $FRAMEWORK -J $OUT/r --extra-packages "$extra" > $OUT/aapt.txt 2>&1; then
	echo "AAPT FAILED (resources are broken):"; cat $OUT/aapt.txt; exit 2
fi
find src/main/java stubs/java $OUT/r -name '*.java' > $OUT/files.txt
javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 100000 -proc:none -implicit:none \
	-cp "$(ls target/aar/*/classes.jar | tr '\n' :)$(cat target/cp.txt)" -d $OUT/classes @$OUT/files.txt > $OUT/javac.txt 2>&1
grep -E '^[^ ].*\.java:[0-9]+: error' $OUT/javac.txt | sed 's/:[0-9]*: error.*//' | sort | uniq -c | sort -rn > $OUT/files_with_errors.txt
echo "errors: $(grep -c ': error' $OUT/javac.txt)  files with errors: $(wc -l < $OUT/files_with_errors.txt)  (full log: $OUT/javac.txt)"
if [ $# -gt 0 ]; then
	pat=$(printf '%s|' "$@"); pat=${pat%|}
	grep -A2 -E "^[^ ]*($pat)[^ ]*\.java:[0-9]+: error" $OUT/javac.txt | head -400
fi
