#!/usr/bin/env bash
# Compiles every source file with javac into a scratch folder, and counts the
# errors left per file. Runs one at a time (a lock), after `mvn -Pprepare initialize`.
# Usage: bash build/errors.sh [-r] [FILTER]
#   -r      rerun aapt first (after a change to src/main/res)
#   FILTER  print only the errors of files whose path matches this extended regex
# Kotlin (unnamed/AppHelper.kt): `mvn -q kotlin:compile` compiles it into target/classes, which is put on
# the class path here when present.
cd "$(dirname "$0")/.." || exit 2
P=target/prepared
exec 9>target/.errors.lock
flock 9
if [ "${1:-}" = "-r" ]; then python3 build/prepare.py $P || exit 1; shift; fi
[ -s $P/cp.txt ] || mvn -q dependency:build-classpath -Dmdep.outputFile=$P/cp.txt >/dev/null || exit 1
out=$(mktemp -d)
find src/main/java stubs/src/main/java stubs/server/java -name '*.java' 2>/dev/null > "$out/files"
cp="$(cat $P/cp.txt):$P/aars.jar:$P/r.jar"
[ -f target/classes/unnamed/AppHelper.class ] && cp="$cp:target/classes"
javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 100000 -d "$out/classes" -cp "$cp" @"$out/files" \
  > "$out/log" 2>&1
grep -E '^(src|stubs)/.*\.java:[0-9]+: error' "$out/log" | sort -u > target/errors.txt
cp "$out/log" target/errors.log
rm -rf "$out"
echo "errors per file:"
sed -E 's/\.java:.*/.java/' target/errors.txt | sort | uniq -c | sort -rn | grep -E "${1:-.}"
echo "total: $(wc -l < target/errors.txt)"
[ -n "${1:-}" ] && grep -E "^[^:]*(${1})" target/errors.txt
exit 0
