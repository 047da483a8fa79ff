// Build step (JDK single-file program, run by exec-maven-plugin in generate-sources): makes the AAR
// dependencies usable without Gradle or the Android SDK. For each AAR it unpacks the classes into the
// output folder, copies its res/ for Debian's aapt (v1), merges its manifest into the app's, then runs
// aapt for R and the resource APK, writes one R class per library package, and Robolectric's test config.
// Arguments are key=value: mainAars, testAars (files with ':'-separated paths), classes, testClasses,
// manifest, res, out, rJava, apk, framework, appId, rPackage, src.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Turns a list of AAR files into a plain classes folder, resource folders, a merged manifest and R
 * classes in one pass that starts in main. The static maps are shared between the steps, so main
 * must unpack every main AAR before it writes the services, the manifest and the R classes.
 */
public class AarPrep {
    /**
     * Holds the key=value arguments. It is filled once at the start of main and read afterwards by
     * unpack and qualify for appId.
     */
    static final Map<String, String> arg = new HashMap<>();
    /**
     * Collects the META-INF/services files of every jar, keyed by entry path. The TreeMap writes
     * them in sorted order, and main clears it between the main and the test pass.
     */
    static final Map<String, StringBuilder> services = new TreeMap<>();
    /**
     * Treated as the attribute id of android:lStar. fixRes strips this attribute, and addLStar
     * puts it back into the styleable array.
     */
    static final int L_STAR = 0x01010647;

