/*
 * Build helper run by Maven (antrun) in generate-sources: it does what the Android Gradle plugin
 * would. Unpacks the AARs onto the class path, runs the data binding layout processor, compiles and
 * links all resources with Debian's aapt2 into one table, writes R for the app and every library,
 * the base binding classes, and Robolectric's test_config.properties.
 * Run: java -cp <databinding-compiler class path> AndroidBuild.java key=value...
 */
import android.databinding.tool.BaseDataBinder;
import android.databinding.tool.LayoutXmlProcessor;
import android.databinding.tool.store.LayoutInfoInput;
import android.databinding.tool.writer.JavaFileWriter;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidBuild {
    /**
     * Settings from the key=value arguments. main reads target, extra, package, res, manifest,
     * framework and assets, and each must be present, since a missing key yields null.
     */
    static Map<String, String> arg = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Splits at the first '=', so a value may hold '=': res=a=b gives key res and value a=b. A
        // repeated key keeps its last value.
        for (String a : args) arg.put(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
        Path target = Paths.get(arg.get("target")), work = target.resolve("aar"), gen = target.resolve("generated-sources");
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        List<Path> main = aars(target.resolve("aars-main.txt")), test = aars(target.resolve("aars-test.txt"));
        main.add(Paths.get(arg.get("extra")));
        // A test AAR is dropped when a main AAR has the same file name, wherever it lies, so its
        // classes are not unpacked again into test-classes.
        test.removeIf(p -> main.stream().anyMatch(m -> m.getFileName().equals(p.getFileName())));
        List<Path> libs = new ArrayList<>();
        // libs keeps main's order, which later sets the -R order and decides which library first
        // claims a package for its R class.
        for (Path aar : main) libs.add(unpack(aar, work, classes));
        // Test-only AARs add classes only; their folders are not kept, so their resources are
        // never linked.
        for (Path aar : test) unpack(aar, work, testClasses);

        // Data binding: strip <layout>/<data> from the app's layouts and write the layout info.
        String pkg = arg.get("package");
        Path res = Paths.get(arg.get("res")), stripped = target.resolve("db/res"), info = target.resolve("db/layout-info");
        Path deps = target.resolve("db/deps"), classLog = target.resolve("db/class-log"), depLog = target.resolve("db/dep-class-log");
        // Emptying these keeps an earlier run's output out of this one; the aar work folder is not
        // cleaned, so unpacked AARs and compiled resource zips are reused.
        for (Path d : List.of(stripped, info, deps, classLog, depLog, target.resolve("db/log"), gen.resolve("r"), gen.resolve("databinding"))) clean(d);
        JavaFileWriter writer = new JavaFileWriter() {
            public void writeToFile(String cls, String contents) {
                // A class a.b.FooBinding lands at
                // generated-sources/databinding/a/b/FooBinding.java.
                write(gen.resolve("databinding").resolve(cls.replace('.', '/') + ".java"), contents);
            }
            public void deleteFile(String cls) { }
        };
        LayoutXmlProcessor processor = new LayoutXmlProcessor(pkg, writer, f -> f, true);
        // Writes the layouts without their data binding markup into db/res; the app's aapt2
        // compile below reads this copy, so this step comes first.
        processor.processResources(new LayoutXmlProcessor.ResourceInput(false, res.toFile(), stripped.toFile()), false, true);
        processor.writeLayoutInfoFiles(info.toFile());
        for (Path lib : libs) {
            // copyAll flattens each folder, so same-named files from two libraries overwrite each
            // other and the later library wins.
            copyAll(lib.resolve("data-binding"), deps);
            copyAll(lib.resolve("data-binding-base-class-log"), depLog);
        }

        // One resource table: every library first, in class path order, then the app.
        List<String> link = new ArrayList<>(List.of("aapt2", "link", "--auto-add-overlay", "-o", target.resolve("resources.ap_").toString(),
                "--manifest", arg.get("manifest"), "--java", gen.resolve("r").toString(), "--custom-package", pkg,
                "--output-text-symbols", target.resolve("R.txt").toString(), "-I", arg.get("framework"), "-A", arg.get("assets")));
        // Later -R inputs overlay earlier ones, so putting the app last lets its resources win; a
        // library without a res folder adds none.
        for (Path lib : libs) {
            if (!Files.isDirectory(lib.resolve("res"))) continue;
            Path flat = work.resolve(lib.getFileName() + ".zip");
            // Named after the unpacked folder and compiled only when absent, so it acts as a cache
            // across runs.
            if (!Files.exists(flat)) run("aapt2", "compile", "--legacy", "--dir", lib.resolve("res").toString(), "-o", flat.toString());
            link.add("-R");
            link.add(flat.toString());
        }
        Path appFlat = target.resolve("db/app.zip");
        // The app's resources are compiled on every run, as its stripped layouts are regenerated.
        run("aapt2", "compile", "--dir", stripped.toString(), "-o", appFlat.toString());
        link.add("-R");
        link.add(appFlat.toString());
        // Writes resources.ap_, the app's R under generated-sources/r and R.txt with the final
        // ids.
        run(link.toArray(new String[0]));

        // Each library reads its own R: give it the symbols it names, with the merged ids.
        Map<String, String> merged = new HashMap<>();
        // A line such as int string app_name 0x7f0e001b splits into class, type, name and value
        // and is keyed by type and name, here string app_name.
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            merged.put(p[1] + " " + p[2], line);
        }
        // Seeding with the app package stops a library sharing it from replacing the R aapt2
        // wrote; among libraries sharing a package, the first in libs wins.
        Set<String> done = new HashSet<>(Set.of(pkg));
        for (Path lib : libs) {
            Path rtxt = lib.resolve("R.txt"), manifest = lib.resolve("AndroidManifest.xml");
            if (!Files.exists(rtxt) || !Files.exists(manifest)) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            if (!m.find() || !done.add(m.group(1))) continue;
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                if (p.length < 4) continue;
                // A symbol in the merged table takes its final id; one absent there keeps the
                // library's own value.
                String value = merged.getOrDefault(p[1] + " " + p[2], line).split(" ", 4)[3];
                // Styleables become non-final arrays: int[] styleable Foo { 0x7f010000 } gives
                // public static int[] Foo = new int[]{ 0x7f010000 };, and every other line a final
                // int.
                String type = p[0].equals("int[]") ? "int[]" : "int";
                types.computeIfAbsent(p[1], k -> new StringBuilder()).append("        public static ")
                        .append(type.equals("int") ? "final " : "").append(type).append(' ').append(p[2]).append(" = ")
                        .append(type.equals("int") ? value : "new int[]" + value).append(";\n");
            }
            StringBuilder java = new StringBuilder("package " + m.group(1) + ";\n\npublic final class R {\n");
            types.forEach((t, body) -> java.append("    public static final class ").append(t).append(" {\n").append(body).append("    }\n"));
            write(gen.resolve("r").resolve(m.group(1).replace('.', '/') + "/R.java"), java.append("}\n").toString());
        }

        // Base binding classes (the *Binding types the code names); the annotation processor
        // writes their implementations.
        List<File> infoFiles;
        try (Stream<Path> s = Files.list(info)) { infoFiles = s.map(Path::toFile).collect(Collectors.toList()); }
        // Builds the base binding classes from the layout info files and the log folders prepared
        // above, writing through the same writer.
        new BaseDataBinder(new LayoutInfoInput(new LayoutInfoInput.Args(infoFiles, List.of(), info.toFile(),
                List.of(depLog.toFile()), classLog.toFile(), target.resolve("db/log").toFile(), pkg, false, null, true, false, true)),
                (p, n) -> p).generateAll(writer);

        write(testClasses.resolve("com/android/tools/test_config.properties"),
                "android_merged_manifest=" + Paths.get(arg.get("manifest")).toAbsolutePath() + "\n"
                        + "android_resource_apk=" + target.resolve("resources.ap_").toAbsolutePath() + "\n"
                        + "android_merged_assets=" + Paths.get(arg.get("assets")).toAbsolutePath() + "\n"
                        + "android_custom_package=" + pkg + "\n");
    }

    static List<Path> aars(Path list) throws IOException {
        List<Path> out = new ArrayList<>();
        // The file holds one path list joined by the platform's path separator; trim drops a
        // trailing newline, and only .aar entries are kept.
        for (String p : Files.readString(list).trim().split(File.pathSeparator)) if (p.endsWith(".aar")) out.add(Paths.get(p));
        return out;
    }

    /** Unzips an AAR once and copies its classes.jar and libs/*.jar contents into the class folder. */
    static Path unpack(Path aar, Path work, Path classes) throws IOException {
        Path dir = work.resolve(aar.getFileName().toString().replace(".aar", ""));
        if (!Files.exists(dir)) unzip(aar, dir, e -> true);
        List<Path> jars = new ArrayList<>(List.of(dir.resolve("classes.jar")));
        if (Files.isDirectory(dir.resolve("libs"))) try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.forEach(jars::add); }
        // Only .class and .kotlin_module entries reach the class folder; a missing classes.jar is
        // skipped, and jars are extracted again on every run.
        for (Path jar : jars) if (Files.exists(jar)) unzip(jar, classes, e -> e.endsWith(".class") || e.endsWith(".kotlin_module"));
        return dir;
    }

    static void unzip(Path zip, Path to, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directory entries are skipped because each file's parent folders are created as
                // needed; an existing file is replaced, so the last jar holding a class wins.
                if (e.isDirectory() || !keep.test(e.getName())) continue;
                Path out = to.resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyAll(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList()))
                Files.copy(f, to.resolve(f.getFileName()), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void clean(Path dir) throws IOException {
        if (Files.exists(dir)) try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each child before its parent, so folders are empty when deleted;
            // the folder is then recreated empty.
            s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        Files.createDirectories(dir);
    }

    static void write(Path file, String text) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            // Rethrown unchecked so the anonymous writer, whose writeToFile declares no
            // exceptions, can call this.
            throw new UncheckedIOException(e);
        }
    }

    static void run(String... cmd) throws Exception {
        // inheritIO sends the tool's output to the build console; a non-zero exit throws with the
        // whole command.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }
}
