// Stand-in for the Weex plug-in loader (not served on Maven Central). The real loader reads an index that its
// annotation processor writes; this one finds the @WeexComponent classes itself: it scans the class folders of
// the app's class loader for classes that carry the annotation and registers each under every name it gives.
package com.alibaba.weex.plugin.loader;

import android.content.Context;

import com.alibaba.weex.plugin.annotation.WeexComponent;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.utils.WXLogUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Enumeration;
import java.util.List;

public class WeexPluginContainer {
    private static final byte[] MARK =
            "Lcom/alibaba/weex/plugin/annotation/WeexComponent;".getBytes(StandardCharsets.UTF_8);

    /** Names of the annotated classes, found once: the class folders do not change while the app runs. */
    private static List<String> annotated;

    /** Registers every @WeexComponent class found; returns how many names were registered. */
    public static int loadAll(Context context) {
        ClassLoader loader = context.getClassLoader();
        if (annotated == null) {
            annotated = find(loader);
        }
        int count = 0;
        for (String className : annotated) {
            count += register(className, loader);
        }
        return count;
    }

    private static List<String> find(ClassLoader loader) {
        List<String> found = new ArrayList<>();
        try {
            Enumeration<URL> roots = loader.getResources("");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    scan(new File(root.getPath()), found);
                }
            }
        } catch (IOException e) {
            WXLogUtils.e("WeexPluginContainer: " + e.getMessage());
        }
        return found;
    }

    private static void scan(File root, List<String> found) throws IOException {
        int prefix = root.getPath().length() + 1;
        Deque<File> dirs = new ArrayDeque<>();
        dirs.push(root);
        while (!dirs.isEmpty()) {
            File[] files = dirs.pop().listFiles();
            if (files == null) {
                continue;
            }
            for (File f : files) {
                if (f.isDirectory()) {
                    dirs.push(f);
                } else if (f.getName().endsWith(".class") && contains(Files.readAllBytes(f.toPath()), MARK)) {
                    String path = f.getPath().substring(prefix);
                    found.add(path.substring(0, path.length() - 6).replace(File.separatorChar, '.'));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static int register(String className, ClassLoader loader) {
        try {
            Class<?> clazz = Class.forName(className, false, loader);
            WeexComponent ann = clazz.getAnnotation(WeexComponent.class);
            if (ann == null || !WXComponent.class.isAssignableFrom(clazz)) {
                return 0;
            }
            for (String name : ann.names()) {
                WXSDKEngine.registerComponent(name, (Class<? extends WXComponent>) clazz);
            }
            return ann.names().length;
        } catch (ClassNotFoundException | LinkageError | WXException e) {
            WXLogUtils.e("WeexPluginContainer: " + className + ": " + e);
            return 0;
        }
    }

    private static boolean contains(byte[] data, byte[] mark) {
        outer:
        for (int i = 0; i + mark.length <= data.length; i++) {
            for (int j = 0; j < mark.length; j++) {
                if (data[i + j] != mark[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
