#!/bin/bash
# The README's start command: builds, then runs the app under Robolectric as a phone would
# (src/test/java/com/lanlevio/cleaner/host/PhoneHost.java), with the stand-in backend of stubs/.
# Commands come from standard input, or from the file given as the first argument.
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -q -B -ntp test-compile >&2
mvn -q -B -ntp dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.classpath >&2
CP="target/test-classes:target/classes:$(cat target/test.classpath)"
exec java -Drobolectric.usePreinstrumentedJars=false -XX:+UnlockDiagnosticVMOptions \
  -XX:-BytecodeVerificationRemote -XX:-BytecodeVerificationLocal \
  -cp "$CP" com.lanlevio.cleaner.host.PhoneHost "$@"
