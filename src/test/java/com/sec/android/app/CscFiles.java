package com.sec.android.app;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Writes the device files that CscFeature reads, and puts back what was there before. */
final class CscFiles {

    static final Path FEATURE = Paths.get("/system/csc/feature.xml");
    static final Path DEFAULT = Paths.get("/system/etc/feature_default.xml");

    private final Map<Path, byte[]> mSaved = new LinkedHashMap<>();
    private final List<Path> mMadeDirs = new ArrayList<>();

    /** The file layout CscFeature reads: a root element whose child "feature" holds the tags. */
    static String xml(String tags) {
        return "<csc><feature>" + tags + "</feature></csc>";
    }

    /** Writes content to the file, or removes the file when content is null. */
    void put(Path file, String content) throws IOException {
        if (!mSaved.containsKey(file)) {
            mSaved.put(file, Files.exists(file) ? Files.readAllBytes(file) : null);
        }
        if (content == null) {
            Files.deleteIfExists(file);
            return;
        }
        List<Path> missing = new ArrayList<>();
        for (Path dir = file.getParent(); !Files.exists(dir); dir = dir.getParent()) {
            missing.add(0, dir);
        }
        for (Path dir : missing) {
            mMadeDirs.add(Files.createDirectory(dir));
        }
        Files.write(file, content.getBytes(StandardCharsets.UTF_8));
    }

    void restore() throws IOException {
        for (Map.Entry<Path, byte[]> e : mSaved.entrySet()) {
            if (e.getValue() == null) {
                Files.deleteIfExists(e.getKey());
            } else {
                Files.write(e.getKey(), e.getValue());
            }
        }
        mSaved.clear();
        for (int i = mMadeDirs.size() - 1; i >= 0; i--) {
            try {
                Files.deleteIfExists(mMadeDirs.remove(i));
            } catch (DirectoryNotEmptyException keptByOthers) {
            }
        }
    }
}
