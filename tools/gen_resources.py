#!/usr/bin/env python3
"""Writes the compose resources that the first commit lost, from the code that reads them.

- values/strings.commonMain.cvr and the String*/Array0/Plurals0 accessors (written like Drawable*_main.kt)
  for every Res.string.* and Res.plurals.* name the sources use; a text is plain English made from its key,
  with %1$s… for the arguments its callers pass, to the call or to a format() of what it read
  (tools/strings.txt overrides a text: key=text).
- a blank placeholder for every drawable path in Drawable*_main.kt.
Run from the project's root: python3 tools/gen_resources.py
"""
import base64, os, re

SRC = "src/main/java"
PKG = "app.rendavan.desktop.desktop.generated.resources"
GEN = os.path.join(SRC, *PKG.split("."))
RES = os.path.join("src/main/resources/composeResources", PKG)
CVR = "values/strings.commonMain.cvr"
STRING_FILES = 19  # ActualResourceCollectors.kt collects _collectMainString0..18Resources

sources = {}
for root, _, names in os.walk(SRC):
    for n in names:
        if n.endswith((".kt", ".java")):
            with open(os.path.join(root, n), encoding="utf-8") as fh:
                sources[os.path.join(root, n)] = fh.read()


def call_args(text, start):
    """Top-level arguments of the call whose '(' is at text[start]."""
    depth, args, cur, i, quote = 0, [], "", start, None
    while i < len(text):
        c = text[i]
        if quote:
            cur += c
            if c == "\\":
                cur += text[i + 1]; i += 1
            elif c == quote:
                quote = None
        elif c in "\"'":
            quote = c; cur += c
        elif c in "([{":
            depth += 1
            if depth > 1: cur += c
        elif c in ")]}":
            depth -= 1
            if depth == 0:
                args.append(cur.strip()); return [a for a in args if a]
            cur += c
        elif c == "," and depth == 1:
            args.append(cur.strip()); cur = ""
        else:
            cur += c
        i += 1
    return args


kinds = {"string": {}, "plurals": {}}
FORMAT_AFTER = re.compile(r"\b(?:getString|stringResource)\s*\(\s*Res\.string\.(\w+)\s*\)\s*\.format\s*\(")
STRING_FORMAT = re.compile(r"\bString\.format\s*\(\s*(?:getString|stringResource)\s*\(\s*Res\.string\.(\w+)\s*\)")
CALL = re.compile(r"\b(stringResource|getString|pluralStringResource|getPluralString|Res)\s*\(\s*Res\.(string|plurals)\.(\w+)")
for text in sources.values():
    for m in re.finditer(r"Res\.(string|plurals)\.(\w+)", text):
        kinds[m.group(1)].setdefault(m.group(2), 0)
    for m in CALL.finditer(text):
        kind, key = m.group(2), m.group(3)
        args = call_args(text, text.index("(", m.start()))
        extra = len(args) - 1 - (1 if kind == "plurals" else 0)
        kinds[kind][key] = max(kinds[kind][key], extra)
    # A text read first and formatted afterwards: getString(Res.string.x).format(a, b), String.format(getString(Res.string.x), a)
    for m in FORMAT_AFTER.finditer(text):
        kinds["string"][m.group(1)] = max(kinds["string"][m.group(1)], len(call_args(text, m.end() - 1)))
    for m in STRING_FORMAT.finditer(text):
        kinds["string"][m.group(1)] = max(kinds["string"][m.group(1)], len(call_args(text, text.index("(", m.start()))) - 1)

overrides = {}
if os.path.exists("tools/strings.txt"):
    for line in open("tools/strings.txt", encoding="utf-8"):
        if "=" in line and not line.startswith("#"):
            k, v = line.rstrip("\n").split("=", 1)
            overrides[k] = v

PREFIXES = ["mailbox_name_display_", "color_", "settings_tab_"]


def english(key, nargs):
    if key in overrides:
        return overrides[key]
    words = key
    for p in PREFIXES:
        if words.startswith(p) and len(words) > len(p):
            words = words[len(p):]
    words = words.replace("_", " ").strip()
    words = words[:1].upper() + words[1:]
    if nargs:
        words += ": " + " ".join("%%%d$s" % (i + 1) for i in range(nargs))
    return words


def b64(s):
    return base64.b64encode(s.encode("utf-8")).decode("ascii")


entries = []  # (kind, key, line)
for key in sorted(kinds["string"]):
    entries.append(("string", key, "string|%s|%s" % (key, b64(english(key, kinds["string"][key])))))
for key in sorted(kinds["plurals"]):
    n = kinds["plurals"][key]
    one, other = english(key, n), english(key, n)
    entries.append(("plurals", key, "plurals|%s|one:%s,other:%s" % (key, b64(one), b64(other))))

os.makedirs(os.path.join(RES, "values"), exist_ok=True)
offsets, pos = {}, 0
with open(os.path.join(RES, CVR), "wb") as fh:
    for kind, key, line in entries:
        data = line.encode("utf-8")
        offsets[(kind, key)] = (pos, len(data))
        fh.write(data + b"\n")
        pos += len(data) + 1

HEAD = """package %s

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.%s
import org.jetbrains.compose.resources.ResourceItem

// Written by tools/gen_resources.py from the names the sources read.
private val MD: String = "composeResources/" + "%s" + "/"
"""


def write(name, cls, kind, keys, collector):
    out = [HEAD % (PKG, cls, PKG)]
    for key in keys:
        off, size = offsets[(kind, key)]
        out.append("""
private val %s_delegate: Lazy<%s> = lazy {
      %s("%s:%s", "%s", setOf(
          ResourceItem(setOf(), "${MD}%s", %d, %d),
        ))
    }

internal val Res.%s.%s: %s by %s_delegate
""" % (key, cls, cls, kind, key, key, CVR, off, size, kind, key, cls, key))
    out.append("\n@InternalResourceApi\ninternal fun %s(map: MutableMap<String, %s>) {\n" % (collector, cls))
    for key in keys:
        out.append("  map.put(\"%s\", Res.%s.%s)\n" % (key, kind, key))
    out.append("}\n")
    with open(os.path.join(GEN, name), "w", encoding="utf-8") as fh:
        fh.write("".join(out))


strings = sorted(kinds["string"])
per = -(-len(strings) // STRING_FILES)
for i in range(STRING_FILES):
    write("String%d_main.kt" % i, "StringResource", "string", strings[i * per:(i + 1) * per],
          "_collectMainString%dResources" % i)
write("Plurals0_main.kt", "PluralStringResource", "plurals", sorted(kinds["plurals"]), "_collectMainPlurals0Resources")
write("Array0_main.kt", "StringArrayResource", "string-array", [], "_collectMainArray0Resources")

BLANK = {
    "svg": b'<svg xmlns="http://www.w3.org/2000/svg" width="24" height="24" viewBox="0 0 24 24"/>\n',
    "xml": b'<vector xmlns:android="http://schemas.android.com/apk/res/android" android:width="24dp" '
           b'android:height="24dp" android:viewportWidth="24" android:viewportHeight="24">\n'
           b'  <path android:fillColor="#00000000" android:pathData="M0,0h1v1h-1z"/>\n</vector>\n',
    "png": base64.b64decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="),
}
for name in os.listdir(GEN):
    if name.startswith("Drawable"):
        for path in re.findall(r'"\$\{MD\}(drawable[^"]*)"', sources[os.path.join(GEN, name)]):
            target = os.path.join(RES, path)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with open(target, "wb") as fh:
                fh.write(BLANK[path.rsplit(".", 1)[1]])
