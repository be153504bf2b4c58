#!/usr/bin/env python3
"""Finds the largest set of source files that compiles on its own (closed under references) and
writes it into pom.xml between the SET markers. Run `mvn -q generate-sources` first.
Usage: python3 .ci/compile-set.py [--check]   (--check only prints the count)"""
import glob, os, re, subprocess, sys, tempfile

os.chdir(os.path.dirname(os.path.abspath(__file__)) + "/..")
subprocess.run(["mvn", "-q", "-B", "dependency:build-classpath", "-Dmdep.outputFile=target/cp.txt"], check=True,
               stdout=subprocess.DEVNULL)
cp = [p for p in open("target/cp.txt").read().strip().split(":") if p.endswith(".jar")] + ["target/classes"]
roots = ["src/main/java", "stubs/java", "target/generated-sources/r"]
files = {f for r in roots for f in glob.glob(r + "/**/*.java", recursive=True)}
out = tempfile.mkdtemp()
while True:
    with open(out + "/args", "w") as a:
        a.write("\n".join(sorted(files)))
    r = subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-proc:none", "-implicit:none", "-Xmaxerrs", "100000",
                        "-d", out, "-cp", ":".join(cp), "@" + out + "/args"], capture_output=True, text=True)
    bad = {m for m in re.findall(r"^(\S+\.java):\d+: error", r.stderr, re.M)}
    print(len(files), "files,", len(bad), "with errors", file=sys.stderr)
    if not bad:
        break
    files -= bad
own = sorted(f for f in files if f.startswith("src/main/java/"))
print(len(own), "first-commit files compile in the set")
if "--check" not in sys.argv:
    inc = sorted(os.path.relpath(f, next(r for r in roots if f.startswith(r + "/"))) for f in files)
    pom = open("pom.xml").read()
    body = "".join("            <include>%s</include>\n" % f for f in inc)
    pom = re.sub(r"(<!--SET-->\n).*?(          </includes>)", lambda m: m.group(1) + body + m.group(2), pom, flags=re.S)
    open("pom.xml", "w").write(pom)
