#!/bin/bash
# Unpacks the androidx and Flurry aars onto the class path and runs Debian's aapt, which makes R
# and the resource package that Robolectric reads.
set -e
cd "$(dirname "$0")"
top=$(pwd)
out=target
mkdir -p $out/classes $out/generated-sources/r $out/aar-unpacked
res=()
packages=()
for aar in $out/aar/*.aar; do
	dir=$out/aar-unpacked/$(basename "$aar" .aar)
	rm -rf "$dir"
	unzip -q -o "$aar" -d "$dir"
	if [ -f "$dir/classes.jar" ]; then
		unzip -q -o "$dir/classes.jar" -d $out/classes
	fi
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		res+=(-S "$dir/res")
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
	fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	$([ -d src/main/assets ] && echo -A src/main/assets) ${extra:+--extra-packages $extra} \
	-I /usr/share/android-framework-res/framework-res.apk \
	-J $out/generated-sources/r -F $out/resources.ap_
mkdir -p $out/classes/com/android/tools
cat > $out/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$out/resources.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=com.obvavia.eddieherr
PROPS
