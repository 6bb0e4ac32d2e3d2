#!/usr/bin/env python3
"""Build step for the Android parts that Maven has no plug-in for (run by exec-maven-plugin).

1. Unpacks the AARs that Maven copied to target/aar-files, and puts their classes.jar
   (and libs/*.jar) into target/classes, so that they are on every class path.
2. Copies each AAR's res folder to target/aar-res, with the few rewrites that Debian's aapt (v1) needs.
3. Runs aapt: R.java for the app and for every library and own R package (final ids),
   and the resource apk that Robolectric loads.
4. Writes com/android/tools/test_config.properties for Robolectric on the test class path.
5. Builds the native stand-in libraries in stubs/native into target/native.
Usage: android-prep.py BASEDIR FRAMEWORK_RES_APK
"""
import glob, os, re, shutil, subprocess, sys, zipfile

base, framework = sys.argv[1], sys.argv[2]
target = os.path.join(base, 'target')
classes = os.path.join(target, 'classes')
gen = os.path.join(target, 'generated-sources', 'r')
# R packages of the project's own code that hold no R.java in the tree.
OWN_R = ['com.bravero.im', 'cn.lansatec.libproject', 'com.valtavel.mocr', 'com.qualenex.webrtcsdk',
         'com.netease.yunxin.app.wisdom.edu.ui', 'com.netease.yunxin.app.wisdom.record.ui']


def unpack_aars():
    os.makedirs(classes, exist_ok=True)
    out = []
    for aar in sorted(glob.glob(os.path.join(target, 'aar-files', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        d = os.path.join(target, 'aar', name)
        stamp = os.path.join(d, '.stamp')
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
            shutil.rmtree(d, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
            for jar in [os.path.join(d, 'classes.jar')] + glob.glob(os.path.join(d, 'libs', '*.jar')):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])
            open(stamp, 'w').close()
        out.append(d)
    return out


def fix_res(name, src, dst):
    """aapt v1 rewrites: <id name=x/> and formats given to android: attrs in values, forward @id/ in layouts."""
    shutil.rmtree(dst, ignore_errors=True)
    for root, _, files in os.walk(src):
        rel = os.path.relpath(root, src)
        folder = rel.split(os.sep)[0]
        m = re.search(r'-v(\d+)', folder)
        if m and int(m.group(1)) > 29:
            continue
        os.makedirs(os.path.join(dst, rel), exist_ok=True)
        for f in files:
            s, t = os.path.join(root, f), os.path.join(dst, rel, f)
            if f.endswith('.xml'):
                x = open(s, encoding='utf-8').read()
                x = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', x)
                x = re.sub(r'<attr format="[^"]+" name="(android:[^"]+)"/>', r'<attr name="\1"/>', x)
                if folder.startswith('layout'):
                    x = re.sub(r'"@id/', '"@+id/', x)
                open(t, 'w', encoding='utf-8').write(x)
            else:
                shutil.copyfile(s, t)


def manifest_package(path):
    m = re.search(r'package="([^"]+)"', open(path, encoding='utf-8').read())
    return m.group(1) if m else None


def aapt(aars):
    res_dirs, pkgs = [], []
    for d in aars:
        name = os.path.basename(d)
        if os.path.isdir(os.path.join(d, 'res')) and os.listdir(os.path.join(d, 'res')):
            fixed = os.path.join(target, 'aar-res', name)
            fix_res(name, os.path.join(d, 'res'), fixed)
            res_dirs.append(fixed)
        mf = os.path.join(d, 'AndroidManifest.xml')
        if os.path.exists(mf):
            p = manifest_package(mf)
            if p and p not in pkgs:
                pkgs.append(p)
    tree_r = set()
    for r in glob.glob(os.path.join(base, 'src', 'main', 'java', '**', 'R.java'), recursive=True):
        m = re.search(r'^\s*package\s+([\w.]+)', open(r, encoding='utf-8').read(), re.M)
        if m:
            tree_r.add(m.group(1))
    extra = [p for p in pkgs + OWN_R if p not in tree_r and p != 'com.bravero.im']
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(target, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'),
           '-I', framework, '-J', gen, '-F', apk,
           '--extra-packages', ':'.join(extra)]
    own_res = os.path.join(base, 'src', 'main', 'res')
    if os.path.isdir(own_res):
        cmd += ['-S', own_res]
    for r in res_dirs:
        cmd += ['-S', r]
    assets = os.path.join(base, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    r = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if r.returncode:
        sys.stderr.write(r.stdout)
        sys.exit('aapt failed')
    return apk


def test_config(apk):
    d = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    main = os.path.join(base, 'src', 'main')
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % apk)
        f.write('android_merged_manifest=%s\n' % os.path.join(main, 'AndroidManifest.xml'))
        f.write('android_merged_assets=%s\n' % os.path.join(main, 'assets'))
        f.write('android_custom_package=com.bravero.im\n')


def native():
    srcs = glob.glob(os.path.join(base, 'stubs', 'native', '*.c'))
    if not srcs:
        return
    jdk = os.path.dirname(os.path.dirname(os.path.realpath(shutil.which('javac'))))
    out = os.path.join(target, 'native')
    os.makedirs(out, exist_ok=True)
    for c in srcs:
        so = os.path.join(out, 'lib%s.so' % os.path.basename(c)[:-2])
        if os.path.exists(so) and os.path.getmtime(so) >= os.path.getmtime(c):
            continue
        subprocess.run(['gcc', '-shared', '-fPIC', '-O2', '-I', os.path.join(jdk, 'include'),
                        '-I', os.path.join(jdk, 'include', 'linux'), '-o', so, c], check=True)


apk = aapt(unpack_aars())
test_config(apk)
native()
