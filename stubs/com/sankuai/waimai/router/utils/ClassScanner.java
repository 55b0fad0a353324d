// Part of the WMRouter stand-in (not served by Maven Central). The real library registers its
// annotated classes through generated code; with no annotation processor here, this finds them on
// the class path: it reads each class file of the class-path folders and loads only those whose
// constant pool names the annotation.
package com.sankuai.waimai.router.utils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassScanner {

    private static final Map<String, List<Class<?>>> found = new HashMap<>();

    /** The classes in the class-path folders that carry the given annotation. */
    public static synchronized List<Class<?>> annotatedWith(Class<?> annotation) {
        List<Class<?>> classes = found.get(annotation.getName());
        if (classes != null) {
            return classes;
        }
        classes = new ArrayList<>();
        byte[] descriptor = ("L" + annotation.getName().replace('.', '/') + ";")
                .getBytes(StandardCharsets.UTF_8);
        ClassLoader loader = ClassScanner.class.getClassLoader();
        try {
            Enumeration<URL> roots = loader.getResources("");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    File dir = new File(root.toURI());
                    scan(dir, dir.getPath().length() + 1, descriptor, loader, classes);
                }
            }
        } catch (Exception e) {
            // A class path that can't be read adds nothing.
        }
        found.put(annotation.getName(), classes);
        return classes;
    }

    private static void scan(File dir, int prefix, byte[] descriptor, ClassLoader loader,
                             List<Class<?>> classes) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file, prefix, descriptor, loader, classes);
            } else if (file.getName().endsWith(".class")
                    && contains(Files.readAllBytes(file.toPath()), descriptor)) {
                String path = file.getPath().substring(prefix);
                String name = path.substring(0, path.length() - 6).replace(File.separatorChar, '.');
                try {
                    classes.add(Class.forName(name, false, loader));
                } catch (Throwable e) {
                    // A class that can't be loaded can't be routed to.
                }
            }
        }
    }

    private static boolean contains(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
