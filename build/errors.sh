#!/usr/bin/env bash
# Compiles every source file, the excluded ones too (profile `all`), and counts the errors left per file.
# Kotlin (unnamed/AppHelper.kt) is compiled in a second run, so that its errors do not hide javac's.
# Usage: bash build/errors.sh [-v]   (-v also prints each error)
cd "$(dirname "$0")/.." || exit 2
mkdir -p target
mvn -q -Pall,prepared compile > target/errors.log 2>&1
mvn -q kotlin:compile >> target/errors.log 2>&1
sed -E 's/\x1b\[[0-9;]*m//g' target/errors.log | grep -E '^\[ERROR\] (file://)?/.*\.(java|kt):' |
  sed -E "s#^\[ERROR\] (file://)?$PWD/##" | sort -u > target/errors.txt
echo "errors per file:"
sed -E 's/(\.java|\.kt):.*/\1/' target/errors.txt | sort | uniq -c | sort -rn
echo "total: $(wc -l < target/errors.txt)"
[ "${1:-}" = "-v" ] && cat target/errors.txt
exit 0
