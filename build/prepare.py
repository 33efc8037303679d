#!/usr/bin/env python3
"""Does for the Maven build what the Android Gradle plugin would, with Debian's aapt:
- puts the classes of each AAR that Maven copied to BUILD/aars on the class path (BUILD/classes, and
  BUILD/test-classes for the test AARs);
- rewrites each library's res/ for aapt v1 and framework level 29 (see PROJECT.md) and links it with the
  app's res: R.java for the app (final ids) and for every library package, and the resource APK that
  Robolectric loads (BUILD/resources.ap_);
- writes BuildConfig;
- stages src/main/java and stubs/, less the files in build/excluded-sources.txt, in BUILD/src-built.
Usage: python3 build/prepare.py BUILD_DIR"""
import fnmatch, glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.abspath(sys.argv[1])
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'ro.telnera.inventory'


def framework_attrs():
    dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'android:attr/(\w+):', dump))


def unpack_aars(res_too):
    """Classes of the AARs onto the class path (each time, as the compiler may clean its output
    folder); their res and packages for aapt."""
    libs = []
    for kind, dest in (('main', 'classes'), ('test', 'test-classes')):
        for aar in sorted(glob.glob(os.path.join(OUT, 'aars', kind, '*.aar'))):
            name = os.path.basename(aar)[:-4]
            with zipfile.ZipFile(aar) as z:
                for jar in [n for n in z.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]:
                    with z.open(jar) as f, zipfile.ZipFile(f) as j:
                        j.extractall(os.path.join(OUT, dest), [n for n in j.namelist() if not n.endswith('/')])
                if kind != 'main' or not res_too:
                    continue
                package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
                res = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
                if res:
                    z.extractall(os.path.join(OUT, 'aar-res', name), res)
                libs.append((name, package))
    return libs


def api_level(folder):
    m = re.search(r'-v(\d+)(-|$)', folder)
    return int(m.group(1)) if m else 0


def rewrite_res(attrs):
    """Rewrites the libraries' res for aapt v1 against framework level 29, as PROJECT.md lists."""
    base = os.path.join(OUT, 'aar-res')
    macros, dropped = {}, {}
    for path in glob.glob(base + '/*/res/values*/*.xml'):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding='utf-8').read()):
            macros[name] = value
    for lib in sorted(os.listdir(base)):
        for folder in glob.glob(os.path.join(base, lib, 'res', '*')):
            if api_level(os.path.basename(folder)) >= 30:
                shutil.rmtree(folder)
                continue
            values = os.path.basename(folder).startswith('values')
            for path in glob.glob(folder + '/*.xml'):
                text = open(path, encoding='utf-8').read()
                for _ in range(5):
                    text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
                text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
                if values:
                    def styleable_attr(m):
                        if m.group(1) in attrs:
                            return '<attr name="android:%s"/>' % m.group(1)
                        dropped[m.group(1)] = True
                        return '<attr name="android_%s"/>' % m.group(1)
                    text = re.sub(r'<attr [^>]*?name="android:(\w+)"[^>]*?/>', styleable_attr, text)
                    text = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>',
                                  lambda m: m.group(0) if m.group(1) in attrs else '', text)
                    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
                    text = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe_styleable, text, flags=re.S)
                else:
                    text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in attrs else '', text)
                    if os.path.basename(folder).startswith('layout'):
                        text = text.replace('"@id/', '"@+id/')
                open(path, 'w', encoding='utf-8').write(text)
    gen = os.path.join(OUT, 'aar-res', 'zz-dropped-attrs', 'res', 'values')
    os.makedirs(gen, exist_ok=True)
    open(os.path.join(gen, 'attrs.xml'), 'w').write('<resources>\n%s</resources>\n' % ''.join(
        '    <attr name="android_%s" format="reference"/>\n' % a for a in sorted(dropped)))


def dedupe_styleable(m):
    seen, lines = set(), []
    for line in m.group(0).split('\n'):
        a = re.search(r'<attr name="([^"]+)"', line)
        if a and a.group(1) in seen and line.strip().endswith('/>'):
            continue
        if a:
            seen.add(a.group(1))
        lines.append(line)
    return '\n'.join(lines)


