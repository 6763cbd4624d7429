// Run by gmavenplus-plugin (goal execute, phase generate-sources); bindings: project, session, log.
//
//  1. every resolved dependency of type "aar" (compile, runtime, provided AND test scope) is
//     unpacked once into target/android/aar/<g>_<a>_<v>/; the Artifact object Maven keeps for
//     the rest of the build is then pointed at the AAR's classes.jar (or a folder when the AAR
//     also has libs/*.jar) and given a "jar" ArtifactHandler, so kotlin-maven-plugin, javac and
//     surefire put it on their class paths like any jar;
//  2. library res/ folders are copied and rewritten where aapt1 can't read aapt2-era XML;
//  3. aapt (aapt1) links app res + library res (-S order: app, then each library before its
//     dependencies) against framework-res.apk (API 29) into target/android/resources.ap_ and
//     R.java for the app; every library package gets an R (a stub extending the app's by default);
//  4. target/generated-sources/r becomes a compile source root;
//  5. com/android/tools/test_config.properties is written to target/test-classes for
//     Robolectric (android_resource_apk, android_merged_manifest, android_custom_package).
//  It also warns about duplicate classes between artifacts.  After editing this script: mvn clean.
//  0. src/main/java and stubs/ (and src/test/java) are copied to target/src-main (target/src-test)
//     less the files the pom's <android.exclude> list names; those copies are the source roots.

import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

long t0 = System.currentTimeMillis()
def p = project.properties
def prop = { String k, String dflt -> (session.userProperties.getProperty(k) ?: p.getProperty(k) ?: dflt) as String }

File base = project.basedir
File target = new File(project.build.directory)
File work = new File(target, 'android')
File aarRoot = new File(work, 'aar')
File rDir = new File(target, 'generated-sources/r')
String aapt = prop('android.aapt', 'aapt')
String frameworkRes = prop('android.frameworkRes', '/usr/share/android-framework-res/framework-res.apk')
String appPackage = prop('android.package', null)
String maxRes = prop('android.maxResVersion', '29')
String minSdk = prop('android.minSdk', '21')
String targetSdk = prop('android.targetSdk', '35')
// libraryR=stub (default): aapt writes ONE R.java (the app's, constant ids); each library package gets
//   a tiny R whose nested classes extend the app's (javac/kotlinc and the JVM resolve inherited static
//   fields), so library bytecode reading androidx.appcompat.R$attr.x gets the app's id.
// libraryR=full: aapt --extra-packages writes a full R.java per library (~2.5 MB each; slow javac),
//   made non-final like AGP's library R classes when android.nonFinalLibraryR=true.
String libraryR = prop('android.libraryR', 'stub')
boolean nonFinalLibR = prop('android.nonFinalLibraryR', 'true').toBoolean()
boolean sanitizeAppRes = prop('android.sanitizeAppRes', 'true').toBoolean()
File manifestIn = new File(base, prop('android.manifest', 'src/main/AndroidManifest.xml'))
File resIn = new File(base, prop('android.res', 'src/main/res'))
File assetsIn = new File(base, prop('android.assets', 'src/main/assets'))
if (!appPackage) throw new IllegalStateException('set <android.package> in the pom')
if (!new File(frameworkRes).isFile()) throw new IllegalStateException("$frameworkRes missing: apt-get install aapt android-framework-res")

// ---------------------------------------------------------------- 0. sources less the excluded files
def excluded = prop('android.exclude', '').split(/[\s,]+/).findAll { it }.collect { it.replace('\\', '/') } as Set
def copySources = { List<File> roots, File dest ->
    dest.deleteDir(); dest.mkdirs()
    int skipped = 0
    roots.findAll { it.isDirectory() }.each { File root ->
        root.eachFileRecurse(groovy.io.FileType.FILES) { File f ->
            String rel = root.toPath().relativize(f.toPath()).toString().replace('\\', '/')
            if (excluded.contains(rel) || excluded.any { it.endsWith('/') && rel.startsWith(it) }) { skipped++; return }
            File d = new File(dest, rel); d.parentFile.mkdirs(); d.bytes = f.bytes
        }
    }
    skipped
}
File srcMain = new File(target, 'src-main'), srcTest = new File(target, 'src-test')
int skippedMain = copySources([new File(base, 'src/main/java'), new File(base, 'stubs')], srcMain)
int skippedTest = copySources([new File(base, 'src/test/java')], srcTest)
project.compileSourceRoots.clear(); project.addCompileSourceRoot(srcMain.path)
project.testCompileSourceRoots.clear(); project.addTestCompileSourceRoot(srcTest.path)
if (skippedMain + skippedTest) log.warn("sources: ${skippedMain + skippedTest} files left out by <android.exclude>")

