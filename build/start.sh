#!/usr/bin/env bash
# Starts the app as a device would under its host: the server program on this machine, then the
# manifest's launcher activity in Robolectric (src/test/java/com/zallevik/gogame/StartExample.java),
# which prints the texts each screen shows.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
java stubs/server/GameServers.java > target/servers.log 2>&1 &
server=$!
trap 'kill $server' EXIT
until grep -q "servers ready" target/servers.log 2>/dev/null; do sleep 0.5; done
mvn -B -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
