#!/bin/sh
# Packs each hybrid app folder here (<appId>/leader/...) into src/main/assets/hybrid/<appId>_<version>.zip.
# usage: sh src/main/hybrid/make-zips.sh   (version: the file <appId>/VERSION)
set -e
cd "$(dirname "$0")"
mkdir -p ../assets/hybrid
for app in */; do
  app=${app%/}
  version=$(cat "$app/VERSION")
  rm -f "../assets/hybrid/${app}_${version}.zip"
  (cd "$app" && zip -X -r "../../assets/hybrid/${app}_${version}.zip" leader)
done