// ---------------------------------------------------------------- helpers
def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            File f = new File(dest, e.name)
            if (!f.canonicalPath.startsWith(dest.canonicalPath)) return
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { o -> o << z.getInputStream(e) }
        }
    }
}

// aapt1 (2019) can't read some XML that aapt2 accepts; rewrite it without changing its meaning.
def sanitizeRes = { File res ->
    int changed = 0
    res.eachFileRecurse(groovy.io.FileType.FILES) { File f ->
        if (!f.name.endsWith('.xml')) return
        String s = f.getText('UTF-8'), o = s
        if (f.parentFile.name.startsWith('values')) {
            // <id name="x"/>  ->  <item type="id" name="x"/>      ("Found tag id where item is expected")
            s = s.replaceAll(/<id\s+name="([^"]*)"\s*\/>/, '<item type="id" name="$1"/>')
            s = s.replaceAll(/<id\s+name="([^"]*)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
            // <attr format=".." name="android:x"/> in a declare-styleable ("Attribute android:x has already been defined")
            s = s.replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]*)"/, '<attr name="$1"')
            s = s.replaceAll(/<attr\s+name="(android:[^"]*)"\s+format="[^"]*"/, '<attr name="$1"')
            // <dimen name="x">30%</dimen>  ("Fraction types not allowed")
            s = s.replaceAll(/<dimen\s+name="([^"]*)"\s*>\s*(-?[0-9.]+%p?)\s*<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')
        } else {
            // forward references to ids declared later in the same file ("No resource found ... @id/x")
            s = s.replaceAll(/"@id\/([^":]+)"/, '"@+id/$1"')
        }
        if (s != o) { f.setText(s, 'UTF-8'); changed++ }
    }
    changed
}

def manifestPackage = { File m ->
    if (!m.isFile()) return null
    def mt = (m.getText('UTF-8') =~ /<manifest[^>]*?\spackage\s*=\s*"([^"]+)"/)
    mt.find() ? mt.group(1) : null
}

// aapt1 predates the "navigation" resource type: nav graphs are moved to xml/ and
// @navigation/ references rewritten to @xml/; R.navigation is added to R.java after linking.
def moveNavigation = { File res ->
    def names = []
    (res.listFiles() ?: []).findAll { it.isDirectory() && (it.name == 'navigation' || it.name.startsWith('navigation-')) }.each { File nav ->
        File xml = new File(res, 'xml' + nav.name.substring('navigation'.length()))
        xml.mkdirs()
        nav.eachFile { File f ->
            File to = new File(xml, f.name)
            if (to.exists()) throw new IllegalStateException("res/xml/${f.name} and res/navigation/${f.name} both exist")
            f.renameTo(to); names << f.name.replaceFirst(/\.xml$/, '')
        }
        nav.deleteDir()
    }
    if (names) res.eachFileRecurse(groovy.io.FileType.FILES) { File f ->
        if (f.name.endsWith('.xml')) { String t = f.getText('UTF-8'); if (t.contains('@navigation/')) f.setText(t.replace('@navigation/', '@xml/'), 'UTF-8') }
    }
    names.unique()
}

// fingerprint of a folder: a changed, added or removed file changes it
def fingerprint = { File dir ->
    def sb = new StringBuilder()
    if (dir.isDirectory()) dir.eachFileRecurse(groovy.io.FileType.FILES) { File f -> sb << f.path << ':' << f.lastModified() << ':' << f.length() << '\n' }
    sb.toString().readLines().sort().join('\n').md5()
}

