"""Rewrites an unpacked AAR's res folder into the syntax that aapt v1 reads."""
import os, re, sys

for root, _, files in os.walk(sys.argv[1]):
    for name in files:
        if not name.endswith(".xml"):
            continue
        path = os.path.join(root, name)
        text = old = open(path, encoding="utf-8").read()
        if os.path.basename(root).startswith("values"):
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<attr (?:format="[^"]*" )?(name="android:[^"]+")(?: format="[^"]*")?', r"<attr \1", text)
            text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                          r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
        else:
            text = text.replace('"@id/', '"@+id/')
        if text != old:
            open(path, "w", encoding="utf-8").write(text)
