// Stand-in for the web-cache library (no registry serves it): the set of file extensions to cache.
package com.cache.config;

import java.util.HashSet;
import java.util.Set;

public class CacheExtensionConfig {
    public final Set<String> extensions = new HashSet<>();

    public CacheExtensionConfig addExtension(String extension) { extensions.add(extension); return this; }
    public CacheExtensionConfig removeExtension(String extension) { extensions.remove(extension); return this; }
}
