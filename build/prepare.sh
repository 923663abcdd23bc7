#!/usr/bin/env bash
# 构建的 generate-sources 一步: 解开 target/aar 中的 AAR (classes.jar 进 target/classes, res 交给 aapt),
# 用 aapt 生成 R 类与资源包, 并写出 Robolectric 读取的 test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/test-config/com/android/tools
res_args=()
packages=(com.bralefen.sdk.liveplay uk.co.senab.actionbarpulltorefresh.library)
for aar in $T/aar/*.aar $T/aar/test/*.aar; do
	dir=${aar%.aar}
	if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
		rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
		case "$aar" in */test/*) cp "$dir/classes.jar" "$T/aar/test/$(basename "$dir" | sed 's/-[0-9.]*$//').jar" ;; esac
	fi
	# 每个 AAR 的类解到 target/classes 一次 (mvn clean 之后重来)
	stamp=$T/classes/.aar-$(basename "$dir")
	case "$aar" in */test/*) ;; *) if [ -f "$dir/classes.jar" ] && [ ! -f "$stamp" ]; then
		unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d $T/classes && touch "$stamp"; fi ;;
	esac
	case "$aar" in */test/*) continue ;; esac
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		res_args+=(-S "$dir/res")
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
	fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
	-M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
	-I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.apk \
	--extra-packages "$extra"
cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(pwd)/$T/resources.apk
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.seltaro.crafter4Android
PROPS
