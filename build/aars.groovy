// Runs in generate-sources (gmavenplus, dependencies already resolved, TEST scope).
// 1) unpack every resolved AAR (incl. transitive) into target/aars/
// 2) swap the Maven artifact's file for its classes.jar and mark it "added to classpath",
//    so kotlinc, javac and surefire see it like any jar
// 3) run aapt over app res + all AAR res -> R.java (app + every library package) and resources.ap_
// 4) write com/android/tools/test_config.properties for Robolectric (binary resources)
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile
import java.util.jar.JarFile
import java.util.jar.JarOutputStream
import java.util.zip.ZipEntry
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper

File base = project.basedir
File target = new File(project.build.directory)
String appPkg = project.properties['aapt.app.package']
def sh = { List<String> cmd ->
  def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
  def out = p.inputStream.text
  if (p.waitFor() != 0) throw new RuntimeException("failed: ${cmd.take(3).join(' ')} ...\n${out}")
  out
}
sh(['bash', new File(base, 'build/ensure-aapt.sh').path])

def handler = new DefaultArtifactHandler('aar')
handler.extension = 'aar'; handler.language = 'java'; handler.addedToClasspath = true

def unzip = { File zip, File dir ->
  new ZipFile(zip).withCloseable { zf ->
    zf.entries().each { e ->
      File f = new File(dir, e.name)
      if (!f.canonicalPath.startsWith(dir.canonicalPath)) return
      if (e.directory) { f.mkdirs(); return }
      f.parentFile.mkdirs(); f.withOutputStream { it << zf.getInputStream(e) }
    }
  }
}


// AAR resources are written for aapt2; rewrite the few constructs aapt 1 rejects
// android: attributes known to the API 29 framework-res.apk that aapt 1 compiles against
Set<String> fwAttrs = null
def knownAndroidAttr = { String n ->
  if (fwAttrs == null) {
    def p = new ProcessBuilder('aapt', 'dump', 'resources', '/usr/share/android-framework-res/framework-res.apk').start()
    fwAttrs = (p.inputStream.text =~ /android:attr\/(\w+)/).collect { it[1] } as Set; p.waitFor()
  }
  fwAttrs.contains(n)
}
def sanitize = { File res ->
  if (!res.directory) return
  // aapt2 <macro name="m">value</macro> + @macro/m (material 1.7+): inline the values, drop the macros
  def macros = [:]
  res.eachFileRecurse(groovy.io.FileType.FILES) { File f -> if (f.parentFile.name.startsWith('values') && f.name.endsWith('.xml'))
    (f.getText('UTF-8') =~ /(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/).each { macros[it[1]] = it[2].trim() } }
  if (macros) res.eachFileRecurse(groovy.io.FileType.FILES) { File f -> if (!f.name.endsWith('.xml')) return
    String s = f.getText('UTF-8'), o = s
    s = s.replaceAll(/(?s)<macro\s+name="[^"]+"\s*>.*?<\/macro>/, '')
    for (int i = 0; i < 5 && s.contains('@macro/'); i++) s = s.replaceAll(/@macro\/(\w+)/) { all, n -> macros[n] ?: all }
    if (s != o) f.setText(s, 'UTF-8') }
  res.eachDir { d ->
    def v = d.name =~ /-v(\d+)(-|$)/
    if (v && (v[0][1] as int) >= 30) { d.deleteDir(); return }   // API 30+ only resources: aapt 1 lacks those framework symbols
    if (!d.name.startsWith('values')) {
      d.eachFileMatch(~/.*\.xml/) { File f ->
        String s = f.getText('UTF-8'), o = s
        s = s.replace('"@id/', '"@+id/')                                     // aapt2 allows forward @id/ refs; aapt 1 needs @+id/
        s = s.replaceAll(/\s+android:(\w+)="[^"]*"/) { all, n -> knownAndroidAttr(n) ? all : '' }   // e.g. android:lStar
        if (s != o) f.setText(s, 'UTF-8')
      }
      return
    }
    d.eachFileMatch(~/.*\.xml/) { File f ->
      String s = f.getText('UTF-8'), o = s
      s = s.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
      s = s.replaceAll(/<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%)\s*<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')  // aapt2 % dimens           // <id name=".."/> shorthand
      s = s.replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/, '<attr name="$1"')     // can't re-define android: attrs
      s = s.replaceAll(/<attr\b[^>]*?\bname="android:(\w+)"[^>]*\/>/) { all, n -> knownAndroidAttr(n) ? all : '' }
      s = s.replaceAll(/(?s)<item\s+name="android:(\w+)"[^>]*>.*?<\/item>/) { all, n -> knownAndroidAttr(n) ? all : '' }
      s = s.replaceAll(/(?s)<declare-styleable\b.*?<\/declare-styleable>/) { String block ->   // duplicate attrs in a styleable
        def seen = [] as Set
        block.replaceAll(/<attr\b[^>]*?\bname="([^"]+)"[^>]*\/>/) { all, n -> seen.add(n) ? all : '' }
      }
      if (s != o) f.setText(s, 'UTF-8')
    }
  }
}