// ---------------------------------------------------------------- 1. AARs -> class path
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.extension = 'jar'
jarHandler.language = 'java'
jarHandler.addedToClasspath = true

def libs = []          // [name, ga, pkg, res]
int unpacked = 0, aars = 0
def sanitized = []
project.artifacts.each { a ->
    if (a.type != 'aar') return
    aars++
    File dir = new File(aarRoot, "${a.groupId}_${a.artifactId}_${a.version}")
    File stamp = new File(dir, '.unpacked')
    if (!stamp.isFile() || stamp.text != a.file.path + ':' + a.file.lastModified()) {
        dir.deleteDir(); dir.mkdirs()
        unzip(a.file, dir)
        int n = new File(dir, 'res').isDirectory() ? sanitizeRes(new File(dir, 'res')) : 0
        if (n) sanitized << "${a.artifactId}:${a.version} (${n} files)"
        stamp.text = a.file.path + ':' + a.file.lastModified()
        unpacked++
    }
    File classes = new File(dir, 'classes.jar')
    def extraJars = (new File(dir, 'libs').listFiles() ?: []).findAll { it.name.endsWith('.jar') }
    File cp
    if (extraJars) {                        // classes.jar + libs/*.jar merged into one folder
        cp = new File(dir, 'classes-merged')
        if (!cp.isDirectory()) { cp.mkdirs(); if (classes.isFile()) unzip(classes, cp); extraJars.each { unzip(it, cp) } }
    } else if (classes.isFile()) {
        cp = classes
    } else {                                // KMP umbrella AARs carry no classes.jar
        cp = new File(dir, 'no-classes'); cp.mkdirs()
    }
    a.file = cp
    a.artifactHandler = jarHandler
    if (a.scope in ['compile', 'runtime', 'provided', 'system']) {
        File res = new File(dir, 'res')
        String pkg = manifestPackage(new File(dir, 'AndroidManifest.xml'))
        boolean hasRes = res.isDirectory() && res.listFiles().any { it.isDirectory() && it.list().length > 0 }
        if (hasRes || new File(dir, 'R.txt').with { it.isFile() && it.length() > 0 })
            libs << [name: "${a.groupId}:${a.artifactId}:${a.version}", ga: "${a.groupId}:${a.artifactId}".toString(), pkg: pkg, res: hasRes ? res : null]
        File assets = new File(dir, 'assets')
        if (assets.isDirectory() && assets.listFiles().any { it.isFile() || it.list()?.length }) log.warn("aar: ${a.artifactId} has assets/ (not packaged)")
    }
}
log.info("aar: ${aars} AARs on the class path (${unpacked} unpacked now), ${libs.count { it.res }} with resources")
if (sanitized) log.info("aar: XML rewritten for aapt1 in ${sanitized.join(', ')}")

// -S order = overlay priority: app first, then every library BEFORE the libraries it depends on
// (as AGP merges).  Maven's artifact order doesn't guarantee that (a direct dependency on core is
// listed before appcompat), so sort topologically on the edges of the resolved artifacts' POMs.
File localRepo = new File(session.localRepository.basedir)
def deps = [:]        // "g:a" -> ["g:a", ...] from the POM (any type; KMP umbrellas are jars or AARs); String keys, not GStrings
project.artifacts.each { a ->
    File pom = new File(localRepo, "${a.groupId.replace('.', '/')}/${a.artifactId}/${a.baseVersion}/${a.artifactId}-${a.baseVersion}.pom")
    def ds = []
    if (pom.isFile()) try {
        def root = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pom).documentElement
        def kids = { node, String name -> (0..<node.childNodes.length).collect { node.childNodes.item(it) }.findAll { it.nodeName == name } }
        def text = { node, String name -> kids(node, name).collect { it.textContent.trim() }.find() ?: '' }
        kids(root, 'dependencies').each { dd -> kids(dd, 'dependency').each { d ->
            if (text(d, 'scope') != 'test') ds << "${text(d, 'groupId')}:${text(d, 'artifactId')}".toString()
        } }
    } catch (Exception e) { log.debug("pom ${pom}: ${e}") }
    deps["${a.groupId}:${a.artifactId}".toString()] = ds
}
def reach = [:]       // transitive closure (through jars too), memoised
def closure
closure = { String ga, Set seen = [] as Set ->
    if (reach.containsKey(ga)) return reach[ga]
    if (!seen.add(ga)) return [] as Set
    Set r = [] as Set
    (deps[ga] ?: []).each { d -> if (deps.containsKey(d)) { r << d; r.addAll(closure(d, seen)) } }
    reach[ga] = r
    r
}
def ordered = []
def pending = new ArrayList(libs)
while (pending) {      // emit the first (in Maven order) library that no pending library depends on
    def next = pending.find { c -> !pending.any { o -> o != c && closure(o.ga).contains(c.ga) } } ?: pending[0]
    ordered << next; pending.remove(next)
}
libs = ordered

