#!/bin/bash
# Starts the stand-in portal server, runs the Robolectric tests against it, stops the server.
# Usage: bash tools/test.sh [extra mvn arguments, e.g. -Dtest=StartTest]
cd "$(dirname "$0")/.." || exit 1
PORT=${PORT:-18080}
PORT=$PORT bash stubs/server/run.sh > target-server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
for i in $(seq 1 120); do
  curl -s -x "http://127.0.0.1:$PORT" http://portal.example/ping > /dev/null && break
  sleep 0.5
done
mvn -B -Dserver.port="$PORT" test "$@"
