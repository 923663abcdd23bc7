#!/usr/bin/env bash
# 找出暂不能编译的源文件: 反复用 javac 编译全部源码, 把出错的文件排除, 直到其余文件编译无误;
# 结果写入 pom.xml 中 maven-compiler-plugin 的 <excludes> (保留其中的注释).
set -euo pipefail
cd "$(dirname "$0")/.."
[ -f target/cp.txt ] || mvn -q -B generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test >/dev/null
OUT=$(mktemp -d /tmp/excludes.XXXXXX)
bash build/prepare.sh >/dev/null
find src/main/java stubs/java -name '*.java' | sort > $OUT/all.txt
: > $OUT/out.txt
while true; do
	grep -vxF -f $OUT/out.txt $OUT/all.txt > $OUT/files.txt || true
	find target/generated-sources/r -name '*.java' >> $OUT/files.txt
	rm -rf $OUT/classes; mkdir -p $OUT/classes
	javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 100000 -proc:none -implicit:none \
		-cp "target/classes:$(cat target/cp.txt)" -d $OUT/classes @$OUT/files.txt > $OUT/javac.txt 2>&1 && break
	grep -oE '^[^ ]+\.java:[0-9]+: error' $OUT/javac.txt | sed 's/:[0-9]*: error$//' | sort -u > $OUT/bad.txt || true
	[ -s $OUT/bad.txt ] || { cat $OUT/javac.txt; exit 1; }
	echo "excluding $(wc -l < $OUT/bad.txt) more files"
	sort -u $OUT/out.txt $OUT/bad.txt -o $OUT/out.txt
done
echo "left out: $(wc -l < $OUT/out.txt) of $(wc -l < $OUT/all.txt) files"
python3 - $OUT/out.txt <<'PY'
import re, sys
files = [l.strip() for l in open(sys.argv[1]) if l.strip()]
rel = [re.sub(r'^(src/main/java|stubs/java)/', '', f) for f in files]
pom = open('pom.xml', encoding='utf-8').read()
marker = '<!-- 暂未编入的文件: 见 README "Left out" -->'
body = '\n'.join('            <exclude>%s</exclude>' % r for r in rel)
pom = re.sub(r'(<excludes>\s*' + re.escape(marker) + r')[^<]*(?:<exclude>[^<]*</exclude>\s*)*',
             lambda m: m.group(1) + '\n' + body + ('\n' if body else '') + '          ', pom)
open('pom.xml', 'w', encoding='utf-8').write(pom)
PY
