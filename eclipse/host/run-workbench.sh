#!/bin/bash
# Assembles a workbench from the bundles that eclipse/host/pom.xml names, adds the plug-ins of eclipse/<id>/
# (classes from CLASSES, default target/classes) and the host's installation root service
# (atg.eclipse.host.HostLocationService from TEST_CLASSES, default target/test-classes), and starts it. The
# framework classes the plug-ins call are served from CLASSES and the project's class path (PROJECT_CP, a file
# as written by dependency:build-classpath; made when missing) through the parent class loader, as an
# installation root would serve them.
# Usage: eclipse/host/run-workbench.sh [workspace-folder]   (HOST_DIR: where the bundles go, default /tmp/workbench-host)
set -e
cd "$(dirname "$0")/../.."
ROOT=$PWD
HOST=${HOST_DIR:-/tmp/workbench-host}
CLASSES=$(cd "${CLASSES:-target/classes}" && pwd)
TEST_CLASSES=$(cd "${TEST_CLASSES:-target/test-classes}" && pwd)
WORKSPACE=$(mkdir -p "${1:-$HOST/workspace}" && cd "${1:-$HOST/workspace}" && pwd)
mkdir -p "$HOST/bundles" "$HOST/plugins" "$HOST/configuration"
if [ -z "$PROJECT_CP" ]; then
  PROJECT_CP=$HOST/project-cp.txt
  [ -e "$PROJECT_CP" ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile="$PROJECT_CP"
fi

if [ ! -e "$HOST/bundles/.done" ]; then
  mvn -q -B -f eclipse/host/pom.xml dependency:copy-dependencies -DoutputDirectory="$HOST/bundles"
  touch "$HOST/bundles/.done"
fi

# bundle: NAME VERSION JARFILE EXPORTS SOURCE-DIR...   (writes a bundle jar of the given folders)
bundle() {
  local name=$1 version=$2 jarfile=$3 exports=$4; shift 4
  local tmp; tmp=$(mktemp -d)
  for d in "$@"; do cp -r "$d"/. "$tmp"/; done
  mkdir -p "$tmp/META-INF"
  printf 'Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: %s\nBundle-Version: %s\n' \
    "$name" "$version" > "$tmp/META-INF/MANIFEST.MF"
  echo "Export-Package: $exports" | fold -b -w 70 | sed '1!s/^/ /' >> "$tmp/META-INF/MANIFEST.MF"
  echo "DynamicImport-Package: *" >> "$tmp/META-INF/MANIFEST.MF"
  (cd "$tmp" && jar cfm "$jarfile" META-INF/MANIFEST.MF $(ls -A | grep -v META-INF))
  rm -rf "$tmp"
}
packages() {  # the packages of the class files under a folder, comma-separated, each with ;version=$2
  (cd "$1" && find . -name '*.class' | sed 's|^\./||; s|/[^/]*$||' | sort -u | tr / . | sed "s/\$/;version=\"$2\"/" | paste -sd,)
}

# the CSS engine of the workbench is no bundle on the registry: wrap it as the bundle the workbench asks for
if [ ! -e "$HOST/plugins/org.apache.batik.css.jar" ]; then
  tmp=$(mktemp -d)
  for j in "$HOST"/bundles/{batik-*,xmlgraphics-commons-*,xml-apis-ext-*}.jar; do (cd "$tmp" && unzip -qo "$j" -x 'META-INF/*' || true); done
  bundle org.apache.batik.css 1.17.0 "$HOST/plugins/org.apache.batik.css.jar" \
    "$(packages "$tmp" 1.17.0 | sed 's/org\.w3c\.css\.sac\(\.helpers\)\?;version="1.17.0"/org.w3c.css.sac\1;version="1.3.0"/g')" "$tmp"
  rm -rf "$tmp"
fi

# jars whose manifest asks for what the workbench never uses (the path language's servlet and tree model imports)
# or that have none: bundles of their own packages
wrap() {  # wrap BSN VERSION JAR
  local tmp; tmp=$(mktemp -d)
  (cd "$tmp" && unzip -qo "$3" -x 'META-INF/*')
  bundle "$1" "$2" "$HOST/plugins/$1.jar" "$(packages "$tmp" "$2")" "$tmp"
  rm -rf "$tmp"
}
[ -e "$HOST/plugins/org.apache.commons.jxpath.jar" ] || wrap org.apache.commons.jxpath 1.3.0 "$(ls "$HOST"/bundles/commons-jxpath-*.jar)"
[ -e "$HOST/plugins/org.commonmark.jar" ] || wrap org.commonmark 0.24.0 "$(ls "$HOST"/bundles/commonmark-0*.jar)"
[ -e "$HOST/plugins/org.commonmark-gfm-tables.jar" ] || wrap org.commonmark-gfm-tables 0.24.0 "$(ls "$HOST"/bundles/commonmark-ext-gfm-tables-*.jar)"

# the Ant runtime that the IDE's Ant runner looks for, as the bundle org.apache.ant with its jars in lib/
if [ ! -d "$HOST/plugins/org.apache.ant" ]; then
  mkdir -p "$HOST/plugins/org.apache.ant/META-INF" "$HOST/plugins/org.apache.ant/lib"
  cp "$HOST"/bundles/ant-1*.jar "$HOST/plugins/org.apache.ant/lib/ant.jar"
  cp "$HOST"/bundles/ant-launcher-*.jar "$HOST/plugins/org.apache.ant/lib/ant-launcher.jar"
  tmp=$(mktemp -d); (cd "$tmp" && unzip -qo "$HOST/plugins/org.apache.ant/lib/ant.jar" -x 'META-INF/*')
  { printf 'Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: org.apache.ant\nBundle-Version: 1.10.15\nBundle-ClassPath: lib/ant.jar,lib/ant-launcher.jar\n'
    echo "Export-Package: $(packages "$tmp" 1.10.15)" | fold -b -w 70 | sed '1!s/^/ /'; } > "$HOST/plugins/org.apache.ant/META-INF/MANIFEST.MF"
  rm -rf "$tmp"
fi

# GEF 3.2 calls org.eclipse.jface.util.Assert, which today's JFace no longer has: a fragment of GEF serves it
# from the JFace of GEF's time
if [ ! -d "$HOST/plugins/org.eclipse.gef.compat" ]; then
  mkdir -p "$HOST/plugins/org.eclipse.gef.compat/META-INF"
  (cd "$HOST/plugins/org.eclipse.gef.compat" && unzip -qo "$(ls "$HOST"/bundles/jface-3.2*.jar)" 'org/eclipse/jface/util/Assert*')
  printf 'Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: org.eclipse.gef.compat\nBundle-Version: 1.0.0\nFragment-Host: org.eclipse.gef\n' \
    > "$HOST/plugins/org.eclipse.gef.compat/META-INF/MANIFEST.MF"
fi

# the plug-ins, as folders: each gets the packages its manifest exports, its descriptor folder and, for the
# repository editor, the binding runtime
for dir in eclipse/atg.*/; do
  id=$(basename "$dir")
  rm -rf "$HOST/plugins/$id" && mkdir -p "$HOST/plugins/$id" && cp -r "$dir". "$HOST/plugins/$id"/
  for p in $(sed -n '/^Export-Package:/,/^[A-Z]/p' "$dir/META-INF/MANIFEST.MF" | sed 's/Export-Package://; /^[A-Z]/d' | tr -d ' ,'); do
    pd=${p//.//}
    [ -d "$CLASSES/$pd" ] || continue
    mkdir -p "$HOST/plugins/$id/$pd"
    find "$CLASSES/$pd" -maxdepth 1 -type f -exec cp {} "$HOST/plugins/$id/$pd"/ \;
    # the images the plug-in's classes load beside themselves
    if [ -d "$CLASSES/$pd/icons" ]; then cp -r "$CLASSES/$pd/icons" "$HOST/plugins/$id/$pd"/; fi
  done
  if grep -q 'lib/xmlbeans' "$dir/META-INF/MANIFEST.MF"; then
    mkdir -p "$HOST/plugins/$id/lib" && cp "$HOST"/bundles/xmlbeans-2.6.0.jar "$HOST/plugins/$id/lib/"
    cp -r "$CLASSES/schemaorg_apache_xmlbeans" "$HOST/plugins/$id/"
  fi
  # the Ant library of the plug-in's build file (the task that registers J2EE applications)
  if grep -q 'lib/anttasks.jar' "$dir/plugin.xml"; then
    mkdir -p "$HOST/plugins/$id/lib"
    (cd "$CLASSES" && jar cf "$HOST/plugins/$id/lib/anttasks.jar" atg/eclipse/project/AddJ2EEAppTask*.class)
    rm -f "$HOST/plugins/$id"/atg/eclipse/project/AddJ2EEAppTask*.class
  fi
done
# the host's installation root service (atg.eclipse.host.HostLocationService, a test class)
rm -rf "$HOST/plugins/atg.eclipse.host" && mkdir -p "$HOST/plugins/atg.eclipse.host/META-INF" "$HOST/plugins/atg.eclipse.host/atg/eclipse/host"
cp "$TEST_CLASSES"/atg/eclipse/host/HostLocationService.class "$HOST/plugins/atg.eclipse.host/atg/eclipse/host/"
printf 'Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: atg.eclipse.host\nBundle-Version: 1.0.0\nBundle-Activator: atg.eclipse.host.HostLocationService\nRequire-Bundle: atg.core\nImport-Package: org.osgi.framework\n' \
  > "$HOST/plugins/atg.eclipse.host/META-INF/MANIFEST.MF"

# framework classes the plug-ins call (everything under CLASSES but the plug-ins' own packages) come from the
# parent class loader
bootdel=$(cd "$CLASSES" && find atg -mindepth 1 -maxdepth 1 -type d ! -name eclipse ! -name assembler | sed 's|/|.|' \
  | sed 's/.*/&,&.*/' | paste -sd,)
rm -rf "$HOST/framework" && mkdir -p "$HOST/framework"
(cd "$CLASSES" && tar cf - --exclude=./atg/eclipse --exclude=./atg/assembler --exclude=./schemaorg_apache_xmlbeans .) | (cd "$HOST/framework" && tar xf -)
# the repository class the editor's validation has Nucleus create lives beside the framework classes
mkdir -p "$HOST/framework/atg/eclipse/adapter/gsa"
cp "$CLASSES"/atg/eclipse/adapter/gsa/ExceptionThrowingGSARepository*.class "$HOST/framework/atg/eclipse/adapter/gsa/"
bootdel="$bootdel,atg.eclipse.adapter.gsa"
fwcp=${EXTRA_CP:+$EXTRA_CP:}$HOST/framework
for j in $(tr ':' '\n' < "$PROJECT_CP"); do
  case "$j" in */org/eclipse/platform/*|*/org/eclipse/jdt/*|*/org/eclipse/emf/*|*/org/eclipse/gef/*|*/org/eclipse/draw2d/*|*/org/osgi/*|*/org/apache/ant/*) ;;
    *) fwcp=$fwcp:$j ;; esac
done

list=""
for j in "$HOST"/bundles/*.jar "$HOST"/plugins/*; do
  case "$(basename "$j")" in jface-3.2*|org.eclipse.osgi-*|org.eclipse.equinox.launcher-*|org.eclipse.jdt.launching.macosx-*|commons-jxpath-*) continue ;; esac
  { [ -d "$j" ] || unzip -p "$j" META-INF/MANIFEST.MF 2>/dev/null | grep -q '^Bundle-SymbolicName'; } || continue
  start=""
  case "$(basename "$j")" in
    org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) start="@2:start" ;;
    org.eclipse.core.runtime-*|atg.eclipse.host) start="@start" ;;
  esac
  list="$list${list:+,}reference:file:$j$start"
done
cat > "$HOST/configuration/config.ini" <<EOF
osgi.bundles=$list
osgi.bundles.defaultStartLevel=4
osgi.framework=file:$(ls "$HOST"/bundles/org.eclipse.osgi-*.jar)
eclipse.application=org.eclipse.ui.ide.workbench
osgi.parentClassloader=app
org.osgi.framework.bootdelegation=$bootdel
osgi.clean=true
EOF

# the core plug-in restarts the workbench (exit code 23) when the installation root changes
rc=23
while [ $rc = 23 ]; do
  rc=0
  java ${JAVA_OPTS} -cp "$(ls "$HOST"/bundles/org.eclipse.equinox.launcher-*.jar):$fwcp" org.eclipse.equinox.launcher.Main \
  -configuration "$HOST/configuration" -data "$WORKSPACE" -consoleLog -nosplash -clean ${WORKBENCH_ARGS} || rc=$?
done
exit $rc
