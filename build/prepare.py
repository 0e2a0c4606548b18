"""Unpacks the AARs that `mvn -Pprepare initialize` copied into <prepared>/dl, and runs Debian's aapt.

Run again after a change to src/main/res: it then only reruns aapt (the AARs stay unpacked).
Leaves in <prepared>: aars.jar (every AAR's classes), r/ (R.java of the app and of each AAR package) and r.jar
(those compiled),
resources.ap_ (what Robolectric loads) and test-config/ (Robolectric's test_config.properties).
aapt 1 reads less than the AARs' resources use, so each AAR's res/ is rewritten first (fix_res).
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

PREPARED = os.path.abspath(sys.argv[1])
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
CLASSES_ONLY = ("support-compat", "support-core-ui", "recyclerview-v7", "monitor")


def unpack(aar, into):
    with zipfile.ZipFile(aar) as z:
        z.extractall(into)


def merge_jars(jars, out):
    seen = set()
    with zipfile.ZipFile(out, "w", zipfile.ZIP_DEFLATED) as dst:
        for jar in jars:
            with zipfile.ZipFile(jar) as src:
                for name in src.namelist():
                    if name in seen or name.endswith("/") or name.startswith("META-INF/"):
                        continue
                    seen.add(name)
                    dst.writestr(name, src.read(name))


def qualifier_too_new(folder):
    return any(int(v) > 29 for v in re.findall(r"-v(\d+)", folder))


def fix_values(text, macros):
    text = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<macro [^>]*>.*?</macro>", "", text, flags=re.S)
    for name, value in macros.items():
        text = text.replace("@macro/" + name, value)
    text = re.sub(r"<dimen name=\"([^\"]+)\">(-?[\d.]+%)</dimen>",
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

    def styleable(m):
        seen = set()

        def attr(a):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name in seen or name == "android:lStar":
                return ""
            seen.add(name)
            if name.startswith("android:"):
                return re.sub(r'\s+format="[^"]*"', "", a.group(0))
            return a.group(0)

        return re.sub(r"<attr\b[^>]*?(/>|>.*?</attr>)", attr, m.group(0), flags=re.S)

    text = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)
    return re.sub(r"<item name=\"android:lStar\"[^<]*</item>|\s*android:lStar=\"[^\"]*\"", "", text)


def fix_res(res):
    macros = {}
    for root, _, files in os.walk(res):
        for f in files:
            if f.endswith(".xml"):
                for name, value in re.findall(r"<macro name=\"([^\"]+)\">(.*?)</macro>",
                                              open(os.path.join(root, f), encoding="utf-8").read(), re.S):
                    macros[name] = value.strip()
    for folder in os.listdir(res):
        path = os.path.join(res, folder)
        if qualifier_too_new(folder):
            shutil.rmtree(path)
            continue
        for f in os.listdir(path):
            if not f.endswith(".xml"):
                continue
            p = os.path.join(path, f)
            text = open(p, encoding="utf-8").read()
            if folder.startswith("values"):
                text = fix_values(text, macros)
            else:
                text = re.sub(r"android:lStar=\"[^\"]*\"", "", text)
                for name, value in macros.items():
                    text = text.replace("@macro/" + name, value)
                if folder.startswith("layout"):
                    text = text.replace('"@id/', '"@+id/')
            open(p, "w", encoding="utf-8").write(text)


def main():
    dl = os.path.join(PREPARED, "dl")
    work = os.path.join(PREPARED, "aar")
    fresh = not os.path.isdir(work) or os.path.getmtime(dl) > os.path.getmtime(work)
    if fresh:
        shutil.rmtree(work, ignore_errors=True)
    jars, res_dirs, packages = [], [], []
    for aar in sorted(os.listdir(dl)):
        into = os.path.join(work, aar[:-4])
        if fresh:
            unpack(os.path.join(dl, aar), into)
        jars.append(os.path.join(into, "classes.jar"))
        libs = os.path.join(into, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        if aar.startswith(CLASSES_ONLY):
            continue
        manifest = open(os.path.join(into, "AndroidManifest.xml"), encoding="utf-8").read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        res = os.path.join(into, "res")
        if os.path.isdir(res) and os.listdir(res):
            if fresh:
                fix_res(res)
            res_dirs.append(res)
    if fresh:
        merge_jars([j for j in jars if os.path.exists(j)], os.path.join(PREPARED, "aars.jar"))

    gen = os.path.join(PREPARED, "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(ROOT, "src/main/res")]
    for r in res_dirs:
        cmd += ["-S", r]
    cmd += ["-I", FRAMEWORK, "-J", gen, "-F", os.path.join(PREPARED, "resources.ap_"),
            "--extra-packages", ":".join(sorted(set(packages)))]
    subprocess.run(cmd, check=True)
    for root, _, files in os.walk(gen):
        for f in files:
            p = os.path.join(root, f)
            text = open(p, encoding="utf-8").read()
            m = re.search(r"public static (final )?int ColorStateListItem_lStar\s*=\s*(\w+);", text)
            if m and "ColorStateListItem_android_lStar" not in text:
                text = text.replace(m.group(0), m.group(0) + "\n        public static " + (m.group(1) or "")
                                    + "int ColorStateListItem_android_lStar=" + m.group(2) + ";")
                open(p, "w", encoding="utf-8").write(text)

    # The R classes (millions of lines) are compiled once here, not at every build.
    classes = os.path.join(PREPARED, "r-classes")
    shutil.rmtree(classes, ignore_errors=True)
    sources = [os.path.join(root, f) for root, _, files in os.walk(gen) for f in files if f.endswith(".java")]
    subprocess.run(["javac", "-nowarn", "-proc:none", "-encoding", "UTF-8", "-d", classes] + sources, check=True)
    with zipfile.ZipFile(os.path.join(PREPARED, "r.jar"), "w", zipfile.ZIP_DEFLATED) as jar:
        for root, _, files in os.walk(classes):
            for f in files:
                jar.write(os.path.join(root, f), os.path.relpath(os.path.join(root, f), classes))

    config = os.path.join(PREPARED, "test-config", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as out:
        out.write("android_resource_apk=%s\n" % os.path.join(PREPARED, "resources.ap_"))
        out.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src/main/AndroidManifest.xml"))
        out.write("android_custom_package=iphone.pelvaFen\n")


main()
