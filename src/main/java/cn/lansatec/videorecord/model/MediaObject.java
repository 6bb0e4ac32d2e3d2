/*
 * Tracks one recording as an ordered list of parts inside its output folder. buildMediaPart
 * appends a part with the next index, a path in the folder and its start time. removePart takes a
 * part off the list and can also delete its file.
 */
package cn.lansatec.videorecord.model;

import java.io.File;
import java.util.LinkedList;

/**
 * A recording: its base name, output folder, bitrate and the parts recorded into that folder.
 */
public class MediaObject {
    public final String baseName;
    public final String outputDirectory;
    public final int videoBitrate;
    /**
     * getMedaParts returns this live list itself, so callers see later parts and can change it.
     */
    public final LinkedList<MediaPart> mediaParts = new LinkedList<>();

    public MediaObject(String baseName, String outputDirectory, int videoBitrate) {
        this.baseName = baseName;
        this.outputDirectory = outputDirectory;
        this.videoBitrate = videoBitrate;
    }

    public String getBaseName() {
        return baseName;
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public LinkedList<MediaPart> getMedaParts() {
        return mediaParts;
    }

    /**
     * Adds the next part, named by its index, e.g. folder/2.ts.
     */
    public MediaPart buildMediaPart(int cameraId, String extension) {
        MediaPart part = new MediaPart();
        // The index follows the last part, not the count: parts 0, 1 and 2 with 1 removed give 3
        // next, so that name is not reused.
        part.index = mediaParts.isEmpty() ? 0 : mediaParts.getLast().index + 1;
        part.cameraId = cameraId;
        // The extension is appended as it is, so it carries its own dot.
        part.mediaPath = outputDirectory + File.separator + part.index + extension;
        part.startTime = System.currentTimeMillis();
        mediaParts.add(part);
        return part;
    }

    public void removePart(MediaPart part, boolean deleteFile) {
        mediaParts.remove(part);
        if (deleteFile && part.mediaPath != null) {
            // The result of delete is not checked; the part leaves the list either way.
            new File(part.mediaPath).delete();
        }
    }

    public static class MediaPart {
        public int index;
        public int cameraId;
        public String mediaPath;
        public long startTime;
    }
}
