#!/usr/bin/env python3
"""Build step for Maven (Debian's aapt v1, no Android Gradle plugin).

  android_libs.py unpack AAR_DIR OUT      unpack the AARs, merge their classes into OUT/android-libs.jar,
                                          rewrite their res for aapt v1, list their R packages
  android_libs.py link OUT MANIFEST RES GEN APK EXTRA_PACKAGES TEST_CLASSES
                                          link the app's res with the AARs' res: R.java into GEN,
                                          resources into APK, and tell Robolectric where they are
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def rewrite_res(res):
    for d in os.listdir(res):  # qualifiers past the API 29 framework that aapt links against
        version = re.search(r'-v(\d+)', d)
        if version and int(version.group(1)) > 29:
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    for root, _, files in os.walk(res):
        for f in files:
            if f.endswith(".xml"):
                with open(os.path.join(root, f), encoding="utf-8") as fh:
                    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', fh.read()):
                        macros[name] = value
    for root, _, files in os.walk(res):
        for f in files:
            if not f.endswith(".xml"):
                continue
            path = os.path.join(root, f)
            with open(path, encoding="utf-8") as fh:
                text = fh.read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
            new = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', new)
            new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
            new = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', new)
            new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], new)
            if os.path.basename(root).startswith("layout"):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                with open(path, "w", encoding="utf-8") as fh:
                    fh.write(new)


def unpack(aar_dir, out):
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    seen, packages, res_dirs = set(), [], []
    with zipfile.ZipFile(os.path.join(out, "android-libs.jar"), "w", zipfile.ZIP_DEFLATED) as merged:
        for aar in sorted(os.listdir(aar_dir)):
            if not aar.endswith(".aar"):
                continue
            dest = os.path.join(out, "aars", aar[:-4])
            with zipfile.ZipFile(os.path.join(aar_dir, aar)) as z:
                z.extractall(dest)
            jars = [os.path.join(dest, "classes.jar")]
            libs = os.path.join(dest, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
            for jar in jars:
                if not os.path.exists(jar):
                    continue
                with zipfile.ZipFile(jar) as j:
                    for item in j.infolist():
                        if item.filename in seen or item.filename.startswith("META-INF/") and not item.filename.startswith("META-INF/services/"):
                            continue
                        seen.add(item.filename)
                        merged.writestr(item, j.read(item.filename))
            if os.path.isdir(os.path.join(dest, "res")):
                rewrite_res(os.path.join(dest, "res"))
                res_dirs.append(os.path.join(dest, "res"))
            rtxt = os.path.join(dest, "R.txt")
            if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
                with open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8") as fh:
                    packages.append(re.search(r'package="([^"]+)"', fh.read()).group(1))
    with open(os.path.join(out, "res-dirs.txt"), "w") as fh:
        fh.write("\n".join(res_dirs))
    with open(os.path.join(out, "packages.txt"), "w") as fh:
        fh.write(":".join(sorted(set(packages))))
    # androidx.core >= 1.7 names android:lStar, which the API 29 framework-res.apk lacks
    lstar = os.path.join(out, "lstar")
    os.makedirs(os.path.join(lstar, "res", "values"))
    with open(os.path.join(lstar, "AndroidManifest.xml"), "w") as fh:
        fh.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(lstar, "res", "values", "values.xml"), "w") as fh:
        fh.write('<resources>\n  <attr name="lStar" format="float"/>\n'
                 '  <public type="attr" name="lStar" id="0x01010647"/>\n</resources>\n')
    subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(lstar, "AndroidManifest.xml"),
                    "-S", os.path.join(lstar, "res"), "-I", FRAMEWORK, "-F", os.path.join(out, "lstar.apk")],
                   check=True)


def link(out, manifest, res, gen, apk, extra, test_classes):
    with open(os.path.join(out, "res-dirs.txt")) as fh:
        res_dirs = [d for d in fh.read().split("\n") if d]
    with open(os.path.join(out, "packages.txt")) as fh:
        packages = fh.read().strip()
    os.makedirs(gen, exist_ok=True)
    os.makedirs(os.path.dirname(apk), exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-S", res]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-I", FRAMEWORK, "-I", os.path.join(out, "lstar.apk"),
            "--extra-packages", extra + ":" + packages, "-J", gen, "-F", apk]
    subprocess.run(cmd, check=True)
    with open(manifest, encoding="utf-8") as fh:
        package = re.search(r'package="([^"]+)"', fh.read()).group(1)
    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as fh:
        fh.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n"
                 % (os.path.abspath(apk), os.path.abspath(manifest), package))


if __name__ == "__main__":
    if sys.argv[1] == "unpack":
        unpack(sys.argv[2], sys.argv[3])
    else:
        link(*sys.argv[2:9])