// --- sources: src/main/java less build/left-out.txt (a path per line, a folder leaves out all below it;
// a line +path takes a file or folder back in from under a left-out folder; the longest path decides) ---
File srcMain = new File(base, 'src/main/java'), included = new File(target, 'included-sources')
def leftOut = new File(project.properties['left.out'] ?: System.getProperty('left.out') ?: new File(base, 'build/left-out.txt').path).readLines().collect { it.replaceAll(/#.*/, '').trim() }.findAll { it }
included.deleteDir(); included.mkdirs()
srcMain.eachFileRecurse(groovy.io.FileType.FILES) { File f ->
  String rel = srcMain.toPath().relativize(f.toPath()).toString()
  def under = { String e -> rel == e || rel.startsWith(e.endsWith('/') ? e : e + '/') }
  def rule = leftOut.findAll { under(it - ~/^\+/) }.max { (it - ~/^\+/).length() }   // the longest path that holds the file decides
  if (rule != null && !rule.startsWith('+')) return
  File t = new File(included, rel); t.parentFile.mkdirs()
  java.nio.file.Files.createLink(t.toPath(), f.toPath())
}

// --- unpack + classpath swap -------------------------------------------------------
def libs = [:]      // conflictId -> [pkg, dir]
def edges = [:].withDefault { new LinkedHashSet() }   // dependent -> dependencies (from trails)
project.artifacts.each { a ->
  if (a.type != 'aar' || a.file == null || !a.file.name.endsWith('.aar')) return
  File dir = new File(target, "aars/${a.groupId}/${a.artifactId}-${a.version}")
  File stamp = new File(dir, '.stamp')
  if (!stamp.exists() || stamp.text != a.file.path) { dir.deleteDir(); dir.mkdirs(); unzip(a.file, dir); sanitize(new File(dir, 'res')); stamp.text = a.file.path }
  File classes = new File(dir, 'classes.jar')
  if (classes.exists()) { a.file = classes; a.artifactHandler = handler }
  def extra = new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }
  if (extra) log.warn("AAR ${a} has libs/*.jar not put on class path: ${extra*.name}")
  def m = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)
  libs[a.dependencyConflictId] = [pkg: m ? m[0][1] : null, dir: dir]
  def trail = a.dependencyTrail.drop(1).collect { it.replaceAll(/:[^:]+$/, '') }  // g:a:type:version -> g:a:type
  for (int i = 0; i + 1 < trail.size(); i++) edges[trail[i]] << trail[i + 1]
}
// order: a library before the libraries it depends on (first -S wins in aapt)
def order = []; def seen = [] as Set
def visit; visit = { String id -> if (!seen.add(id)) return; edges[id].each { visit(it) }; order << id }
libs.keySet().each { visit(it) }
order = order.reverse().findAll { libs.containsKey(it) }

// --- assets --------------------------------------------------------------------------
File assets = new File(target, 'merged-assets'); assets.deleteDir(); assets.mkdirs()
(order.reverse().collect { new File(libs[it].dir, 'assets') } + [new File(base, 'src/main/assets')])
  .findAll { it.directory }.each { File src -> src.eachFileRecurse(groovy.io.FileType.FILES) { File f ->
    File t = new File(assets, src.toPath().relativize(f.toPath()).toString()); t.parentFile.mkdirs(); t.bytes = f.bytes } }