// duplicate classes between two artifacts (typical: an old androidx jar beside its Kotlin-multiplatform
// "-jvm"/"-android" successor, which Maven does not see as the same artifact): warn, first one wins
def owner = [:], clash = [:].withDefault { 0 }
project.artifacts.findAll { it.artifactHandler.addedToClasspath && it.scope != 'test' && it.file?.isFile() && it.file.name.endsWith('.jar') && it.artifactId != 'android-all' }.each { a ->
    new ZipFile(a.file).withCloseable { z ->
        z.entries().each { e ->
            if (!e.name.endsWith('.class') || e.name.startsWith('META-INF/')) return
            def prev = owner.putIfAbsent(e.name, "${a.groupId}:${a.artifactId}:${a.version}")
            if (prev) clash["${prev} / ${a.groupId}:${a.artifactId}:${a.version}"]++
        }
    }
}
clash.each { k, n -> log.warn("duplicate classes (${n}): ${k}") }

// ---------------------------------------------------------------- 2/3. aapt
File manifestOut = new File(work, 'AndroidManifest.xml')
File apk = new File(work, 'resources.ap_')
File appRes = resIn
boolean appResChanged = false
def navNames = []
File navList = new File(work, 'app-res.navigation')
if (sanitizeAppRes && resIn.isDirectory()) {
    appRes = new File(work, 'app-res')
    File fpFile = new File(work, 'app-res.fingerprint')
    String fp = fingerprint(resIn)
    if (!appRes.isDirectory() || !fpFile.isFile() || fpFile.text != fp) {
        appRes.deleteDir(); appRes.mkdirs()
        resIn.eachFileRecurse(groovy.io.FileType.FILES) { File f ->
            File d = new File(appRes, resIn.toPath().relativize(f.toPath()).toString()); d.parentFile.mkdirs(); d.bytes = f.bytes
        }
        sanitizeRes(appRes)
        navList.text = moveNavigation(appRes).join('\n')
        fpFile.text = fp
        appResChanged = true
    }
    navNames = navList.isFile() ? navList.readLines().findAll { it } : []
}
String m = manifestIn.getText('UTF-8')
if (!(m =~ /<manifest[^>]*\spackage\s*=/).find()) m = m.replaceFirst(/<manifest\b/, "<manifest package=\"${appPackage}\"")
if (!manifestOut.isFile() || manifestOut.getText('UTF-8') != m) { work.mkdirs(); manifestOut.setText(m, 'UTF-8') }

// R classes: the libraries' packages and the app's modules (<android.extraRPackages>), less those whose
// R.java the sources hold with fixed ids (res/values/public.xml gives those ids)
def givenR = { String pkg -> new File(base, 'src/main/java/' + pkg.replace('.', '/') + '/R.java').isFile() }
def extraPkgs = (libs.collect { it.pkg } + prop('android.extraRPackages', '').split(/[\s,]+/).toList())
        .findAll { it && it != appPackage && !givenR(it) }.unique()
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '--max-res-version', maxRes, '--min-sdk-version', minSdk, '--target-sdk-version', targetSdk,
           '-M', manifestOut.path, '-I', frameworkRes, '-J', rDir.path, '-F', apk.path]
