#!/usr/bin/env python3
"""Writes the compose resources that the first commit lost, from the code that reads them.

- values/strings.commonMain.cvr and the String*/Array0/Plurals0 accessors (written like Drawable*_main.kt)
  for every Res.string.* and Res.plurals.* name the sources use; a text is plain English made from its key,
  with %1$s… for the arguments its callers pass, to the call or to a format() of what it read
  (tools/strings.txt overrides a text: key=text).
- stand-in art for every drawable path in Drawable*_main.kt: one solid shape each (see art()).
Run from the project's root: python3 tools/gen_resources.py
"""
import base64, os, re, struct, zlib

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

PREFIXES = ["mailbox_name_display_", "color_", "settings_tab_", "compose_toolbar_"]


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

# Stand-in art: each drawable is one solid shape, its colour and shape picked from its place among the sorted names
# so that neighbours differ; arrows point their way, an "off" state is a ring, a "_tint" layer is a bar at the foot, a background is
# pale. PNGs (decoded as bitmaps) get the size their view shows them at.
PALETTE = ["#3F51B5", "#E53935", "#43A047", "#FB8C00", "#8E24AA", "#00897B",
           "#1E88E5", "#6D4C41", "#9E9D24", "#D81B60", "#546E7A", "#F4511E"]
CIRCLE = "M3,12a9,9 0 1,0 18,0a9,9 0 1,0 -18,0z"
SHAPES = [CIRCLE, "M7,3h10a4,4 0 0 1 4,4v10a4,4 0 0 1 -4,4h-10a4,4 0 0 1 -4,-4v-10a4,4 0 0 1 4,-4z",
          "M12,2l10,10l-10,10l-10,-10z", "M12,2l9,5v10l-9,5l-9,-5v-10z", "M12,2l10,7l-4,13h-12l-4,-13z",
          "M12,1.8L14.7,9.1L22.5,9.4L16.4,14.2L18.5,21.7L12,17.4L5.5,21.7L7.6,14.2L1.5,9.4L9.3,9.1z",
          "M2,17a10,10 0 0 1 20,0z", "M8,2h8l6,6v8l-6,6h-8l-6,-6v-8z", "M7,4h15l-5,16h-15z",
          "M12,2l7,10a7,7 0 1,1 -14,0z", "M6,2h12v20h-12z"]  # 11 shapes, 12 colours: names next in order differ in both
NAMED = [  # (words in the name, shape)
    (("tint",), "M2,19h20v4h-20z"),
    (("left", "back", "prev"), "M21,2v20l-18,-10z"),
    (("right", "next", "forward"), "M3,2l18,10l-18,10z"),
    (("down", "expand"), "M2,5h20l-10,16z"),
    (("up", "collapse"), "M12,3l10,16h-20z"),
    (("plus", "add"), "M9,2h6v7h7v6h-7v7h-6v-7h-7v-6h7z"),
    (("minus", "remove"), "M2,9h20v6h-20z"),
    (("close", "cancel", "clear"), "M5,2l7,7l7,-7l3,3l-7,7l7,7l-3,3l-7,-7l-7,7l-3,-3l7,-7l-7,-7z"),
]
OFF = ("off", "unchecked", "outline", "unselected", "empty", "unread", "inactive")
RING = CIRCLE + " M7,12a5,5 0 1,0 10,0a5,5 0 1,0 -10,0z"
PALE = "#E3E8F4"
BACKGROUND = "M0,0h24v24h-24z"
PNG_SIZES = {"welcome_background": (320, 200), "welcome_icon": (72, 72), "onboarding": (480, 280)}


def art(name, names):
    n, words = names.index(name), set(name.split("_"))
    colour = PALETTE[n % len(PALETTE)]
    if words & {"background", "bg"}:
        return BACKGROUND, PALE
    if words & set(OFF):
        return RING, colour
    for named, shape in NAMED:
        if words & set(named):
            return shape, colour
    return SHAPES[n % len(SHAPES)], colour


def png(name, names, w, h):
    shape, colour = art(name, names)
    rgba = bytes(int(colour[i:i + 2], 16) for i in (1, 3, 5)) + b"\xff"
    r = min(w, h) // 6
    def inside(x, y):  # a rounded rectangle, or the whole image for a background
        if shape == BACKGROUND:
            return True
        dx, dy = max(r + 2 - x, 0, x - (w - 3 - r)), max(r + 2 - y, 0, y - (h - 3 - r))
        return 2 <= x < w - 2 and 2 <= y < h - 2 and dx * dx + dy * dy <= r * r
    rows = b"".join(b"\0" + b"".join(rgba if inside(x, y) else b"\0\0\0\0" for x in range(w)) for y in range(h))
    chunk = lambda kind, data: struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))


paths = [p for name in os.listdir(GEN) if name.startswith("Drawable")
         for p in re.findall(r'"\$\{MD\}(drawable[^"]*)"', sources[os.path.join(GEN, name)])]
def base(path):  # the file's name as its accessor spells it, and its type
    name, ext = os.path.basename(path).rsplit(".", 1)
    return name.replace("-", "_"), ext


names = sorted(base(p)[0] for p in paths)
for path in paths:
    name, ext = base(path)
    shape, colour = art(name, names)
    rule = ' fill-rule="evenodd"' if shape == RING else ""
    if ext == "svg":
        data = ('<!-- Stand-in art, written by tools/gen_resources.py -->\n<svg xmlns="http://www.w3.org/2000/svg" width="24" height="24" viewBox="0 0 24 24">'
                '<path d="%s" fill="%s"%s/></svg>\n' % (shape, colour, rule)).encode()
    elif ext == "xml":
        data = ('<!-- Stand-in art, written by tools/gen_resources.py -->\n<vector xmlns:android="http://schemas.android.com/apk/res/android" android:width="24dp" '
                'android:height="24dp" android:viewportWidth="24" android:viewportHeight="24">\n'
                '  <path android:fillColor="%s" android:pathData="%s"%s/>\n</vector>\n'
                % (colour, shape, ' android:fillType="evenOdd"' if rule else "")).encode()
    else:
        data = png(name, names, *next((s for k, s in PNG_SIZES.items() if name.startswith(k)), (24, 24)))
    target = os.path.join(RES, path)
    os.makedirs(os.path.dirname(target), exist_ok=True)
    with open(target, "wb") as fh:
        fh.write(data)
