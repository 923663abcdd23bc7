#!/usr/bin/env bash
# 找出暂不能编译的源文件: 反复用 javac 编译, 把出错的文件排除, 直到其余文件编译无误;
# 结果写入 pom.xml 中 maven-compiler-plugin 的 <excludes> 与 <testExcludes> (保留其中的注释).
set -euo pipefail
cd "$(dirname "$0")/.."
[ -f target/cp.txt ] || mvn -q -B generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test >/dev/null
OUT=$(mktemp -d /tmp/excludes.XXXXXX)
bash build/prepare.sh >/dev/null

# prune 名字 类路径 源目录...: 编译源目录中未排除的文件, 出错的文件记入 $OUT/名字.out, 类写到 $OUT/名字
prune() {
	local name=$1 cp=$2; shift 2
	find "$@" -name '*.java' 2>/dev/null | sort > $OUT/$name.all
	: > $OUT/$name.out
	while true; do
		grep -vxF -f $OUT/$name.out $OUT/$name.all > $OUT/files.txt || true
		[ "$name" = main ] && find target/generated-sources/r -name '*.java' >> $OUT/files.txt
		rm -rf $OUT/$name; mkdir -p $OUT/$name
		[ -s $OUT/files.txt ] || break
		javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 100000 -proc:none -implicit:none \
			-cp "$cp" -d $OUT/$name @$OUT/files.txt > $OUT/javac.txt 2>&1 && break
		grep -oE '^[^ ]+\.java:[0-9]+: error' $OUT/javac.txt | sed 's/:[0-9]*: error$//' | sort -u > $OUT/bad.txt || true
		[ -s $OUT/bad.txt ] || { cat $OUT/javac.txt; exit 1; }
		echo "$name: excluding $(wc -l < $OUT/bad.txt) more files"
		sort -u $OUT/$name.out $OUT/bad.txt -o $OUT/$name.out
	done
	echo "$name: left out $(wc -l < $OUT/$name.out) of $(wc -l < $OUT/$name.all) files"
}
# AAR 的类直接取自各 classes.jar: target/classes 里可能有旧的类
cp="$(ls target/aar/*/classes.jar | tr '\n' :)$(cat target/cp.txt)"
prune main "$cp" src/main/java stubs/java
prune test "$OUT/main:$cp" src/test/java stubs/server

python3 - $OUT/main.out $OUT/test.out <<'PY'
import re, sys
pom = open('pom.xml', encoding='utf-8').read()
for tag, path in (('excludes', sys.argv[1]), ('testExcludes', sys.argv[2])):
    rel = [re.sub(r'^(src/main/java|stubs/java|src/test/java|stubs/server)/', '', l.strip()) for l in open(path) if l.strip()]
    body = ''.join('\n            <exclude>%s</exclude>' % r for r in rel)
    pom = re.sub(r'(<%s>\s*<!--[^>]*-->)(?:\s*<exclude>[^<]*</exclude>)*' % tag, lambda m: m.group(1) + body, pom)
open('pom.xml', 'w', encoding='utf-8').write(pom)
PY
