#!/bin/sh
# Builds and runs the stand-in portal server. Run from the repo root: PORT=18080 sh stubs/server/run.sh
set -e
mkdir -p target/server
javac -encoding UTF-8 -d target/server stubs/server/src/stub/server/*.java
exec java -cp target/server stub.server.PortalServer ${PORT:-18080} stubs/server/data
