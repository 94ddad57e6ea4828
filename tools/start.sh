#!/bin/bash
# Starts the stand-in portal server, then the app's launcher activity under Robolectric, which goes
# on to the main screen. The location device stand-in reports AMAP_LAT/AMAP_LON.
cd "$(dirname "$0")/.." || exit 1
PORT=${PORT:-18080}
PORT=$PORT bash stubs/server/run.sh > target-server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
for i in $(seq 1 120); do
  curl -s -x "http://127.0.0.1:$PORT" http://portal.example/ping > /dev/null && break
  sleep 0.5
done
mvn -B -q -Dserver.port="$PORT" -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -DargLine.extra="-Damap.lat=${AMAP_LAT:-31.2304} -Damap.lon=${AMAP_LON:-121.4737}" test
