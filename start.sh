#!/usr/bin/env bash
# Starts the stand-in server of stubs/ with the plug-in, in the server folder given as the one
# argument (server/ here when none is given); console actions are read from standard input.
set -e
dir=$(cd "$(dirname "$0")" && pwd)
folder=$(realpath -m "${1:-$dir/server}")
mvn -q -B -f "$dir/pom.xml" compile dependency:build-classpath >&2
exec java -cp "$dir/target/classes:$(cat "$dir/target/classpath")" org.bukkit.Server "$folder"
