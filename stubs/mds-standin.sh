#!/bin/sh
# Stand-in for the testbeds' MDS (their LDAP information service), which can't be had here:
# serves each stubs/*.ldif on its testbed's port in GridList.txt with the in-memory directory
# server of com.unboundid:unboundid-ldapsdk, until stopped with Ctrl-C.
cd "$(dirname "$0")/.." || exit 1
mvn -B -q org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy \
    -Dartifact=com.unboundid:unboundid-ldapsdk:7.0.6 -DoutputDirectory=target/stubs || exit 1
serve() {
    java -cp target/stubs/unboundid-ldapsdk-7.0.6.jar com.unboundid.ldap.listener.InMemoryDirectoryServerTool \
        --baseDN o=grid --port "$1" --ldifFile "$2" &
}
trap 'kill $(jobs -p) 2>/dev/null' INT TERM EXIT
serve 2135 stubs/mds-melbourne.ldif
serve 2136 stubs/mds-tokyo.ldif
wait
