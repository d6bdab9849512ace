#!/usr/bin/env bash
# The start command (README): builds, then runs the app under Robolectric with the server stand-in,
# playing the Dart side from standard input (see Start.kt).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test \
  -Dmdep.outputFile=target/start-classpath.txt >&2 < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Dmaven.repo.local="${MAVEN_REPO:-$HOME/.m2/repository}" \
  -cp "target/test-classes:target/classes:$(cat target/start-classpath.txt)" com.eldetor.sv.newimage.StartKt
