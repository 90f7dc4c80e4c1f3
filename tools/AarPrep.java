// Build step run by pom.xml (generate-sources): Maven can't put an AAR on a classpath, so this unpacks each AAR's
// classes into the build output, merges the libraries' manifest entries into the app's manifest, compiles all
// resources with Debian's aapt into R.java and a resource apk, gives every library package an R class, and writes
// the test_config.properties that Robolectric reads.
// Usage: java AarPrep.java <basedir> <buildDir> <app package> <extra R package>...
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Turns the AARs named in aar-classpath.txt into things a plain Maven and Robolectric build can
 * use, in a fixed order: each AAR not yet unpacked gets its jars flattened into the classes folder
 * and its manifest and res kept under build/aar, the libraries' manifests are merged into one,
 * aapt compiles that manifest with all res folders into R.java sources and a resource apk, and the
 * properties file then points Robolectric at both outputs. The merge must come before aapt, which
 * reads the merged manifest, and R.java must be rewritten before the library R classes that extend
 * its nested classes are generated.
 */
public class AarPrep {
    /**
     * The DocumentBuilderFactory is made namespace aware so that getAttributeNS with this URI
     * finds android:name attributes.
     */
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /**
     * Passed to aapt with -I so framework resources and attributes resolve during compilation.
     */
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), build = Paths.get(args[1]);
        String appPackage = args[2];
        // A TreeSet sorts the extra packages and drops duplicates, so each package gets exactly
        // one generated R.
        Set<String> rPackages = new TreeSet<>(Arrays.asList(args).subList(3, args.length));
        Path classes = build.resolve("classes"), aarDir = build.resolve("aar"), gen = build.resolve("generated-sources/r");
        Files.createDirectories(classes);
        List<Path> resDirs = new ArrayList<>();
        resDirs.add(base.resolve("src/main/res"));
        List<Element> libManifests = new ArrayList<>();
        var dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        // The list is split on the platform path separator; trim drops a trailing newline, and an
        // empty file gives one empty entry, which is skipped.
        for (String aar : Files.readString(build.resolve("aar-classpath.txt")).trim().split(File.pathSeparator)) {
            if (aar.isEmpty()) continue;
            // The folder is named after the AAR file with ".aar" removed, e.g. foo-1.2.aar unpacks
            // to build/aar/foo-1.2; an existing folder counts as already unpacked, so its jars are
            // not copied again.
            Path out = aarDir.resolve(Paths.get(aar).getFileName().toString().replace(".aar", ""));
            if (!Files.exists(out)) unpack(Paths.get(aar), out, classes);
            if (Files.isDirectory(out.resolve("res"))) resDirs.add(out.resolve("res"));
            Element manifest = dbf.newDocumentBuilder().parse(out.resolve("AndroidManifest.xml").toFile()).getDocumentElement();
            rPackages.add(manifest.getAttribute("package"));
            libManifests.add(manifest);
        }
        // Removed only after every library package is added, because aapt writes the app's own
        // R.java at that package's path and a generated subclass file would overwrite it.
        rPackages.remove(appPackage);
        Path merged = build.resolve("AndroidManifest.xml");
        mergeManifest(dbf, base.resolve("src/main/AndroidManifest.xml"), libManifests, appPackage, merged);

        // Cleared first so R files of packages no longer listed do not linger in the sources.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = build.resolve("resources.ap_");
        // -m creates package folders under -J; --auto-add-overlay lets a resource that exists only
        // in a later -S folder be added instead of rejected.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", merged.toString(),
                "-I", FRAMEWORK_RES, "-J", gen.toString(), "-F", apk.toString()));
        for (Path res : resDirs) { cmd.add("-S"); cmd.add(res.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        // Only nested classes are declared "public static final class", so this unfreezes them
        // while the outer R stays final, letting the library R classes below extend them.
        String r = Files.readString(appR).replace("public static final class", "public static class");
        Files.writeString(appR, r);
        List<String> nested = new ArrayList<>();
        for (String line : r.split("\n")) {
            line = line.trim();
            // Index 20 is the length of "public static class ", so a line like "public static
            // class string {" yields "string".
            if (line.startsWith("public static class ")) nested.add(line.substring(20, line.indexOf(' ', 20)));
        }
        for (String pkg : rPackages) {
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            // For example, lib package com.lib gets "public static final class string extends
            // <app>.R.string {}", so com.lib.R.string.x reaches the app's id through the inherited
            // static field.
            for (String n : nested) sb.append("    public static final class ").append(n).append(" extends ").append(appPackage).append(".R.").append(n).append(" {}\n");
            Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.append("}\n").toString());
        }

        // Written under test-classes so it sits on the test classpath at com/android/tools, where
        // Robolectric reads it.
        Path config = build.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Properties props = new Properties();
        props.setProperty("android_merged_manifest", merged.toAbsolutePath().toString());
        props.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
        props.setProperty("android_custom_package", appPackage);
        try (Writer w = Files.newBufferedWriter(config)) { props.store(w, null); }
    }

    static void unpack(Path aar, Path out, Path classes) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            // Jar entries from every AAR go into one shared classes folder; a class of the same
            // name from a later AAR replaces the earlier one. Files.copy reads only the current
            // entry, since ZipInputStream stops at its end.
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (e.isDirectory()) continue;
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            if (c.isDirectory() || c.getName().endsWith("module-info.class") || c.getName().startsWith("META-INF/MANIFEST")) continue;
                            Path target = classes.resolve(c.getName());
                            Files.createDirectories(target.getParent());
                            Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                } else if (n.equals("AndroidManifest.xml") || n.startsWith("res/")) {
                    Path target = out.resolve(n);
                    Files.createDirectories(target.getParent());
                    try (InputStream in = zip.getInputStream(e)) { Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING); }
                }
            }
        }
        // Created even for an AAR without manifest or res, so the check below throws a clear error
        // rather than a later parse failure.
        Files.createDirectories(out);
        if (!Files.exists(out.resolve("AndroidManifest.xml"))) throw new IllegalStateException(aar + " has no manifest");
    }

    // The libraries' permissions and application components (providers, services, receivers, activities, meta-data)
    // go into the app's manifest, as the Android build's manifest merger does; tools: attributes are dropped.
    static void mergeManifest(DocumentBuilderFactory dbf, Path appManifest, List<Element> libs, String appPackage, Path out) throws Exception {
        Document doc = dbf.newDocumentBuilder().parse(appManifest.toFile());
        Element root = doc.getDocumentElement();
        Element app = (Element) root.getElementsByTagName("application").item(0);
        // Holds two keys per element, the bare android:name and "tag:name"; permissions are
        // deduplicated by the first, components by the second, so the first declaration seen wins.
        Set<String> names = new HashSet<>();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) collectNames(n, names);
        for (Node n = app.getFirstChild(); n != null; n = n.getNextSibling()) collectNames(n, names);
        for (Element lib : libs) {
            for (Node n = lib.getFirstChild(); n != null; n = n.getNextSibling()) {
                // startsWith also takes variants such as uses-permission-sdk-23; the copies go
                // before the application element.
                if (n instanceof Element e && e.getTagName().startsWith("uses-permission") && names.add(e.getAttributeNS(ANDROID, "name")))
                    root.insertBefore(copy(doc, e, appPackage), app);
            }
            NodeList libApps = lib.getElementsByTagName("application");
            // Only a library's first application element is read; a library without one adds
            // permissions only.
            if (libApps.getLength() == 0) continue;
            for (Node n = libApps.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element e && names.add(e.getTagName() + ":" + e.getAttributeNS(ANDROID, "name")))
                    app.appendChild(copy(doc, e, appPackage));
                else if (n instanceof Element e) mergeMetaData(doc, app, e, appPackage);
            }
        }
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(doc), new StreamResult(out.toFile()));
    }

    // A component several libraries declare (Firebase's ComponentDiscoveryService) gets every library's meta-data.
    static void mergeMetaData(Document doc, Element app, Element e, String appPackage) {
        for (Node m = app.getFirstChild(); m != null; m = m.getNextSibling()) {
            // Matches the existing component with the same tag and android:name, then adds only
            // meta-data whose name it lacks.
            if (!(m instanceof Element have) || !have.getTagName().equals(e.getTagName())
                    || !have.getAttributeNS(ANDROID, "name").equals(e.getAttributeNS(ANDROID, "name"))) continue;
            Set<String> present = new HashSet<>();
            for (Node c = have.getFirstChild(); c != null; c = c.getNextSibling()) collectNames(c, present);
            for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (c instanceof Element meta && meta.getTagName().equals("meta-data") && present.add("meta-data:" + meta.getAttributeNS(ANDROID, "name")))
                    have.appendChild(copy(doc, meta, appPackage));
            }
        }
    }

    static void collectNames(Node n, Set<String> names) {
        if (n instanceof Element e) {
            // Text and comment nodes are ignored; an element without android:name adds "" and
            // "tag:".
            names.add(e.getAttributeNS(ANDROID, "name"));
            names.add(e.getTagName() + ":" + e.getAttributeNS(ANDROID, "name"));
        }
    }

    static Node copy(Document doc, Element e, String appPackage) {
        // importNode deep-clones the library element into the app document, which appendChild and
        // insertBefore require.
        Element c = (Element) doc.importNode(e, true);
        strip(c, appPackage);
        return c;
    }

    static void strip(Element e, String appPackage) {
        NamedNodeMap attrs = e.getAttributes();
        // Walks backwards because removing an attribute shrinks the NamedNodeMap; other values get
        // the placeholder replaced, e.g. "${applicationId}.provider" becomes "<app
        // package>.provider".
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            if ("http://schemas.android.com/tools".equals(a.getNamespaceURI())) e.removeAttributeNode(a);
            else a.setValue(a.getValue().replace("${applicationId}", appPackage));
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element c) strip(c, appPackage);
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse order deletes children before their folders; a failed delete is ignored.
        try (var s = Files.walk(p)) { s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete()); }
    }
}