    public static void main(String[] a) throws Exception {
        // Splits at the first '=' only, so a value may itself contain '='. A repeated key keeps
        // its last value, and an argument with no '=' throws.
        for (String s : a) arg.put(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
        Path out = Paths.get(arg.get("out"));
        if (arg.containsKey("src")) deleteTree(Paths.get(arg.get("src"))); // the copy of the sources in the build is made anew
        Path resOut = out.resolve("aar-res");
        // Clears the resource copies each run, so a removed AAR leaves none of its resources
        // behind.
        deleteTree(resOut);
        Files.createDirectories(resOut);
        List<Path> mainAars = list(arg.get("mainAars")), testAars = list(arg.get("testAars"));
        List<String[]> libs = new ArrayList<>(); // package, R.txt text
        StringBuilder components = new StringBuilder(), permissions = new StringBuilder();
        List<String> resDirs = new ArrayList<>();
        for (Path aar : mainAars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            String[] lib = unpack(aar, Paths.get(arg.get("classes")), name, resOut.resolve(name), components, permissions);
            // The package is null when the AAR has no manifest or no package attribute. Such a
            // library still adds classes and resources but gets no R class.
            if (lib[0] != null) libs.add(lib);
            if (Files.isDirectory(resOut.resolve(name))) resDirs.add(resOut.resolve(name).toString());
        }
        // Writes the main services before the clear, so the test classes folder receives only the
        // service entries of the test jars.
        writeServices(Paths.get(arg.get("classes")));
        services.clear();
        for (Path aar : testAars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            // Passes null for res, components and permissions. Test AARs therefore add classes
            // only, and their R.txt is read but thrown away.
            unpack(aar, Paths.get(arg.get("testClasses")), name, null, null, null);
        }
        writeServices(Paths.get(arg.get("testClasses")));

        Path manifest = out.resolve("AndroidManifest.xml");
        Files.writeString(manifest, mergeManifest(Files.readString(Paths.get(arg.get("manifest"))), components, permissions));
        Path rJava = Paths.get(arg.get("rJava")), symbols = out.resolve("symbols");
        deleteTree(rJava);
        Files.createDirectories(rJava);
        Files.createDirectories(symbols);
        // -m creates package folders under -J. --custom-package puts the app's R in rPackage, and
        // --auto-add-overlay lets a later -S folder add resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", arg.get("framework"), "--custom-package", arg.get("rPackage")));
        if (Files.isDirectory(Paths.get(arg.get("res")))) cmd.addAll(List.of("-S", arg.get("res")));
        for (String d : resDirs) cmd.addAll(List.of("-S", d));
        cmd.addAll(List.of("-J", rJava.toString(), "-F", arg.get("apk"), "--output-text-symbols", symbols.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // Output is inherited, so aapt's errors appear in the build log. A non-zero exit stops the
        // step before any R class is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // final ids of every symbol, with android:lStar put back into ColorStateListItem
        Map<String, String> ids = new LinkedHashMap<>();
        // Each line of R.txt holds four fields: Java type, resource type, name and value. The
        // limit of 4 keeps an array value with spaces whole. For example, "int[] styleable Foo {
        // 0x1, 0x2 }" is stored as key "styleable Foo" with value "int[] { 0x1, 0x2 }".
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) ids.put(f[1] + " " + f[2], f[0] + " " + f[3]);
        }
        addLStar(ids);
        writeR(rJava, arg.get("rPackage"), ids.keySet(), ids);
        // Seeding the set with rPackage keeps a library from overwriting the app's R, and a
        // package shared by two AARs is written only once.
        Set<String> done = new HashSet<>(Set.of(arg.get("rPackage")));
        for (String[] lib : libs) {
            if (!done.add(lib[0])) continue;
            Set<String> keys = new LinkedHashSet<>();
            // The library's own R.txt picks which names its R class holds, while the values come
            // from aapt's final ids. Names aapt did not emit are dropped.
            for (String line : lib[1].split("\n")) {
                String[] f = line.trim().split(" ", 4);
                if (f.length == 4 && ids.containsKey(f[1] + " " + f[2])) keys.add(f[1] + " " + f[2]);
            }
            writeR(rJava, lib[0], keys, ids);
        }
        // Gives Robolectric the merged manifest, the resource APK and the R package through a
        // properties file placed among the test classes.
        Path cfg = Paths.get(arg.get("testClasses"), "com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest.toAbsolutePath() + "\nandroid_resource_apk="
                + Paths.get(arg.get("apk")).toAbsolutePath() + "\nandroid_custom_package=" + arg.get("rPackage") + "\n");
    }

    static List<Path> list(String file) throws IOException {
        List<Path> r = new ArrayList<>();
        // A missing file gives an empty list. An empty file also gives none, because its single
        // blank entry does not end in .aar.
        if (file == null || !Files.exists(Paths.get(file))) return r;
        for (String s : Files.readString(Paths.get(file)).trim().split(File.pathSeparator))
            if (s.endsWith(".aar")) r.add(Paths.get(s));
        return r;
    }

    /** Returns {package, R.txt}. */
    static String[] unpack(Path aar, Path classes, String name, Path res, StringBuilder components, StringBuilder permissions) throws IOException {
        String pkg = null, rTxt = "";
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // classes.jar and every jar under libs/ are unpacked into the same folder, so a
                // class file present in two jars keeps the last one written.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = z.getInputStream(e)) { unjar(in, classes, name); }
                } else if (res != null && n.startsWith("res/")) {
                    Path t = res.resolve(n.substring(4));
                    Files.createDirectories(t.getParent());
                    byte[] b = z.getInputStream(e).readAllBytes();
                    // Only XML resources pass through fixRes. Other files, such as images, are
                    // copied byte for byte.
                    if (n.endsWith(".xml")) b = fixRes(new String(b, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    Files.write(t, b);
                } else if (n.equals("R.txt")) {
                    rTxt = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                } else if (n.equals("AndroidManifest.xml") && components != null) {
                    String m = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                    Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
                    // The package is read before the application body, because qualify needs it to
                    // expand relative class names.
                    if (pm.find()) pkg = pm.group(1);
                    Matcher app = Pattern.compile("<application[^>]*?(/>|>(.*?)</application>)", Pattern.DOTALL).matcher(m);
                    // group(2) is null for a self-closing <application/>, so such a manifest
                    // contributes no components.
                    if (app.find() && app.group(2) != null) components.append(qualify(app.group(2), pkg)).append('\n');
                    Matcher perm = Pattern.compile("<uses-permission[^>]*/>").matcher(m);
                    while (perm.find()) permissions.append("    ").append(perm.group().replace("${applicationId}", arg.get("appId"))).append('\n');
                }
            }
        }
        return new String[]{pkg, rTxt};
    }

