#!/usr/bin/env bash
# Mirrors src/main/java into <build dir>/src-main and stubs/ into <build dir>/src-stubs as symlinks,
# leaving out the files that don't compile yet: scripts/excluded-sources.txt, one path a line relative to
# the project folder (a path ending in / is a whole folder; # starts a comment). The list only shrinks.
# For a trial build, INCLUDE_SOURCES may name a file with more such paths to take in anyway, and
# EXCLUDE_LIST may name another list.
# usage: select-sources.sh <project basedir> <build dir>
set -euo pipefail
BASE=$1; TARGET=$2
python3 - "$BASE" "$TARGET" "${EXCLUDE_LIST:-$BASE/scripts/excluded-sources.txt}" "${INCLUDE_SOURCES:-}" <<'PY'
import os, shutil, sys
base, target, excl, incl = sys.argv[1:5]
def read(path):
    if not path or not os.path.exists(path): return []
    return [l.split('#')[0].strip() for l in open(path) if l.split('#')[0].strip()]
ex, inc = read(excl), set(read(incl))
files, dirs = set(e for e in ex if not e.endswith('/')), tuple(e for e in ex if e.endswith('/'))
n = 0
for src, out in (('src/main/java', 'src-main'), ('stubs', 'src-stubs')):
    out = os.path.join(target, out)
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    for root, _, names in os.walk(os.path.join(base, src)):
        for name in names:
            path = os.path.join(root, name)
            rel = os.path.relpath(path, base)
            if rel not in inc and (rel in files or rel.startswith(dirs)):
                continue
            link = os.path.join(out, os.path.relpath(path, os.path.join(base, src)))
            os.makedirs(os.path.dirname(link), exist_ok=True)
            os.symlink(path, link)
            n += 1
print('select-sources: %d files in the build' % n)
PY
