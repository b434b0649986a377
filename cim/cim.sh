#!/bin/sh
# Starts the configuration manager from a built checkout ("mvn -q -DskipTests package" first):
#   cim/cim.sh                 the text menus
#   cim/cim.sh -record         the same, recording the session (menu B saves it as a batch file)
#   cim/cim.sh -batch FILE     replays the batch file FILE
# Other arguments (for example -Dcim.encryption=false) are passed to java.
# The class path is target/classes with the dependencies Maven lists (kept in
# target/cim-classpath.txt), unless CIM_CLASSPATH gives it.
batch=""
props=""
while [ $# -gt 0 ]; do
  case "$1" in
    -batch)
      [ -n "$2" ] || { echo "usage: $0 -batch FILE" >&2; exit 1; }
      batch=$(cd "$(dirname "$2")" && pwd)/$(basename "$2"); shift 2 ;;
    -record) props="$props -Dcim.record=true"; shift ;;
    *) props="$props $1"; shift ;;
  esac
done
cd "$(dirname "$0")/.." || exit 1
if [ -z "$CIM_CLASSPATH" ]; then
  [ -f target/cim-classpath.txt ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cim-classpath.txt || exit 1
  CIM_CLASSPATH="target/classes:$(cat target/cim-classpath.txt)"
fi
[ -z "$batch" ] || props="$props -Dcim.batch=true -Dcim.batch.inputFileName=$batch"
exec java -Dcim.home=cim/home -Ddynamo.root=cim/root $props \
  -cp "$CIM_CLASSPATH" atg.cim.Launcher -configPath src/main/config
