#!/usr/bin/env python3
"""Takes off pending.txt every listed file that now compiles: compiles the tree with candidate files
brought in, puts back those that report errors, and repeats until the build is clean.
Usage (from the project's root): python3 tools/shrink_pending.py [build-dir] [candidate-file ...]
Without candidates, every listed file is tried."""
import os, re, subprocess, sys

build = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else "target-shrink")
pending = [l.strip() for l in open("pending.txt") if l.strip()]
cands = set(sys.argv[2:]) or set(pending)
out = set(pending) - cands  # stays listed whatever happens
trial = set(cands)
ERR = re.compile(r"^\[ERROR\] file://.*?/pending-src/([^:]+):\d+:\d+ ")
while True:
    keep = sorted(out)
    with open(build + ".pending", "w") as fh:
        fh.write("\n".join(keep) + "\n")
    r = subprocess.run(["mvn", "-B", "-o", "compile", "-Dpending.file=" + build + ".pending",
                        "-Dbuild.dir=" + build], capture_output=True, text=True)
    bad = {m.group(1) for m in map(ERR.match, r.stdout.splitlines()) if m}
    print(f"{len(pending) - len(keep)} brought in, {len(bad)} with errors", flush=True)
    if r.returncode == 0 and not bad:
        break
    if not bad:
        print(r.stdout[-3000:]); sys.exit(1)
    out |= bad
left = sorted(out - set(pending))
if left:
    print("not first-commit files, yet they fail (park or mend them):\n  " + "\n  ".join(left))
with open("pending.txt", "w") as fh:
    fh.write("\n".join(l for l in pending if l in out) + "\n")