// --- aapt ----------------------------------------------------------------------------
File gen = new File(target, 'generated-sources/aapt'); gen.deleteDir(); gen.mkdirs()
File apk = new File(target, 'resources.ap_')
def pkgs = order.findAll { new File(libs[it].dir, 'R.txt').with { f -> f.exists() && f.length() > 0 } }.collect { libs[it].pkg }.findAll { it && it != appPkg }.unique()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-S', new File(base, 'src/main/res').path]
order.each { def r = new File(libs[it].dir, 'res'); if (r.directory && r.list().length > 0) cmd += ['-S', r.path] }
cmd += ['-A', assets.path, '-J', gen.path, '-F', apk.path, '--output-text-symbols', target.path]
// library R classes are written below from R.txt (aapt --extra-packages would copy ALL ids into every package: 100+ MB of source)
long t0 = System.currentTimeMillis()
sh(cmd)
// --- library R classes: only the symbols each AAR's R.txt lists, with the app's final ids ----
def all = [:]   // "type name" -> value text
new File(target, 'R.txt').eachLine { l -> def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/; if (m) all["${m[0][2]} ${m[0][3]}"] = [m[0][1], m[0][4]] }
int missing = 0
// android: attrs newer than API 29 (e.g. lStar) were stripped for aapt; library code still indexes them
// (R.styleable.ColorStateListItem_android_lStar), so re-add them to that library's styleable arrays with
// the real id from android-all (Robolectric's framework has them).
def fwLoader = new URLClassLoader([project.artifacts.find { it.artifactId == 'android-all' }.file.toURI().toURL()] as URL[], (ClassLoader) null)
def fwAttrClass = Class.forName('android.R$attr', false, fwLoader)
def fwAttrId = { String n -> try { fwAttrClass.getField(n).getInt(null) } catch (NoSuchFieldException e) { null } }
def parseArr = { String v -> v.replaceAll(/[{}\s]/, '').split(',').findAll { it }.collect { Integer.decode(it) } }
order.each { id ->
  def lib = libs[id]; File rtxt = new File(lib.dir, 'R.txt')
  if (!lib.pkg || lib.pkg == appPkg || !rtxt.exists() || rtxt.length() == 0) return
  def syms = []; rtxt.eachLine { l -> def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) /; if (m) syms << [m[0][1], m[0][2], m[0][3]] }
  def arrays = [:]   // styleable -> [appIds, libIds]
  syms.findAll { it[0] == 'int[]' && it[1] == 'styleable' && all["styleable ${it[2]}"] }.each { s ->
    def app = parseArr(all["styleable ${s[2]}"][1]); def ids = new ArrayList(app)
    syms.findAll { it[0] == 'int' && it[1] == 'styleable' && it[2].startsWith(s[2] + '_android_') && !all["styleable ${it[2]}"] }.each {
      def fid = fwAttrId(it[2].substring(s[2].length() + 9)); if (fid != null && !ids.contains(fid)) ids << fid }
    arrays[s[2]] = [app, ids.sort { a, b -> Integer.compareUnsigned(a, b) }]
  }
  def byType = new TreeMap().withDefault { [] }
  syms.each { s ->
    String t = s[1], n = s[2]; def v = all["${t} ${n}"]
    if (t == 'styleable' && s[0] == 'int[]' && arrays[n]) { byType[t] << "    public static final int[] ${n} = { ${arrays[n][1].collect { String.format('0x%08x', it) }.join(', ')} };"; return }
    if (t == 'styleable' && s[0] == 'int') {
      def arr = arrays.keySet().findAll { n.startsWith(it + '_') }.max { it.length() }
      if (arr) {
        def (app, ids) = arrays[arr]
        Integer attrId = v ? app[v[1] as int] : (n.startsWith(arr + '_android_') ? fwAttrId(n.substring(arr.length() + 9)) : null)
        if (attrId != null) { byType[t] << "    public static final int ${n} = ${ids.indexOf(attrId)};"; return }
      }
    }
    if (v == null) { missing++; return }
    byType[t] << "    public static final ${v[0]} ${n} = ${v[1]};"
  }
  File out = new File(gen, lib.pkg.replace('.', '/') + '/R.java'); out.parentFile.mkdirs()
  out.text = "package ${lib.pkg};\n\npublic final class R {\n  private R() {}\n" +
    byType.collect { t, fs -> "  public static final class ${t} {\n    private ${t}() {}\n${fs.join('\n')}\n  }\n" }.join('') + "}\n"
}
if (missing) log.warn("${missing} library R.txt symbols not in the app's R.txt (skipped)")
log.info("aapt: ${order.size()} AARs, ${pkgs.size()} library R classes, ${System.currentTimeMillis() - t0} ms")
project.addCompileSourceRoot(gen.path)
project.addCompileSourceRoot(new File(base, 'stubs/java').path)   // stand-ins for outside code that no registry serves

// --- Robolectric config (read from the test class path) --------------------------------
File cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = """android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}
android_resource_apk=${apk.path}
android_merged_assets=${assets.path}
android_custom_package=${appPkg}
"""

// --- parcelize: Central's kotlin-parcelize-compiler is built for kotlin-compiler-embeddable
// (com.intellij relocated to org.jetbrains.kotlin.com.intellij); kotlin-maven-plugin runs the
// plain kotlin-compiler, so undo the relocation -----------------------------------------------
File pz = pluginArtifacts.find { it.artifactId == 'kotlin-parcelize-compiler' }.file
File pzOut = new File(target, 'kotlin-plugins/parcelize-compiler.jar')
if (!pzOut.exists() || pzOut.lastModified() < pz.lastModified()) {
  pzOut.parentFile.mkdirs()
  String shaded = 'org/jetbrains/kotlin/com/intellij/'
  def remapper = new Remapper() { String map(String n) { n.startsWith(shaded) ? n.substring('org/jetbrains/kotlin/'.length()) : n } }
  new JarFile(pz).withCloseable { jf -> new JarOutputStream(new FileOutputStream(pzOut)).withCloseable { out ->
    jf.entries().each { e ->
      if (e.directory) return
      byte[] b = jf.getInputStream(e).bytes
      if (e.name.endsWith('.class')) { def cw = new ClassWriter(0); new ClassReader(b).accept(new ClassRemapper(cw, remapper), 0); b = cw.toByteArray() }
      out.putNextEntry(new ZipEntry(e.name)); out.write(b); out.closeEntry()
    }
  } }
}