def app_res():
    """The app's res, with each data-binding layout's <layout> wrapper and <data> block dropped and
    its namespaces moved onto the real root, as the data-binding compiler does before aapt."""
    res = os.path.join(OUT, 'app-res')
    shutil.rmtree(res, ignore_errors=True)
    shutil.copytree(os.path.join(ROOT, 'src/main/res'), res)
    for path in glob.glob(res + '/layout*/*.xml'):
        text = open(path, encoding='utf-8').read()
        m = re.match(r'(\s*<\?xml[^>]*\?>\s*)<layout\b([^>]*)>(.*)</layout>\s*$', text, re.S)
        if m:
            body = re.sub(r'<data\b[^>]*/>|<data\b[^>]*>.*?</data>', '', m.group(3), count=1, flags=re.S)
            namespaces = ' '.join(re.findall(r'xmlns:\w+="[^"]*"', m.group(2)))
            body = re.sub(r'^(\s*<[\w.]+)', lambda r: r.group(1) + ' ' + namespaces, body.lstrip(), count=1)
            open(path, 'w', encoding='utf-8').write(m.group(1) + body)
    return res


def link(libs):
    gen = os.path.join(OUT, 'gen-r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', FRAMEWORK,
           '-J', gen, '-F', os.path.join(OUT, 'resources.ap_')]
    if os.path.isdir(os.path.join(ROOT, 'src/main/res')):
        cmd += ['-S', app_res()]
    for lib in sorted(os.listdir(os.path.join(OUT, 'aar-res'))):
        cmd += ['-S', os.path.join(OUT, 'aar-res', lib, 'res')]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stderr)
        sys.exit('aapt failed')
    app_r = os.path.join(gen, *APP_PACKAGE.split('.'), 'R.java')
    text = open(app_r).read().replace('public static final class', 'public static class')
    open(app_r, 'w').write(text)
    types = re.findall(r'public static class (\w+) \{', text)
    # Every library package reads the same table: its R classes inherit the app's fields.
    for package in sorted({p for _, p in libs} - {APP_PACKAGE}):
        path = os.path.join(gen, *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, 'w').write('package %s;\n\npublic final class R {\n%s}\n' % (package, ''.join(
            '    public static final class %s extends %s.R.%s {}\n' % (t, APP_PACKAGE, t) for t in types)))
    return gen


def stage(gen):
    built = os.path.join(OUT, 'src-built')
    lists = [os.path.join(ROOT, 'build/excluded-sources.txt')] + os.environ.get('EXTRA_EXCLUDES', '').split()
    excluded = [l.strip() for f in lists for l in open(f) if l.strip() and not l.startswith('#')]
    wanted = {}
    for src in ('src/main/java', 'stubs'):
        for d, _, files in os.walk(os.path.join(ROOT, src)):
            for f in files:
                rel = os.path.relpath(os.path.join(d, f), os.path.join(ROOT, src))
                if f.endswith(('.java', '.kt')) and not any(
                        rel.startswith(e) if e.endswith('/') else fnmatch.fnmatch(rel, e) for e in excluded):
                    wanted[rel] = os.path.join(d, f)
    for d, _, files in os.walk(gen):
        for f in files:
            wanted[os.path.relpath(os.path.join(d, f), gen)] = os.path.join(d, f)
    for d, _, files in os.walk(built):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), built)
            if rel not in wanted and rel != 'ro/telnera/inventory/BuildConfig.java':
                os.remove(os.path.join(d, f))
    for rel, path in wanted.items():
        dest = os.path.join(built, rel)
        if not os.path.exists(dest) or open(dest, 'rb').read() != open(path, 'rb').read():
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(path, dest)
    config = os.path.join(built, 'ro/telnera/inventory/BuildConfig.java')
    text = ('package ro.telnera.inventory;\n\npublic final class BuildConfig {\n'
            '    public static final String APPLICATION_ID = "ro.telnera.inventory";\n'
            '    public static final boolean TEST_RESTORE = false;\n}\n')
    if not os.path.exists(config) or open(config).read() != text:
        open(config, 'w').write(text)


if __name__ == '__main__':
    stamp = os.path.join(OUT, 'aar-res.stamp')
    aars = sorted(os.listdir(os.path.join(OUT, 'aars', 'main')))
    if not os.path.exists(stamp) or open(stamp).read() != '\n'.join(aars):
        shutil.rmtree(os.path.join(OUT, 'aar-res'), ignore_errors=True)
        libs = unpack_aars(True)
        rewrite_res(framework_attrs())
        open(os.path.join(OUT, 'libs.txt'), 'w').write(''.join('%s %s\n' % l for l in libs))
        open(stamp, 'w').write('\n'.join(aars))
    else:
        unpack_aars(False)
    libs = [tuple(l.split()) for l in open(os.path.join(OUT, 'libs.txt'))]
    stage(link(libs))
