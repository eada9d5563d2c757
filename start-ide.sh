#!/usr/bin/env bash
# usage: ./start-ide.sh [workspace-dir] [eclipse args...]
# Builds the plug-in, assembles the Eclipse IDE from Maven Central bundles into ide/target/eclipse (once),
# installs the plug-in there and starts the IDE on the workspace (default: ./workspace).
# Without a DISPLAY it starts its own Xvfb and D-Bus; stopping it by its pid (ide/target/eclipse.pid) stops them too.
set -euo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)
WS=$(realpath -m "${1:-$HERE/workspace}"); shift || true
IDE=$HERE/ide/target/eclipse
JAVA_HOME=${JAVA_HOME_IDE:-$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -1)}
JAVA=$JAVA_HOME/bin/java

"$HERE/mvnw" -B -q -f "$HERE/pom.xml" clean package -DskipTests
bsn_of() { unzip -p "$1" META-INF/MANIFEST.MF 2>/dev/null | tr -d '\r' | sed -n 's/^Bundle-SymbolicName: *\([^;]*\).*/\1/p' | head -1; }
if [ ! -f "$IDE/configuration/base.ini" ]; then
  "$HERE/mvnw" -B -q -f "$HERE/ide/pom.xml" clean package
  mkdir -p "$IDE/configuration"
  BND=$HERE/ide/target/tools/biz.aQute.bnd.jar
  wrap() { # plain jar -> bundle: jar bsn version [Export-Package]
    local jar=$1 bsn=$2 ver=$3 exp=${4:-"*;version=$3"} tmp; tmp=$(mktemp -d)
    printf 'Export-Package: %s\nImport-Package: !java.*,*;resolution:=optional\n-noee: true\n' "$exp" > "$tmp/w.bnd"
    "$JAVA" -jar "$BND" wrap -b "$bsn" -v "$ver" -p "$tmp/w.bnd" -o "$IDE/plugins/${bsn}_$ver.jar" "$jar"
    rm -rf "$tmp" "$jar"
  }
  cd "$IDE/plugins"
  f=$(ls org.eclipse.osgi-*.jar); mv "$f" "${f/osgi-/osgi_}"   # the name under which the launcher finds the framework
  for j in *.jar; do
    [ -n "$(bsn_of "$j")" ] && continue
    base=${j%.jar}; ver=${base##*-}; art=${base%-*}
    case $art in
      batik-*)             wrap "$j" "org.apache.batik.${art#batik-}" "$ver.0" ;;
      xmlgraphics-commons) wrap "$j" org.apache.xmlgraphics "$ver.0" ;;
      xml-apis-ext)        wrap "$j" org.w3c.css.sac 1.3.4 'org.w3c.css.sac*;version=1.3.0,org.w3c.dom.*;version=1.1.0' ;;
      *) rm "$j" ;;
    esac
  done
  entries=()
  for j in *.jar; do
    case $(bsn_of "$j") in
      org.eclipse.osgi|org.eclipse.equinox.launcher) continue ;;
      org.apache.felix.scr|org.eclipse.equinox.common|org.eclipse.equinox.event|org.apache.aries.spifly.dynamic.bundle) s='@2:start' ;;
      org.eclipse.core.runtime) s='@start' ;;
      *) s='' ;;
    esac
    entries+=("reference:file:$j$s")
  done
  echo "osgi.bundles=$(IFS=,; echo "${entries[*]}")" > "$IDE/configuration/base.ini"
fi
# the plug-in, installed as the last bundle of the IDE
cp "$HERE"/target/argumentAnalyze-*.jar "$IDE/plugins/argumentAnalyze.jar"
{
  echo "$(cat "$IDE/configuration/base.ini"),reference:file:argumentAnalyze.jar"
  echo "osgi.bundles.defaultStartLevel=4"
  echo "osgi.install.area=file:$IDE/"
  echo "eclipse.application=org.eclipse.ui.ide.workbench"
} > "$IDE/configuration/config.ini"

if [ -z "${DISPLAY:-}" ]; then
  Xvfb -displayfd 3 -screen 0 1600x1000x24 -nolisten tcp 3>"$IDE/xvfb.display" 2>"$IDE/xvfb.log" &
  XVFB_PID=$!
  for i in $(seq 100); do [ -s "$IDE/xvfb.display" ] && break; sleep 0.1; done
  export DISPLAY=:$(cat "$IDE/xvfb.display")
  echo "Xvfb on DISPLAY=$DISPLAY"
fi
if [ -z "${DBUS_SESSION_BUS_ADDRESS:-}" ]; then
  dbus-daemon --session --fork --print-address=3 --print-pid=4 3>"$IDE/dbus.addr" 4>"$IDE/dbus.pid"
  DBUS_PID=$(cat "$IDE/dbus.pid"); export DBUS_SESSION_BUS_ADDRESS=$(cat "$IDE/dbus.addr")
fi
export GDK_BACKEND=x11 NO_AT_BRIDGE=1
# the IDE's working directory: where ExcelIO's .xls files land
mkdir -p "$WS" && cd "$WS"
"$JAVA" -Xmx2g --enable-native-access=ALL-UNNAMED -jar "$IDE"/plugins/org.eclipse.equinox.launcher-*.jar \
  -install "$IDE" -configuration "$IDE/configuration" -data "$WS" -application org.eclipse.ui.ide.workbench -clean -consoleLog "$@" &
JAVA_PID=$!; echo $JAVA_PID > "$HERE/ide/target/eclipse.pid"
echo "Eclipse pid $JAVA_PID, workspace $WS"
trap 'set +e; kill $JAVA_PID 2>/dev/null; wait $JAVA_PID 2>/dev/null; [ -n "${XVFB_PID:-}" ] && kill $XVFB_PID; [ -n "${DBUS_PID:-}" ] && kill $DBUS_PID; true' EXIT
trap 'exit 143' TERM INT
wait $JAVA_PID || exit $?
