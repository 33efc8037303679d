#!/usr/bin/env bash
# Developer check: compiles the whole tree into /tmp/build-NAME (one build at a time, by a lock) and
# writes the compiler's errors to /tmp/build-NAME/errors.txt. Kotlin files that fail are left out of
# the next pass (listed in kt-excluded.txt) so that javac's errors show too.  Usage: build/check.sh NAME
set -u
cd "$(dirname "$0")/.."
dir=/tmp/build-${1:-dev}
mkdir -p "$dir"
: > "$dir/kt-excluded.txt"; : > "$dir/errors.txt"
exec 9>/tmp/inventory-build.lock; flock 9
for pass in 1 2 3 4 5 6 7 8; do
  EXTRA_EXCLUDES="$dir/kt-excluded.txt" mvn -B -o -q -Dbuild.dir="$dir" compile > "$dir/build.log" 2>&1
  rc=$?
  grep -E '^(\[ERROR\] )?(/|  symbol|  location|  required|  found|  reason)|error:|^e: ' "$dir/build.log" >> "$dir/errors.txt"
  failed=$(grep -oE '^\[ERROR\] [^ ]*src-built/[^:]*\.kt' "$dir/build.log" | sed 's|.*src-built/||' | sort -u)
  [ -n "$failed" ] || break
  echo "$failed" >> "$dir/kt-excluded.txt"
done
sed -i "s|$dir/src-built/|src/main/java/|" "$dir/errors.txt"
echo "exit $rc; $(grep -c . "$dir/errors.txt") error lines in $dir/errors.txt; $(grep -c . "$dir/kt-excluded.txt") Kotlin files left out after failing ($dir/kt-excluded.txt); log: $dir/build.log"
