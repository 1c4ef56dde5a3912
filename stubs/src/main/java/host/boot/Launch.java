// Stand-in host (not the project's code): the launcher. It loads one part's mod jar with the game stand-ins in
// a fresh class loader and hands the console to host.Host inside it.
package host.boot;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

public final class Launch {
    private Launch() {
    }

    /** Arguments: the mod jar (or classes folder), and --dir for the game directory (run/ by default). */
    public static void main(String[] args) throws Exception {
        Path dir = Path.of("run");
        Path mod = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--dir")) {
                dir = Path.of(args[++i]);
            } else {
                mod = Path.of(args[i]);
            }
        }
        if (mod == null) {
            System.err.println("usage: java -jar stubs/target/stubs.jar <mod jar> [--dir DIR]");
            System.exit(2);
        }
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        run(mod, dir, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), out);
    }

    /** Runs the host on these console lines and returns what it printed. */
    public static String run(Path mod, Path dir, String... lines) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(bytes, true, StandardCharsets.UTF_8);
        try {
            run(mod, dir, new BufferedReader(new StringReader(String.join("\n", lines))), out);
        } catch (Exception e) {
            e.printStackTrace(out);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    /** The mixin configurations the mod's toml names in its [[mixins]] entries. */
    private static List<String> mixinConfigs(GameClassLoader loader) throws Exception {
        List<String> configs = new ArrayList<>();
        for (String toml : new String[] {"META-INF/neoforge.mods.toml", "META-INF/mods.toml"}) {
            URL url = loader.findResource(toml);
            if (url == null) {
                continue;
            }
            try (InputStream in = url.openStream()) {
                Config config = TomlFormat.instance().createParser().parse(in);
                List<Config> mixins = config.getOrElse("mixins", List.of());
                mixins.forEach(m -> configs.add(m.get("config")));
            }
        }
        return configs;
    }

    public static void run(Path mod, Path dir, BufferedReader in, PrintStream out) throws Exception {
        List<URL> urls = new ArrayList<>();
        urls.add(Launch.class.getProtectionDomain().getCodeSource().getLocation());
        urls.add(mod.toUri().toURL());
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        try (GameClassLoader loader = new GameClassLoader(urls.toArray(URL[]::new), Launch.class.getClassLoader())) {
            Thread.currentThread().setContextClassLoader(loader);
            MixinHost.start(loader, mixinConfigs(loader));
            loader.loadClass("host.Host")
                    .getMethod("run", Path.class, Path.class, BufferedReader.class, PrintStream.class)
                    .invoke(null, mod, dir, in, out);
        } finally {
            Thread.currentThread().setContextClassLoader(previous);
        }
    }
}
