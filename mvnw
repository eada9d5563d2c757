#!/usr/bin/env bash
# Runs Maven 3.9.11 (Tycho 5 needs 3.9.9+; Debian's is older) on Temurin 25, fetching Maven from Maven Central once.
set -euo pipefail
export JAVA_HOME="${JAVA_HOME_IDE:-$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -n1)}"
MVN_VERSION=3.9.11
TOOLS="${TOOLS_DIR:-$HOME/.cache/argumentAnalyze-tools}"
MVN_HOME="$TOOLS/apache-maven-$MVN_VERSION"
if [ ! -x "$MVN_HOME/bin/mvn" ]; then
  mkdir -p "$TOOLS"
  # Debian's mvn runs outside the project: it would load the Tycho extension from our pom and fail
  (cd "$TOOLS" && mvn -B -q dependency:get -Dartifact=org.apache.maven:apache-maven:$MVN_VERSION:tar.gz:bin -Dtransitive=false)
  tar -xzf "$HOME/.m2/repository/org/apache/maven/apache-maven/$MVN_VERSION/apache-maven-$MVN_VERSION-bin.tar.gz" -C "$TOOLS"
fi
export PATH="$JAVA_HOME/bin:$PATH"
exec "$MVN_HOME/bin/mvn" "$@"
