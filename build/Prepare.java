import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (antrun) before compiling: unpacks each AAR that Maven copied to
 * target/aars (jetifying the ones built on the old support library), puts their classes in
 * target/classes, runs Debian's aapt over the app's and the libraries' res to make R.java and
 * the resources file, and writes Robolectric's test_config.properties.
 * Arguments: project dir, target dir, framework-res.apk.
 */
public class Prepare {

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = Path.of(args[1]);
        String frameworkRes = args[2];
        Path classes = target.resolve("classes");
        Path unpacked = target.resolve("aar");
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(classes);
        Files.createDirectories(gen);

        File[] aars = target.resolve("aars").toFile().listFiles((d, n) -> n.endsWith(".aar"));
        // Sorting fixes the order of unpacking and of the -S and --extra-packages lists; because
        // extraction overwrites, a class file found in two archives comes from the one later in
        // this order.
        Arrays.sort(aars);
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (File aar : aars) {
            String name = aar.getName().replaceAll("\\.aar$", "");
            Path dir = unpacked.resolve(name);
            File source = aar;
            // AARs named androidx.* are never scanned; others are jetified only when a class in
            // their classes.jar refers to the old support package path.
            if (!name.startsWith("androidx.") && usesSupportLibrary(aar)) {
                File jetified = target.resolve("aars-jetified").resolve(aar.getName()).toFile();
                // A jetified copy left from an earlier run is reused, so the Jetifier runs at most
                // once per archive file name.
                if (!jetified.exists()) {
                    jetified.getParentFile().mkdirs();
                    Processor processor = Processor.Companion.createProcessor3(
                            ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
                    processor.transform2(Collections.singleton(new FileMapping(aar, jetified)), true, false);
                }
                source = jetified;
            }
            unzip(source.toPath(), dir);
            Path jar = dir.resolve("classes.jar");
            if (Files.exists(jar)) {
                unzip(jar, classes);
            }
            File[] libs = dir.resolve("libs").toFile().listFiles((d, n) -> n.endsWith(".jar"));
            if (libs != null) {
                for (File lib : libs) {
                    unzip(lib.toPath(), classes);
                }
            }
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && res.toFile().list().length > 0) {
                resDirs.add(res.toString());
            }
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // Takes the first package="..." attribute in the manifest text; a manifest without
                // one adds no package.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) {
                    packages.add(m.group(1));
                }
            }
        }

        Path main = base.resolve("src/main");
        // The app's own manifest and res come first; -m with -J writes R.java into package
        // directories under target/generated-sources/r.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m",
                "-J", gen.toString(), "-M", main.resolve("AndroidManifest.xml").toString(),
                "-S", main.resolve("res").toString()));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        // The library packages are joined with ':' so R classes are also generated under each of
        // them, e.g. a.b and c.d give "a.b:c.d".
        cmd.addAll(Arrays.asList("--auto-add-overlay", "--extra-packages", String.join(":", packages),
                "-I", frameworkRes, "-F", target.resolve("resources.ap_").toString()));
        if (Files.isDirectory(main.resolve("assets"))) {
            cmd.add("-A");
            cmd.add(main.resolve("assets").toString());
        }
        // inheritIO sends aapt's output to the build console; any nonzero exit stops the build
        // before the properties file is written.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // Written under target/classes so it sits on the test classpath at
        // com/android/tools/test_config.properties; the assets path is written whether or not that
        // directory exists.
        Path config = classes.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + main.resolve("AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_assets=" + main.resolve("assets") + "\n"
                + "android_custom_package=com.melnebex.bestbrain\n");
    }

    /**
     * Returns true at the first .class entry of classes.jar whose bytes contain the support
     * package path, and false when there is no classes.jar or no class matches; entries after
     * classes.jar are never read.
     */
    private static boolean usesSupportLibrary(File aar) throws IOException {
        byte[] needle = "android/support/".getBytes(StandardCharsets.ISO_8859_1);
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar.toPath()))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.getName().equals("classes.jar")) {
                    // The inner stream reads classes.jar straight from the outer one, so nothing
                    // goes to disk; readAllBytes reads only the current inner entry.
                    try (ZipInputStream inner = new ZipInputStream(zip)) {
                        for (ZipEntry c; (c = inner.getNextEntry()) != null; ) {
                            if (c.getName().endsWith(".class") && contains(inner.readAllBytes(), needle)) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            }
        }
        return false;
    }

    private static boolean contains(byte[] hay, byte[] needle) {
        // Brute-force search: for each start i the needle is compared byte by byte, moving to the
        // next i at the first mismatch. The bound keeps i + j inside hay, so a hay shorter than
        // the needle returns false at once.
        outer:
        for (int i = 0; i + needle.length <= hay.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    private static void unzip(Path zipFile, Path dir) throws IOException {
        try (InputStream in = Files.newInputStream(zipFile); ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Normalizing removes . and .. parts, so an entry like ../x resolves outside dir
                // and the startsWith check skips it.
                Path out = dir.resolve(e.getName()).normalize();
                // Skipping META-INF keeps each jar's manifest and similar files out of
                // target/classes.
                if (!out.startsWith(dir) || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // Copies the current entry up to its end; REPLACE_EXISTING lets a later
                    // archive overwrite a file an earlier one wrote.
                    Files.copy(zip, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
