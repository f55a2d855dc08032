package com.wiyun.sdk;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MultiDexClassLoaderTest {

    /** Stands for the platform's dex file: it has one class, and records what it is asked. */
    public static class DexFile {
        final List<String> mAsked = new ArrayList<String>();

        public Class<?> loadClass(String name, ClassLoader loader) {
            mAsked.add(name);
            return name.equals("com.example.Module") ? DexFile.class : null;
        }
    }

    @Test
    public void platformNamesAndClassesNoDexHasComeFromTheParent() throws Exception {
        MultiDexClassLoader.sDexClass = DexFile.class;
        MultiDexClassLoader.sLoadClassCall = DexFile.class.getMethod("loadClass", String.class, ClassLoader.class);
        MultiDexClassLoader loader = new MultiDexClassLoader(new ArrayList<String>(), null, getClass().getClassLoader(), false);
        DexFile dex = new DexFile();
        loader.mDexLoaders.add(dex);

        assertEquals(String.class, loader.loadClass("java.lang.String"));
        assertEquals(Bundle.class, loader.loadClass("android.os.Bundle"));
        assertEquals(DexFile.class, loader.loadClass("com.example.Module"));
        assertEquals(getClass(), loader.loadClass(getClass().getName()));
        assertEquals(Arrays.asList("com.example.Module", getClass().getName()), dex.mAsked);
    }
}