    static void unjar(InputStream in, Path classes, String name) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Signature files and MANIFEST.MF are skipped, so one jar's manifest or signatures are
            // not written into the shared classes folder.
            if (e.isDirectory() || n.startsWith("META-INF/") && (n.endsWith(".SF") || n.endsWith(".RSA") || n.endsWith("MANIFEST.MF"))) continue;
            byte[] b = zin.readAllBytes();
            if (n.startsWith("META-INF/services/")) {
                // Service files with the same path from different jars are concatenated with a
                // newline between them instead of overwriting each other.
                services.computeIfAbsent(n, k -> new StringBuilder()).append(new String(b, StandardCharsets.UTF_8)).append('\n');
                continue;
            }
            // Prefixes the AAR name so equal module file names do not collide. For example,
            // "META-INF/core.kotlin_module" in foo.aar becomes "META-INF/foo_core.kotlin_module";
            // substring(9) drops "META-INF/".
            if (n.startsWith("META-INF/") && n.endsWith(".kotlin_module")) n = "META-INF/" + name + "_" + n.substring(9);
            Path t = classes.resolve(n);
            Files.createDirectories(t.getParent());
            Files.write(t, b);
        }
    }

    static void writeServices(Path classes) throws IOException {
        for (Map.Entry<String, StringBuilder> e : services.entrySet()) {
            Path t = classes.resolve(e.getKey());
            Files.createDirectories(t.getParent());
            Files.writeString(t, e.getValue());
        }
    }

    /** aapt v1 reads neither {@code <id name=".."/>} nor the API 31 attribute android:lStar. */
    static String fixRes(String x) {
        // For example, <id name="x"/> becomes <item name="x" type="id"/>. Then every lStar
        // attribute and its attr declaration are removed.
        x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item name=\"$1\" type=\"id\"/>");
        x = x.replaceAll("\\s*android:lStar=\"[^\"]*\"", "");
        return x.replaceAll("\\s*<attr name=\"android:lStar\"\\s*/>", "");
    }

    static String qualify(String xml, String pkg) {
        // Replaces ${applicationId} with appId, turns android:name=".Foo" into
        // android:name="pkg.Foo" and strips tools: attributes.
        return xml.replace("${applicationId}", arg.get("appId"))
                .replaceAll("android:name=\"\\.", "android:name=\"" + pkg + ".")
                .replaceAll("\\s+tools:[a-zA-Z]+=\"[^\"]*\"", "");
    }

    static String mergeManifest(String app, StringBuilder components, StringBuilder permissions) {
        Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(app);
        // Assumes the app manifest has a package attribute. Its relative names are expanded with
        // that package before the package itself is replaced by appId.
        pm.find();
        String m = qualify(app, pm.group(1)).replace("package=\"" + pm.group(1) + "\"", "package=\"" + arg.get("appId") + "\"");
        Set<String> seen = new HashSet<>();
        StringBuilder perms = new StringBuilder();
        for (String l : permissions.toString().split("\n"))
            if (!l.isBlank() && seen.add(l.trim()) && !m.contains(l.trim())) perms.append(l).append('\n');
        // quoteReplacement keeps a '$' in the inserted text from being read as a group reference.
        // Permissions go before <application>, and library components go just before
        // </application>.
        m = m.replaceFirst("(<application)", Matcher.quoteReplacement(perms.toString()) + "    $1");
        return m.replaceFirst("</application>", Matcher.quoteReplacement(components.toString()) + "    </application>");
    }

    static void addLStar(Map<String, String> ids) {
        String key = "styleable ColorStateListItem";
        String v = ids.get(key);
        // Returns when the array is absent or already lists the attribute, so running the step
        // twice changes nothing.
        if (v == null || v.contains(String.format("0x%08x", L_STAR))) return;
        List<Integer> vals = new ArrayList<>();
        for (String s : v.replaceAll("[^0-9a-fx,]", " ").replace("int[]", "").split("[ ,]+"))
            if (s.startsWith("0x")) vals.add((int) Long.parseLong(s.substring(2), 16));
        List<Integer> sorted = new ArrayList<>(vals);
        sorted.add(L_STAR);
        // Styleable arrays are ordered by attribute id, compared unsigned. Index constants must
        // therefore follow the new order.
        sorted.sort(Integer::compareUnsigned);
        StringBuilder arr = new StringBuilder("{ ");
        for (int i = 0; i < sorted.size(); i++) arr.append(i > 0 ? ", " : "").append(String.format("0x%08x", sorted.get(i)));
        ids.put(key, "int[] " + arr + " }");
        for (Map.Entry<String, String> e : ids.entrySet())
            if (e.getKey().startsWith(key + "_")) {
                // Maps each old index to its new one. For example, with vals {A, B} and A < L_STAR
                // < B, sorted is {A, L_STAR, B}, so index 1 becomes 2 and lStar gets 1.
                int old = Integer.parseInt(e.getValue().split(" ")[1]);
                e.setValue("int " + sorted.indexOf(vals.get(old)));
            }
        ids.put(key + "_android_lStar", "int " + sorted.indexOf(L_STAR));
    }

    static void writeR(Path dir, String pkg, Collection<String> keys, Map<String, String> ids) throws IOException {
        // Groups the symbols by resource type. The TreeMap sorts the nested classes by name, while
        // fields keep the order of the keys.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String k : keys) {
            String[] tn = k.split(" ");
            String[] tv = ids.get(k).split(" ", 2);
            types.computeIfAbsent(tn[0], t -> new StringBuilder()).append("    public static final ").append(tv[0])
                    .append(' ').append(tn[1]).append(" = ").append(tv[1]).append(";\n");
        }
        // Every type becomes a nested class of public static final fields, for example "public
        // static final int[] Foo = { 0x1 };".
        StringBuilder r = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : types.entrySet())
            r.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        Path f = dir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, r.append("}\n"));
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (var s = Files.walk(p)) {
            // Reverse order deletes children before their folders. A missing path is a no-op.
            for (Path q : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(q);
        }
    }
}