if (appRes.isDirectory()) cmd += ['-S', appRes.path]
libs.findAll { it.res }.each { cmd += ['-S', it.res.path] }
if (assetsIn.isDirectory()) cmd += ['-A', assetsIn.path]
if (extraPkgs && libraryR == 'full') cmd += ['--extra-packages', extraPkgs.join(':')]

File cmdFile = new File(work, 'aapt.cmd')
String cmdText = cmd.join('\n') + '\nR: ' + extraPkgs.join(' ')
boolean upToDate = apk.isFile() && cmdFile.isFile() && cmdFile.text == cmdText && !appResChanged &&
        manifestOut.lastModified() <= apk.lastModified() &&
        new File(rDir, appPackage.replace('.', '/') + '/R.java').isFile()
if (!upToDate) {
    rDir.deleteDir(); rDir.mkdirs(); apk.delete()
    long ta = System.currentTimeMillis()
    def proc = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start()
    String out = proc.inputStream.getText('UTF-8')
    int rc = proc.waitFor()
    new File(work, 'aapt.log').text = out
    if (rc != 0) {
        log.error(out)
        throw new IllegalStateException("aapt failed (exit ${rc}); command in ${cmdFile}, output in ${work}/aapt.log")
    }
    cmdFile.text = cmdText
    File appR = new File(rDir, appPackage.replace('.', '/') + '/R.java')
    if (navNames) {      // R.navigation.x = R.xml.x (same id; NavInflater only calls getXml(id))
        File r = appR
        String t = r.getText('UTF-8')
        def ids = navNames.collect { n ->
            def mm = (t =~ /(?s)public static (?:final )?class xml \{.*?public static final int ${n}=(0x[0-9a-f]+);/)
            if (!mm.find()) throw new IllegalStateException("R.xml.${n} not found")
            "        public static final int ${n}=${mm.group(1)};"
        }
        int end = t.lastIndexOf('}')
        r.setText(t.substring(0, end) + "    public static final class navigation {\n" + ids.join('\n') + "\n    }\n" + t.substring(end), 'UTF-8')
    }
    if (libraryR == 'stub') {
        String t = appR.getText('UTF-8')
        def types = (t =~ /public static final class (\w+) \{/).collect { it[1] }
        appR.setText(t.replace('public static final class ', 'public static class '), 'UTF-8')   // extendable
        extraPkgs.each { pkg ->
            File r = new File(rDir, pkg.replace('.', '/') + '/R.java'); r.parentFile.mkdirs()
            r.setText("/* written by tools/android-aar.groovy: ids live in ${appPackage}.R */\npackage ${pkg};\n\npublic final class R {\n    private R() {}\n" +
                types.collect { "    public static final class ${it} extends ${appPackage}.R.${it} { private ${it}() {} }" }.join('\n') + "\n}\n", 'UTF-8')
        }
    }
    // full mode: library R classes non-final like AGP's (app R keeps constant ids, so `switch (id) case R.id.x` compiles)
    if (libraryR == 'full' && nonFinalLibR) extraPkgs.each { pkg ->
        File r = new File(rDir, pkg.replace('.', '/') + '/R.java')
        if (r.isFile()) r.setText(r.getText('UTF-8').replace('public static final int ', 'public static int '), 'UTF-8')
    }
    log.info("aapt: linked ${libs.count { it.res } + 1} res folders, R for ${extraPkgs.size() + 1} packages (${libraryR}) in ${System.currentTimeMillis() - ta} ms")
} else {
    log.info('aapt: up to date')
}
project.addCompileSourceRoot(rDir.path)

// ---------------------------------------------------------------- 5. Robolectric test config
File tc = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
tc.parentFile.mkdirs()
def props = new Properties()
props.setProperty('android_custom_package', appPackage)
props.setProperty('android_merged_manifest', manifestOut.absolutePath)
props.setProperty('android_resource_apk', apk.absolutePath)
if (assetsIn.isDirectory()) props.setProperty('android_merged_assets', assetsIn.absolutePath)
tc.withWriter('UTF-8') { props.store(it, 'written by tools/android-aar.groovy') }

log.info("android-aar.groovy done in ${System.currentTimeMillis() - t0} ms")
